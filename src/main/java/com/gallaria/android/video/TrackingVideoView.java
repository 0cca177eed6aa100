package com.gallaria.android.video;

import android.content.Context;
import android.media.MediaPlayer;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer.VideoAdPlayerCallback;

import java.util.ArrayList;

/**
 * The video view of DemoPlayer: it tells the ads SDK's callbacks what the ad does, and the app
 * when it has played to the end.
 */
public class TrackingVideoView extends android.widget.VideoView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	public interface CompleteCallback {
		public void onComplete();
	}

	private final ArrayList<VideoAdPlayerCallback> mAdCallbacks = new ArrayList<VideoAdPlayerCallback>();
	private CompleteCallback mCompleteCallback;
	private boolean mPaused = false;

	public TrackingVideoView(Context context) {
		super(context);
		super.setOnCompletionListener(this);
		super.setOnErrorListener(this);
	}

	public void setCompleteCallback(CompleteCallback callback) {
		mCompleteCallback = callback;
	}

	public void addCallback(VideoAdPlayerCallback callback) {
		mAdCallbacks.add(callback);
	}

	public void removeCallback(VideoAdPlayerCallback callback) {
		mAdCallbacks.remove(callback);
	}

	@Override
	public void start() {
		super.start();
		for (VideoAdPlayerCallback callback : mAdCallbacks) {
			if (mPaused)
				callback.onResume();
			else
				callback.onPlay();
		}
		mPaused = false;
	}

	@Override
	public void pause() {
		super.pause();
		mPaused = true;
		for (VideoAdPlayerCallback callback : mAdCallbacks)
			callback.onPause();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mPaused = false;
		for (VideoAdPlayerCallback callback : mAdCallbacks)
			callback.onEnded();
		mCompleteCallback.onComplete();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		for (VideoAdPlayerCallback callback : mAdCallbacks)
			callback.onError();
		return true;
	}
}
