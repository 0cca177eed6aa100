/*
 * Fetches a URL with a plain GET, either as the raw stream or read whole into a UTF-8 string;
 * getStringContent builds on getContent, and both turn an IOException into null.
 */
package com.gallaria.android.Online;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * A GET on one url. Both readers give null when the request fails.
 */
public class HTTPConnection {
	private String mUrl;

	public HTTPConnection(String url) {
		mUrl = url;
	}

	public InputStream getContent() {
		try {
			return new URL(mUrl).openStream();
		} catch (IOException e) {
			return null;
		}
	}

	public String getStringContent() {
		InputStream in = getContent();
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies 4 KB at a time until read reports the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
