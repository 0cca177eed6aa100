/*
 * Shows subtitle text in a translucent floating window laid over a video, and keeps a played-time
 * label current. StartTitle posts one of two self-repeating Runnables on a Handler. When more than
 * one TitleData is set, mUpdate runs every 300 ms: it finds the cue for the playback position and
 * hands its text to setTitle. Otherwise mUpdateTimer runs every 400 ms and only refreshes the time
 * label. Both ticks first call PlayMidAdv, which may finish and relaunch VideoActivity.
 * setMediaController must be called before StartTitle, and setAnchorView adds the window that
 * ExitThread later removes.
 */
package com.gallaria.android.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.policy.PolicyManager;
import com.example.hdvdecoderandroid.HDVDecoder;
import com.gallaria.android.Api.AdvDB;
import com.gallaria.android.Api.Api;
import com.gallaria.app.android.MainActivity;
import com.gallaria.app.android.R;
import com.gallaria.app.android.VideoActivity;

import java.util.ArrayList;

/**
 * A FrameLayout that is the content view of its own Window, built in the constructor; that
 * window's decor view is what gets added to and removed from the WindowManager.
 */
public class TitleDisplay extends FrameLayout {

	private View mAnchor;
	private Window mWindow;
	private View mDecor;
	public View mRoot;
	private WindowManager mWindowManager;

	private Context mContext;
	private TextView mTextView;
	private TextView mTextViewOrigin;
	private ImageView mImageViewSub;
	private TextView mCurrentTime;
	private TextView mTotalTime;
	private ArrayList<TitleData> mTitleData;
	/**
	 * Index of the cue last shown within the selected track.
	 */
	private int mCurrentKeyTitle = 0;
	/**
	 * Index into mTitleData of the selected track; getTitleData and getCurrentData return null
	 * when it is past the end.
	 */
	private int mCurrentSub = 0;

	private Handler mHandler;
	private MediaPlayerControl mPlayer;
	private MediaController mMediaController;
	/**
	 * -2 means no cue is cached, so the first cue found always differs from it; clearSub restores
	 * this value.
	 */
	private int mBackupId = -2;
	/**
	 * Text of cue mBackupId after any decoding, reused on every tick while the cue stays the same,
	 * so decoding runs once per cue.
	 */
	private String mBackSub = "";
	/**
	 * Index into MediaController.arrColor; a negative value makes setTitle skip the font tag.
	 */
	private int mCurColor = 0;

	final private boolean USE_SUB_BUFFER = false;

	public TitleDisplay(Context context) {
		super(context);
		mContext = context;
		mTextView = null;
		mTextViewOrigin = null;
		initFloatingWindow();
		mPlayer = null;
		mImageViewSub = null;
	}

	public void StartTitle() {
		if (mHandler == null) {
			mHandler = new Handler();
		}
		// A pending seek target wins over the current position, so the starting cue follows where
		// playback is about to be.
		if (mTitleData != null && mTitleData.size() > 1) {
			int pos = mMediaController.getVideoView().getSeekWhenPrepared();
			if (pos <= 0) {
				pos = mMediaController.getVideoView().getCurrentPosition();
			}
			if (pos > 0) {
				// Only a key above 0 replaces mCurrentKeyTitle; 0 or a negative result leaves it
				// as it was.
				int key = mTitleData.get(mCurrentSub).getNearKeyOnTime(pos);
				if (key > 0) {
					mCurrentKeyTitle = key;
				}
			}
			mHandler.post(mUpdate);
		} else {
			mHandler.post(mUpdateTimer);
		}
	}

	public void initRoot(View v) {
		mRoot = v;
		mCurrentTime = mRoot.findViewById(R.id.textViewCurTime);
		mTotalTime = mRoot.findViewById(R.id.textViewTotalTime);
	}

	public void setMediaPlayer(MediaPlayerControl player) {
		mPlayer = player;
	}

	public TitleData getTitleData() {
		return mTitleData.size() > mCurrentSub ? mTitleData.get(mCurrentSub)
				: null;
	}

