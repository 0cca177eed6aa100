/*
 * Stand-in for the IMA ads SDK's VideoAdPlayer (com.google.ads.interactivemedia.v3.api.player):
 * the app's view that plays an ad; the stand-in AdsManager loads, plays and stops it.
 */
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {

	public void loadAd(String url);

	public void playAd();

	public void pauseAd();

	public void resumeAd();

	public void stopAd();
}
