/*
 * Drives an on-screen playback overlay for a VideoView. It inflates the controls, wires the
 * buttons, the seek bar, the vertical volume and brightness bars and the subtitle and
 * episode/channel lists. show() and hide() attach and detach a floating window's decor view, and
 * mHandler queues FADE_OUT and per-second SHOW_PROGRESS messages. A separate runnable, mUpdate,
 * reposts itself every 500 ms on mHandlerWaiting to toggle a floating banner and the loading
 * spinner from whether playback is advancing. State is shared through statics on MainActivity,
 * Api, Utilities, WaitingActivity and this class. SetVideoView must precede setMediaPlayer, and
 * setTitleDisplay must precede setAnchorView, because both later calls dereference those fields.
 */
package com.gallaria.android.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.internal.policy.PolicyManager;
import com.gallaria.android.Api.AdvDB;
import com.gallaria.android.Api.Api;
import com.gallaria.android.Api.ChannelTV;
import com.gallaria.android.Api.InfoConfig;
import com.gallaria.android.Api.KeyValueObj;
import com.gallaria.android.Api.Utilities;
import com.gallaria.android.verticalslidevar.VerticalProgressBar;
import com.gallaria.android.verticalslidevar.VerticalSeekBar;
import com.gallaria.app.android.MainActivity;
import com.gallaria.app.android.R;
import com.gallaria.app.android.VideoActivity;
import com.gallaria.app.android.WaitingActivity;

import java.util.ArrayList;

public class MediaController extends FrameLayout {
	/**
	 * Static id of the last episode picked from the list; ids are 1-based episode numbers, and the
	 * value is copied into WaitingActivity.mEpisode before the waiting screen is started.
	 */
	public static int mEpsodeFilm;
	/**
	 * Static, so it is shared by every controller instance; holds the yellow-highlighted episode
	 * or channel button so the next selection can turn it back to white.
	 */
	private static Button mCurBtnEpisode = null;
	/**
	 * Static counterpart of mCurBtnEpisode for the subtitle list; showListSubTitle also scrolls to
	 * it.
	 */
	private static Button mCurBtnSub = null;
	public static long  mBeginTimer=0;
	/**
	 * Last seek-bar value set by the user's drag, on the 0..1000 scale; -1 means no seek is
	 * pending, and onStopTrackingTouch consumes the value and resets it to -1.
	 */
	public static int progress_temp = -1;
	/**
	 * Seeded from the current position in setMediaPlayer and reset to -1 at the end of
	 * initControllerView.
	 */
	public static int mInitCurTime;
	/**
	 * Duration in ms last computed by setProgress and shown in the total-time label; for live TV
	 * with no known duration it holds the 36,000,000 ms fallback, which the seek listener then
	 * uses as the duration.
	 */
	public static int mTotalTime;
	/**
	 * Rows and columns of the subtitle color grid; 3 x 3 = 9 cells, one for each entry of
	 * arrColor.
	 */
	public static final int NUM_COLUM_COLOR = 3;
	public static final int TIMER_OF_DAY = 86400;
	/**
	 * Per-row pixel height used to size the list scroll views; with MAX_ROW_ITEM_SCROLL a list is
	 * capped at 5 * 61 = 305 px.
	 */
	private static final int HEIGHT_ITEM_SCROLL = 61;
	private static final int  MAX_ROW_ITEM_SCROLL = 5;
	/**
	 * Subtitle colors indexed by the grid cell id i * 3 + j; that same index is passed to
	 * TitleDisplay.setColorSub.
	 */
	public static final int[] arrColor = new int[] {Color.WHITE, Color.GREEN
		, Color.BLUE, Color.YELLOW, Color.RED, Color.GRAY, 
		Color.MAGENTA, Color.CYAN, Color.DKGRAY};
	/**
	 * Grid cell images filled by addTableSubColor and indexed by color id, so
	 * mChoosenColorSubtitle can move the focus border between them.
	 */
	public ImageView [] arrImgColor;
	private MediaPlayerControl  mPlayer;
	private Context mContext;
	private ProgressBar mProgress;
	private ViewFlipper mRightButtons;
	private TextView mTxtTotalTime;
	private View mRoot;
	private View mAnchor;
	/**
	 * True between a successful show() and the next hide(); it gates re-adding the decor and the
	 * SHOW_PROGRESS rescheduling.
	 */
	private boolean mShowing;
	/**
	 * Set while the user drags the seek bar, so that setProgress does not overwrite the thumb
	 * position.
	 */
	private boolean mDragging;
	/**
	 * Default auto-hide delay in ms used by show().
	 */
	private static final int sDefaultTimeout = 5000;
	/**
	 * What codes handled by mHandler: FADE_OUT hides the controls, and SHOW_PROGRESS refreshes the
	 * seek bar and reschedules itself.
	 */
	private static final int FADE_OUT = 1;
	private static final int SHOW_PROGRESS = 2;
	private float mMuteSavedVolume = 0f;
	private static final int FLIPPER_CHILD_VOLUME = 0;
	private static final int FLIPPER_CHILD_BRIGHTNESS = 1;
	private boolean mAutoPlay = false;
	private boolean mDoPauseResume = false;
	/**
	 * Loading spinner; it is shown on seeks and channel or episode switches, and mUpdate hides it
	 * once playback advances with no seek pending.
	 */
	private ProgressBar mWaitingLoading;
	public TitleDisplay mTitleDisplay;
	private GestureDetector mGestureDetector;
	private WindowManager mWindowManager;
	private Window mWindow;
	private VideoView mVideoView;
	private Button mSubtitleButton;
	private Button mEpisodeButton;
	private ImageButton mPauseButton;
	private ImageButton mPlayButton;
	private ImageButton mBackwardButton;
	private ImageButton mForwardButton;
	private ImageButton mMuteButton;
	private ImageButton mVolumeButton;
	private ImageButton mBrightnessButton;
	private LinearLayout mVolumeBar_Bg1;
	private LinearLayout mVolumeBar_Bg2;
	private LinearLayout mBrightnessBar_Bg1;
	private LinearLayout mBrightnessBar_Bg2;
	private VerticalProgressBar mVolumeLevel;
	private VerticalProgressBar mBrightnessLevel;
	private Button mBtnDescrease;
	private Button mBtnIncrease;
	private TextView mTxtValueSynSub;
	private LinearLayout mlistTitleButton;
	private LinearLayout mlistEpButton;

	/**
	 * Decor view of the floating window built in initFloatingWindow; show() adds it to the
	 * WindowManager and hide() removes it.
	 */
	private View mDecor;
	/**
	 * Handler created in initControllerView that runs mUpdate; DestroyThread and btnBack_OnClick
	 * set it to null, after which StartThread and StopThread do nothing.
	 */
	public Handler mHandlerWaiting;
	/**
	 * Builds a separate platform window whose content is this view, so the controls can float over
	 * the anchor. Touches on its decor go to mTouchListener. The volume keys are bound to the
	 * music stream. Focus is requested so that key events reach dispatchKeyEvent.
	 */
	private void initFloatingWindow() {
		mGestureDetector = new GestureDetector(mContext, mGestureListener);
		mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		mWindow = PolicyManager.makeNewWindow(mContext);
		mWindow.setWindowManager(mWindowManager, null, null);
		mWindow.requestFeature(Window.FEATURE_NO_TITLE);
		mDecor = mWindow.getDecorView();
		mDecor.setOnTouchListener(mTouchListener);
		mWindow.setContentView(this);
		mWindow.setBackgroundDrawableResource(android.R.color.transparent);
		mWindow.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		requestFocus();
	}