	/**
	 * Fractional seconds are dropped and the hour field appears only when non-zero: 3,725,000 ms
	 * gives 3725 s, hour 1, min (3725-3600)/60 = 2, sec 5, so "1:02:05"; 65,000 ms gives "01:05".
	 */
	public static synchronized String parseTime(long time) {
		String temp = "";
		time = time / 1000; // convert ms to s
		long hour = time / 3600;
		if (hour > 0) {
			temp += hour;
			temp += ":";
		}
		long min = (time - 3600 * hour) / 60;
		if (min < 10)
			temp += "0";
		temp += min;
		temp += ":";
		long sec = time % 60;
		if (sec < 10)
			temp += "0";
		temp += sec;
		return temp;
	}

	public Runnable getRunnalbe() {
		return mUpdate;
	}

	private Runnable mUpdateTimer = new Runnable() {
		public void run() {
			VideoView video = mMediaController.getVideoView();
			if (video != null) {

				// quang cao bang y
				PlayMidAdv();

				int currentTime = video.getCurrentPosition();
				int seekTime = video.getSeekWhenPrepared();
				// 0 means no seek is pending, so the label falls back to the current position;
				// while a seek is pending it shows the target instead.
				if (seekTime == 0)
					seekTime = currentTime;
				mCurrentTime.setText(parseTime(seekTime));
			}
			if (mHandler != null) {
				mHandler.postDelayed(this, 400);
			}
		}
	};
	public long preIndex = -1;

	private Runnable mUpdate = new Runnable() {
		public void run() {
			VideoView video = mMediaController.getVideoView();
			if (video != null) {

				// quang cao bang y
				PlayMidAdv();

				int currentTime = video.getCurrentPosition();
				int seekTime = video.getSeekWhenPrepared();
				if (seekTime == 0)
					seekTime = currentTime;
				if (mCurrentTime == null)
					return;
				mCurrentTime.setText(parseTime(seekTime));
				// The subtitle delta shifts only the cue lookup, not the displayed time, and a
				// negative result is clamped to 0.
				currentTime +=video.getDeltaTimeSub();
				if (currentTime < 0)
					currentTime = 0;
				if (mCurrentSub < mTitleData.size()) {
					if (mTitleData.get(mCurrentSub).getStatusLoaded()) {
						int key = mTitleData.get(mCurrentSub).getKeyOnTime(
								currentTime);
						if (key >= 0) {
							// A new cue is fetched and decoded once; while the same cue stays in
							// range, the cached mBackSub is shown again.
							if (mBackupId != key) {
								mBackupId = key;
								mCurrentKeyTitle = key;
								String textSub = mTitleData.get(mCurrentSub)
										.getTitle(mCurrentKeyTitle).mTitle;

								if (mTitleData.get(mCurrentSub).NEWEST_ENCRYPT_SUB) {
									// block decode
									try {
										// Decodes using the cue's mIndex minus one and the movie
										// ID parsed as an int. Any exception, including a
										// NumberFormatException from the ID, leaves a single
										// space, which blanks the line. Newlines become <br>
										// because setTitle renders through Html.fromHtml, which
										// would collapse them.
										textSub = HDVDecoder.decode(
												textSub,
												mTitleData.get(
														mCurrentSub).getTitle(
														mCurrentKeyTitle).mIndex - 1,
												Integer.parseInt(Api.m_playMovie
														.GetMovieID()));
										if (textSub != null) {
											textSub = textSub.replace("\n", "<br>");
										}
									} catch (Exception e) {
										textSub = " ";
									}
									// end block decode
								}
								mBackSub = textSub;
								setTitle(textSub);

							} else {
								setTitle(mBackSub);
							}
						} else {
							// No cue at this time, a track not yet loaded, and an out-of-range
							// track index all blank the subtitle.
							setTitle("");
						}
					} else {
						setTitle("");
					}
				} else {
					setTitle("");
				}

			}
			if (mHandler != null) {
				mHandler.postDelayed(this, 300);
			}
		}
	};

	public void clearSub() {
		mBackupId = -2;
		mBackSub = "";
	}

