/*
 * Turns vertical touches on a VerticalProgressBar into progress. A press starts tracking, each
 * down, move and up sets progress from the touch height, and up or cancel ends tracking. A
 * listener has to be set before the first touch, since every touch path calls it.
 */
package com.gallaria.android.verticalslidevar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A VerticalProgressBar the user drags: the top is the maximum. Its listener hears of the drag
 * and of each progress the user sets.
 */
public class VerticalSeekBar extends VerticalProgressBar {

	public interface OnSeekBarChangeListener {
		void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(VerticalSeekBar seekBar);

		void onStopTrackingTouch(VerticalSeekBar seekBar);
	}

	private OnSeekBarChangeListener mListener;

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			mListener.onStartTrackingTouch(this);
			trackTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			trackTouch(event);
			break;
		case MotionEvent.ACTION_UP:
			// Up applies the last position, then falls through to release the press and stop
			// tracking.
			trackTouch(event);
			// fall through
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			mListener.onStopTrackingTouch(this);
			break;
		}
		return true;
	}

	private void trackTouch(MotionEvent event) {
		// Progress counts from the bottom: with max 100 and height 200, a touch at y 50 gives 100
		// - 25 = 75.
		setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
		mListener.onProgressChanged(this, getProgress(), true);
	}
}
