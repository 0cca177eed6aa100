/*
 * Stand-in for the old Facebook Android SDK's AsyncFacebookRunner (com.facebook.android): a Graph
 * request answers on the main thread with the stand-in user's profile, without network.
 */
package com.facebook.android;

import android.os.Handler;
import android.os.Looper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

	public AsyncFacebookRunner(Facebook fb) {
	}

	/** Every path is answered as "me": the stand-in user's id, name and email as JSON. */
	public void request(String graphPath, final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete("{\"id\":\"" + Facebook.STAND_IN_USER_ID
						+ "\",\"name\":\"Stand-in User\",\"email\":\"fb.user@example.com\"}", null);
			}
		});
	}

	public static interface RequestListener {
		public void onComplete(String response, Object state);

		public void onIOException(IOException e, Object state);

		public void onFileNotFoundException(FileNotFoundException e, Object state);

		public void onMalformedURLException(MalformedURLException e, Object state);

		public void onFacebookError(FacebookError e, Object state);
	}
}