	/**
	 * Runs only when MainActivity.HasItem is false, a start time is set and AdvDB.mMidrollDB
	 * exists. Once the wall-clock milliseconds since getTimeBeginPlay exceed getFrequency(), it
	 * stops these ticks and releases the video. It then stops the controller's thread and restarts
	 * VideoActivity with INDEX_ADV one higher, the last position and a fresh start time. The
	 * running instance is finished.
	 */
	public void PlayMidAdv() {
		// QUANG CAO BANG Y

		if (!MainActivity.HasItem) {
			VideoView video = mMediaController.getVideoView();
			long timeBegin = video != null ? video.getTimeBeginPlay() : 0;

			if (video != null && timeBegin != 0 && AdvDB.mMidrollDB != null) {

				int time = (int) (System.currentTimeMillis() - timeBegin);

				int indexAdv = video.getIndexAdv();

				if (AdvDB.mMidrollDB.getFrequency() < time) {
					ExitThread();
					video.release(true);
					mMediaController.DestroyThread();
					timeBegin = System.currentTimeMillis();

					Intent i = new Intent(VideoActivity.mVideoActivity
							.getApplicationContext(), VideoActivity.class);
					i.putExtra("INDEX_ADV", indexAdv + 1);
					i.putExtra("LAST_POSITION", video.getLastPosition());
					i.putExtra("TIME_BEGIN", timeBegin);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					VideoActivity.mVideoActivity.finish();
					VideoActivity.mVideoActivity.startActivity(i);

				}
			}
		}
		// QUANG CAO BANG Y
	}

	/**
	 * Callbacks are removed before the handler and runnables are nulled, so a tick already running
	 * sees mHandler null and does not post again.
	 */
	public void ExitThread() {
		if (mHandler != null) {
			if (mUpdate != null)
				mHandler.removeCallbacks(mUpdate);
			if (mUpdateTimer != null)
				mHandler.removeCallbacks(mUpdateTimer);
		}
		mHandler = null;
		mUpdate = null;
		mUpdateTimer = null;
		// The subtitles go with the player: their window leaves the window manager (if showTitle
		// added it and it was not removed already).
		try {
			// removeView throws IllegalArgumentException when the decor is not attached;
			// swallowing it lets ExitThread run when the window was never added or was already
			// removed.
			mWindowManager.removeView(mDecor);
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * Unlike ExitThread, keeps the handler and runnables, so StartThread can resume the ticks
	 * later.
	 */
	public void StopThread() {
		if (mHandler != null) {
			mHandler.removeCallbacks(mUpdateTimer);
			mHandler.removeCallbacks(mUpdate);
		}
	}

	public void StartThread() {
		StartTitle();
	}

	public void setMediaController(MediaController controller) {
		mMediaController = controller;
	}

	private void initFloatingWindow() {
		mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		mWindow = PolicyManager.makeNewWindow(mContext);
		// The window gets a transparent background so the video shows through, and the view asks
		// for focus so key events reach dispatchKeyEvent.
		mWindow.setWindowManager(mWindowManager, null, null);
		mWindow.requestFeature(Window.FEATURE_NO_TITLE);
		mDecor = mWindow.getDecorView();
		mWindow.setContentView(this);
		mWindow.setBackgroundDrawableResource(android.R.color.transparent);

		setFocusable(true);
		setFocusableInTouchMode(true);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		requestFocus();
	}

	public void setColorSub(int color) {
		mCurColor = color;
		// mCurColor must be a valid index into MediaController.arrColor here, and makeTextView
		// must already have run.
		mTextView.setTextColor(MediaController.arrColor[mCurColor]);
		mTextView.setShadowLayer(1, 2, 2, Color.BLACK);
		mTextViewOrigin.setTextColor(MediaController.arrColor[mCurColor]);
		mTextViewOrigin.setShadowLayer(1, 2, 2, Color.BLACK);
	}

	public int getColorSub() {
		return mCurColor;
	}

	public void invisibleSubTitle() {
		if (mTextView != null) {
			mTextView.setVisibility(View.INVISIBLE);
		}
		if (mTextViewOrigin != null) {
			mTextViewOrigin.setVisibility(View.INVISIBLE);
		}
	}

	public void setAnchorView(View view) {
		mAnchor = view;
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		// A fresh title layout replaces any earlier children before the window is shown at the
		// anchor's size.
		mRoot = makeSubTitle();
		makeTextView(mRoot);
		removeAllViews();

		addView(mRoot, frameParams);
		showTitle();
	}

	public void setListTitleData(ArrayList<TitleData> data) {
		mTitleData = data;
	}

	public ArrayList<TitleData> getListTitleData() {
		return mTitleData;
	}

	public TitleData getCurrentData() {
		return mCurrentSub >= mTitleData.size() ? null : mTitleData
				.get(mCurrentSub);
	}

	public void setCurrentSub(int index) {
		mCurrentSub = index;
	}

	public int getCurrentSub() {
		return mCurrentSub;
	}

	public void setCurrentKeyTitle(int keyTitle) {
		mCurrentKeyTitle = keyTitle;
	}

	public int getCurrentKeyTitle() {
		return mCurrentKeyTitle;
	}

	public void makeTextView(View root) {
		mTextView = root.findViewById(R.id.textView3);
		mTextViewOrigin = root.findViewById(R.id.textViewOrigin);
		mTextView.setTextAppearance(root.getContext(), R.style.textBoder);
		mTextViewOrigin.setTextAppearance(root.getContext(), R.style.textBoder);
		mImageViewSub = root.findViewById(R.id.imgSubtitle);
	}

	public void setTextSize(float value) {
		if (mTextView == null || mTextViewOrigin == null) {
			if (mRoot != null) {
				mRoot = makeSubTitle();
			}
			makeTextView(mRoot);
		}
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17 + value);
		mTextViewOrigin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17 + value);
	}

