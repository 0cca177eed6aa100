/* Stand-in for the IMA ads SDK's AdsManagerLoadedEvent (com.google.ads.interactivemedia.v3.api). */
package com.google.ads.interactivemedia.v3.api;

public class AdsManagerLoadedEvent {

	private final AdsManager mAdsManager;

	AdsManagerLoadedEvent(AdsManager adsManager) {
		mAdsManager = adsManager;
	}

	public AdsManager getAdsManager() {
		return mAdsManager;
	}
}
