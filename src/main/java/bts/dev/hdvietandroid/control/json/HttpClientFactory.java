package bts.dev.hdvietandroid.control.json;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

public class HttpClientFactory {

	/** One client with a pooled connection manager, so several threads can post through it. */
	public static HttpClient getThreadSafeClient() {
		return new DefaultHttpClient(new PoolingClientConnectionManager());
	}
}
