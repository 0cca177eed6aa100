/*
 * Provides an on-screen playback controller for a video view. It builds the control layout and
 * shows it in a separate panel window over an anchor view, wiring play/pause, a seek bar,
 * 30-second skips, volume and brightness bars, and pick lists for episodes, TV channels and
 * subtitles. show() attaches the window and schedules a FADE_OUT message that calls hide(), while
 * SHOW_PROGRESS messages refresh the seek bar about once a second during playback. A second
 * handler runs mUpdate every 300 ms to spot stalled playback and toggle a loading spinner. Much
 * state lives in static fields of Api, Utilities, MainActivity, WaitingActivity and VideoActivity,
 * and the video view and title display must be set before setAnchorView builds the controls.
 */
package com.gallaria.android.video.Vitamio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.gallaria.android.Api.Api;
import com.gallaria.android.Api.ChannelTV;
import com.gallaria.android.Api.InfoConfig;
import com.gallaria.android.Api.Utilities;
import com.gallaria.android.verticalslidevar.VerticalProgressBar;
import com.gallaria.android.verticalslidevar.VerticalSeekBar;
import com.gallaria.android.video.MediaPlayerControl;
import com.gallaria.android.video.TitleData;
import com.gallaria.app.android.MainActivity;
import com.gallaria.app.android.R;
import com.gallaria.app.android.VideoActivity;
import com.gallaria.app.android.WaitingActivity;

import java.util.ArrayList;

public class MediaControllerVitamio extends FrameLayout{
	
    /**
     * Player interface set by setMediaPlayer; used for pause capability, volume, buffer
     * percentage, playing state and fullscreen.
     */
    private MediaPlayerControl  mPlayer;
    private Context                mContext;
    /**
     * View the floating window is sized and placed over in show(); its width also picks small or
     * full drawable sizing.
     */
    private View              mAnchor;
    /**
     * mRoot is the inflated control layout, or this view itself when inflated from XML; mDecor is
     * the decor view of the private window that show() adds to and hide() removes from the window
     * manager.
     */
    private View                mRoot,mDecor;

    private ProgressBar         mProgress;
    private ImageButton         mPauseButton,mPlayButton;

    private ImageButton   		mVolumeButton;

    private ImageButton   		mBrightnessButton;
    
    private Button        		mEpisodeButton;
    
    private Button              mSubtitleButton;
    private ImageButton         mBackwardButton;
    private ImageButton         mForwardButton;
    /**
     * Vertical bars: volume runs from 0 to Utilities.mMaxVolume, brightness from 0 to 10.
     */
    private VerticalProgressBar mVolumeLevel;

    private VerticalProgressBar mBrightnessLevel;
    
    /**
     * Containers that receive the generated episode or channel buttons and the subtitle buttons.
     */
    private LinearLayout        mlistEpButton;	
    private LinearLayout        mlistTitleButton;
    /**
     * Background strips that are shown and hidden together with the volume and brightness bars.
     */
    private LinearLayout   		mVolumeBar_Bg1,mVolumeBar_Bg2;
    private LinearLayout  		mBrightnessBar_Bg1,mBrightnessBar_Bg2;
    
    /**
     * True while mDecor is attached; it keeps show() from adding the window twice and hide() from
     * removing it when it is not attached.
     */
    private boolean             mShowing;

    /**
     * Set by SetVideoView; mUpdate, setProgress and the seek handlers read it, so it must be set
     * before the controls are built.
     */
    private VideoViewVitamio     mVideoView;
    /**
     * Subtitle display; initControllerView gives it the root view, and play/pause starts and stops
     * its thread.
     */
    public TitleDisplayVitamio	mTitleDisplay;
    
    /**
     * True while the user drags the seek bar; setProgress then returns early and the SHOW_PROGRESS
     * loop stops, so the thumb is not moved under the finger.
     */
    private boolean             mDragging;
    private ImageButton         mMuteButton;
    /**
     * Volume saved when muting, as a fraction of the bar; zero means not muted.
     */
    private float               mMuteSavedVolume = 0;
 
    /**
     * Milliseconds the controller stays up after show() before FADE_OUT hides it.
     */
    private static final int    sDefaultTimeout = 5000;

    /**
     * Message codes handled by mHandler.
     */
    private static final int    FADE_OUT = 1;
    private static final int    SHOW_PROGRESS = 2;
    
    private static final int 	FLIPPER_CHILD_VOLUME = 0;
    private static final int 	FLIPPER_CHILD_BRIGHTNESS = 1;
    
