/* Stand-in for the IMA ads SDK's AdsRequest (com.google.ads.interactivemedia.v3.api). */
package com.google.ads.interactivemedia.v3.api;

public class AdsRequest {

	private String mAdTagUrl;
	private AdDisplayContainer mContainer;

	public void setAdTagUrl(String adTagUrl) {
		mAdTagUrl = adTagUrl;
	}

	public String getAdTagUrl() {
		return mAdTagUrl;
	}

	public void setAdDisplayContainer(AdDisplayContainer container) {
		mContainer = container;
	}

	public AdDisplayContainer getAdDisplayContainer() {
		return mContainer;
	}
}