	public void setTitle(String text) {
		if (mTextView == null || mTextViewOrigin == null) {
			if (mRoot != null) {
				mRoot = makeSubTitle();
			}
			makeTextView(mRoot);
		}
		// Only one text view holds text at a time: while the controller is showing, the text goes
		// to mTextViewOrigin and mTextView is cleared; otherwise the reverse.
		if (!mMediaController.isShowing()) {
			if (mCurColor >= 0) {
				// The ARGB hex loses its first two digits and gets an FF prefix: 0xFFFFFF00
				// becomes "FFFFFF00", substring(2) gives "FFFF00", and the tag reads
				// color="FFFFFF00".
				String setColor = "<font color=\"FF"
						+ Integer.toHexString(MediaController.arrColor[mCurColor])
								.toUpperCase().substring(2) + "\">";
				mTextView.setText(Html.fromHtml(setColor + text + "</font>"));
			}else{
				mTextView.setText(Html.fromHtml(text));
			}
			if (mTextViewOrigin != null){
				mTextViewOrigin.setText("");
			}
			mTextView.invalidate();
			
		} else {
			if (mCurColor >= 0) {
				String setColor = "<font color=\"FF"
						+ Integer.toHexString(
								MediaController.arrColor[mCurColor])
								.toUpperCase().substring(2) + "\">";
				mTextViewOrigin.setText(Html
						.fromHtml(setColor + text + "</font>"));
			}else{
				mTextViewOrigin.setText(Html.fromHtml(text));
			}
			if (mTextView!=null)
				mTextView.setText("");
			mTextViewOrigin.invalidate();
		}
	}

	public void showTitle() {

		int[] anchorpos = new int[2];

		mAnchor.getLocationOnScreen(anchorpos);

		WindowManager.LayoutParams p = new WindowManager.LayoutParams();
		p.gravity = Gravity.TOP | Gravity.LEFT;
		p.width = mAnchor.getWidth();
		p.height = mAnchor.getHeight();

		// Forces a landscape window. For a 1080x1920 anchor at (0,0), width becomes 1920 and
		// height 1080. Then x = 0 + (1080 - 1920) = -840 and y = 0 + (1920 - 1080) = 840.
		if (p.width < p.height) {
			int temp = p.width;
			p.width = p.height;
			p.height = temp;
		}

		p.x = anchorpos[0] + (mAnchor.getWidth() - p.width);
		p.y = anchorpos[1] + (mAnchor.getHeight() - p.height);

		p.format = PixelFormat.TRANSLUCENT;
		p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		p.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		p.token = null;

		p.windowAnimations = 0;

		// Failures such as adding the decor a second time are printed and ignored, so
		// setAnchorView does not throw.
		try {
			mWindowManager.addView(mDecor, p);
		} catch (Exception e) {
			System.out.println("EEEEEEEEEEmDecor::" + e.toString());
		}

	}

	private View makeSubTitle() {
		LayoutInflater inflate = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflate.inflate(R.layout.title, null);
	}

	/**
	 * Every touch goes to the controller and is reported as consumed, so nothing under this window
	 * receives it.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		mMediaController.onTouchEvent(event);
		return true;
	}

	public boolean onTrackballEvent(MotionEvent ev) {
		mMediaController.onTrackballEvent(ev);
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The controller sees every key event first, and normal dispatch then reaches onKeyDown,
		// which returns the controller's own result.
		mMediaController.dispatchKeyEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mMediaController.onKeyDown(keyCode, event);
	}

}