    private ViewFlipper         mRightButtons;
    private GestureDetector     mGestureDetector;
    private TextView            mTxtTotalTime;
    /**
     * Loading spinner; the polling loop, seeks, subtitle changes and episode or channel changes
     * toggle it.
     */
    private ProgressBar 		mWaitingLoading;
    private Window 				mWindow;
    private WindowManager 		mWindowManager;
    /**
     * Static, so it outlives a rebuilt controller: the episode or channel button currently drawn
     * in yellow, which is turned white when another one is picked.
     */
    private static Button       mCurBtnEpisode;
    /**
     * Static subtitle counterpart of mCurBtnEpisode.
     */
    private static Button       mCurBtnSub;
    /**
     * One-based episode number last picked in ProccessSelectEpisode; it equals the button id.
     */
    public static int 			mEpsodeFilm;
    public static long 			mBeginTimer ;
    /**
     * Latest seek-bar value from a user drag, in thousandths of the duration; the seek runnable
     * reads it.
     */
    public static int 			progress_temp;
    /**
     * Pick lists longer than five rows scroll; their height is capped at 5 × 61 = 305 px, and a
     * 3-item list gets 183 px.
     */
    private static final int 	MAX_ROW_ITEM_SCROLL = 5;
    private static final int 	HEIGHT_ITEM_SCROLL = 61;
    private boolean 			mAutoPlay = false;
    private boolean 			mDoPauseResume = false;
    /**
     * A finger down on the floating window hides a showing controller; it returns false so the
     * touch is not consumed.
     */
    private OnTouchListener mTouchListener = new OnTouchListener() {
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
     * Used when inflated from XML; the view is its own root and no floating window is created. The
     * controls are wired once an anchor is set (setAnchorView), since they read the anchor and the
     * title display, which are given after inflation.
     */
    public MediaControllerVitamio(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRoot=this;
    	mContext=context;    	
    	mGestureDetector = new GestureDetector(mContext, mGestureListener);
    }

    /**
     * The flag is not read; like the plain constructor, this one creates the floating window that
     * hosts the controller.
     */
    public MediaControllerVitamio(Context context, boolean useFastForward) {
        super(context);
        mContext = context;
        initFloatingWindow();
    }

    public MediaControllerVitamio(Context context) {
        super(context);
        mContext = context;
        initFloatingWindow();
    }
    
    @Override
    public void onFinishInflate() {
        // Controls are wired here only when an anchor is already known; otherwise setAnchorView
        // builds them.
        if (mRoot != null && mAnchor != null){
            initControllerView(mRoot);
            mRoot.setOnKeyListener(mOnkeyListener);
        }
    }

    public void SetVideoView(VideoViewVitamio videoView)
    {
        mVideoView = videoView;
        
    }
    /**
     * Creates the panel window that hosts this view. The decor view gets the hide-on-touch
     * listener, the background is transparent, and hardware volume keys drive the music stream.
     * Focus is requested so that key events reach dispatchKeyEvent.
     */
    private void initFloatingWindow() {
    	mGestureDetector = new GestureDetector(mContext, mGestureListener);
        mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        // PolicyManager is an internal platform class that returns a new window for the given
        // context.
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
    
    public static int mInitCurTime;
    /**
     * Stores the player, syncs the play/pause buttons and applies the saved volume. mVideoView
     * must already be set, or the position read below throws a NullPointerException.
     */
    public void setMediaPlayer(MediaPlayerControl player) {
    	mPlayer = player;
        updatePausePlay();
		initVolumeLevel();
		mInitCurTime=mVideoView.getCurrentPosition();
		// mTotalTime briefly holds the start position until setProgress stores the real duration.
		mTotalTime=mInitCurTime;
    }

    public void setTitleDisplay(TitleDisplayVitamio title)
    {
    	mTitleDisplay=title;
    }
    
    /**
     * Replaces any child views with a newly inflated controller that fills this frame. mAnchor is
     * assigned first because initControllerView reads its width, and setTitleDisplay must have
     * been called because initControllerView uses the title display.
     */
    public void setAnchorView(View view) {
        mAnchor = view;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                 LayoutParams.FILL_PARENT,
                 LayoutParams.FILL_PARENT
        );

        removeAllViews();
        View v = makeControllerView();
        addView(v, frameParams);
    }


    /**
     * The layout is inflated without a parent, so its size comes from the params passed to
     * addView; mRoot is reassigned so that later lookups search this layout.
     */
    protected View makeControllerView() {
        LayoutInflater inflate = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRoot= inflate.inflate(R.layout.media_controller, null);
        initControllerView(mRoot);
        return mRoot;
    }
    /**
     * Lets callers reset the count of position changes that mUpdate uses to decide when to refresh
     * the seek bar.
     */
    public void setCountDiffPosition(int value)
    {
    	m_countDiffPosition=value;
    }
    /**
     * Created in initControllerView on the calling thread; it drives the mUpdate polling loop and
     * is set to null when leaving through the back button.
     */
    public Handler                              mHandlerWaiting;
    
    /**
     * Restarts polling; it does nothing after btnBack_OnClick has cleared the handler and
     * runnable. Each call adds one chain of 300 ms callbacks, so pair it with StopThread.
     */
    public void StartThread()
    {
    	 if (mHandlerWaiting != null && mUpdate  != null )
         {
         	mHandlerWaiting.post(mUpdate);
         }
    }
    /**
     * Removes every pending mUpdate callback, which ends the polling loop.
     */
    public void StopThread()
    {
    	if (mHandlerWaiting != null && mUpdate  != null )
        {
    		mHandlerWaiting.removeCallbacks(mUpdate);
        }
    }
    
    public ProgressBar getWaitingLoading()
    {
    	return mWaitingLoading;
    }
    
    /**
     * Leaves playback: it stops the subtitle thread, ends polling, and drops the handler and
     * runnable so that StartThread becomes a no-op. It then calls recordMovie, sets the app state
     * to main, finishes the video activity and starts MainActivity with CLEAR_TOP.
     */
    public void btnBack_OnClick(View v)
    {
    	
    	 mTitleDisplay.ExitThread();
   	  	 if (mHandlerWaiting != null)
         {
         	mHandlerWaiting.removeCallbacks(mUpdate);
         	mUpdate = null;
         	mHandlerWaiting = null;
         }
         
         VideoActivity.mVideoActivity.recordMovie();
         MainActivity.mStateApp = MainActivity.STATE_APP_MAIN;
         Intent myIntent = new Intent(v.getContext(), MainActivity.class);
     	 myIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
     	 VideoActivity.mVideoActivity.finish();
     	 VideoActivity.mVideoActivity.startActivity(myIntent);
    }
    
    /**
     * Polls the playback position every 300 ms. It counts consecutive unchanged readings, which
     * count as a stall, and readings that moved. After enough movement it clears a completed
     * pending seek and refreshes the seek bar. It also sets the spinner from the stall count.
     */
    public Runnable mUpdate = new Runnable()
    {

        @Override
        public void run()
        {
        	int curPosition=mVideoView.getCurrentPosition();
      	  	if (m_prePosition == curPosition)
      	  		m_countSamePosition++;
      	  	else
      	  	{
      	  		m_countSamePosition=0;
      	  		
      	  		m_countDiffPosition++;
      	  		
      	  	}
      	  
      	  	m_prePosition=curPosition;
      	  	
      	  	// After four position changes (about 1.2 s of movement) the counter restarts; the seek
      	  	// handlers reset it to zero, so a refresh waits for real movement after a seek.
      	  	if(m_countDiffPosition>3) 
      	  	{
      	  		m_countDiffPosition=0;
      	  		// Once the view reports the seek as complete, the pending target is cleared so
      	  		// that setProgress shows the real position instead.
      	  		if(mVideoView.m_isSeekComplete) mVideoView.setSeekWhenPrepared(0);
      	  		setProgress();
      	  	}
      	  
        		
        	if(mVideoView.getSeekWhenPrepared()!=0)
        		mWaitingLoading.setVisibility(View.VISIBLE);
        	else
        		mWaitingLoading.setVisibility(View.INVISIBLE);
            
            // More than three identical readings in a row, roughly 1.2 s without progress, are
            // treated as buffering and show the spinner.
            if(m_countSamePosition>3)
    	  	{
    	  		mWaitingLoading.setVisibility(View.VISIBLE);
    	  	}
    	  	else
    	  	{
    	  		mWaitingLoading.setVisibility(View.INVISIBLE);
    	  	}
        	// Re-posts itself, so the loop runs until StopThread, the back button or a selection
        	// removes the callback.
        	mHandlerWaiting.postDelayed(this,300);
        }
    };
    private int m_prePosition=0;
    public int m_countSamePosition=0;
    public int m_countDiffPosition=0;
    /**
     * Looks up every control in the layout and attaches listeners. It restores the saved volume,
     * subtitle size and brightness from Utilities, builds the movie or TV lists from
     * MainActivity.mStateContent, hides all popups and sizes the drawables by anchor width.
     * mTitleDisplay, mAnchor and mVideoView must be set first.
     */
    private void initControllerView(View v) 
    {
    	mWaitingLoading = v.findViewById(R.id.waitingLoading);
    	// The spinner starts visible until mUpdate sees the position move.
    	mWaitingLoading.setVisibility(View.VISIBLE);
        
    	mPauseButton = v.findViewById(R.id.pause);
    	mPlayButton = v.findViewById(R.id.play);
    	
    	ImageButton	imgButton=v.findViewById(R.id.backToBrowsing);
    	mTxtTotalTime = mRoot.findViewById(R.id.textViewTotalTime);
    	if (imgButton != null) 
    	{
    		imgButton.requestFocus();
    		imgButton.setOnClickListener(mBackClickListenner);
        }
    	
    	
    	
    	// A new handler is made each time the controls are built, and the stall polling starts at
    	// once.
    	mHandlerWaiting=new Handler();

        mHandlerWaiting.post(mUpdate);
    	
        if (mPauseButton != null)
        {
            mPauseButton.requestFocus();
            mPauseButton.setOnClickListener(mPauseListener);
        }
        
        if (mPlayButton != null)
        {
        	mPlayButton.requestFocus();
        	mPlayButton.setOnClickListener(mPauseListener);
        }
        
        
        mProgress = v.findViewById(R.id.mediacontroller_progress);
        if (mProgress != null) 
        {
            if (mProgress instanceof SeekBar) {
                SeekBar seeker = (SeekBar) mProgress;
                seeker.setOnSeekBarChangeListener(mSeekListener);
            }
            // The seek bar works in thousandths of the duration; setProgress and the seek listener
            // convert with 1000 × position / duration.
            mProgress.setMax(1000);
        }
        
        
        
        mTitleDisplay.initRoot(mRoot);
        mVolumeLevel =  v.findViewById(R.id.volumeBar);
        if (mVolumeLevel != null && mVolumeLevel instanceof VerticalSeekBar)
        {
            VerticalSeekBar volume = (VerticalSeekBar) mVolumeLevel;
            volume.setOnSeekBarChangeListener(mVolumeLevelListener);
            
            // A negative saved volume means none was saved, so the bar starts at half: with a
            // maximum of 15 it starts at 7.
            if(Utilities.mVolume < 0)
	        {
            	mVolumeLevel.setMax(Utilities.mMaxVolume);
	            mVolumeLevel.setProgress(Utilities.mMaxVolume/2);
	        }
	        else
	        {
	        	mVolumeLevel.setMax(Utilities.mMaxVolume);
	        	mVolumeLevel.setProgress(Utilities.mVolume);	
	        }
        }
        
        // A negative saved subtitle size means unset, and text size 6 is used.
        if(Utilities.mSizeSub < 0)
        {
        	mTitleDisplay.setTextSize(6);
        }
        else
        {
        	mTitleDisplay.setTextSize(Utilities.mSizeSub);
        }
       
        mBrightnessLevel = v.findViewById(R.id.brightnessBar);
        if (mBrightnessLevel != null && mBrightnessLevel instanceof VerticalSeekBar)
        {
             VerticalSeekBar brightness = (VerticalSeekBar) mBrightnessLevel;
             brightness.setOnSeekBarChangeListener(mBrightnessLevelListener);
             
 	        // Switch screen brightness to manual mode
 	        Settings.System.putInt(mContext.getContentResolver(),
 	              Settings.System.SCREEN_BRIGHTNESS_MODE,
 	              Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
 	        
 	        // Each brightness step is a tenth of full window brightness, so a saved 0.5 puts the
 	        // bar at 5.
 	        mBrightnessLevel.setMax(10);
 	        // A negative saved brightness means unset: the bar starts at 2 and the window at 0.2.
 	        if(Utilities.mBright < 0)
 	        {
 	        	mBrightnessLevel.setProgress(2);
 	        	// getActivityWindow casts the context to Activity, so the controller must be built
 	        	// with an Activity context.
 	        	WindowManager.LayoutParams lp = getActivityWindow().getAttributes();
 	        	lp.screenBrightness = 0.2f;
 	        	getActivityWindow().setAttributes(lp);
 	        }
 	        else
 	        {
 	        	mBrightnessLevel.setProgress((int)(Utilities.mBright*10));
 	        	WindowManager.LayoutParams lp = getActivityWindow().getAttributes();  
 	        	lp.screenBrightness = Utilities.mBright;
 	        	getActivityWindow().setAttributes(lp);
 	        }
        }
     
        // adjust the brightness
        mBrightnessButton = v.findViewById(R.id.adjust_brightness);
       
        if (mBrightnessButton != null)
        {
           mBrightnessButton.setImageResource(R.drawable.btn_brightness_dark);
           mBrightnessButton.setOnClickListener(mBrightnessListener);
        }
        
        // adjust the volume
        mVolumeButton = v.findViewById(R.id.adjust_volume);
        if (mVolumeButton != null)
        {
        	 mVolumeButton.setOnClickListener(mVolumeListener);
        }
        
        mlistTitleButton=v.findViewById(R.id.listTitleButton);
        mlistEpButton=v.findViewById(R.id.listEpButton);
        mSubtitleButton = v.findViewById(R.id.subtitle);
        mSubtitleButton.setOnClickListener(mShowListSubtitleListener);

        mEpisodeButton =  v.findViewById(R.id.moreEpisodes);
        mEpisodeButton.setOnClickListener(mShowListEpisodeListener);
        
        mBackwardButton =  v.findViewById(R.id.backward);
        mBackwardButton.setOnClickListener(mChoosenBackwardListener);
        mBackwardButton.setVisibility(View.INVISIBLE);
        
        mForwardButton = v.findViewById(R.id.forward);
        mForwardButton.setOnClickListener(mChoosenForwardListener);
        mForwardButton.setVisibility(View.INVISIBLE);
                
        mVolumeBar_Bg1=v.findViewById(R.id.VolumeBar_Bg1);
        mVolumeBar_Bg2=v.findViewById(R.id.VolumeBar_Bg2);
        mBrightnessBar_Bg1=v.findViewById(R.id.BrightnessBar_Bg1);
        mBrightnessBar_Bg2=v.findViewById(R.id.BrightnessBar_Bg2);

        TextView txtViewLiveTV=mRoot.findViewById(R.id.txtViewLiveTV);
        // Movies get subtitle and episode lists. TV mode lists channels instead, hides the
        // subtitle button, play/pause, the seek bar and the time labels, and shows the live label.
        if(MainActivity.mStateContent==MainActivity.STATE_MOVIES)
        {
        	addListSubTitle();
            addListEpisode();
            txtViewLiveTV.setVisibility(View.GONE);
        }
        else if
        (MainActivity.mStateContent==MainActivity.STATE_TV)
        {
        		
        	hideListSubTitle();
        	mSubtitleButton.setVisibility(View.INVISIBLE);
        	mSubtitleButton.setText("Live");
        	addListTVChannel();
    		mPauseButton.setVisibility(View.INVISIBLE);
            mPlayButton.setVisibility(View.INVISIBLE);
            // With both buttons null, updatePausePlay returns early, doPauseResume skips button
            // toggling, and scaleDrawables and show() skip the pause button.
            mPauseButton=null;mPlayButton=null;
        	mProgress.setVisibility(View.INVISIBLE);
        	mTxtTotalTime.setVisibility(View.GONE);
        	TextView txt=mRoot.findViewById(R.id.textViewCurTime);
        	txt.setVisibility(View.GONE);
        	txtViewLiveTV.setVisibility(View.VISIBLE);
        }
        
        
       // Popups start hidden, matching the flags that the toggle listeners flip.
       isShowProgessBarVolume=false;
       isShowProgressBarBrightness=false;     
       
       InvisibleButton(mVolumeLevel);
       InvisibleButton(mBrightnessLevel);
       InvisibleButton(mVolumeBar_Bg1);
       InvisibleButton(mVolumeBar_Bg2);
       InvisibleButton(mBrightnessBar_Bg1);
       InvisibleButton(mBrightnessBar_Bg2);
       
       
       // The subtitle button is hidden when the title display has fewer than two entries;
       // mChoosenLanguageSubtitle treats the last entry as no subtitle.
       if(mTitleDisplay.getListTitleData()==null || mTitleDisplay.getListTitleData().size()<2)
    	   InvisibleButton(mSubtitleButton);
       
       // An anchor narrower than 768 px gets reduced button sizes, while a wider one uses
       // wrap_content; an anchor not yet laid out has width 0 and also gets the small sizes.
       if (mAnchor.getWidth() < 768) {
           scaleDrawables(true);
        } else {
           scaleDrawables(false);
        }
       
       setGUIMediaController();
       mInitCurTime=-1;
    }
    
    private void InvisibleWithTVChannel()
    {
    	mProgress.setVisibility(View.INVISIBLE);
    	ImageView bgProgress=mRoot.findViewById(R.id.bgProgress);
    	bgProgress.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Returns null only when there is no context; a context that is not an Activity throws
     * ClassCastException.
     */
    private Window getActivityWindow() {
        return mContext == null ? null : ((Activity) mContext).getWindow();
    }
    
    public void show() {
        show(sDefaultTimeout);
    }

    /**
     * If the player cannot pause, the pause button is disabled. A player class without canPause at
     * run time raises IncompatibleClassChangeError, which is ignored and leaves the button as it
     * is.
     */
    private void disableUnsupportedButtons() {
        try {
            if (mPlayer != null && !mPlayer.canPause() && mPauseButton != null) {
            	mPauseButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {
        }
    }
    
    /**
     * When the controller is not yet shown, this refreshes the brightness and volume icons,
     * updates the seek bar and attaches mDecor as a panel window over the anchor. In every case it
     * then refreshes play/pause, starts the SHOW_PROGRESS loop and re-arms FADE_OUT.
     */
    public void show(int timeout) {    	      
    	if (!mShowing && mAnchor != null) {
    		// An anchor taller than it is wide, as in portrait, never shows the controller.
    		if(mAnchor.getWidth() < mAnchor.getHeight()){
    			return;
    		}
    		
    		if(mBrightnessButton != null)
            {
    			// Brightness icon: 0.2 or less shows dark, 0.8 or more shows full, anything
    			// between shows half.
    			if(Utilities.mBright <= 0.2) {
    				mBrightnessButton.setImageResource(R.drawable.btn_brightness_dark);
    			} else if(Utilities.mBright >= 0.8) {
    				mBrightnessButton.setImageResource(R.drawable.btn_brightness_fully);
    			}
    			else
    			{
    				mBrightnessButton.setImageResource(R.drawable.btn_brightness_onhalf);
    			}
            }
            
            if(mVolumeButton != null)
            {
            	// The volume icon uses quarters of the maximum. With a maximum of 16 the step is
            	// 4: 0 is mute, 1–3 level 1, 4–7 level 2, 8–11 level 3, and 12 or more level 4.
            	int step = Utilities.mMaxVolume/4;
            	if(Utilities.mVolume == 0) {
    				mVolumeButton.setImageResource(R.drawable.btn_volume_mute);
    			} else if(Utilities.mVolume < step) { 				
    				mVolumeButton.setImageResource(R.drawable.btn_volume_1);
    			} else if(Utilities.mVolume < 2*step) {
    				mVolumeButton.setImageResource(R.drawable.btn_volume_2);
    			} else if(Utilities.mVolume < 3*step) {
    				mVolumeButton.setImageResource(R.drawable.btn_volume_3);
    			} else {
    				mVolumeButton.setImageResource(R.drawable.btn_volume_4);
    			}
            }                       
            
            setProgress();         
            if (mPauseButton != null) {
                mPauseButton.requestFocus();
            }

            disableUnsupportedButtons();

            int [] anchorpos = new int[2];
            mAnchor.getLocationOnScreen(anchorpos);

            WindowManager.LayoutParams p = new WindowManager.LayoutParams();
            p.gravity = Gravity.LEFT | Gravity.TOP;
            p.width = mAnchor.getWidth();
            p.height = mAnchor.getHeight();
            // Width and height equal the anchor's, so both offsets are zero and the window's
            // top-left matches the anchor's position on screen.
            p.x = anchorpos[0] + (mAnchor.getWidth() - p.width);
            p.y = anchorpos[1] + (mAnchor.getHeight() - p.height);
            p.format = PixelFormat.TRANSLUCENT;
            p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;   
            p.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            p.token = null;
            p.windowAnimations = 0;

            // An add failure is caught and ignored, and mShowing is still set; hide() copes with
            // removing a view that is not attached.
            try {
            	 mWindowManager.addView(mDecor, p);
            } catch (Exception ex) {
            }
            
           mShowing = true;
        }

        updatePausePlay();
        // Starts the once-a-second seek-bar refresh in mHandler.
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        
        Message msg = mHandler.obtainMessage(FADE_OUT);
        // Each show() replaces a pending fade-out, restarting the countdown. A timeout of 0
        // schedules none and leaves any existing fade-out in place.
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * Applies small or full sizing to the pause, brightness, episode and subtitle buttons and to
     * the main bar and progress backgrounds, then fits both vertical bars to their drawable
     * height.
     */
    private void scaleDrawables(boolean small) {
        if (mPauseButton != null) {
            scaleImageButtonDrawables(mPauseButton, small);
        }
       
        if (mBrightnessButton != null) {
            scaleImageButtonDrawables(mBrightnessButton, small);
        }
        
        if (mEpisodeButton != null) {
            scaleImageButtonDrawables(mEpisodeButton, small);
        }
        
        if (mSubtitleButton != null) {
            scaleImageButtonDrawables(mSubtitleButton, small);
        }
        
        ImageView imgView=mRoot.findViewById(R.id.ImgView_MainBar);
        if (imgView != null) {
            scaleDrawable(imgView, small);
        }
        
         imgView=mRoot.findViewById(R.id.bgProgress);
        if (imgView != null) {
            scaleDrawable(imgView, small);
        }
        
        scaleVerticalBar(mVolumeLevel);
        scaleVerticalBar(mBrightnessLevel);
    }
    
    /**
     * In small mode the layout size is kept and the minimum size is set to two thirds of it, so a
     * 90 px button gets a 60 px minimum; in full mode both dimensions become wrap_content.
     */
    private void scaleImageButtonDrawables(Button btn, boolean small) {
        ViewGroup.LayoutParams lp = btn.getLayoutParams();
        if (small) {
            btn.setMinimumWidth(lp.width* 2 / 3);
            btn.setMinimumHeight(lp.height* 2 / 3);
        } else {
            lp.width = LayoutParams.WRAP_CONTENT;
            lp.height = LayoutParams.WRAP_CONTENT;
        }
        btn.setLayoutParams(lp);
    }
	
    /**
     * Same sizing rule as the Button overload, for image buttons.
     */
    private void scaleImageButtonDrawables(ImageButton imgButton, boolean small) {
        ViewGroup.LayoutParams lp = imgButton.getLayoutParams();
        if (small) {
            imgButton.setMinimumWidth(lp.width* 2 / 3);
            imgButton.setMinimumHeight(lp.height* 2 / 3);
        } else {
            lp.width = LayoutParams.WRAP_CONTENT;
            lp.height = LayoutParams.WRAP_CONTENT;
        }
        imgButton.setLayoutParams(lp);
    }
    
    /**
     * Sets the bar's height to its progress drawable's intrinsic height, whatever the small flag
     * says.
     */
    private void scaleVerticalBar(VerticalProgressBar view)
    {
    	 ViewGroup.LayoutParams lp = view.getLayoutParams();
    	 lp.height = view.getProgressDrawable().getIntrinsicHeight();
    	 view.setLayoutParams(lp);
    }
    
    /**
     * In small mode the image gets two thirds of its drawable's minimum size, so 300×60 becomes
     * 200×40; with no drawable the layout is left unchanged.
     */
    private void scaleDrawable(ImageView view, boolean small) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (small) { 
        	 if (view.getDrawable() == null) return;
             lp.width = view.getDrawable().getMinimumWidth() * 2 / 3;
             lp.height = view.getDrawable().getMinimumHeight()*2/3;
        } else {
            lp.width = LayoutParams.WRAP_CONTENT;
            lp.height = LayoutParams.WRAP_CONTENT;
        }
        view.setLayoutParams(lp);
    }
    
    
    public boolean isShowing() {
        return mShowing;
    }


    /**
     * With no anchor this returns without changes. Otherwise it stops the progress refresh and
     * detaches the window if showing, and it always collapses the volume and brightness bars and
     * resets their flags; pending FADE_OUT messages stay queued and simply call hide() again.
     */
    public void hide() {
    	if (mAnchor == null) return;  
        if (mShowing) {
            try {
                mHandler.removeMessages(SHOW_PROGRESS);
                mWindowManager.removeView(mDecor);
               
            } catch (IllegalArgumentException ex) {
                // removeView throws IllegalArgumentException when the decor is not attached; it is
                // logged, and the controller counts as hidden.
                Log.w("MediaControllerVitamio", "already removed");
            }
            mShowing = false;
        }  
        InvisibleButton(mBrightnessLevel);
        InvisibleButton(mVolumeLevel);
        InvisibleButton(mVolumeBar_Bg1);
        InvisibleButton(mVolumeBar_Bg2);
        InvisibleButton(mBrightnessBar_Bg1);
        InvisibleButton(mBrightnessBar_Bg2);
        isShowProgessBarVolume=false;
        isShowProgressBarBrightness=false;
        
    }

   
    /**
     * Used while a seek waits for preparation. It shows the spinner and places the thumb at the
     * pending target against mDurationSuspend, so 60000 of 600000 ms gives 100. It also sets the
     * buffered amount, since a percentage of 0–100 times 10 fits the 0–1000 scale.
     */
    public void setProgressSeekPrepared()
    {
    	if (mProgress != null) 
        {
    		mWaitingLoading.setVisibility(View.VISIBLE);
    		
    		if(mVideoView.getSeekWhenPrepared()>0 && mVideoView.mDurationSuspend > 0)
    		{
    			long pos = 1000L * mVideoView.getSeekWhenPrepared() /mVideoView.mDurationSuspend;
    			mProgress.setProgress((int) pos);
    		}    		   		
    		if(mPlayer != null)
    		{
    			int percent = mPlayer.getBufferPercentage();
                mProgress.setSecondaryProgress(percent * 10);
    		}
        }
    }
    /**
     * Static duration last computed by setProgress; the seek listener uses it as the TV fallback.
     */
    public static int mTotalTime;
    /**
     * Returns 0 without changes when there is no player or while dragging. The position is read
     * only when a duration is known, TV without a duration uses 10 hours, and a pending seek
     * target overrides the position. The thumb is set in thousandths, so 90000 of 5400000 ms gives
     * 16, and the position shown is returned.
     */
    public int setProgress() {
        if ( mPlayer == null || mDragging) {
            return 0;
        }
        int position = 0;
        int duration = mVideoView.getDuration();
        if(duration > 0)
        	position = mVideoView.getCurrentPosition();   
        if(MainActivity.mStateContent==MainActivity.STATE_TV && duration<=0)
        	duration = 36000000; // 10 hours
        // Raising the duration to the position keeps the ratio at 1000 or below when playback runs
        // past the reported length.
        if (duration < position) {
			duration = position;
		}
        mTotalTime=duration;
        if(mVideoView.getSeekWhenPrepared() > 0)
        {
        	position = mVideoView.getSeekWhenPrepared();
        }
        if (mProgress != null) {
            if (duration > 0) {
                // we use long to avoid overflow
                long pos = 1000L * position / duration;                
  				mProgress.setProgress( (int) pos);                
            }
            int percent = mPlayer.getBufferPercentage();
            mProgress.setSecondaryProgress(percent * 10);
        }
        // The total-time label is updated even when mProgress is null, so mTxtTotalTime must exist
        // in the layout.
        mTxtTotalTime.setText(" / "+TitleDisplayVitamio.parseTime(mTotalTime));
        return position;
    }

    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if (!mGestureDetector.onTouchEvent(event)){
    		show();
    	}
    	return true;
    }
    
    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show();
        return false;
    }

    /**
     * Seconds in a day: 60 × 60 × 24 = 86400.
     */
    public static final int TIMER_OF_DAY = 60*60*24;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        final boolean uniqueDown = event.getRepeatCount() == 0
		&& event.getAction() == KeyEvent.ACTION_DOWN;
        boolean handled = true;

        if (uniqueDown && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
        		|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
        		|| keyCode == KeyEvent.KEYCODE_SPACE)) {
        	doPauseResume();
        	show();
        	if (mPauseButton != null) {
        		mPauseButton.requestFocus();
        	}
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
        	// The stop key calls mPlayer directly, so a player must have been set.
        	if (mPlayer.isPlaying()) {
        		mPlayer.pause();
        		updatePausePlay();
        	}   
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) 
        {
        	handled = super.dispatchKeyEvent(event);
        }
        else if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)
        {
        	hide();
        }
        else {
           show();
           handled = super.dispatchKeyEvent(event);
        }   
        return handled;       
    }

   
    private boolean isFullScreen  = false;
    
