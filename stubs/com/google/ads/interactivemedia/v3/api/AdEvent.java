/* Stand-in for the IMA ads SDK's AdEvent (com.google.ads.interactivemedia.v3.api). */
package com.google.ads.interactivemedia.v3.api;

public class AdEvent {

	/**
	 * Fewer types than the IMA SDK's AdEventType.
	 */
	public static enum AdEventType {
		LOADED, CONTENT_PAUSE_REQUESTED, STARTED, PAUSED, RESUMED, COMPLETED, CONTENT_RESUME_REQUESTED, ALL_ADS_COMPLETED
	}

	private final AdEventType mType;

	AdEvent(AdEventType type) {
		mType = type;
	}

	public AdEventType getType() {
		return mType;
	}

	public static interface AdEventListener {
		public void onAdEvent(AdEvent event);
	}
}
