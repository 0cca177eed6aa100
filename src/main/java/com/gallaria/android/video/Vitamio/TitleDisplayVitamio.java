/*
 * Shows subtitles and the playback time in a separate translucent panel window laid over an anchor
 * view, polling the video view through a Handler. setMediaController and setListTitleData must be
 * called before StartTitle, and setAnchorView inflates the title layout and attaches the window.
 * StartTitle picks one of two self-rescheduling runnables: a time-only loop when there are zero or
 * one tracks, or a subtitle loop that also advances mCurrentKeyTitle through the current
 * TitleData. StopThread pauses both loops, while ExitThread also discards them and detaches the
 * window. Touch, trackball and key input received by this layout is forwarded to the media
 * controller.
 */
package com.gallaria.android.video.Vitamio;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.internal.policy.PolicyManager;
import com.gallaria.android.video.MediaPlayerControl;
import com.gallaria.android.video.TitleData;
import com.gallaria.app.android.R;
import com.gallaria.app.android.VideoActivity;

import java.util.ArrayList;

public class TitleDisplayVitamio extends FrameLayout {

	private Window mWindow;
	private WindowManager mWindowManager;
	private Context mContext;
	private View mDecor;
	private View mAnchor;
	public View mRoot;
	private TextView mCurrentTime;
	private TextView mTotalTime;
	private MediaPlayerControl mPlayer;
	/**
	 * Index of the subtitle entry last shown in the current track; the update loop uses it as the
	 * starting point for its forward search.
	 */
	private int mCurrentKeyTitle = 0;
	private int mCurrentSub = 0;
	private TextView mTextView , mTextViewOrigin;
	private ArrayList<TitleData> mTitleData;
	private Handler mHandler;
	private MediaControllerVitamio mMediaController;
	
    public TitleDisplayVitamio(Context context)
    {
        super(context);
        mCurrentKeyTitle = 0;
        mContext = context;
        mTextView = mTextViewOrigin= null;
        initFloatingWindow();
        mPlayer = null;
    }
    
	/**
	 * When there is more than one track, the starting key is found from the pending seek target,
	 * or from the current position when no seek is pending. For example, seek 0 and position 90000
	 * search at 90000 ms.
	 */
	public void StartTitle()
    {
    	if(mHandler == null)
    		mHandler = new Handler();
    	if(mTitleData == null || mTitleData.size() <=1)
    	{
    		mHandler.post(mUpdateTimer);
    	}
    	else
    	{
    		int pos = mMediaController.getVideoView().getSeekWhenPrepared();
    		if(pos<=0)
    			pos = mMediaController.getVideoView().getCurrentPosition();
    		if(pos > 0)
    		{
    			int key = mTitleData.get(mCurrentSub).getNearKeyOnTime(pos);
    			// Only a positive key replaces the stored index, so a result of 0 or below keeps
    			// the previous value.
    			if(key > 0)mCurrentKeyTitle = key ;
    		}
	    	mHandler.post(mUpdate);
    	}
    }
    
    public void initRoot(View view)
    {
    	mRoot = view;
        mCurrentTime = mRoot.findViewById(R.id.textViewCurTime);
        mTotalTime = mRoot.findViewById(R.id.textViewTotalTime);    	
    }
    
    public void setMediaPlayer(MediaPlayerControl player)
    {
    	mPlayer = player;
    }
    
    /**
     * Returns null when mCurrentSub is past the end of the list.
     */
    public TitleData getTitleData()
	{
    	return (mTitleData.size()>mCurrentSub)? mTitleData.get(mCurrentSub):null;
	}
    
	/**
	 * Refreshes only the time label every 400 ms and also checks whether the next ad is due.
	 */
	private Runnable mUpdateTimer = new Runnable()
	{
		@Override
		public void run()
		{
			VideoViewVitamio vv = mMediaController.getVideoView();
			if(vv != null)
			{
				PlayMidAdv();
				int pos = vv.getCurrentPosition();
				int seek = vv.getSeekWhenPrepared();
				// A seek target of 0 means no seek is pending, so the actual position is shown.
				if(seek == 0)
					seek = pos;
				mCurrentTime.setText(parseTime(seek));
			}
			mHandler.postDelayed(this, 400);
		}
	}; 

