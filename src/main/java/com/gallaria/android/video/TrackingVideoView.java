package com.gallaria.android.video;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The video view of DemoPlayer: it tells the app when the ad has played to the end, and takes an
 * error as handled (no dialog).
 */
public class TrackingVideoView extends android.widget.VideoView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	public interface CompleteCallback {
		public void onComplete();
	}

	private CompleteCallback mCompleteCallback;

	public TrackingVideoView(Context context) {
		super(context);
		super.setOnCompletionListener(this);
		super.setOnErrorListener(this);
	}

	public void setCompleteCallback(CompleteCallback callback) {
		mCompleteCallback = callback;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mCompleteCallback.onComplete();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return true;
	}
}
