package bts.dev.hdvietandroid.object;

/**
 * One request parameter (name and value) for JSONParser.sendToServer.
 */
public class KeyValueObj {
	private String key;
	private String value;

	public void init(String _key, String _value) {
		this.key = _key;
		this.value = _value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