	/**
	 * Refreshes the time label and subtitle every 300 ms; the subtitle changes only when the
	 * selected track reports itself loaded.
	 */
	private Runnable mUpdate = new Runnable()
	{
		@Override
		public void run()
		{
			int key =0;
			VideoViewVitamio vv = mMediaController.getVideoView();
			if(vv != null)
			{
				PlayMidAdv();
				int pos = vv.getCurrentPosition();
				int seek = vv.getSeekWhenPrepared();
				if(seek == 0)
					seek = pos;
				// Returning here skips postDelayed, so the loop stops until StartTitle posts it
				// again.
				if(mCurrentTime == null)
					return ;
				mCurrentTime.setText(parseTime(seek));
				if(mCurrentSub < mTitleData.size() && mTitleData.get(mCurrentSub).getStatusLoaded() )
				{
					// look ahead from the current key when it is within three minutes, otherwise search by time
					if(mCurrentKeyTitle >= 0 && Math.abs(mTitleData.get(mCurrentSub).getTitle(mCurrentKeyTitle).mTimeStart- pos ) <= 3*60*1000)
					{
						// Near the last key the search continues forward from it; for example, a
						// key starting at 60000 with pos 200000 is within 180000 ms, so this
						// branch is taken.
						key = mTitleData.get(mCurrentSub).getNextKeyOnTime(mCurrentKeyTitle , pos);
					}
					else
						key = mTitleData.get(mCurrentSub).getKeyOnTime(pos);
					// A negative key means no entry covers pos, so the text is cleared.
					if(key >= 0)
					{
						mCurrentKeyTitle = key;
						setTitle(mTitleData.get(mCurrentSub).getTitle(mCurrentKeyTitle).mTitle);
					}
					else
						setTitle("");
				}
			}
			mContext.getResources().getDisplayMetrics();
			mHandler.postDelayed(this, 300);
		}
	}; 	
	
	/**
	 * Formats milliseconds as [h:]mm:ss, with the hour shown only when it is nonzero. For example,
	 * 3725000 gives 1:02:05 and 65000 gives 01:05.
	 */
	public static String parseTime(long miliseconds)
    {
        long seconds = miliseconds / 1000;
        long hour = seconds/3600;
        long minute = (seconds-hour*3600)/60;
        long second = seconds%60;

        String time = "";
        if(hour >0)
            time += hour+":";

        if(minute < 10)
            time+="0";

        time += minute+":";

        if(second < 10)
            time+="0";

        time+=second;

        return time;
    }
    
    public Runnable getRunnalbe() { return mUpdate; }
    
    /**
     * Compares wall-clock time elapsed since playback began with the next ad's m_timeDuration.
     * When that is exceeded, the activity is relaunched with the next ad index, last position and
     * begin time. For example, index 0, three ads, ad 1 at 30000 ms and 31000 ms elapsed
     * relaunches with INDEX_ADV 1.
     */
    public void PlayMidAdv()
    {
    	VideoViewVitamio vv = mMediaController.getVideoView();
    	long timeBegin = vv != null ? vv.getTimeBeginPlay() : 0;

		// A begin time of 0 means playback timing has not started, so no ad switch is considered.
		if(vv == null || timeBegin == 0 || vv.getListAdv() == null )
    		return ;
    	int time = (int)(System.currentTimeMillis() - timeBegin);
		
		int indexAdv = vv.getIndexAdv();
    	if(vv.getIndexAdv() < vv.getListAdv().size()-1 && vv.getListAdv().get(indexAdv+1).m_timeDuration < time)
    	{
			Intent myIntent = new Intent(VideoActivity.mVideoActivity.getApplicationContext(), VideoActivity.class);
			myIntent.putExtra("INDEX_ADV", indexAdv +1);
			myIntent.putExtra("LAST_POSITION" , vv.getLastPosition());
			myIntent.putExtra("TIME_BEGIN" , timeBegin);			
			VideoActivity.mVideoActivity.finish();
			VideoActivity.mVideoActivity.startActivity(myIntent);
    	}
    }        
	/**
	 * Unlike StopThread, this also discards the handler and both runnables, then detaches the
	 * panel window.
	 */
	public void ExitThread()
	{		
		if(mHandler != null)
		{
			if(mUpdate != null)
				mHandler.removeCallbacks(mUpdate);
			if(mUpdateTimer != null)
				mHandler.removeCallbacks(mUpdateTimer);
		}
    	mHandler = null;
    	mUpdate = null;
    	mUpdateTimer = null;
    	// The subtitles' window leaves the window manager (if showTitle added it).
    	try {
    		// WindowManager throws IllegalArgumentException when the view is not attached, for
    		// example if showTitle's addView failed.
    		mWindowManager.removeView(mDecor);
    	} catch (IllegalArgumentException e) {
    	}
	}
	
	/**
	 * Keeps the handler and runnables, so StartThread can restart the loops later.
	 */
	public void StopThread()
	{
		if(mHandler != null)
		{
			mHandler.removeCallbacks(mUpdateTimer);
			mHandler.removeCallbacks(mUpdate);
		}
	}
	
	public void StartThread()
	{
		StartTitle();
	}
	
