/*
 * Stand-in for the IMA ads SDK's AdDisplayContainer (com.google.ads.interactivemedia.v3.api):
 * holds the video ad player that the ads manager drives. The stand-in's ad draws no UI or
 * companions of its own.
 */
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.Collection;

public class AdDisplayContainer {

	private VideoAdPlayer mPlayer;

	public void setPlayer(VideoAdPlayer player) {
		mPlayer = player;
	}

	public VideoAdPlayer getPlayer() {
		return mPlayer;
	}

	public void setAdContainer(ViewGroup container) {
	}

	public void setCompanionSlots(Collection<CompanionAdSlot> companionSlots) {
	}
}
