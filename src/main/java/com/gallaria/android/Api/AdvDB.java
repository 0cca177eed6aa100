package com.gallaria.android.Api;

import android.content.Context;

import org.json.JSONObject;

/**
 * The adverts of the config (Api.getConfigAsync fills them): preroll and midroll played through
 * the IMA ads SDK, and the drop banner shown over the film. getLink asks the ad server for a
 * banner; its impressions and clicks are reported back there.
 */
public class AdvDB {
	public static PrerollDB mPrerollDB;
	public static MidrollDB mMidrollDB;
	public static DropBannerDB mDropBoxBanner;
	/** How long VideoActivity waits for an ad to start before it plays the content, in ms. */
	public static long mTimeOut;
	/** The banner's image link (null when the ad server has none) and size, from getLink. */
	public static String mLinkBarner;
	public static int mWidth;
	public static int mHeight;
	private static String mLinkImpression;
	private static String mLinkClick;

	/**
	 * Asks the ad server at link for a banner and returns the link of its image, or null. The reply
	 * also gives the image's size and where impressions and clicks are reported.
	 */
	public static String getLink(String link) {
		mLinkBarner = null;
		JSONObject json = Api.request(link);
		if (json != null && json.optInt("e", -1) == 0) {
			JSONObject r = json.optJSONObject("r");
			mLinkBarner = r.optString("Image");
			mWidth = r.optInt("Width");
			mHeight = r.optInt("Height");
			mLinkImpression = r.optString("Impression");
			mLinkClick = r.optString("Click");
		}
		return mLinkBarner;
	}

	public static void callImpression() {
		Api.send(mLinkImpression);
	}

	public static void callClick(Context context) {
		Api.send(mLinkClick);
	}
}