    /**
     * Asks the player for the opposite fullscreen state and then flips the local flag.
     */
    private void onFullScreen() {
    	mPlayer.setFullscreen(!isFullScreen);
    	isFullScreen = !isFullScreen;
    }
    
    /**
     * Acts only when a different channel is picked, since button ids are channel ids. It releases
     * the view, shows the spinner, moves the yellow highlight, stores the id for WaitingActivity
     * and stops polling. It then finishes the video activity and starts WaitingActivity with
     * CLEAR_TOP.
     */
    private void ProccessSelectChannelTV(View v)
    {
    	if(v.getId()!=Api.m_playChannel.GetCurrentChannelTV())
    	{
    		
    		mVideoView.release(true);
	    	mWaitingLoading.setVisibility(View.VISIBLE);
	    	if(mCurBtnEpisode!=null)
	        	mCurBtnEpisode.setTextColor(Color.WHITE);
	        	
	        // A view's findViewById with its own id returns the view itself, so this is the
	        // clicked button.
	        mCurBtnEpisode = v.findViewById(v.getId());
	        mCurBtnEpisode.setTextColor(Color.YELLOW);
	        
	        WaitingActivity.mIDChannelTV=v.getId();
	        
	        mHandlerWaiting.removeCallbacks(mUpdate);
	    	
	    	VideoActivity.mVideoActivity.finish();
	    	
	    	Intent myIntent = new Intent(v.getContext(), WaitingActivity.class);
	    	myIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	VideoActivity.mVideoActivity.startActivity(myIntent);
	    	
	    	hideListEpisode();
    	}
    }
    
