/*
 * Stand-in for the IMA ads SDK's AdsLoader (com.google.ads.interactivemedia.v3.api): fetches
 * nothing. requestAds answers on the main thread: a request with an http(s) ad tag URL gets an
 * AdsManager for one stand-in ad; any other request gets an AdErrorEvent.
 */
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdsLoader {

	private final List<AdsLoadedListener> mLoadedListeners = new ArrayList<AdsLoadedListener>();
	private final List<AdErrorEvent.AdErrorListener> mErrorListeners = new ArrayList<AdErrorEvent.AdErrorListener>();

	public void addAdsLoadedListener(AdsLoadedListener listener) {
		mLoadedListeners.add(listener);
	}

	public void removeAdsLoadedListener(AdsLoadedListener listener) {
		mLoadedListeners.remove(listener);
	}

	public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
		mErrorListeners.add(listener);
	}

	/** The stand-in has no ads after the content, so there is nothing to do. */
	public void contentComplete() {
	}

	public void requestAds(final AdsRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String url = request.getAdTagUrl();
				if (url != null && url.startsWith("http")) {
					AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(new AdsManager(url, request.getAdDisplayContainer()));
					for (AdsLoadedListener listener : new ArrayList<AdsLoadedListener>(mLoadedListeners))
						listener.onAdsManagerLoaded(event);
				} else {
					for (AdErrorEvent.AdErrorListener listener : new ArrayList<AdErrorEvent.AdErrorListener>(mErrorListeners))
						listener.onAdError(new AdErrorEvent());
				}
			}
		});
	}

	public static interface AdsLoadedListener {
		public void onAdsManagerLoaded(AdsManagerLoadedEvent event);
	}
}
