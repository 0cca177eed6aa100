/*
 * Stand-in for Google Play services' PlusClient (com.google.android.gms.plus): a sign-in service
 * without network. connect() signs in the stand-in account and calls onConnected on the main
 * thread.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

public class PlusClient {

	/** The account every connect signs in; the API stand-in server knows it. */
	public static final String STAND_IN_ACCOUNT = "google.user@example.com";

	private final GooglePlayServicesClient.ConnectionCallbacks mCallbacks;
	private boolean mConnected = false;
	private String mAccountName = null;

	private PlusClient(GooglePlayServicesClient.ConnectionCallbacks callbacks) {
		mCallbacks = callbacks;
	}

	/**
	 * Always signs in the fixed account; the real client can fail and call onConnectionFailed.
	 */
	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mAccountName = STAND_IN_ACCOUNT;
				mConnected = true;
				mCallbacks.onConnected(null);
			}
		});
	}

	public void disconnect() {
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}

	public String getAccountName() {
		return mAccountName;
	}

	public void clearDefaultAccount() {
		mAccountName = null;
	}

	public void revokeAccessAndDisconnect(final OnAccessRevokedListener listener) {
		clearDefaultAccount();
		disconnect();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAccessRevoked(new ConnectionResult());
			}
		});
	}

	public static interface OnAccessRevokedListener {
		public void onAccessRevoked(ConnectionResult status);
	}

	public static class Builder {
		private final GooglePlayServicesClient.ConnectionCallbacks mCallbacks;

		/**
		 * Context and failure listener are ignored here.
		 */
		public Builder(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
				GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
			mCallbacks = callbacks;
		}

		/**
		 * Actions are ignored here.
		 */
		public Builder setActions(String... actions) {
			return this;
		}

		public PlusClient build() {
			return new PlusClient(mCallbacks);
		}
	}
}
