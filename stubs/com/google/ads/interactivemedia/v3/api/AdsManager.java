/*
 * Stand-in for the IMA ads SDK's AdsManager (com.google.ads.interactivemedia.v3.api): one ad that
 * plays for AD_DURATION_MS. init() fires LOADED; start() has the container's video ad player (if
 * any) load the ad tag URL and play, fires CONTENT_PAUSE_REQUESTED and STARTED, and after
 * AD_DURATION_MS stops the player and fires COMPLETED, CONTENT_RESUME_REQUESTED and
 * ALL_ADS_COMPLETED. Events reach the listeners on the main thread; destroy() drops those not yet
 * delivered. The stand-in's ad never fails once loaded.
 */
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.ArrayList;
import java.util.List;

public class AdsManager {

	public static final long AD_DURATION_MS = 3000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<AdEvent.AdEventListener> mListeners = new ArrayList<AdEvent.AdEventListener>();
	private final String mAdUrl;
	private final VideoAdPlayer mPlayer;

	AdsManager(String adUrl, AdDisplayContainer container) {
		mAdUrl = adUrl;
		mPlayer = container == null ? null : container.getPlayer();
	}

	public void addAdEventListener(AdEvent.AdEventListener listener) {
		mListeners.add(listener);
	}

	public void removeAdEventListener(AdEvent.AdEventListener listener) {
		mListeners.remove(listener);
	}

	public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
	}

	public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
	}

	public void init() {
		fire(AdEvent.AdEventType.LOADED, 0);
	}

	public void start() {
		if (mPlayer != null) {
			mPlayer.loadAd(mAdUrl);
			mPlayer.playAd();
		}
		fire(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED, 0);
		fire(AdEvent.AdEventType.STARTED, 0);
		fire(AdEvent.AdEventType.COMPLETED, AD_DURATION_MS);
		fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED, AD_DURATION_MS);
		fire(AdEvent.AdEventType.ALL_ADS_COMPLETED, AD_DURATION_MS);
	}

	public void destroy() {
		mHandler.removeCallbacksAndMessages(null);
		mListeners.clear();
	}

	private void fire(final AdEvent.AdEventType type, long delayMs) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (type == AdEvent.AdEventType.COMPLETED && mPlayer != null)
					mPlayer.stopAd();
				AdEvent event = new AdEvent(type);
				for (AdEvent.AdEventListener listener : new ArrayList<AdEvent.AdEventListener>(mListeners))
					listener.onAdEvent(event);
			}
		}, delayMs);
	}
}
