package com.gallaria.android.video;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

/**
 * The view that plays an ad: the ads SDK's video ad player, a TrackingVideoView with the layer
 * for the SDK's ad UI over it. The film itself plays in VideoActivity's own VideoView.
 */
public class DemoPlayer extends RelativeLayout implements VideoAdPlayer {
	private TrackingVideoView mVideo;
	private FrameLayout mAdUiContainer;
	private int mSavedAdPosition = 0;

	public DemoPlayer(Context context) {
		super(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(CENTER_IN_PARENT);
		mVideo = new TrackingVideoView(context);
		addView(mVideo, params);
		mAdUiContainer = new FrameLayout(context);
		addView(mAdUiContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setCompletionCallback(TrackingVideoView.CompleteCallback callback) {
		mVideo.setCompleteCallback(callback);
	}

	public ViewGroup getUiContainer() {
		return mAdUiContainer;
	}

	/** This player plays ads only, never the content. */
	public boolean isContentPlaying() {
		return false;
	}

	public void savePosition() {
		mSavedAdPosition = mVideo.getCurrentPosition();
	}

	public void restorePosition() {
		mVideo.seekTo(mSavedAdPosition);
	}

	@Override
	public void loadAd(String url) {
		mVideo.setVideoPath(url);
	}

	@Override
	public void playAd() {
		mVideo.start();
	}

	@Override
	public void pauseAd() {
		savePosition();
		mVideo.pause();
	}

	@Override
	public void resumeAd() {
		restorePosition();
		mVideo.start();
	}

	@Override
	public void stopAd() {
		mVideo.stopPlayback();
	}
}
