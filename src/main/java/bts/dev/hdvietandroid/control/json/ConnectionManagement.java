package bts.dev.hdvietandroid.control.json;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionManagement {

	/** Opens a GET on the url and hands back the body; a failed request throws. */
	public static InputStream DownloadData(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		return connection.getInputStream();
	}
}
