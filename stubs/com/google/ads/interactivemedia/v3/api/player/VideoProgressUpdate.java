/*
 * Stand-in for the IMA ads SDK's VideoProgressUpdate (com.google.ads.interactivemedia.v3.api.player):
 * a player's position and duration. The stand-in AdsManager plays its ad for a fixed time and
 * reads no progress.
 */
package com.google.ads.interactivemedia.v3.api.player;

public class VideoProgressUpdate {

	public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

	public VideoProgressUpdate(long currentTimeMs, long durationMs) {
	}
}