	public void setMediaController(MediaControllerVitamio cont)
	{
		mMediaController = cont;
	}
    /**
     * Builds a standalone window whose decor view wraps this layout, with a transparent
     * background. It requests focus so that key events reach dispatchKeyEvent.
     */
    private void initFloatingWindow()
    {
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mWindow = PolicyManager.makeNewWindow(mContext);        
        mWindow.setWindowManager(mWindowManager, null, null);
        mWindow.requestFeature(Window.FEATURE_NO_TITLE);
        mDecor = mWindow.getDecorView();
        mWindow.setContentView(this);
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);
        setFocusable(true);
        setFocusableInTouchMode(true);
    	setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        requestFocus();
    }

    
    /**
     * Inflates the title layout, binds its text views before attaching, replaces any earlier
     * children and then adds the window. mAnchor must be set before showTitle reads it.
     */
    public void setAnchorView(View view) {
        mAnchor = view;
        
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT);
        
        mRoot = makeSubTitle();
        makeTextView(mRoot);
        removeAllViews();
        addView(mRoot, frameParams);
        showTitle();
    }
    
    public void setListTitleData(ArrayList<TitleData> data)
    {
    	mTitleData = data;
    }
    
    public ArrayList<TitleData> getListTitleData() { return mTitleData; }
    public TitleData getCurrentData() { return mCurrentSub >= mTitleData.size() ? null : mTitleData.get(mCurrentSub); }
    
    public void setCurrentSub(int value) { mCurrentSub = value;}
    public int getCurrentSub() { return mCurrentSub; }
    public void setCurrentKeyTitle(int value) { mCurrentKeyTitle= value;}
    public int getCurrentKeyTitle() { return mCurrentKeyTitle;}
    
    public void makeTextView(View root)
    {
    	mTextView = root.findViewById(R.id.textView3);
    	mTextViewOrigin = root.findViewById(R.id.textViewOrigin);
    	mTextView.setTextAppearance(root.getContext(), R.style.textBoder);
    	mTextViewOrigin.setTextAppearance(root.getContext(), R.style.textBoder);
    }
    
    /**
     * Size is a 17 dip base plus value; for example, value 3 gives 20 dip on both text views.
     */
    public void setTextSize( float value)
    {
    	if(mTextView == null || mTextViewOrigin == null)
    	{
    		if(mRoot != null)
    			mRoot = makeSubTitle();
    		makeTextView(mRoot);
    	}
    	mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,  17 + value);

    	mTextViewOrigin.setTextSize(TypedValue.COMPLEX_UNIT_DIP,  17 + value);
    	
    }
    
    /**
     * The string is parsed as HTML. It is written to mTextView while the controller is hidden, or
     * to mTextViewOrigin while the controller is showing, and the other view is cleared so only
     * one line appears.
     */
    public void setTitle(String str)
    {
    	if(mTextView == null || mTextViewOrigin == null)
    	{
    		if(mRoot != null)
    			mRoot = makeSubTitle();
    		makeTextView(mRoot);
    	}
    	if(mMediaController.isShowing() == false)
    	{
    		mTextView.setText(Html.fromHtml(str));
    		if(mTextViewOrigin != null)
    			mTextViewOrigin.setText("");
    	}
    	else
    	{
    		mTextViewOrigin.setText(Html.fromHtml(str));
    		if(mTextView != null)
    			mTextView.setText("");
    	}
    }
    
    /**
     * Sizes the window from the anchor and swaps the sides into landscape. The offsets then align
     * the window's bottom-right corner with the anchor's: a 720x1280 anchor gives 1280x720 at x =
     * anchorX-560 and y = anchorY+560.
     */
    public void showTitle()
    {
        int [] anchorpos = new int[2];
        mAnchor.getLocationOnScreen(anchorpos);

        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.gravity = Gravity.TOP | Gravity.LEFT;
        p.width  = mAnchor.getWidth();
        p.height = mAnchor.getHeight() ;
        
        // always lay the window out in landscape
        if(p.width < p.height)
        {
            int temp = p.width;
            p.width = p.height;
            p.height = temp;
        }
        p.x = anchorpos[0] + (mAnchor.getWidth() - p.width) ;
        p.y = anchorpos[1] + (mAnchor.getHeight()- p.height);
        p.format = PixelFormat.TRANSLUCENT;
        p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        p.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        p.token = null;
        p.windowAnimations = 0;
        mAnchor.getWidth();
        
        try
        {
	        // Failures are printed and ignored, which leaves the window unattached.
	        mWindowManager.addView(mDecor, p);
        }
        catch (Exception e)
        {
            System.out.println("EEEEEEEEEEmDecor::" + e.toString());
        }
    }
    
    private View makeSubTitle()
    {
        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        return inflate.inflate(R.layout.title, null);
    }
    
    /**
     * Touch and trackball events are handed to the controller and always reported as consumed.
     */
    public boolean onTouchEvent(MotionEvent event)
    {
    	mMediaController.onTouchEvent(event);
        return true;
    }

    public boolean onTrackballEvent(MotionEvent ev)
    {
    	mMediaController.onTrackballEvent(ev);
        return true;
    }
    
    /**
     * Keys go to the controller and then through normal dispatch; the result of the normal
     * dispatch is returned.
     */
    public boolean dispatchKeyEvent(KeyEvent event) 
    {
    	mMediaController.dispatchKeyEvent(event);
    	return super.dispatchKeyEvent(event);
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	return mMediaController.onKeyDown(keyCode, event);
    }       
}