	/**
	 * Any ACTION_DOWN on the floating decor hides visible controls; returning false lets the same
	 * touch keep dispatching.
	 */
	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (mShowing) {
					hide();
				}
			}
			return false;
		}
	};

	/**
	 * The XML constructor uses this view as the root, and no floating window is created. The
	 * controls are wired once an anchor is set (setAnchorView), since they read the anchor and the
	 * title display, which are given after inflation.
	 */
	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRoot = this;
		mContext = context;
		// The detector is still needed here, because onTouchEvent calls it on every touch;
		// mWindowManager and mDecor are not set on this path.
		mGestureDetector = new GestureDetector(mContext, mGestureListener);
	}

	/**
	 * Sets up the same floating window as the single-argument constructor; the boolean parameter
	 * is not read.
	 */
	public MediaController(Context context, boolean useFastForward) {
		super(context);
		mContext = context;
		initFloatingWindow();
	}

	public MediaController(Context context) {
		super(context);
		mContext = context;
		initFloatingWindow();
	}

	/**
	 * Wires the controls only when an anchor is already set; otherwise the wiring happens when
	 * setAnchorView inflates the layout.
	 */
	@Override
	public void onFinishInflate() {
		if (mRoot != null && mAnchor != null) {
			initControllerView(mRoot);
			mRoot.setOnKeyListener(mOnkeyListener);
		}
	}
	
	public void SetVideoView(VideoView video){
		mVideoView = video;
	}

	/**
	 * Needs mVideoView already set, because it reads the current position; it also pushes the
	 * stored Utilities volume to the player through initVolumeLevel. Both timing fields start at
	 * the current position.
	 */
	public void setMediaPlayer(MediaPlayerControl player) {
		mPlayer = player;
		updatePausePlay();
		initVolumeLevel();
		mInitCurTime = mVideoView.getCurrentPosition();
		mTotalTime = mInitCurTime;
	}

	public void setTitleDisplay(TitleDisplay titleDisplay) {
		mTitleDisplay = titleDisplay;
	}

	/**
	 * The anchor is stored before inflation because initControllerView reads its width. Old
	 * children are removed, so repeated calls leave exactly one controller layout, sized to fill
	 * this frame.
	 */
	public void setAnchorView(View view) {
		mAnchor = view;
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		removeAllViews();
		View v = makeControllerView();
		addView(v, frameParams);
	}

	protected View makeControllerView() {
		LayoutInflater inflate = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the match-parent params come from addView in setAnchorView;
		// mRoot is assigned before initControllerView, which looks views up through it.
		mRoot = inflate.inflate(R.layout.media_controller, null);
		initControllerView(mRoot);
		return mRoot;
	}
	
	/**
	 * Lets callers reset or preset the counter of position changes that mUpdate uses to decide
	 * when playback has resumed.
	 */
	public void	setCountDiffPosition(int value)
	{
		m_countDiffPosition = value;
	}
	
	/**
	 * Posts mUpdate once with no delay; the runnable then reposts itself every 500 ms until its
	 * callbacks are removed.
	 */
	public void StartThread(){
		if (mHandlerWaiting !=null && mUpdate!=null)
			mHandlerWaiting.post(mUpdate);
	}
	
	/**
	 * Removes pending mUpdate runs; a later StartThread resumes them because the fields are kept.
	 */
	public void StopThread(){
		if (mHandlerWaiting !=null && mUpdate!=null)
			mHandlerWaiting.removeCallbacks(mUpdate);
	}
	
	/**
	 * Unlike StopThread, this drops both the runnable and the handler, so StartThread and
	 * StopThread become no-ops afterwards. recordMovie runs even when they were already null.
	 */
	public void DestroyThread(){
		if (mHandlerWaiting !=null && mUpdate!=null){
			mHandlerWaiting.removeCallbacks(mUpdate);
			mUpdate = null;
			mHandlerWaiting = null;
		}

		VideoActivity.mVideoActivity.recordMovie();
	}
	
	public ProgressBar getWaitingLoading(){
		return mWaitingLoading;
	}
	
	/**
	 * Tears playback down: it releases the video, hides the subtitle line, shows the VideoView's
	 * loading state, finishes the video activity and hides the controller root.
	 */
	public void ShowFullAds(){
		mVideoView.release(true);
		if (mTitleDisplay!=null)
			mTitleDisplay.invisibleSubTitle();
		mVideoView.ShowLoading();
		VideoActivity.mVideoActivity.finish();
		if (mRoot!=null)
			mRoot.setVisibility(View.INVISIBLE);

	}
	

	void AddGoolgeInterstitialAd(){
		
	}
	
	/**
	 * mUpdate is cancelled and dropped before ShowFullAds releases the video, so no further 500 ms
	 * tick reads the released view. The position is recorded and the app state is set to main
	 * before the video activity finishes.
	 */
	public void btnBack_OnClick(View v) {
		
		mTitleDisplay.ExitThread();
		if (mHandlerWaiting !=null && mUpdate!=null){
			mHandlerWaiting.removeCallbacks(mUpdate);
			mUpdate = null;
			mHandlerWaiting = null;
		}

		VideoActivity.mVideoActivity.recordMovie();
		 MainActivity.mStateApp = MainActivity.STATE_APP_MAIN;
		 ShowFullAds();
	}
	private View.OnClickListener mBackClickListenner = new View.OnClickListener() {
		public void onClick(View v) {
			btnBack_OnClick(v);
		}
	};
	
	/**
	 * Only hides the ad container view in the controller layout; hide() and initControllerView
	 * call it.
	 */
	public void LoadRequestAds(){
		((LinearLayout)mRoot.findViewById(R.id.googleAds)).setVisibility(View.INVISIBLE);
	}
	
	public void AdsGoogle(View v){
		LoadRequestAds();
	}
	
	/**
	 * Last position sampled by mUpdate; each tick compares the new reading against it.
	 */
	private int m_prePosition = 0;
	/**
	 * Consecutive mUpdate ticks with an unchanged position; above 3, about 2 seconds, the spinner
	 * is shown.
	 */
	public int m_countSamePosition =0;
	/**
	 * Position changes counted since the last reset; above 3, mUpdate clears a completed pending
	 * seek and refreshes the seek bar. Seek handlers set it to 0.
	 */
	public int m_countDiffPosition =0; 
	/**
	 * Periodic check on the main-thread handler. It first manages the floating banner when
	 * MainActivity.HasItem is false. It then samples the playback position to detect stalls and
	 * resumed playback, and sets the spinner from that and from any pending seek. At the end it
	 * reposts itself with a 500 ms delay.
	 */
	public Runnable mUpdate = new Runnable(){
		 public void run(){
			 /**
			  * hide or show the floating banner according to its duration and frequency
			  */
			if (!MainActivity.HasItem){
				if (AdvDB.mDropBoxBanner!=null){
					// Time elapsed since the banner's start time, in the units of
					// System.currentTimeMillis. A positive duration hides a showing banner once it
					// is exceeded, and reaching the frequency shows it. For example, with duration
					// 10000 and frequency 60000, the banner hides at 12000 and shows again at
					// 60000.
					int delta = (int)(System.currentTimeMillis() - AdvDB.mDropBoxBanner.getTimeStart());
					boolean status = AdvDB.mDropBoxBanner.getStatusShow();
					if (status)
					{
						if (AdvDB.mDropBoxBanner.getDuration()>0){
							if (delta > AdvDB.mDropBoxBanner.getDuration()){
								mVideoView.mFloatingAds.HideAds();
							}
						}
					}
					// This check runs after the hide check, so on a tick where the elapsed time
					// passes both limits the banner ends up shown.
					if (delta >= AdvDB.mDropBoxBanner.getFrequency())
					{
						mVideoView.mFloatingAds.ShowAds();
					}
				}			
			}
			
			int curPosition = mVideoView.getCurrentPosition();
			// Trace, one sample per 500 ms: readings 4000, 4000, 4000, 4000, 4000 raise the
			// same-position count to 4 and show the spinner; a reading of 4500 resets that count
			// to 0 and adds one to the change count.
			if (m_prePosition == curPosition){
				// same position --> playback may be stalled
				m_countSamePosition++;
			}
			else {
				m_countSamePosition = 0;
				m_countDiffPosition++;
			}
			m_prePosition = curPosition;
			// after more than 3 position changes we consider the video to be playing again after buffering
			if (m_countDiffPosition>3){
				m_countDiffPosition = 0;
				if (mVideoView.m_isSeekComplete)
					mVideoView.setSeekWhenPrepared(0);
				setProgress();
			 }
			// A pending seek keeps the spinner up; the later else-if hides it only when no seek is
			// pending, so a stall or a pending seek alone is enough to keep it visible.
			if (mVideoView.getSeekWhenPrepared()!=0){
				mWaitingLoading.setVisibility(View.VISIBLE);
			}
			else {
				mWaitingLoading.setVisibility(View.INVISIBLE);
			}
			// show image of loading (kept shown while a seek is pending)
			if (m_countSamePosition>3){
				mWaitingLoading.setVisibility(View.VISIBLE);
			}
			else if (mVideoView.getSeekWhenPrepared()==0)
			{
				mWaitingLoading.setVisibility(View.INVISIBLE);
			}
			
			// Needs mHandlerWaiting to be non-null while this runs; DestroyThread removes pending
			// callbacks before nulling it.
			mHandlerWaiting.postDelayed(this, 500);
		 }
		};
	
	/**
	 * Looks up and wires every control in the inflated layout, restores the stored volume,
	 * subtitle size and brightness, adapts the layout to movie or live-TV mode, and starts
	 * mUpdate. It needs mTitleDisplay and mAnchor to be set. Many views here are used without null
	 * checks, so the layout must contain them.
	 */
	private void initControllerView(View v) {

		mWaitingLoading= v.findViewById(R.id.waitingLoading);
		// Starts visible; mUpdate hides it once the position advances and no seek is pending.
		mWaitingLoading.setVisibility(View.VISIBLE);
		mPauseButton = v.findViewById(R.id.pause);
		mPlayButton = v.findViewById(R.id.play);
		ImageButton imgButton = v.findViewById(R.id.backToBrowsing);
		// Looked up through mRoot instead of v; the two are the same view when called from
		// makeControllerView or onFinishInflate.
		mTxtTotalTime = mRoot.findViewById(R.id.textViewTotalTime);
		
		AdsGoogle(v);

		if (imgButton != null) {
			imgButton.requestFocus();
			imgButton.setOnClickListener(mBackClickListenner);
		}
		
		// A new Handler on the calling thread's looper; mUpdate is posted at once and keeps
		// rescheduling itself on it.
		mHandlerWaiting = new Handler();
		mHandlerWaiting.post(mUpdate);

		if (mPauseButton != null) {
			mPauseButton.requestFocus();
			mPauseButton.setOnClickListener(mPauseListener);
		}

		if (mPlayButton != null) {
			mPlayButton.requestFocus();
			mPlayButton.setOnClickListener(mPauseListener);
		}

		// The seek bar works on a 0..1000 scale, per-mille of the duration; setProgress and
		// onStopTrackingTouch convert between that scale and milliseconds.
		mProgress = (SeekBar) v.findViewById(R.id.mediacontroller_progress);
		if(mProgress != null) {
			if (mProgress instanceof SeekBar) {
				SeekBar seeker = (SeekBar) mProgress;
				seeker.setOnSeekBarChangeListener(mSeekListener);
			}
			mProgress.setMax(1000);
		}
		// The title display builds its own views from this root, so setTitleDisplay must have been
		// called first.
		mTitleDisplay.initRoot(mRoot);

		mVolumeLevel = v.findViewById(R.id.volumeBar);
		if(mVolumeLevel != null) {
			if (mVolumeLevel instanceof VerticalSeekBar) {
				VerticalSeekBar volume = (VerticalSeekBar) mVolumeLevel;
				volume.setOnSeekBarChangeListener(mVolumeLevelListener);
				
				// A negative stored volume means none has been saved yet, and the bar starts at
				// half of the maximum; with a maximum of 15 it starts at 7 by integer division.
				if (Utilities.mVolume < 0)
				{
					mVolumeLevel.setMax(Utilities.mMaxVolume);
					mVolumeLevel.setProgress(Utilities.mMaxVolume/2);
				}
				else {
					mVolumeLevel.setMax(Utilities.mMaxVolume);
					mVolumeLevel.setProgress(Utilities.mVolume);
				}
			}
		}
		// A negative stored size means none has been saved; 6f is used instead.
		if(Utilities.mSizeSub < 0)
		{
			mTitleDisplay.setTextSize(6f);
		}
		else{
			mTitleDisplay.setTextSize(Utilities.mSizeSub);
		}
		mBrightnessLevel = v.findViewById(R.id.brightnessBar);
		if(mBrightnessLevel != null) {
			if (mBrightnessLevel instanceof VerticalSeekBar) {
				VerticalSeekBar brightness = (VerticalSeekBar) mBrightnessLevel;
				brightness.setOnSeekBarChangeListener(mBrightnessLevelListener);
				
				// Switches the system brightness setting to manual mode before the per-window
				// brightness is applied below.
				Settings.System.putInt(mContext.getContentResolver(), 
			            Settings.System.SCREEN_BRIGHTNESS_MODE, 
			            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					
				// The bar runs 0..10 and maps to a window brightness of progress / 10.
				mBrightnessLevel.setMax(10);
				
				// A negative stored brightness means none has been saved, and 0.2 is used (bar at
				// 2). Otherwise the float is scaled and truncated for the bar: a stored 0.55 puts
				// the bar at 5 while the window gets 0.55.
				if(Utilities.mBright < 0)
				{
					mBrightnessLevel.setProgress(2);
					WindowManager.LayoutParams lp = getActivityWindow().getAttributes();
					lp.screenBrightness = 0.2f;
					getActivityWindow().setAttributes(lp);
				}
				else {
					mBrightnessLevel.setProgress((int) (Utilities.mBright * 10));
					WindowManager.LayoutParams lp = getActivityWindow().getAttributes();
					lp.screenBrightness = Utilities.mBright;
					getActivityWindow().setAttributes(lp);
				}
			}
		}	
		mBrightnessButton = v.findViewById(R.id.adjust_brightness);
		if(mBrightnessButton != null) {
			mBrightnessButton.setImageResource(R.drawable.btn_brightness_dark);
			mBrightnessButton.setOnClickListener(mBrightnessListener);
		}
		
		mVolumeButton = v.findViewById(R.id.adjust_volume);
		if (mVolumeButton != null) {
			mVolumeButton.setOnClickListener(mVolumeListener);
		}

		mBtnDescrease = v.findViewById(R.id.btnDescrease);
		mBtnIncrease = v.findViewById(R.id.btnIncrease);
		mBtnDescrease.setOnTouchListener(mDescreaseSubListener);
		mBtnIncrease.setOnTouchListener(mIncreaseSubListener);
		
		mTxtValueSynSub =v.findViewById(R.id.txtValueDeltaSub);
		
		mlistTitleButton = v.findViewById(R.id.listTitleButton);
		mlistEpButton = v.findViewById(R.id.listEpButton);
		
		mSubtitleButton = v.findViewById(R.id.subtitle);
		mSubtitleButton.setOnClickListener(mShowListSubtitleListener);
		
		mEpisodeButton = v.findViewById(R.id.moreEpisodes);
		mEpisodeButton.setOnClickListener(mShowListEpisodeListener);	
		mBackwardButton =v.findViewById(R.id.backward);
		mBackwardButton.setOnClickListener(mChoosenBackwardListener);
		// The 30-second skip buttons start hidden; nothing in this class makes them visible.
		mBackwardButton.setVisibility(View.INVISIBLE);
		mForwardButton =v.findViewById(R.id.forward);
		mForwardButton.setOnClickListener(mChoosenForwardListener);
		mForwardButton.setVisibility(View.INVISIBLE);
		
		mVolumeBar_Bg1 = v.findViewById(R.id.VolumeBar_Bg1);
		mVolumeBar_Bg2 = v.findViewById(R.id.VolumeBar_Bg2);
		mBrightnessBar_Bg1 = v.findViewById(R.id.BrightnessBar_Bg1);
		mBrightnessBar_Bg2 = v.findViewById(R.id.BrightnessBar_Bg2);
		
		TextView txtViewLiveTV = mRoot.findViewById(R.id.txtViewLiveTV);
		
		// Movies get the subtitle and episode lists. Live TV instead gets a channel list, and
		// pause/play, the seek bar and the time labels are hidden. The pause and play fields are
		// then nulled, so updatePausePlay, disableUnsupportedButtons and scaleDrawables skip them
		// from then on.
		if (MainActivity.mStateContent == MainActivity.STATE_MOVIES)
		{
			addListSubTitle();
			addListEpisode();
			txtViewLiveTV.setVisibility(View.GONE);
		}
		else if(MainActivity.mStateContent == MainActivity.STATE_TV)
		{
			hideListSubTitle();
			mSubtitleButton.setVisibility(View.INVISIBLE);
			mSubtitleButton.setText("Live");
			addListTVChannel();
			
			mPauseButton.setVisibility(View.INVISIBLE);
			mPlayButton.setVisibility(View.INVISIBLE);
			
			mPauseButton = null;
			mPlayButton = null;
			
			mProgress.setVisibility(View.INVISIBLE);
			mTxtTotalTime.setVisibility(View.GONE);
			
			TextView txtCurTime = mRoot.findViewById(R.id.textViewCurTime);
			txtCurTime.setVisibility(View.GONE);
			txtViewLiveTV.setVisibility(View.VISIBLE);
		}
		
		// Both vertical bars and their backgrounds start hidden with their toggle flags cleared,
		// so the first button tap opens them.
		isShowProgessBarVolume = false;
		isShowProgressBarBrightness = false;
		InvisibleButton(mVolumeLevel);
		InvisibleButton(mBrightnessLevel);
		InvisibleButton(mVolumeBar_Bg1);
		InvisibleButton(mVolumeBar_Bg2);
		InvisibleButton(mBrightnessBar_Bg1);
		InvisibleButton(mBrightnessBar_Bg2);

		// With fewer than two subtitle entries there is nothing to switch between, so the subtitle
		// button is hidden.
		if (mTitleDisplay.getListTitleData()==null || mTitleDisplay.getListTitleData().size()<2){
			InvisibleButton(mSubtitleButton);
		}
		// An anchor narrower than 768 px, including one not yet laid out with width 0, gets the
		// two-thirds sizing from scaleDrawables.
		if(mAnchor.getWidth() < 768)
		{
			scaleDrawables(true);
		}
		else {
			scaleDrawables(false);
		}
		setGUIMediaController();
		// Resets the value seeded by setMediaPlayer.
		mInitCurTime = -1;
	}
	
	/**
	 * Hides the seek bar and its background image, leaving their layout space in place.
	 */
	private void InvisibleWithTVChannel(){
		mProgress.setVisibility(View.INVISIBLE);

		ImageView bgProgress = mRoot.findViewById(R.id.bgProgress);
		bgProgress.setVisibility(View.INVISIBLE);

	}

	/**
	 * Needs mContext to be an Activity because of the cast; a null context returns null, and
	 * callers then fail when they call getAttributes.
	 */
	private Window getActivityWindow() {
		return (mContext == null) ? null : ((Activity)mContext).getWindow();
	}

	/**
	 * Shows the controls with the 5-second auto-hide.
	 */
	public void show() {
		show(sDefaultTimeout);
	}
		
	/**
	 * Disable the pause button if the stream cannot be paused.
	 */
	private void disableUnsupportedButtons() {
		try {
			if (mPlayer != null && !mPlayer.canPause()) {
				if (mPauseButton != null)						
					mPauseButton.setEnabled(false);							
			}
		} catch (IncompatibleClassChangeError ex) {
			// an older interface without canPause(); leave the button enabled
		}
	}
	
	/**
	 * Shows the overlay and schedules it to auto-hide after timeout ms; 0 schedules no new hide. A
	 * portrait anchor, one taller than wide, never shows the overlay. The icon refresh, window
	 * attach and mShowing update happen only on the transition from hidden; the progress refresh
	 * and fade timer run on every call.
	 */
	public void show(int timeout) {
		if (!mShowing && mAnchor != null) {	
			if (mAnchor.getWidth() < mAnchor.getHeight()) 
			{
				return;
			}
			
			if(mBrightnessButton != null) {
				// Brightness icon bands: up to 0.2 is dark, from 0.8 up is full, anything between
				// is half.
				if (Utilities.mBright <= 0.2)
					mBrightnessButton.setImageResource(R.drawable.btn_brightness_dark);
				else if (Utilities.mBright >= 0.8)
					mBrightnessButton.setImageResource(R.drawable.btn_brightness_fully);
				else 
					mBrightnessButton.setImageResource(R.drawable.btn_brightness_onhalf);					
			}
			
			if (mVolumeButton != null) {
				// The volume icon uses quarters of the maximum. With a maximum of 15 the step is
				// 3: 0 is mute, 1-2 is level 1, 3-5 is level 2, 6-8 is level 3 and 9 or more is
				// level 4.
				int step = Utilities.mMaxVolume/4;
				if (Utilities.mVolume == 0)
					mVolumeButton.setImageResource(R.drawable.btn_volume_mute);
				else if (Utilities.mVolume < step)
					mVolumeButton.setImageResource(R.drawable.btn_volume_1);
				else if (Utilities.mVolume < step*2)
					mVolumeButton.setImageResource(R.drawable.btn_volume_2);
				else if (Utilities.mVolume < step*3)
					mVolumeButton.setImageResource(R.drawable.btn_volume_3);
				else
					mVolumeButton.setImageResource(R.drawable.btn_volume_4);
				
				// This goes through setProgressVolume, which also calls the volume listener as if
				// the user had moved the bar, so Utilities.mVolume is written back and the player
				// volume is reapplied.
				setProgressVolume(Utilities.mVolume);
			}

			setProgress();
			if (mPauseButton != null) {
				mPauseButton.requestFocus();
			}
			disableUnsupportedButtons();
			
			int [] anchorpos = new int[2];
			mAnchor.getLocationOnScreen(anchorpos);
			
			WindowManager.LayoutParams p = new WindowManager.LayoutParams();
			p.gravity = Gravity.TOP | Gravity.LEFT;
			p.width = mAnchor.getWidth();
			p.height = mAnchor.getHeight();
			// The window has the anchor's size, so the offset terms are zero and the window sits
			// exactly on the anchor's screen position.
			p.x = anchorpos[0] + (mAnchor.getWidth() - p.width);
			p.y = anchorpos[1] + (mAnchor.getHeight() - p.height);
			p.format = PixelFormat.TRANSLUCENT;
			p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
			p.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
			p.token = null;
			p.windowAnimations = 0;
			// Failures from addView are swallowed, and mShowing is set to true either way.
			try {
				mWindowManager.addView(mDecor, p);
			} catch (Exception e) {
			}
			mShowing = true;
		}
		
		updatePausePlay();
		mHandler.sendEmptyMessage(SHOW_PROGRESS);

		// Every call restarts the auto-hide. With timeout 0 no new fade is queued, and a fade
		// queued earlier stays in place.
		Message msg = mHandler.obtainMessage(FADE_OUT);
		if (timeout != 0) {
			mHandler.removeMessages(FADE_OUT);
			mHandler.sendMessageDelayed(msg, timeout);
		}
	}

	/**
	 * Resizes the main buttons, the bar background images and both vertical bars for small or
	 * normal anchors. The pause button uses the ImageButton overload and the text buttons use the
	 * Button overload.
	 */
	private void scaleDrawables(boolean small) {		
		if(mPauseButton != null)
			scaleImageButtonDrawables(mPauseButton, small);
		
		if(mBrightnessButton != null)
			scaleImageButtonDrawables(mBrightnessButton, small);

		if(mEpisodeButton != null)
			scaleImageButtonDrawables(mEpisodeButton, small);
		
		if(mSubtitleButton != null)
			scaleImageButtonDrawables(mSubtitleButton, small);
		
		ImageView imgView = mRoot.findViewById(R.id.ImgView_MainBar);
		if(imgView != null)
			scaleDrawable(imgView, small);

		imgView = mRoot.findViewById(R.id.bgProgress);
		if(imgView != null)
			scaleDrawable(imgView, small);
		
		scaleVerticalBar(mVolumeLevel);
		
		scaleVerticalBar(mBrightnessLevel);
	}
	
	/**
	 * Small mode sets the minimum size to two-thirds of the layout size, so a 90 x 60 layout gets
	 * a minimum of 60 x 40. Normal mode switches the layout size to wrap content.
	 */
	private void scaleImageButtonDrawables(Button btn, boolean small) {
		ViewGroup.LayoutParams lp = btn.getLayoutParams();
		if(small) {
			btn.setMinimumWidth((lp.width * 2) / 3);
			btn.setMinimumHeight((lp.height * 2) / 3);
		} else {
			lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		btn.setLayoutParams(lp);
	}
	private void scaleImageButtonDrawables(ImageButton imgButton, boolean small) {
		ViewGroup.LayoutParams lp = imgButton.getLayoutParams();
		if(small) {
			imgButton.setMinimumWidth((lp.width * 2) / 3);
			imgButton.setMinimumHeight((lp.height * 2) / 3);
		} else {
			lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		imgButton.setLayoutParams(lp);
	}
	
	/**
	 * The height follows the progress drawable's intrinsic height whatever the screen size; the
	 * view must be non-null.
	 */
	private void scaleVerticalBar(VerticalProgressBar view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.height = view.getProgressDrawable().getIntrinsicHeight();
		view.setLayoutParams(lp);
	}
	
	/**
	 * Small mode shrinks the image view to two-thirds of its drawable's minimum size, so 300 px
	 * becomes 200 px; with no drawable the params are left untouched.
	 */
	private void scaleDrawable(ImageView view, boolean small) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if(small) {
			if (view.getDrawable() == null) return;
			lp.width = (view.getDrawable().getMinimumWidth() * 2) / 3;
			lp.height = (view.getDrawable().getMinimumHeight() * 2) / 3;
		} else {
			lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		view.setLayoutParams(lp);
	}

	public boolean isShowing() {
		return mShowing;
	}

	/**
	 * Hides the overlay, the ad container and all volume and brightness panels. The bars are
	 * hidden even when the overlay was not showing. Without an anchor the call does nothing.
	 */
	public void hide() {
		
		if (mAnchor == null) return;

		if (mRoot!=null)
			LoadRequestAds();
		
		if (mShowing) {
			try {
				// Progress ticks are cancelled before the window is detached; the
				// IllegalArgumentException from removeView for a decor that is not attached is
				// only logged.
				mHandler.removeMessages(SHOW_PROGRESS);
				mWindowManager.removeView(mDecor);
			} catch (IllegalArgumentException ex) {
				Log.w("MediaController", "already removed");
			}
			mShowing = false;
		}

		InvisibleButton(mBrightnessLevel);
		InvisibleButton(mVolumeLevel);
		InvisibleButton(mVolumeBar_Bg1);
		InvisibleButton(mVolumeBar_Bg2);
		InvisibleButton(mBrightnessBar_Bg1);
		InvisibleButton(mBrightnessBar_Bg2);
		
		isShowProgessBarVolume = false;
		isShowProgressBarBrightness = false;
	}
	
	/**
	 * Moves the seek bar to a pending seek target before playback has resumed. For example, a
	 * target of 30000 ms in a 600000 ms video gives 1000 * 30000 / 600000 = 50. The buffer
	 * percentage (0..100) is multiplied by 10 to fit the 0..1000 secondary progress.
	 */
	public void setProgressSeekPrepared(){
		if (mProgress != null) {
			mWaitingLoading.setVisibility(View.VISIBLE);
			if (mVideoView.getSeekWhenPrepared() > 0 && mVideoView.mDurationSuspend > 0) {
				long pos = 1000L * mVideoView.getSeekWhenPrepared() / mVideoView.mDurationSuspend;
				mProgress.setProgress((int) pos);
			}

			if (mPlayer != null) {
				int percent = mPlayer.getBufferPercentage();
				mProgress.setSecondaryProgress(percent * 10);
			}
		}

	}

	/**
	 * Syncs the seek bar, the buffer bar and the total-time label with the video and returns the
	 * position in ms. It returns 0 without updating while there is no player or while the user
	 * drags. The position is read only when the duration is known.
	 */
	public int setProgress() {
		if (mPlayer == null || mDragging) {
			return 0;
		}
		int position = 0;
		int duration = mVideoView.getDuration();
		if (duration > 0)
			position = mVideoView.getCurrentPosition();
		if (MainActivity.mStateContent == MainActivity.STATE_TV && duration <= 0)
		{
			// Live TV with no duration uses 36,000,000 ms, that is 10 hours, so the bar has a
			// finite scale.
			duration = 36000000;
		}
		// The duration is never allowed below the position, so the per-mille value stays at or
		// under 1000.
		if (duration < position)
			duration = position;
		
		mTotalTime = duration;
		// if it is suspending, continue to the checkpoint
		if (mVideoView.getSeekWhenPrepared() > 0) position = mVideoView.getSeekWhenPrepared();
		if (mProgress != null) {
			if (duration > 0) {
				long pos = 1000L * position / duration;
				mProgress.setProgress((int) pos);
			}
			
			int percent = mPlayer.getBufferPercentage();
			mProgress.setSecondaryProgress(percent * 10);
		}
		
		if (mTxtTotalTime != null){
			mTxtTotalTime.setText(" / " + TitleDisplay.parseTime(mTotalTime));
		}
		

		return position;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(mGestureDetector.onTouchEvent(event))
		{

			if (mVideoView.mFloatingAds != null)
		    {
				if (!MainActivity.HasItem){
			    	int l = mVideoView.mFloatingAds.mWebView.getLeft();
			    	int t = mVideoView.mFloatingAds.mWebView.getTop();
			    	int r = mVideoView.mFloatingAds.mWebView.getRight();
			    	int b = mVideoView.mFloatingAds.mWebView.getBottom();
			    	if (event.getX()>= l && event.getX()<=r && event.getY() >=t && event.getY()<=b)
			    		AdvDB.callClick(mContext);
				}
		    }
		}
		else
			show();
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		show();
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = true;
		
		int keyCode = event.getKeyCode();
		if (event.getRepeatCount() == 0 && 
			(event.getAction() == KeyEvent.ACTION_DOWN) &&
			(keyCode == KeyEvent.KEYCODE_HEADSETHOOK
					|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
					|| keyCode == KeyEvent.KEYCODE_SPACE)) {
			doPauseResume();
			show();
			if (mPauseButton != null)
				mPauseButton.requestFocus();
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
				updatePausePlay();
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || 
				   keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			ret = super.dispatchKeyEvent(event);
		} else if (keyCode == KeyEvent.KEYCODE_BACK || 
				   keyCode == KeyEvent.KEYCODE_MENU) {
			hide();
		} else {
			show();
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	private boolean isFullScreen = false; 
	/**
	 * The negated flag is sent to the player first, and the local flag is flipped afterwards to
	 * match.
	 */
	private void onFullScreen() {
		mPlayer.setFullscreen(!isFullScreen);
		isFullScreen = !isFullScreen;
	}

	/**
	 * Shared by the pause and play buttons. A click already arrives on the UI thread, so
	 * runOnUiThread runs the toggle at once.
	 */
	private View.OnClickListener mPauseListener = new View.OnClickListener() {
		public void onClick(View v) {
			((Activity) mContext).runOnUiThread(new Runnable() {
				public void run() {
					doPauseResume();
					show();
				}
			});
		}
	};
	
	/**
	 * Button ids are channel ids, so tapping the channel already playing does nothing. For another
	 * channel the video is released, the new button is highlighted (findViewById on its own id
	 * returns the button itself), the id is handed to WaitingActivity, ticks stop, the video
	 * activity finishes and the waiting screen starts with CLEAR_TOP.
	 */
	private void ProccessSelectChannelTV(View v){
		if (v.getId() != Api.m_playChannel.GetCurrentChannelTV())
		{
			mVideoView.release(true);
			mWaitingLoading.setVisibility(View.VISIBLE);

			if (mCurBtnEpisode != null)
				mCurBtnEpisode.setTextColor(Color.WHITE);
			mCurBtnEpisode = v.findViewById(v.getId());
			mCurBtnEpisode.setTextColor(Color.YELLOW);
			WaitingActivity.mIDChannelTV = v.getId(); 
			mHandlerWaiting.removeCallbacks(mUpdate);
			VideoActivity.mVideoActivity.finish();
			Intent myIntent = new Intent(v.getContext(), WaitingActivity.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			VideoActivity.mVideoActivity.startActivity(myIntent);
			hideListEpisode();
		}
		
	}

	/**
	 * Button ids are 1-based episode numbers; choosing the episode already playing does nothing.
	 * For another one, the current progress is recorded before leaving, and WaitingActivity is
	 * told to start the new episode from the beginning (mIsContinue false). The subtitle thread
	 * and ticks are stopped before the activity finishes.
	 */
	private void ProccessSelectEpisode(View v){
		if (v.getId() != Api.m_playMovie.GetCurrentEpisode())
		{
			/**
			 * Stop Video 
			 */
			mVideoView.release(true);
			mWaitingLoading.setVisibility(View.VISIBLE);


			if (mCurBtnEpisode != null)
				mCurBtnEpisode.setTextColor(Color.WHITE);
			mCurBtnEpisode = v.findViewById(v.getId());
			mCurBtnEpisode.setTextColor(Color.YELLOW);
			
		
			
			VideoActivity.mVideoActivity.recordMovie();
			mEpsodeFilm = v.getId();
			WaitingActivity.mIsContinue = false;
			WaitingActivity.mEpisode = mEpsodeFilm;
			mTitleDisplay.ExitThread();
			mHandlerWaiting.removeCallbacks(mUpdate);
			VideoActivity.mVideoActivity.finish();
			Intent myIntent = new Intent(v.getContext(), WaitingActivity.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			VideoActivity.mVideoActivity.startActivity(myIntent);
			hideListEpisode();
	
		}
	}
	
	/**
	 * Episode and channel buttons share this listener; the content mode decides which handler
	 * runs, and other modes ignore the click.
	 */
	private View.OnClickListener mChoosenEpisodeListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (MainActivity.mStateContent) {
			case MainActivity.STATE_MOVIES:
				ProccessSelectEpisode(v);
				break;
			case MainActivity.STATE_TV:
				ProccessSelectChannelTV(v);
				break;
			}
		}
	};
	
	/**
	 * Button ids are subtitle list indices, and the last index clears the shown text instead of
	 * loading data. For another track, a background thread loads the track if needed, then sets
	 * the subtitle key to match the current position. Tracking is sent and the list closes even
	 * when the same track is tapped again.
	 */
	private View.OnClickListener mChoosenLanguageSubtitle = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {			
			if (v.getId() != mTitleDisplay.getCurrentSub())
			{
				mTitleDisplay.clearSub();
				
				if (mCurBtnSub != null)
					mCurBtnSub.setTextColor(Color.WHITE);
				mCurBtnSub = v.findViewById(v.getId());
				mCurBtnSub.setTextColor(Color.YELLOW);
				
				mTitleDisplay.setCurrentSub(v.getId());
				mWaitingLoading.setVisibility(View.VISIBLE);
				if (v.getId() == mTitleDisplay.getListTitleData().size()-1)
					mTitleDisplay.setTitle("");
				else{
					new Thread(new Runnable() {
						public void run() {
							if (mTitleDisplay.getCurrentData().getLinkSub()!=null){
								// load title
				        		if (!mTitleDisplay.getCurrentData().getStatusLoaded()){
				        			mTitleDisplay.getCurrentData().LoadDataSub();
				        			}
								//set current Key
								TitleData titleData = mTitleDisplay.getTitleData();
				        		if (titleData!=null)
				        			mTitleDisplay.setCurrentKeyTitle(titleData.getKeyOnTime(mVideoView.getCurrentPosition()));
							}
						}
				}).start();
				}
			}
			sendTrackingActionSub();
			hideListSubTitle();			
		}
	};
	
	/**
	 * Seeks 30 s back, clamped at 0, so 20000 ms goes to 0. Resetting the change counter means
	 * mUpdate waits for four fresh position changes before clearing the seek and refreshing the
	 * bar. The subtitle key is then matched to the position reported right after seekTo.
	 */
	private View.OnClickListener mChoosenBackwardListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (mProgress != null) {
				if (mProgress instanceof SeekBar) {
					((Activity) mContext).runOnUiThread(new Runnable() {
						public void run() {
							int progress = mVideoView.getCurrentPosition();
							progress = progress - 30*1000;
							if (progress<0)progress =0;
							mWaitingLoading.setVisibility(View.VISIBLE);
							//target current
							m_countDiffPosition =0;
							mVideoView.seekTo(progress);
							
							//set current key
		    				TitleData titleData = mTitleDisplay.getTitleData();
		    				if (titleData!=null)
		    					mTitleDisplay.setCurrentKeyTitle(titleData.getNearKeyOnTime(mVideoView.getCurrentPosition()));
						}
					});
				}
			}			
		}
	};
	
	/**
	 * Seeks 30 s forward, clamped at the duration, so 590000 ms in a 600000 ms video goes to
	 * 600000. The counter reset and subtitle resync work as in the backward handler.
	 */
	private View.OnClickListener mChoosenForwardListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (mProgress != null) {
				if (mProgress instanceof SeekBar) {
					((Activity) mContext).runOnUiThread(new Runnable() {
						public void run() {
							
							int progress = mVideoView.getCurrentPosition();
							progress = progress + 30*1000;
							if (progress>= mVideoView.getDuration()) progress = mVideoView.getDuration();
							mWaitingLoading.setVisibility(View.VISIBLE);
							//target current
							m_countDiffPosition =0;
							mVideoView.seekTo(progress);
							//set current key
		    				TitleData titleData = mTitleDisplay.getTitleData();
		    				if (titleData!=null)
		    					mTitleDisplay.setCurrentKeyTitle(titleData.getNearKeyOnTime(mVideoView.getCurrentPosition()));
						}
					});
				}
			}			
		}
	};

	
	/**
	 * Active only in movie mode: it closes both vertical bars and toggles the subtitle list.
	 * Opening it closes the episode list when the movie has subtitle data, and showListSubTitle
	 * itself does nothing for an empty list.
	 */
	private OnClickListener mShowListSubtitleListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			/**
			 * Check show list content
			 */
			if (MainActivity.mStateContent == MainActivity.STATE_MOVIES)
			{
				InvisibleButton(mBrightnessLevel);
				InvisibleButton(mBrightnessBar_Bg1);
				InvisibleButton(mBrightnessBar_Bg2);
				InvisibleButton(mVolumeLevel);
				InvisibleButton(mVolumeBar_Bg1);
				InvisibleButton(mVolumeBar_Bg2);
				
				isShowProgessBarVolume = false;
				isShowProgressBarBrightness = false;
				if (isShowListSubtitle)
				{
					hideListSubTitle();
				}
				else {
					if (Api.m_playMovie.GetListTitleData().size() > 0)
					{
						hideListEpisode();
					}
					showListSubTitle();
				}
			}
		}
	};
	
	/**
	 * Closes both vertical bars and toggles the episode or channel list. Opening it in movie mode
	 * with episodes closes the subtitle list first.
	 */
	private OnClickListener mShowListEpisodeListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			InvisibleButton(mBrightnessLevel);
			InvisibleButton(mBrightnessBar_Bg1);
			InvisibleButton(mBrightnessBar_Bg2);
			InvisibleButton(mVolumeLevel);
			InvisibleButton(mVolumeBar_Bg1);
			InvisibleButton(mVolumeBar_Bg2);
			
			isShowProgessBarVolume = false;
			isShowProgressBarBrightness = false;
			if (isShowListEpisode)
			{
				hideListEpisode();
			}
			else
			{
				if(MainActivity.mStateContent == MainActivity.STATE_MOVIES && Api.m_playMovie!=null && Api.m_playMovie.GetTotalEpisode()>0){
					hideListSubTitle();
				}
				showListEpisode();
			}
		}
	};
	
	/**
	 * Closes the volume panel and both lists, then toggles the brightness bar. The flag is flipped
	 * last, so it records the state that was just applied.
	 */
	private View.OnClickListener mBrightnessListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			InvisibleButton(mVolumeLevel);
			InvisibleButton(mVolumeBar_Bg1);
			InvisibleButton(mVolumeBar_Bg2);
			hideListSubTitle();
			hideListEpisode();

			isShowProgessBarVolume = false;
			
			if(isShowProgressBarBrightness)
			{
				InvisibleButton(mBrightnessBar_Bg1);
				InvisibleButton(mBrightnessBar_Bg2);
				InvisibleButton(mBrightnessLevel);
			}
			else
			{
				VisibleButton(mBrightnessLevel);
				VisibleButton(mBrightnessBar_Bg1);
				VisibleButton(mBrightnessBar_Bg2);
			}
			mBrightnessButton.requestFocusFromTouch();
			isShowProgressBarBrightness = !isShowProgressBarBrightness ? true : false;
		}
	};
	
	/**
	 * Closes the brightness panel and the subtitle list, then toggles the volume bar. Before
	 * showing, the bar is synced to Utilities.mVolume, which hardware volume keys or
	 * setProgressVolume may have changed.
	 */
	private View.OnClickListener mVolumeListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			InvisibleButton(mBrightnessLevel);
			InvisibleButton(mBrightnessBar_Bg1);
			InvisibleButton(mBrightnessBar_Bg2);
			hideListSubTitle();
			
			isShowProgressBarBrightness = false;
			
			if(isShowProgessBarVolume)
			{
				InvisibleButton(mVolumeLevel);
				InvisibleButton(mVolumeBar_Bg1);
				InvisibleButton(mVolumeBar_Bg2);
			}
			else
			{
				if(mVolumeLevel != null) {
					if (mVolumeLevel instanceof VerticalSeekBar) {
						mVolumeLevel.setProgress(Utilities.mVolume);
					}
				}
				VisibleButton(mVolumeLevel);
				VisibleButton(mVolumeBar_Bg1);
				VisibleButton(mVolumeBar_Bg2);
			}
			
			mVolumeButton.requestFocusFromTouch();
			isShowProgessBarVolume = !isShowProgessBarVolume ? true : false;
		}
	};
	
	/**
	 * Cell ids double as indices into arrImgColor, so addTableSubColor must have built the grid
	 * first. The old cell loses its focus border, the new color is stored, and the new cell gets
	 * the border.
	 */
	private View.OnClickListener mChoosenColorSubtitle = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			arrImgColor[mTitleDisplay.getColorSub()].setBackgroundResource(R.drawable.tv_layout_border_color);
			mTitleDisplay.setColorSub(v.getId());
			arrImgColor[mTitleDisplay.getColorSub()].setBackgroundResource(R.drawable.tv_layout_border_color_focus);
		}
	};


	/**
	 * Seek bar handling. Touching the bar keeps the overlay up for an hour and stops the progress
	 * ticks, so the thumb is not pulled back during the drag. Only user moves are recorded, and
	 * the seek happens once on release.
	 */
	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStartTrackingTouch(SeekBar bar) {
			show(3600000);

			mDragging = true;
			mHandler.removeMessages(SHOW_PROGRESS);
		}

		public void onProgressChanged(SeekBar bar, int progress,
				boolean fromuser) {
			if (!fromuser) {
				// We're not interested in programmatically generated changes to
				// the progress bar's position.
				return;
			}
			progress_temp = progress;
		}

		public void onStopTrackingTouch(SeekBar bar) {
			mDragging = false;
			if (progress_temp >=0){
				((Activity) mContext).runOnUiThread(new Runnable() {
				public void run() {
						mWaitingLoading.setVisibility(View.VISIBLE);
						long duration = mVideoView.getDuration();
						if (MainActivity.mStateContent == MainActivity.STATE_TV && duration <=0)
						{
							duration = mTotalTime;
						}
						// Converts the per-mille value to ms: 250 on a 600000 ms video seeks to
						// 150000. On live TV with no duration, mTotalTime (set by setProgress) is
						// used as the duration.
						long newposition = (progress_temp * duration) / 1000L;
						progress_temp = -1;
						//target current
						m_countDiffPosition =0;						
						mVideoView.seekTo((int) newposition);

						//set current key
	    				TitleData titleData = mTitleDisplay.getTitleData();
	    				if (titleData!=null)
	    					mTitleDisplay.setCurrentKeyTitle(titleData.getNearKeyOnTime(mVideoView.getCurrentPosition()));
				}
				});
			}
			
			show();

			// Ensure that progress is properly updated in the future,
			// the call to show() does not guarantee this because it is a
			// no-op if we are already showing.
			mHandler.sendEmptyMessage(SHOW_PROGRESS);
		}
	};

	/**
	 * Moves the volume bar to the given value and calls the listener with fromUser true, so the
	 * icon, Utilities.mVolume and the player volume follow as if the user had dragged. Focus moves
	 * to the bar only when it is visible.
	 */
	public void setProgressVolume(int volume) {
		if (mVolumeLevel != null) {
			if (mVolumeLevel.getVisibility() == View.VISIBLE) {
				mVolumeLevel.requestFocus();
			}
			if (mVolumeLevel instanceof VerticalSeekBar) {
				VerticalSeekBar seekerVolume = (VerticalSeekBar) mVolumeLevel;
				mVolumeLevel.setPressed(true);
				mVolumeLevel.setProgress(volume);
				seekerVolume.setProgress(volume);
				mVolumeLevelListener.onProgressChanged(seekerVolume, volume, true);

				seekerVolume.invalidate();
				seekerVolume.refreshDrawableState();
			} 
			mVolumeLevel.refreshDrawableState();
			mVolumeLevel.invalidate();
		}
	}
	
	/**
	 * While the bar is dragged the overlay stays up for an hour, and it returns to the 5-second
	 * timeout on release. A change picks the icon with the same quarter bands as show(), stores
	 * the raw progress in Utilities.mVolume and applies it to both channels.
	 */
	private VerticalSeekBar.OnSeekBarChangeListener mVolumeLevelListener = new VerticalSeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(VerticalSeekBar seekBar) {
			show();
		}

		@Override
		public void onStartTrackingTouch(VerticalSeekBar seekBar) {
			show(3600000);
		}

		@Override
		public void onProgressChanged(VerticalSeekBar seekBar,
				int progress, boolean fromUser) {
			if (fromUser) {
				int step = Utilities.mMaxVolume/4;
				if (progress == 0)
					mVolumeButton.setImageResource(R.drawable.btn_volume_mute);
				else if (progress < step)
					mVolumeButton.setImageResource(R.drawable.btn_volume_1);
				else if (progress < step*2)
					mVolumeButton.setImageResource(R.drawable.btn_volume_2);
				else if (progress < step*3)
					mVolumeButton.setImageResource(R.drawable.btn_volume_3);
				else
					mVolumeButton.setImageResource(R.drawable.btn_volume_4);
					
				Utilities.mVolume = progress;

				try {
					mVideoView.setVolume(progress, progress);
					// Blocks the calling thread for 5 ms after each volume change; any exception
					// from setVolume or the sleep is swallowed.
					Thread.sleep(5);
				} catch (Exception e) {}
			}
		}
	};
	
	/**
	 * While the bar is dragged the overlay stays up for an hour. A change maps 0..10 to window
	 * brightness: 7 gives 0.7, and 0 is raised to 0.1 so the window brightness never reaches 0.
	 * The value is saved to Utilities.mBright, which show() and initControllerView read.
	 */
	private VerticalSeekBar.OnSeekBarChangeListener mBrightnessLevelListener = new VerticalSeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(VerticalSeekBar seekBar) {
			show();
		}

		@Override
		public void onStartTrackingTouch(VerticalSeekBar seekBar) {
			show(3600000);
		}

		@Override
		public void onProgressChanged(VerticalSeekBar seekBar,
				int progress, boolean fromUser) {
			if(fromUser) {
				if(progress <= 2)
					mBrightnessButton.setImageResource(R.drawable.btn_brightness_dark);
				else if (progress >= 8)
					mBrightnessButton.setImageResource(R.drawable.btn_brightness_fully);
				else 
					mBrightnessButton.setImageResource(R.drawable.btn_brightness_onhalf);
					
				WindowManager.LayoutParams lp = getActivityWindow().getAttributes();
				float value = (float)progress/10;
				if (value<=0) value = 0.1f;
				Utilities.mBright = value;
				lp.screenBrightness = value;
				getActivityWindow().setAttributes(lp);
			}
		}
	};
	
	/**
	 * Bound to the looper of the thread that built the controller. SHOW_PROGRESS reschedules
	 * itself only while showing, playing and not dragging, and lines the next tick up with the
	 * next whole second of playback. At a position of 12345 ms the next tick comes 655 ms later.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int pos;
			switch (msg.what) {
			case FADE_OUT:
				hide();
				break;

			case SHOW_PROGRESS:
				pos = setProgress();
				if (!mDragging && mShowing && mPlayer.isPlaying()) {
					msg = obtainMessage(SHOW_PROGRESS);
					sendMessageDelayed(msg, 1000 - (pos % 1000));
				}
				break;
			}
		}
	};

	/**
	 * Long presses do nothing. Consuming double taps makes onTouchEvent take its banner branch
	 * instead of showing the controls.
	 */
	private GestureDetector.SimpleOnGestureListener mGestureListener
		= new GestureDetector.SimpleOnGestureListener() {
		
		@Override
		public void onLongPress(MotionEvent e) {
		}
		
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return true;
		}
	};
	
	
	/**
	 * Shows pause while the video is playing or is meant to be playing, and play otherwise; a
	 * pending seek in the playing case also brings up the spinner. In live-TV mode the button
	 * fields are null, so this returns at once.
	 */
	public void updatePausePlay() {
		if (mRoot == null || mPauseButton == null || mPlayButton == null || mVideoView == null) {
			return;
		}

		if (mVideoView.isPlaying() || mVideoView.getTargetState() == VideoView.STATE_PLAYING || mVideoView.getCurrentState() == VideoView.STATE_PLAYING) {
			if (mVideoView.getSeekWhenPrepared() > 0) { 
				mWaitingLoading.setVisibility(View.VISIBLE);
			}
			mPauseButton.setVisibility(View.VISIBLE);
			mPlayButton.setVisibility(View.GONE);
			
		} else {
			mPauseButton.setVisibility(View.GONE);
			mPlayButton.setVisibility(View.VISIBLE);
			
		}
	}

	/**
	 * Passes the stored Utilities volume straight to the player for both channels.
	 */
	private void initVolumeLevel() {
		float volume = Utilities.mVolume;
		mPlayer.setVolume(volume, volume);
	}
	
	/**
	 * Toggles playback and starts or stops the subtitle thread to match. The buttons are set
	 * directly, then updatePausePlay reconciles them with the VideoView's reported states.
	 */
	private void doPauseResume() {
		if (mVideoView != null) {
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				if (mPauseButton != null && mPlayButton != null) {
					mPauseButton.setVisibility(View.GONE);
					mPlayButton.setVisibility(View.VISIBLE);
					
				}
				if (mTitleDisplay != null){
					mTitleDisplay.StopThread();
				}
			}
			else {
				mVideoView.start();
				if (mPauseButton != null && mPlayButton != null) {
					mPauseButton.setVisibility(View.VISIBLE);
					mPlayButton.setVisibility(View.GONE);
				}
				if (mTitleDisplay != null)
					mTitleDisplay.StartThread();			
			}
			updatePausePlay();
		}
	}

	/**
	 * Enables or disables the pause button and the seek bar, then reapplies the canPause
	 * restriction, so enabling cannot re-enable a pause button the player does not support.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (mPauseButton != null) {
			mPauseButton.setEnabled(enabled);
		}	

		if (mProgress != null) {
			mProgress.setEnabled(enabled);
		}
		disableUnsupportedButtons();
		super.setEnabled(enabled);
	}
	
	
	/**
	 * Toggle flags for the four panels. The click listeners flip them, and hide() and the hide
	 * helpers clear them, so a panel's button opens it on the next tap.
	 */
	boolean isShowListSubtitle = false;
	boolean isShowProgessBarVolume = false;
	boolean isShowProgressBarBrightness = false;
	boolean isShowListEpisode = false;
	
	/**
	 * Forwards every key on the root to the video view; it is attached only by onFinishInflate.
	 */
	View.OnKeyListener mOnkeyListener = new OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			
			return mVideoView.onKeyDown(keyCode, event);
		}
	};
	

	/**
	 * Null views are skipped, so optional layout views can be passed in. INVISIBLE keeps each
	 * view's layout space.
	 */
	public void InvisibleButton(View v)
	{
		if(v != null) v.setVisibility(View.INVISIBLE);
	}
	public void VisibleButton(View v)
	{
		if(v != null) v.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The color checkbox shows the color grid when checked and hides it when unchecked.
	 */
	private View.OnClickListener mChkColorClickListenner = new View.OnClickListener() {
		public void onClick(View v) {
			if (((CheckBox)v).isChecked()){
				showColorSubControl();
			}
			else{
				hideColorSubControl();
			}
		}
	};
	
	/**
	 * Hides the subtitle header, the buttons, the scroll view and the sync offset text, and clears
	 * the open flag.
	 */
	public void hideListSubTitle(){
		Button btnTitleSub = mRoot.findViewById(R.id.btnTitleSub);
		btnTitleSub.setVisibility(View.INVISIBLE);
		mlistTitleButton.setVisibility(View.INVISIBLE);
		
		ScrollView scroll = mRoot.findViewById(R.id.scrollView);
		scroll.setVisibility(View.INVISIBLE);
		mTxtValueSynSub.setVisibility(View.INVISIBLE);

		isShowListSubtitle = false;
	}
	
	/**
	 * The check uses the movie's subtitle data from Api, not the title display's list. The sync
	 * offset text appears with the list, and the list scrolls to the highlighted button.
	 */
	public void showListSubTitle(){
		if (Api.m_playMovie.GetListTitleData().size() > 0)
		{
			Button btnTitleSub = mRoot.findViewById(R.id.btnTitleSub);
			btnTitleSub.setText(InfoConfig.m_Subtitles);
			btnTitleSub.setVisibility(View.VISIBLE);
			mlistTitleButton.setVisibility(View.VISIBLE);
			
			ScrollView scroll = mRoot.findViewById(R.id.scrollView);
			scroll.setVisibility(View.VISIBLE);
			isShowListSubtitle = true;
			if (mCurBtnSub!=null)
				scroll.scrollTo(mCurBtnSub.getLeft(), mCurBtnSub.getTop());
			mTxtValueSynSub.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideListEpisode(){
		mlistEpButton.setVisibility(View.INVISIBLE);
	
		ScrollView scroll = mRoot.findViewById(R.id.scrollViewEpisode);
		scroll.setVisibility(View.INVISIBLE);
		
		Button btnTitleEp = mRoot.findViewById(R.id.btnTitleEp);
		btnTitleEp.setVisibility(View.INVISIBLE);
		isShowListEpisode = false;
	}
	
	/**
	 * The header gets a mode-specific label. With no episodes or channels the method returns
	 * before anything is shown, so the open flag stays false. Modes other than movie and TV skip
	 * the switch and show the list anyway.
	 */
	public void showListEpisode(){
		switch (MainActivity.mStateContent) {
		case MainActivity.STATE_MOVIES:
			if (Api.m_playMovie.GetTotalEpisode()>0){
				Button btnTitle = mRoot.findViewById(R.id.btnTitleEp);
				btnTitle.setText(InfoConfig.m_Episodes);
				btnTitle.setVisibility(View.VISIBLE);
			}
			else {
				return;
			}

			break;
		case MainActivity.STATE_TV:
			if (Api.m_lstChannel.size() > 0)
			{
				Button btnTitle = mRoot.findViewById(R.id.btnTitleEp);
				btnTitle.setText("Kênh TV");
				btnTitle.setVisibility(View.VISIBLE);
			}
			else {
				return;
			}
			break;
		}
		mlistEpButton.setVisibility(View.VISIBLE);
		
		ScrollView scroll = mRoot.findViewById(R.id.scrollViewEpisode);
		scroll.setVisibility(View.VISIBLE);
		
		isShowListEpisode = true;
		if (mCurBtnEpisode!=null)
			scroll.scrollTo(mCurBtnEpisode.getLeft(), mCurBtnEpisode.getTop());
	}

	/**
	 * Sets the title text and button labels from the movie or channel now playing. Names of 30 or
	 * more characters are cut to 28 and get "..." appended, so a 40-character name becomes 31
	 * characters. The episode button is hidden for one episode or none, and the subtitle button
	 * for fewer than two tracks.
	 */
	public void setGUIMediaController()
	{
		switch (MainActivity.mStateContent) {
		case MainActivity.STATE_MOVIES:			
			if (Api.m_playMovie!=null){
				TextView txtView = mRoot.findViewById(R.id.titleFilm);
				String shortName = Api.m_playMovie.GetMovieName();
				if (shortName.length()>=30){
					shortName = shortName.substring(0, 28);
					shortName += "...";
				}
				txtView.setText(shortName);
				
				Button btn = mRoot.findViewById(R.id.moreEpisodes);			
				btn.setText(InfoConfig.m_Episodes);
				
				if (Api.m_playMovie.GetTotalEpisode()<=1){
					btn.setVisibility(View.INVISIBLE);
				}
				
				btn = mRoot.findViewById(R.id.subtitle);
				btn.setText(InfoConfig.m_Subtitles);

				if (Api.m_playMovie.GetListTitleData()==null || Api.m_playMovie.GetListTitleData().size()<2){
					btn.setVisibility(View.INVISIBLE);
				}
			}
			break;
		case MainActivity.STATE_TV:
			if (Api.m_playChannel!=null){
				TextView txtView = mRoot.findViewById(R.id.titleFilm);
				String shortName = Api.m_playChannel.GetName();
				if (shortName.length()>=30){
					shortName = shortName.substring(0, 28);
					shortName += "...";
				}
				txtView.setText(shortName);
				
				Button btnKenhTV = mRoot.findViewById(R.id.moreEpisodes);			
				btnKenhTV.setText("Kênh TV");
			}
			break;
		}
	}
	
	/**
	 * Rebuilds the channel list with one button per channel; each button's id is the channel id,
	 * and the current channel is highlighted. The scroll view height is min(count, 5) rows: 3
	 * channels give 183 px and 8 give 305 px. The list ends up hidden; a null channel list leaves
	 * it empty with its height unchanged.
	 */
	public void addListTVChannel(){
		ScrollView scroll = mRoot.findViewById(R.id.scrollViewEpisode);
		mlistEpButton.removeAllViews();
		Button btnTitleEp = mRoot.findViewById(R.id.btnTitleEp);
		btnTitleEp.setText("Kenh");
		btnTitleEp.setVisibility(View.INVISIBLE);
		if(Api.m_lstChannel != null)
		{
			for(int i = 0; i < Api.m_lstChannel.size(); ++i) {
				ChannelTV channel = Api.m_lstChannel.get(i);
				Button btn = new Button(mContext);
				btn.setGravity(Gravity.CENTER);
				btn.setTextSize(10);
				btn.setText(channel.GetName());
				if (channel.GetID()!= WaitingActivity.mIDChannelTV)
				{
					btn.setTextColor(Color.WHITE);
				} else {
					btn.setTextColor(Color.YELLOW);
					mCurBtnEpisode = btn;
				}
				// The channel id becomes the view id. ProccessSelectChannelTV
				// compares it with the current channel.
				btn.setId(channel.GetID());
				btn.setOnClickListener(mChoosenEpisodeListener);
				btn.setBackgroundResource(R.drawable.btn_item_category_normal);
				mlistEpButton.addView(btn);									
			}
			if (Api.m_lstChannel.size()>MAX_ROW_ITEM_SCROLL)
				scroll.getLayoutParams().height = MAX_ROW_ITEM_SCROLL*HEIGHT_ITEM_SCROLL;
			else
				scroll.getLayoutParams().height = Api.m_lstChannel.size()*HEIGHT_ITEM_SCROLL;
			mlistEpButton.requestLayout();
			scroll.requestLayout();
			hideListEpisode();
		}
	}
	
	/**
	 * Rebuilds the episode list with button ids 1..N. WaitingActivity.mEpisode is 1-based, so
	 * index i is compared with mEpisode - 1. Heights follow the same min(count, 5) * 61 rule as
	 * the channel list, and the list ends up hidden.
	 */
	public void addListEpisode(){
		ScrollView scroll = mRoot.findViewById(R.id.scrollViewEpisode);
		mlistEpButton.removeAllViews();
		Button btnTitleEp = mRoot.findViewById(R.id.btnTitleEp);
		btnTitleEp.setText(InfoConfig.m_Episodes);
		btnTitleEp.setVisibility(View.INVISIBLE);
		
		if (Api.m_playMovie.GetTotalEpisode()>0){
			for (int i = 0; i < Api.m_playMovie.GetTotalEpisode(); i++){
				Button btn = new Button(mContext);
				btn.setGravity(Gravity.CENTER);
				btn.setTextSize(12);
				btn.setText(InfoConfig.m_Episode + (i+1));
				if (i != (WaitingActivity.mEpisode-1))
				{
					btn.setTextColor(Color.WHITE);
				} else {
					btn.setTextColor(Color.YELLOW);
					mCurBtnEpisode = btn;
				}
				btn.setId(i+1);
				btn.setOnClickListener(mChoosenEpisodeListener);
				btn.setBackgroundResource(R.drawable.btn_item_category_normal);
				mlistEpButton.addView(btn);				
			}
			if (Api.m_playMovie.GetTotalEpisode()>MAX_ROW_ITEM_SCROLL)
				scroll.getLayoutParams().height = MAX_ROW_ITEM_SCROLL*HEIGHT_ITEM_SCROLL;
			else
				scroll.getLayoutParams().height = Api.m_playMovie.GetTotalEpisode()*HEIGHT_ITEM_SCROLL;
			mlistEpButton.requestLayout();
			scroll.requestLayout();
			hideListEpisode();
		}
		else {
			hideListEpisode();
		}
	}
	
	/**
	 * Each press shifts the subtitle timing by +300 ms and shows the total in seconds, so 1200 ms
	 * reads 1.2. Returning false lets the button's normal touch handling continue.
	 */
	OnTouchListener mIncreaseSubListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				int time = mVideoView.getDeltaTimeSub();
				mVideoView.setDeltaTimeSub(time+300);
				float unit = 1000F;
				float sec = mVideoView.getDeltaTimeSub()/unit;
				mTxtValueSynSub.setText(""+sec);
			}
			return false;
		}
	};
	
	/**
	 * Each press shifts the timing by -300 ms; the offset can go negative, so -300 ms reads -0.3.
	 */
	OnTouchListener mDescreaseSubListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				int time = mVideoView.getDeltaTimeSub();
				mVideoView.setDeltaTimeSub(time-300);
				float unit = 1000F;
				float sec = mVideoView.getDeltaTimeSub()/unit;
				mTxtValueSynSub.setText(""+sec);
			}
			return false;
		}
	};
	
	/**
	 * Back stops the subtitle thread and removes pending mUpdate runs but keeps the handler,
	 * unlike DestroyThread. Every key, back included, is then passed to the video view.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode ==KeyEvent.KEYCODE_BACK)
		{
			mTitleDisplay.ExitThread();
			if (mHandlerWaiting !=null && mUpdate!=null){
				mHandlerWaiting.removeCallbacks(mUpdate);
			}			
		}
		
		return mVideoView.onKeyDown(keyCode, event);
	}
	
	public VideoView getVideoView() {
		return mVideoView;
	}
	
	
	public void hideColorSubControl()
	{
		LinearLayout layout = mRoot.findViewById(R.id.layoutChooseColorSub);
		layout.setVisibility(View.INVISIBLE);
	}
	public void showColorSubControl(){
		LinearLayout layout = mRoot.findViewById(R.id.layoutChooseColorSub);
		layout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Builds a 3 x 3 grid of 50 x 50 px images, each a bitmap filled with one color. Cell (i, j)
	 * gets id i * 3 + j, so row 1, column 2 is id 5, and that id indexes both arrColor and
	 * arrImgColor. Cell 0 starts with the focus border.
	 */
	public void addTableSubColor(){
		
		LinearLayout layoutColorSub = mRoot.findViewById(R.id.layoutColorSub);
		layoutColorSub.removeAllViewsInLayout();
		arrImgColor = new ImageView[arrColor.length];
		for(int i = 0; i< NUM_COLUM_COLOR; i++ ){
			LinearLayout ll = new LinearLayout(mContext);
			FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(50, 50);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < NUM_COLUM_COLOR; j++){
				ImageView img = new ImageView(mContext);
				Bitmap bm = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_4444);
				bm.eraseColor(arrColor[i*NUM_COLUM_COLOR+j]);
				img.setImageBitmap(bm);
				img.setBackgroundResource(R.drawable.tv_layout_border_color);
				img.setId(i*NUM_COLUM_COLOR+j);
				img.setOnClickListener(mChoosenColorSubtitle);
				ll.addView(img,p);
				arrImgColor[i*NUM_COLUM_COLOR+j] = img;
			}
			layoutColorSub.addView(ll);
		}
		arrImgColor[0].setBackgroundResource(R.drawable.tv_layout_border_color_focus);
	}
	
	/**
	 * Adds one button per subtitle entry, with the index as its id, and highlights the current
	 * track. The color grid and checkbox appear only when MainActivity.HasItem is true. The scroll
	 * height allows one row beyond the track count, capped at 5 rows: 3 tracks give 4 * 61 = 244
	 * px. The list ends up hidden.
	 */
	public void addListSubTitle()
	{
		ArrayList<TitleData>list = mTitleDisplay.getListTitleData();
		ScrollView scroll = mRoot.findViewById(R.id.scrollView);		
		Button btnTitleSub = mRoot.findViewById(R.id.btnTitleSub);
		btnTitleSub.setText(InfoConfig.m_Subtitles);
		btnTitleSub.setVisibility(View.INVISIBLE);
		
		if(list!=null){
			if(list.size()>0){
				if (MainActivity.HasItem){
					addTableSubColor();
					CheckBox chkBox = mRoot.findViewById(R.id.chkColorSub);
					chkBox.setOnClickListener(mChkColorClickListenner);
					chkBox.setVisibility(View.VISIBLE);					
				}
				for (int i = 0; i < list.size(); i++){
					TitleData title = list.get(i);
					Button button=new Button(mContext);
					button.setTextSize(12);
					button.setText(title.getLanguage());
					button.setId(i);
					button.setOnClickListener(mChoosenLanguageSubtitle);
					if (i != mTitleDisplay.getCurrentSub()) {
						button.setTextColor(Color.WHITE);
					} else {
						button.setTextColor(Color.YELLOW);
						mCurBtnSub = button;
					}
					button.setBackgroundResource(R.drawable.btn_item_category_normal);
					mlistTitleButton.addView(button);				
				}
				int factor = 0;
				if (list.size()+1>MAX_ROW_ITEM_SCROLL)
					factor = MAX_ROW_ITEM_SCROLL; 
				else factor = list.size()+1;
				
				scroll.getLayoutParams().height = factor*HEIGHT_ITEM_SCROLL;
				mlistTitleButton.requestLayout();
				scroll.requestLayout();
				hideListSubTitle();
			}
			else {
				hideListSubTitle();
			}
		}
	}
	
	/**
	 * Builds key-value pairs for a subtitle-change tracking event and sends them through
	 * Api.sendTracking. The user id is added only when known, and the episode only for
	 * multi-episode movies. The sub value is looked up by the current subtitle index, so
	 * Api.ARRAY_VALUE_SUB needs an entry for every index.
	 */
	public void sendTrackingActionSub()
	{
		ArrayList<KeyValueObj> nameValuePairs = new ArrayList<KeyValueObj>();
		if (MainActivity.mPreUserID != null)
		{
			KeyValueObj obj = new KeyValueObj("userid", MainActivity.mPreUserID);
			nameValuePairs.add(obj);				
		}
		
		KeyValueObj obj = new KeyValueObj("adver",(MainActivity.HasItem ? 1:0));
		nameValuePairs.add(obj);
				
		obj = new KeyValueObj("action", 7);
		nameValuePairs.add(obj);
		
		obj = new KeyValueObj("sub", Api.ARRAY_VALUE_SUB[mTitleDisplay.getCurrentSub()]);
		nameValuePairs.add(obj);
		obj = new KeyValueObj("movieid", WaitingActivity.mIDFilm);
		nameValuePairs.add(obj);
		obj = new KeyValueObj("source", 2);
		nameValuePairs.add(obj);
		obj = new KeyValueObj("accesstoken", WaitingActivity.mAccesstokenFilm);
		nameValuePairs.add(obj);
		obj = new KeyValueObj("item", (MainActivity.HasItem ? 1:0));
		nameValuePairs.add(obj);
		if (Api.m_playMovie.GetTotalEpisode()>1) {
			obj = new KeyValueObj("eps", WaitingActivity.mEpisode);
			nameValuePairs.add(obj);
		}
		obj = new KeyValueObj("product", 1);
		nameValuePairs.add(obj);
		Api.sendTracking(nameValuePairs);
	}
}