    /**
     * Episode buttons carry the one-based episode number as id; picking the current one does
     * nothing. Otherwise playback is recorded before switching, the number goes into mEpsodeFilm
     * and WaitingActivity.mEpisode, and the subtitle thread and polling stop before
     * WaitingActivity is started.
     */
    private void ProccessSelectEpisode(View v)
    {
    	if(v.getId()!=Api.m_playMovie.GetCurrentEpisode())
    	{
    		mVideoView.release(true);
	    	mWaitingLoading.setVisibility(View.VISIBLE);
	    	if(mCurBtnEpisode!=null)
	        	mCurBtnEpisode.setTextColor(Color.WHITE);
	        	
	        mCurBtnEpisode = v.findViewById(v.getId());
	        mCurBtnEpisode.setTextColor(Color.YELLOW);
	        
	    	VideoActivity.mVideoActivity.recordMovie();
	    	
	        mEpsodeFilm = v.getId();
	        
	        WaitingActivity.mIsContinue=false;
	        
	        WaitingActivity.mEpisode=mEpsodeFilm;
	        
	        mTitleDisplay.ExitThread();
	        
	        mHandlerWaiting.removeCallbacks(mUpdate);
	       
	    	VideoActivity.mVideoActivity.finish();
	    	
	    	Intent myIntent = new Intent(v.getContext(), WaitingActivity.class);
	    	myIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	VideoActivity.mVideoActivity.startActivity(myIntent);
	    	
	    	hideListEpisode();
    	}
    }

