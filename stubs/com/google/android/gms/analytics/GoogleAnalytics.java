/* Stand-in for Google Analytics' GoogleAnalytics (com.google.android.gms.analytics): makes Trackers. */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context) {
		return INSTANCE;
	}

	/**
	 * Tracking ID ignored, unlike Google Analytics.
	 */
	public Tracker newTracker(String trackingId) {
		return new Tracker();
	}
}
