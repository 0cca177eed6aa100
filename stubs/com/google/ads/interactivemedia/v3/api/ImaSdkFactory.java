/* Stand-in for the IMA ads SDK's ImaSdkFactory (com.google.ads.interactivemedia.v3.api): makes the stand-in's objects. */
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;

public class ImaSdkFactory {

	private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

	public static ImaSdkFactory getInstance() {
		return INSTANCE;
	}

	public ImaSdkSettings createImaSdkSettings() {
		return new ImaSdkSettings();
	}

	/**
	 * Context and settings are ignored here, unlike the IMA SDK's loader.
	 */
	public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings) {
		return new AdsLoader();
	}

	public AdDisplayContainer createAdDisplayContainer() {
		return new AdDisplayContainer();
	}

	public AdsRequest createAdsRequest() {
		return new AdsRequest();
	}

	public CompanionAdSlot createCompanionAdSlot() {
		return new CompanionAdSlot();
	}
}