    /**
     * Moves the volume bar as if the user had dragged it. The listener is called with fromUser
     * true, so the icon, Utilities.mVolume and player volume follow too; a plain setProgress would
     * not, because the listener ignores programmatic changes.
     */
    public void setProgressVolume(int volume)
    {
    	if (mVolumeLevel != null) {
    		if (mVolumeLevel instanceof VerticalSeekBar) {	
	            VerticalSeekBar seekerVolume = (VerticalSeekBar)mVolumeLevel;
	            mVolumeLevel.setPressed(true);
	            mVolumeLevel.setProgress(volume);
	            seekerVolume.setProgress(volume);
	            mVolumeLevelListener.onProgressChanged(seekerVolume, volume, true);			
			}		
	        mVolumeLevel.refreshDrawableState();
        }
    }
    
    
    /**
     * Returns early when the root, either button or the video view is missing, which includes TV
     * mode, where both buttons are null.
     */
    public void updatePausePlay() {
        if (mRoot == null || mPauseButton == null || mPlayButton == null || mVideoView == null)
            return;        
        // The play button shows only when the view is not playing and neither its target state nor
        // its current state is STATE_PLAYING; otherwise the pause button shows.
        if (mVideoView.isPlaying()==false && mVideoView.getTargetState()!=VideoViewVitamio.STATE_PLAYING && mVideoView.getCurrentState()!=VideoViewVitamio.STATE_PLAYING)
        {
        	mPauseButton.setVisibility(View.GONE);
        	mPlayButton.setVisibility(View.VISIBLE);
        }
        else
        {
        	// While playing or about to play, the spinner appears if a seek is still pending.
        	if(mVideoView.getSeekWhenPrepared()>0) mWaitingLoading.setVisibility(View.VISIBLE);
        	mPauseButton.setVisibility(View.VISIBLE);
        	mPlayButton.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the saved bar value from Utilities.mVolume to the player unchanged on both channels,
     * as the volume listener does.
     */
    private void initVolumeLevel()
    {
        float volume =  Utilities.mVolume;
    	mPlayer.setVolume(volume, volume);
    }
    
    /**
     * Pauses or starts the view, swaps the two buttons and stops or starts the subtitle thread.
     * updatePausePlay then derives the buttons from the view's state, so a start whose target
     * state is playing keeps the pause button shown.
     */
    private void doPauseResume() {
        if (mVideoView != null)
        {
            if (mVideoView.isPlaying()) {
            	mVideoView.pause();
               if (mPauseButton != null && mPlayButton != null )
                {	
                	mPauseButton.setVisibility(View.GONE);
                	mPlayButton.setVisibility(View.VISIBLE);
                	
                }
                if(mTitleDisplay!=null)
                	mTitleDisplay.StopThread();
            } else {
				
				    mVideoView.start();
	                if (mPauseButton != null && mPlayButton != null)
	                {
	                	mPauseButton.setVisibility(View.VISIBLE);
	                	mPlayButton.setVisibility(View.GONE);
	                }
              
                if(mTitleDisplay!=null)
                	mTitleDisplay.StartThread();
            }
            updatePausePlay();
        }
    }

   
    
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
     * INVISIBLE keeps the view's layout space, so neighbouring controls do not move; a null view
     * is ignored.
     */
    public void InvisibleButton(View v)
    {
    	if(v!=null)
    		v.setVisibility(View.INVISIBLE);
    }
    
    public void VisibleButton(View v)
    {
    	if(v!=null)
    		v.setVisibility(View.VISIBLE);
    }
    
    /**
     * Hides the subtitle header, list and scroll container and clears the flag; unlike showing, it
     * needs no data.
     */
    public void hideListSubTitle()
    {
    	Button  btnTitleSub=mRoot.findViewById(R.id.btnTitleSub);
    	btnTitleSub.setVisibility(View.INVISIBLE);
    	mlistTitleButton.setVisibility(View.INVISIBLE);
    	ScrollView scroll=mRoot.findViewById(R.id.scrollView);
    	scroll.setVisibility(View.INVISIBLE);
    	isShowListSubtitle=false;
    }
    
    /**
     * Shows the subtitle popup only when Api.m_playMovie has at least one subtitle entry, then
     * scrolls so that the highlighted button is at the top.
     */
    public void showListSubTitle()
    {
    	if(Api.m_playMovie.GetListTitleData().size()>0)
    	{
    		Button  btnTitleSub=mRoot.findViewById(R.id.btnTitleSub);
    		btnTitleSub.setText(InfoConfig.m_Subtitles);
    		btnTitleSub.setVisibility(View.VISIBLE);
    		mlistTitleButton.setVisibility(View.VISIBLE);
    		ScrollView scroll=mRoot.findViewById(R.id.scrollView);
        	scroll.setVisibility(View.VISIBLE);
        	isShowListSubtitle=true;
            
        	if(mCurBtnSub!=null)
        	scroll.scrollTo(mCurBtnSub.getLeft(), mCurBtnSub.getTop());
    	}
    }
    
    public void hideListEpisode()
    {
    	mlistEpButton.setVisibility(View.INVISIBLE);
    	ScrollView scroll=mRoot.findViewById(R.id.scrollViewEpisode);
        scroll.setVisibility(View.INVISIBLE);
    	
    	Button  btnTitleEp=mRoot.findViewById(R.id.btnTitleEp);
    	btnTitleEp.setVisibility(View.INVISIBLE);
    	
    	isShowListEpisode=false;
    }
    
    /**
     * Movies need at least one episode and TV at least one channel; otherwise it returns with
     * nothing shown and the flag unchanged. Other content states set no header but still show the
     * list.
     */
    public void showListEpisode()
    {
    	Button  btnTitle;
		switch(MainActivity.mStateContent)
		{
			case MainActivity.STATE_MOVIES:
				if(Api.m_playMovie.GetTotalEpisode()>0)
				{
					btnTitle=mRoot.findViewById(R.id.btnTitleEp);
					btnTitle.setText(InfoConfig.m_Episodes);
					btnTitle.setVisibility(View.VISIBLE);
				}
				else return;
				break;
			case MainActivity.STATE_TV:
				if(Api.m_lstChannel.size()>0)
				{
					btnTitle=mRoot.findViewById(R.id.btnTitleEp);
					btnTitle.setText("Kênh TV");
					btnTitle.setVisibility(View.VISIBLE);
				}
				else return;
				break;
    	   
    	}
    	 mlistEpButton.setVisibility(View.VISIBLE);
         ScrollView scroll=mRoot.findViewById(R.id.scrollViewEpisode);
         scroll.setVisibility(View.VISIBLE);
        
         isShowListEpisode=true;
         if(mCurBtnEpisode!=null)
         	scroll.scrollTo(mCurBtnEpisode.getLeft(), mCurBtnEpisode.getTop());
    }
    
    /**
     * Fills the title and button labels for the content state. Names of 30 or more characters keep
     * their first 28 plus "...", so a 35-character name becomes 31. The episode button is hidden
     * for one episode or fewer, and the subtitle button for one entry or fewer.
     */
    public void setGUIMediaController()
    {
    	TextView  txtView;
    	Button btn,btnSubtitle;
    	switch (MainActivity.mStateContent)
        {
        	case MainActivity.STATE_MOVIES:
        		if(Api.m_playMovie!=null)
        		{
        			txtView=mRoot.findViewById(R.id.titleFilm);
            		String shortName=Api.m_playMovie.GetMovieName();
            		if(shortName.length()>=30)
            		{
            			shortName=shortName.substring(0, 28);
            			shortName=shortName+"...";
            		}
            		
                	txtView.setText(shortName);
                	btn=mRoot.findViewById(R.id.moreEpisodes);
                	btn.setText(InfoConfig.m_Episodes);
                	if(Api.m_playMovie.GetTotalEpisode()<=1)
                		btn.setVisibility(View.INVISIBLE);
                    btnSubtitle = mRoot.findViewById(R.id.subtitle);
                    btnSubtitle.setText(InfoConfig.m_Subtitles);
                	if(Api.m_playMovie.GetListTitleData()==null || Api.m_playMovie.GetListTitleData().size()<=1)
                		btnSubtitle.setVisibility(View.INVISIBLE);
        		}
            	break;
        	case MainActivity.STATE_TV:
        		if(Api.m_playChannel!=null)
        		{
        			txtView=mRoot.findViewById(R.id.titleFilm);
            		String shortName=Api.m_playChannel.GetName();
            		if(shortName.length()>=30)
            		{
            			shortName=shortName.substring(0, 28);
            			shortName=shortName+"...";
            		}
                	txtView.setText(shortName);
                	btn=mRoot.findViewById(R.id.moreEpisodes);
                	btn.setText("Kênh TV");
        		}
        		break;
        }
    	
    }
    
    /**
     * Adds one button per channel with the channel id as view id, highlighting the one matching
     * WaitingActivity.mIDChannelTV and recording it in mCurBtnEpisode. The scroll height is capped
     * at five rows and the list ends hidden; a null channel list leaves the container emptied and
     * the header hidden.
     */
    public void addListTVChannel()
    {
    	Button btn = null;
        LinearLayout linear= mlistEpButton;
        ScrollView scroll=mRoot.findViewById(R.id.scrollViewEpisode);       
        linear.removeAllViews();
        Button  btnTitle=mRoot.findViewById(R.id.btnTitleEp);
    	btnTitle.setText("Kenh");
    	btnTitle.setVisibility(View.INVISIBLE);
        
        btn = null;
        if(Api.m_lstChannel  != null)
        {
	        for(int i = 0 ; i < Api.m_lstChannel.size() ; i++)
	        {
	        	ChannelTV channel = Api.m_lstChannel.get(i);
	    		btn = new Button(mContext);
				btn.setGravity(Gravity.CENTER);
				btn.setTextSize(10);
				btn.setText(channel.GetName());
				if(channel.GetID()!=WaitingActivity.mIDChannelTV)
			    	btn.setTextColor(Color.WHITE);
			    	else
			    	{
			    		btn.setTextColor(Color.YELLOW);
			    		mCurBtnEpisode=btn;
			    	}
				btn.setId(channel.GetID());
				btn.setOnClickListener(mChoosenEpisodeListener);
				btn.setBackgroundResource(R.drawable.btn_item_category_normal);
				linear.addView(btn);
	        }
	        if(Api.m_lstChannel.size()>MAX_ROW_ITEM_SCROLL)
	        	scroll.getLayoutParams().height=MAX_ROW_ITEM_SCROLL*HEIGHT_ITEM_SCROLL;
	        else
	        	scroll.getLayoutParams().height=Api.m_lstChannel.size()*HEIGHT_ITEM_SCROLL;
	        linear.requestLayout();
	        scroll.requestLayout();
	        
	        hideListEpisode();
	     }
    }
    
    
    
    // Add List Episodes
    public void addListEpisode()
    {
    	// Adds buttons with ids 1 to N, labelled InfoConfig.m_Episode plus the number, and
    	// highlights index WaitingActivity.mEpisode − 1, since mEpisode is one-based. For 8
    	// episodes the scroll height is capped at 305 px; with no episodes the emptied list is
    	// hidden.
    	Button btn = null;
        LinearLayout linear= mlistEpButton ;
        ScrollView scroll=mRoot.findViewById(R.id.scrollViewEpisode);
        linear.removeAllViews();
        Button  btnTitle=mRoot.findViewById(R.id.btnTitleEp);
    	btnTitle.setText(InfoConfig.m_Episodes);
    	btnTitle.setVisibility(View.INVISIBLE);
        if(Api.m_playMovie.GetTotalEpisode()>0)
        {
            for(int i = 0 ; i < Api.m_playMovie.GetTotalEpisode() ; i++)
	        {
	    		btn = new Button(mContext);
				btn.setGravity(Gravity.CENTER);
				btn.setTextSize(12);
				btn.setText(InfoConfig.m_Episode+(i+1));
				if(i!=WaitingActivity.mEpisode-1)
					btn.setTextColor(Color.WHITE);
				else
				{
					btn.setTextColor(Color.YELLOW);
					mCurBtnEpisode=btn;
				}
				btn.setId(i+1);
				btn.setOnClickListener(mChoosenEpisodeListener);
				btn.setBackgroundResource(R.drawable.btn_item_category_normal);
				linear.addView(btn);
	        }
            if(Api.m_playMovie.GetTotalEpisode()>MAX_ROW_ITEM_SCROLL)
            	scroll.getLayoutParams().height=MAX_ROW_ITEM_SCROLL*HEIGHT_ITEM_SCROLL;
            else
            	scroll.getLayoutParams().height=Api.m_playMovie.GetTotalEpisode()*HEIGHT_ITEM_SCROLL;
            linear.requestLayout();
            scroll.requestLayout();
            
            hideListEpisode();
        }
        else
        	hideListEpisode();
    }
     
    /**
     * On back it stops the subtitle thread and polling first; every key then goes to the video
     * view, whose result is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  
    {   
    	if(keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		 mTitleDisplay.ExitThread();
    	      mHandlerWaiting.removeCallbacks(mUpdate);
    	}
    	
       return mVideoView.onKeyDown(keyCode, event); 
    }
    

    /**
     * Attached in onFinishInflate; it forwards every key to the video view.
     */
    OnKeyListener mOnkeyListener = new OnKeyListener() {
	
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			return mVideoView.onKeyDown(keyCode, event);
		}
	};
	
	public VideoViewVitamio getVideoView() {
		return mVideoView;

	}
	
	/**
	 * Builds buttons from the title display's list with the zero-based index as id, highlighting
	 * getCurrentSub and recording it in mCurBtnSub; the height is capped like the other lists and
	 * the list ends hidden. Old buttons are removed only when the new list is non-empty, and a
	 * null list leaves the header hidden and the buttons unchanged.
	 */
	public void addListSubTitle()
	{
		
		 ArrayList<TitleData> list=mTitleDisplay.getListTitleData();
         ScrollView scroll=mRoot.findViewById(R.id.scrollView);
         Button  btnTitleSub=mRoot.findViewById(R.id.btnTitleSub);
         btnTitleSub.setText(InfoConfig.m_Subtitles);
         btnTitleSub.setVisibility(View.INVISIBLE);
         if(list!=null)
         {
	         if(list.size()>0)
	         {
	        	 TitleData title;
	        	 mlistTitleButton.removeAllViews();
	        	 Button button;
	        	 for(int i=0;i<list.size();i++)
	        	 {
	        		 title=list.get(i);
	        		 button=new Button(mContext);
	        		 button.setTextSize(12);
	        		 button.setText(title.getLanguage());
					 button.setId(i);
					 button.setOnClickListener(mChoosenLanguageSubtitle);
					 if(i!=mTitleDisplay.getCurrentSub())
						button.setTextColor(Color.WHITE);
					else
					{
						button.setTextColor(Color.YELLOW);
						mCurBtnSub=button;
					}
					button.setBackgroundResource(R.drawable.btn_item_category_normal);
					mlistTitleButton.addView(button);
	        	 }
					
	        	 if(list.size()>MAX_ROW_ITEM_SCROLL)
		           	scroll.getLayoutParams().height=MAX_ROW_ITEM_SCROLL*HEIGHT_ITEM_SCROLL;
	        	 else
		           	scroll.getLayoutParams().height=list.size()*HEIGHT_ITEM_SCROLL;
	        	 mlistTitleButton.requestLayout();
		         scroll.requestLayout();
		         
		         hideListSubTitle();
	         }
	         else
	         {
	        	 hideListSubTitle();
	         }
         }
	}
	
	//Go back to browsing
    private OnClickListener mBackClickListenner = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			btnBack_OnClick(v);
		}
	};
    
	//Choose the current episode will view	
    private OnClickListener mChoosenEpisodeListener = new View.OnClickListener() {		
		// Shared by episode and channel buttons and dispatched by content state; other states
		// ignore the click.
		@Override
		public void onClick(View v) {
			switch(MainActivity.mStateContent)
			{
				case MainActivity.STATE_MOVIES:
					ProccessSelectEpisode(v);
					break;
				case MainActivity.STATE_TV:
					ProccessSelectChannelTV(v);
					break;
			}			
		}
	};
    
    //Choose the current language will view
    private OnClickListener mChoosenLanguageSubtitle = new View.OnClickListener() {      
    	@Override
        public void onClick(View v) {
    		// Picking the subtitle already in use only closes the list.
    		if(v.getId()!=mTitleDisplay.getCurrentSub())
			{
				if(mCurBtnSub!=null)
					mCurBtnSub.setTextColor(Color.WHITE);
	        	
				mCurBtnSub=v.findViewById(v.getId());
				mCurBtnSub.setTextColor(Color.YELLOW);
	        
				mTitleDisplay.setCurrentSub(v.getId());
				
				mWaitingLoading.setVisibility(View.VISIBLE);
	        
	        // the last entry in the list means no subtitle
				if(v.getId()==mTitleDisplay.getListTitleData().size()-1)         	
					mTitleDisplay.setTitle("");
	        // otherwise load the chosen subtitle in the background
	        else
	        {
	        	// Loading runs on a new thread, off the UI thread. LoadDataSub runs only for an
	        	// entry with a link that is not yet loaded, and the current cue is then set from
	        	// the video position.
	        	new Thread(new Runnable() {                    
	        		public void run() {
	        			if(mTitleDisplay.getCurrentData().getLinkSub() != null)
	        			{
							if(mTitleDisplay.getCurrentData().getStatusLoaded() == false) {
									mTitleDisplay.getCurrentData().LoadDataSub();
							}
							TitleData titleData=mTitleDisplay.getTitleData();
			  				if(titleData!=null)
			  				{
			  					mTitleDisplay.setCurrentKeyTitle(titleData.getKeyOnTime(mVideoView.getCurrentPosition()));
			  				}

						}
					}
				}).start();
	        }
			}
			hideListSubTitle();         
        }
    };
   
    //event when user choose backward below controller
    private  View.OnClickListener mChoosenBackwardListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			// Seeks 30 s back, clamped at 0 (20000 ms becomes 0), and moves the subtitle to the
			// nearest cue. The diff counter is reset so that the seek-bar refresh waits for real
			// movement; this acts only when the progress view is a SeekBar.
			if (mProgress != null )
	        {
                if ( mProgress instanceof SeekBar)
                {
                	((Activity)mContext).runOnUiThread(new Runnable() {
						public void run() {
							int progress = mVideoView.getCurrentPosition() ;
							progress -= 30000;
							if(progress < 0) progress = 0;
							mWaitingLoading.setVisibility(View.VISIBLE);
							m_countDiffPosition=0;
							mVideoView.seekTo(progress);	
							TitleData titleData=mTitleDisplay.getTitleData();
			  				if(titleData!=null)
			  				{
			  					mTitleDisplay.setCurrentKeyTitle(titleData.getNearKeyOnTime(mVideoView.getCurrentPosition()));
			  				}
						}							
			  		});					
                }
	        }
		}
	};
	
  //event when user choose forward below controller
	private  View.OnClickListener mChoosenForwardListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			if (mProgress != null )
	        {
                if ( mProgress instanceof SeekBar)
                {
                	((Activity)mContext).runOnUiThread(new Runnable() {
						public void run() {
							int progress = mVideoView.getCurrentPosition() ;
				            // Seeks 30 s forward, clamped at the duration: 5390000 of 5400000 ms
				            // becomes 5400000.
				            progress += 30000;
				            if(progress >= mVideoView.getDuration())
				            {
				            	progress = mVideoView.getDuration();
				            }
				            mWaitingLoading.setVisibility(View.VISIBLE);
				            m_countDiffPosition=0;
				            mVideoView.seekTo(progress);
				            TitleData titleData=mTitleDisplay.getTitleData();
			  				if(titleData!=null)
			  				{
			  					mTitleDisplay.setCurrentKeyTitle(titleData.getNearKeyOnTime(mVideoView.getCurrentPosition()));
			  				}
						}							
			  		});					
                }
	        }
		}
	};
    
	//Event when user choose list of subtitle of film
	private android.view.View.OnClickListener mShowListSubtitleListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Movie mode closes the volume and brightness bars and toggles the subtitle list,
			// closing the episode list when subtitles exist; TV mode ignores the click.
			switch(MainActivity.mStateContent)
			{
				case MainActivity.STATE_MOVIES:
					InvisibleButton(mBrightnessLevel);InvisibleButton(mBrightnessBar_Bg1);InvisibleButton(mBrightnessBar_Bg2);
				    InvisibleButton(mVolumeLevel);InvisibleButton(mVolumeBar_Bg1);InvisibleButton(mVolumeBar_Bg2);
					isShowProgessBarVolume=false;
					isShowProgressBarBrightness=false;       
					if(isShowListSubtitle)
			        {
			        	hideListSubTitle();
			        	
			        }
			        else
			        {
			        	if(Api.m_playMovie.GetListTitleData().size()>0)
					       	 hideListEpisode();
					    showListSubTitle();
			        }
					break;
				case MainActivity.STATE_TV:
					break;
			}
		}
	};
	
	//Event when user choose list of episode of film
	private android.view.View.OnClickListener mShowListEpisodeListener = new View.OnClickListener() {
		
		// Closes both bars and toggles the episode or channel list; in movie mode with episodes it
		// closes the subtitle list first.
		@Override
		public void onClick(View v) {
			InvisibleButton(mBrightnessLevel);InvisibleButton(mBrightnessBar_Bg1);InvisibleButton(mBrightnessBar_Bg2);
			InvisibleButton(mVolumeLevel);InvisibleButton(mVolumeBar_Bg1);InvisibleButton(mVolumeBar_Bg2);
			isShowProgessBarVolume=false;
			isShowProgressBarBrightness=false;       
			if(isShowListEpisode)
	        {
	        	hideListEpisode();
	        	
	        }
	        else
	        {
	        	if(MainActivity.mStateContent==MainActivity.STATE_MOVIES && Api.m_playMovie!=null && Api.m_playMovie.GetTotalEpisode()>0)
	        		hideListSubTitle();
				showListEpisode();
	        }
		}
	};
	
	
	
	boolean isShowListSubtitle=false; // value is true if list subtitle is visibled on the screen
	
	boolean isShowProgessBarVolume=false;// value is true if progress bar volume is visibled on the screen
	
	boolean isShowProgressBarBrightness=false;// value is true if progress bar brightness is visibled on the screen
	
	boolean isShowListEpisode=false;// value is true if list of episode is visibled on the screen
	
	/**
	 * Closes the volume bar and both lists, then toggles the brightness bar; the flag is flipped
	 * after the views so it records the new state.
	 */
	private android.view.View.OnClickListener mBrightnessListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			InvisibleButton(mVolumeLevel);
			InvisibleButton(mVolumeBar_Bg1);
			InvisibleButton(mVolumeBar_Bg2);
			hideListSubTitle();
			hideListEpisode();
			isShowProgessBarVolume=false;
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
			isShowProgressBarBrightness=!isShowProgressBarBrightness?true:false;
		}
	};
	
	/**
	 * Closes the brightness bar and the subtitle list, then toggles the volume bar, first
	 * resetting it to Utilities.mVolume so it shows the saved value.
	 */
	private android.view.View.OnClickListener mVolumeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			InvisibleButton(mBrightnessLevel);
			InvisibleButton(mBrightnessBar_Bg1);InvisibleButton(mBrightnessBar_Bg2);
			hideListSubTitle();
			isShowProgressBarBrightness=false;
			if(isShowProgessBarVolume)
			{
				InvisibleButton(mVolumeLevel);
				InvisibleButton(mVolumeBar_Bg1);
				InvisibleButton(mVolumeBar_Bg2);
			}
			else
			{
				if (mVolumeLevel != null) {
		    		if (mVolumeLevel instanceof VerticalSeekBar) {	
			        	mVolumeLevel.setProgress(Utilities.mVolume);
					}		
		        }
				VisibleButton(mVolumeLevel);
				VisibleButton(mVolumeBar_Bg1);
				VisibleButton(mVolumeBar_Bg2);
			}
			mVolumeButton.requestFocusFromTouch();
			isShowProgessBarVolume=!isShowProgessBarVolume?true:false;
		}
	};
	
    /**
     * runOnUiThread runs the toggle at once when called on the UI thread; show() then re-arms the
     * fade-out.
     */
    private OnClickListener mPauseListener = new View.OnClickListener() {
        public void onClick(View v) {
        ((Activity)mContext).runOnUiThread(new Runnable() {
    		public void run() {
    	    	doPauseResume();
    	        show();
    		}
    	});
        }
    };

    /**
     * Muting stores progress / 100, so 50 becomes 0.5, and zeroes the bar and player; unmuting
     * restores the bar to 50 and the player to 0.5. A saved value of 0 always means the next click
     * mutes.
     */
    private OnClickListener mMuteListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (  mMuteSavedVolume == 0 ) {
                mMuteSavedVolume = mVolumeLevel.getProgress() / 100.0f;
                mVolumeLevel.setProgress(0);
                mPlayer.setVolume(0,0);
            } else {
                mVolumeLevel.setProgress((int)(mMuteSavedVolume * 100));
                mPlayer.setVolume(mMuteSavedVolume,mMuteSavedVolume);
                mMuteSavedVolume = 0;
            }
            show();
        }
    };
    
    
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener()
    {
        // While dragging, the controller stays up for an hour (3600000 ms) and the refresh loop is
        // stopped so the thumb is not overwritten.
        public void onStartTrackingTouch(SeekBar bar) {
            show(3600000);
            mDragging = true;
            mHandler.removeMessages(SHOW_PROGRESS);
        }
        
        //If there is any progress change, we will set it to the controlled object
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser)
        {
        	 
          
            // A user change maps thousandths to milliseconds: 250 of a 3600000 ms duration seeks
            // to 900000. TV without a duration uses mTotalTime, which is the 10-hour fallback from
            // setProgress.
            if (fromuser) {  
            	 progress_temp=progress;
            	
            	  ((Activity)mContext).runOnUiThread(new Runnable() {
              		public void run() {
              			mWaitingLoading.setVisibility(View.VISIBLE);
              			long duration = mVideoView.getDuration();
              			if(MainActivity.mStateContent==MainActivity.STATE_TV && duration<=0)
              				duration = mTotalTime;
              			long newposition = (progress_temp * duration) / 1000L;
              			m_countDiffPosition=0;
              			mVideoView.seekTo( (int) newposition);
              			
	              		TitleData titleData=mTitleDisplay.getTitleData();
	              		if(titleData!=null)
	  	  				{
	  	  					mTitleDisplay.setCurrentKeyTitle(titleData.getNearKeyOnTime(mVideoView.getCurrentPosition()));
	  	  				}
              		}
            	  });
            	
            }
            
        }

        // Clears dragging, re-arms the default timeout and restarts the refresh loop.
        public void onStopTrackingTouch(SeekBar bar)
        {
            mDragging = false;
            show();           
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
    };
    
    private VerticalSeekBar.OnSeekBarChangeListener mVolumeLevelListener = new VerticalSeekBar.OnSeekBarChangeListener()
    {
        public void onStartTrackingTouch(VerticalSeekBar seekBar)
        {
        	 // Keeps the controller up for an hour while the volume bar is dragged.
        	 show(3600000);
            
            
        }

        public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser)
        {
        	if (!fromUser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }
        	// Uses the same quarter steps as show(): with a maximum of 16, progress 6 selects
        	// level 2. The value is then saved and sent to the player on both channels.
        	int step = Utilities.mMaxVolume/4;
        	if(progress==0) {
					mVolumeButton.setImageResource(R.drawable.btn_volume_mute);
			} else if(progress<step) { 				
				mVolumeButton.setImageResource(R.drawable.btn_volume_1);
			} else if(progress<2*step) {
				mVolumeButton.setImageResource(R.drawable.btn_volume_2);
			} else if(progress<3*step) {
				mVolumeButton.setImageResource(R.drawable.btn_volume_3);
			} else {
				mVolumeButton.setImageResource(R.drawable.btn_volume_4);
			}
        	Utilities.mVolume = progress;
        	mPlayer.setVolume(progress, progress);	
        }

        public void onStopTrackingTouch(VerticalSeekBar seekBar)
        {
        	// Ending a drag restores the default 5 s timeout.
        	show();
        }
    };
    
    private VerticalSeekBar.OnSeekBarChangeListener mBrightnessLevelListener = new VerticalSeekBar.OnSeekBarChangeListener()
    {
        public void onStartTrackingTouch(VerticalSeekBar seekBar)
        {
        	show(3600000);
        }

        public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser)
        {
        	if (!fromUser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }
        	// Brightness icon: 2 or less is dark, 8 or more is full, anything between is half.
        	if(progress <= 2)
        	{
        		mBrightnessButton.setImageResource(R.drawable.btn_brightness_dark);
        	}
        	else if(progress >= 8)
        	{
        		mBrightnessButton.setImageResource(R.drawable.btn_brightness_fully);
        	}
        	else
        	{
        		mBrightnessButton.setImageResource(R.drawable.btn_brightness_onhalf);
        	}
        	
        	WindowManager.LayoutParams lp = getActivityWindow().getAttributes();
        	// Brightness is progress / 10 with a minimum of 0.1, so 0 gives 0.1 and 7 gives 0.7;
        	// it is saved to Utilities.mBright and applied to the activity window.
        	float result = (float)progress/10;
        	if(result <= 0) result = 0.1f;
        	Utilities.mBright = result;
        	lp.screenBrightness = result;
        	getActivityWindow().setAttributes(lp);
        }

        public void onStopTrackingTouch(VerticalSeekBar seekBar)
        {
        	show();
 
        }
    };
    
    /**
     * Double taps count as handled, so onTouchEvent does not call show() for them; long presses do
     * nothing.
     */
    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        public void onLongPress(MotionEvent e) {
        }

        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    };
    
    /**
     * Created without a looper argument, so it uses the constructing thread's looper. FADE_OUT
     * hides; SHOW_PROGRESS refreshes and reschedules for the next whole second of playback, so
     * position 12345 gives a 655 ms delay. The loop stops while dragging, hidden or not playing.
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
}
