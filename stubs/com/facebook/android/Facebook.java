/*
 * Stand-in for the old Facebook Android SDK's Facebook class (com.facebook.android): a sign-in
 * service that answers at once for one fixed stand-in user, without network. Listeners are
 * called on the main thread.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Facebook {

	public static final int FORCE_DIALOG_AUTH = -1;

	/** The token and user id of the stand-in user; the API stand-in server knows them. */
	public static final String STAND_IN_TOKEN = "fb-stand-in-token";
	public static final String STAND_IN_USER_ID = "100000000000001";

	/** The last dialog opened (e.g. "feed") and its parameters. */
	public static String lastDialogAction;
	public static Bundle lastDialogParams;

	private String mAccessToken = null;
	private long mAccessExpires = 0;

	public Facebook(String appId) {
	}

	/** Signs the stand-in user in; the token never expires (expires 0). */
	public void authorize(Activity activity, String[] permissions, int activityCode, final DialogListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				setAccessToken(STAND_IN_TOKEN);
				setAccessExpires(0);
				Bundle values = new Bundle();
				values.putString("access_token", STAND_IN_TOKEN);
				listener.onComplete(values);
			}
		});
	}

	/** authorize answers by itself, so there is nothing to finish here. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	/** Records the dialog and completes it as posted. */
	public void dialog(Context context, String action, Bundle parameters, final DialogListener listener) {
		lastDialogAction = action;
		lastDialogParams = parameters;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Bundle values = new Bundle();
				values.putString("post_id", STAND_IN_USER_ID + "_1");
				listener.onComplete(values);
			}
		});
	}

	public boolean isSessionValid() {
		return mAccessToken != null && (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	public long getAccessExpires() {
		return mAccessExpires;
	}

	public void setAccessExpires(long time) {
		mAccessExpires = time;
	}

	public static interface DialogListener {
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}
}
