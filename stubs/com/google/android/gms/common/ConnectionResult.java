/*
 * Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common): the
 * stand-in services never fail, so a result has nothing to resolve.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {

	public boolean hasResolution() {
		return false;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
	}
}
