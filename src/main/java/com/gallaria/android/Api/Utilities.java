package com.gallaria.android.Api;

/**
 * The player's settings while it runs. MainActivity reads them from MyPrefsFile and the audio
 * manager, and VideoActivity keeps them there. A negative volume, brightness or subtitle size
 * means no value is kept.
 */
public class Utilities {
	/** MyPrefsFile's key for the Vitamio choice. */
	public static final String NameVitamio = "UseVitamio";
	public static boolean USE_VITAMIO = false;
	public static boolean mIsHD = true;
	/** Set to force the MP4 (backup) stream. */
	public static boolean mForceMp4 = false;
	public static float mBright = -1;
	public static int mSizeSub = -1;
	public static int mVolume = -1;
	public static int mMaxVolume;

	public static void _println(String text) {
		System.out.println(text);
	}
}
