/* Stand-in for the IMA ads SDK's AdErrorEvent (com.google.ads.interactivemedia.v3.api). */
package com.google.ads.interactivemedia.v3.api;

public class AdErrorEvent {

	AdErrorEvent() {
	}

	public static interface AdErrorListener {
		public void onAdError(AdErrorEvent event);
	}
}
