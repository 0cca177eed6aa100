/*
 * Part of the API stand-in (see ApiServer): checks a request's sign the way the app makes it
 * (com.lanredor.libs.sign.LanreDorSign): lower-case hex MD5 of the Base64 of the signed text's
 * UTF-8 bytes. A GET signs its decoded query less the "&sign=" pair; a form POST signs its
 * name=value pairs, less sign, joined by "&" in their order.
 */
package apistub;

import com.lanredor.libs.sign.Base64Coder;
import com.lanredor.libs.sign.MD5;

import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONObject;

public final class Sign {

	private Sign() {
	}

	/**
	 * Null when the call may go on, else the error to answer: 14 for an empty sign where one is
	 * required, 13 for a wrong one. Where none is required, a missing sign and the app's
	 * placeholders "null" and "sign" pass.
	 */
	public static JSONObject check(ApiServer.Call call, boolean required) throws Exception {
		String sign = call.param("sign");
		if (sign == null || sign.isEmpty()) {
			return required ? ApiServer.error(14, "The sign cannot be empty") : null;
		}
		if (!required && (sign.equals("null") || sign.equals("sign"))) {
			return null;
		}
		return sign.equals(of(call)) ? null : ApiServer.error(13, "Invalid sign");
	}

	/** The sign that the call's parameters should carry. */
	public static String of(ApiServer.Call call) throws Exception {
		String query = call.rawQuery;
		String text;
		if (query != null && query.contains("sign=")) {
			int at = query.indexOf("&sign=");
			if (at >= 0) {
				int next = query.indexOf('&', at + 1);
				query = query.substring(0, at) + (next >= 0 ? query.substring(next) : "");
			}
			text = URLDecoder.decode(query, "UTF-8");
		} else {
			StringBuilder joined = new StringBuilder();
			for (Map.Entry<String, String> pair : call.params.entrySet()) {
				if (!pair.getKey().equals("sign")) {
					joined.append(joined.length() > 0 ? "&" : "").append(pair.getKey()).append('=').append(pair.getValue());
				}
			}
			text = joined.toString();
		}
		return MD5.md5Text(Base64Coder.encodeString(text));
	}
}
