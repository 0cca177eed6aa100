/*
 * Plays a queue of advertisement clips on this surface and then the main film or channel stream,
 * presenting Android MediaPlayer through the MediaPlayerControl calls that the media controller
 * uses. While mIsPlayAdv is true, mMediaPlayerAdv drives the surface. When the queue ends, an ad
 * fails, or the elapsed-time gate stops it, setAndPlayVideoPath opens mMediaPlayer on the HD or
 * backup link chosen by Utilities.mIsHD. Both players share one pair of current and target states,
 * so a call made before a player is ready only records a target; the prepared, surface and
 * seek-complete listeners act on it later. Surface creation and destruction suspend, resume or
 * reopen playback, errors raise dialogs that switch to the backup link or return to MainActivity,
 * and a finished movie moves on to the next episode.
 */
package com.gallaria.android.video.Vitamio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Metadata;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.gallaria.android.Api.Adver;
import com.gallaria.android.Api.Api;
import com.gallaria.android.Api.Utilities;
import com.gallaria.android.video.MediaPlayerControl;
import com.gallaria.android.video.TitleData;
import com.gallaria.app.android.MainActivity;
import com.gallaria.app.android.R;
import com.gallaria.app.android.VideoActivity;
import com.gallaria.app.android.WaitingActivity;

import java.io.IOException;
import java.util.ArrayList;

public class VideoViewVitamio extends SurfaceView implements MediaPlayerControl {
	
	private String TAG = "VideoViewVitamio";
	/**
	 * Wall-clock start of the film in milliseconds. openVideo sets it the first time it opens a
	 * film, or setTimeBeginPlay sets it; zero means not yet started, and the ad completion handler
	 * measures elapsed time from it.
	 */
	private long mTimeBeginPlay=0;
	private MediaPlayer mMediaPlayerAdv = null;
	private Uri mUri;
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnPreparedListener mOnPreparedAdvListener;
	
	private MediaPlayer.OnCompletionListener mOnCompletionListener;
	private MediaPlayer.OnErrorListener mOnErrorListener;
	
	/**
	 * Latest percentage reported by mBufferingUpdateListener; reset to 0 whenever a new film
	 * player is opened or a controller is set.
	 */
	private int mCurrentBufferPercentage;
	
	/**
	 * Film position in milliseconds to restore once the player is ready. suspend fills it, while
	 * start and the prepared and surface listeners seek to it; 0 means no seek is pending.
	 */
	private int mSeekWhenPrepared;
	/**
	 * Ad position in milliseconds saved by surfaceDestroyed, so that a rebuilt ad player resumes
	 * from it.
	 */
	private int mSeekAdvWhenPrepared;
	
	private int mVideoWidth;
	private int mVideoHeight;
	private int mSurfaceWidth;
	private int mSurfaceHeight;
	private MediaControllerVitamio mMediaController;	
	
	/**
	 * Last positive position read by getCurrentPosition, kept so the backup-link switch can resume
	 * from where the failed stream stopped.
	 */
	private int mCurrentPosition;
	/**
	 * Cached film duration; -1 means unknown, and getDuration refills it from the player.
	 */
	private int mDuration;
	
	/**
	 * Volume waiting for a player. setVolume stores it here when no player can take it, and
	 * opening a path loads it from Utilities.mVolume.
	 */
	private float mSetLeftVolumeWhenPrepared;
	private float mSetRightVolumeWhenPrepared;
	

	public static final int STATE_ERROR = -1;
	public static final int STATE_IDLE = 0;
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PREPARED = 2;
	public static final int STATE_PLAYING = 3;
	public static final int STATE_PAUSED = 4;
	public static final int STATE_PLAYBACK_COMPLETED = 5;
	/**
	 * mCurrentState is what the active player is doing; mTargetState is what callers asked for, so
	 * a start requested while preparing is carried out by the prepared or surfaceChanged handler.
	 */
	private int mCurrentState = STATE_IDLE;
	private int mTargetState = STATE_IDLE;
	private SurfaceHolder mSurfaceHolder = null;
	private MediaPlayer mMediaPlayer = null;
	private boolean mCanPause;
	private boolean mCanSeekBack;
	private boolean mCanSeekForward;
	
	// advertisement playback
	private ArrayList<Adver> mLstAdv;
	/**
	 * Index into mLstAdv of the ad being played; the ad completion handler advances it.
	 */
	private int mIndexAdv=0;
	private TitleDisplayVitamio mTitle;
	private ViewGroup mFullScreenLayout;
	private View savedContentView;
	
	/**
	 * True while ads are the active content. Surface, touch, volume and open paths branch on it,
	 * and it turns false once the ads give way to the film.
	 */
	private boolean mIsPlayAdv=true;
	
	/**
	 * Whether the film was playing when suspend saved its position.
	 */
	public boolean isPlayingSuspend;
	
	// whether playback was running when a seek started
	boolean isPlaying;
	
	/**
	 * State that resume restores after a successful native suspend.
	 */
	private int mStateWhenSuspended; // saveState

	/**
	 * Extra states beyond the player states above; isInPlaybackState counts them as playable,
	 * because it excludes only error, idle and preparing.
	 */
	public static final int STATE_SUSPEND = 6;
	public static final int STATE_RESUME = 7;
	public static final int STATE_SUSPEND_UNSUPPORTED = 8;

	/**
	 * Runs when an ad clip ends. It frees the ad player, then either plays the next ad or hands
	 * over to the film.
	 */
	private MediaPlayer.OnCompletionListener mCompletionAdvListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			releaseAdvForPlayFilm(true);
			// Elapsed film time in ms. It stays 0 if the film has never started, so the next ad
			// then plays only if its m_timeDuration is 0 or less.
			int timeApplyAdv=0;
			if(mTimeBeginPlay>0)
				timeApplyAdv=(int) (System.currentTimeMillis()-mTimeBeginPlay);
			// The next ad plays only if one remains and its m_timeDuration has already elapsed.
			// Example: three ads, index 0, 40000 ms since the film began, and a next ad with
			// m_timeDuration 30000: the index becomes 1 and that ad opens. With only 20000 ms
			// elapsed, the film starts instead.
			if((mIndexAdv<mLstAdv.size()-1)&&(mLstAdv.get(mIndexAdv+1).m_timeDuration<=timeApplyAdv))
			{
				mIndexAdv=mIndexAdv+1;
				OpenVideoAdv();
				requestLayout();
				invalidate();
			}			
			else
			{
				// The flag must be cleared before opening, because openVideo returns at once while
				// mIsPlayAdv is true.
				mIsPlayAdv=false;
				if(Utilities.mIsHD){
					setAndPlayVideoPath(Api.m_playMovie.GetLinkPlay());
				}
				else{
					setAndPlayVideoPath(Api.m_playMovie.GetLinkBackup());
				}
					
			}
			
		}
	};
	/**
	 * Any ad error skips the rest of the queue and opens the film. Returning true tells
	 * MediaPlayer the error is handled, so the ad completion listener is not called as well.
	 */
	private MediaPlayer.OnErrorListener mErrorAdvListener =
			new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
					Utilities._println("ERRRRRRRRRRR1");
					releaseAdvForPlayFilm(true);
					mIsPlayAdv=false;
					if(Utilities.mIsHD){
						setAndPlayVideoPath(Api.m_playMovie.GetLinkPlay());
					}
					else{
						setAndPlayVideoPath(Api.m_playMovie.GetLinkBackup());
					}
					return true;
				}
			};
	/**
	 * Ad counterpart of mPreparedListener. It records the clip size, applies a pending volume, and
	 * starts the ad at once only when a start was requested and the surface already matches the
	 * video size; otherwise surfaceChanged can start it after the fixed size takes effect.
	 */
	MediaPlayer.OnPreparedListener mPreparedAdvListener = new MediaPlayer.OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			mCurrentState = STATE_PREPARED;
			Utilities._println("mPreparedAdvListener");
			if (mOnPreparedAdvListener != null)
				mOnPreparedAdvListener.onPrepared(mMediaPlayerAdv);
			mVideoWidth = mp.getVideoWidth();
			mVideoHeight = mp.getVideoHeight();

			float leftVolume = mSetLeftVolumeWhenPrepared;
			float rightVolume = mSetRightVolumeWhenPrepared;
			// 0 is what setVolume leaves once a volume is applied, so as in surfaceChanged it
			// means none is pending (a later clip would otherwise set the music stream to 0).
			if ((leftVolume != 0) || (rightVolume != 0)) {
				setVolume(leftVolume, rightVolume);
			}

			// A zero size means no video dimensions are known, so the size check is skipped and
			// the ad starts at once if requested.
			if ((mVideoWidth != 0) && (mVideoHeight != 0)) {
				getHolder().setFixedSize(mVideoWidth, mVideoHeight);
				if ((mSurfaceWidth == mVideoWidth) && (mSurfaceHeight == mVideoHeight)) {
					if (mTargetState == STATE_PLAYING) {
						Utilities._println("start111111Prepaired");				
						startAdv();
					}
				}
			} else if (mTargetState == STATE_PLAYING) {
				Utilities._println("start222222prepaired");
				startAdv();
			}
			
			// Resumes from the position saved in surfaceDestroyed; mSeekAdvCompleteListener
			// restarts playback after the seek and clears the position for the next clip.
			if (mSeekAdvWhenPrepared > 0)
				seekToAdv(mSeekAdvWhenPrepared);			
		}
	};
	/**
	 * Resizes the surface buffer to each new film frame size, so onMeasure and surfaceChanged see
	 * the real dimensions; a zero size is ignored.
	 */
	MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener =
			new MediaPlayer.OnVideoSizeChangedListener() {
				public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
					mVideoWidth = mp.getVideoWidth();
					mVideoHeight = mp.getVideoHeight();
					if ((mVideoWidth != 0) && (mVideoHeight != 0))
						getHolder().setFixedSize(mVideoWidth, mVideoHeight);
				}
			};
			
	/**
	 * Ad player version of the size handler; both handlers write the shared mVideoWidth and
	 * mVideoHeight fields that onMeasure reads.
	 */
	MediaPlayer.OnVideoSizeChangedListener mSizeChangedAdvListener =
			new MediaPlayer.OnVideoSizeChangedListener() {
				public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
					mVideoWidth = mp.getVideoWidth();
					mVideoHeight = mp.getVideoHeight();
					if ((mVideoWidth != 0) && (mVideoHeight != 0))
						getHolder().setFixedSize(mVideoWidth, mVideoHeight);
				}
			};						
	
	/**
	 * False between a film seekTo call and its completion callback; callers read it through
	 * getStatusFinishSeek.
	 */
	public boolean m_isSeekComplete=true;
	MediaPlayer.OnSeekCompleteListener mSeekAdvCompleteListener = new  MediaPlayer.OnSeekCompleteListener() {
	    public void onSeekComplete(MediaPlayer mp) {           
		    	 System.gc();
		    	 // Clearing the saved position lets later surfaceChanged calls start the ad, since
		    	 // they skip startAdv while a position is pending.
		    	 mSeekAdvWhenPrepared = 0;
		    	 startAdv();		    	 	    	
	     }
	};
	/**
	 * Resets the controller's stall counters after every seek. Playback resumes only if isPlaying
	 * was set when the seek began, and the flag is cleared for the next seek. The subtitle key is
	 * then re-synced to the new position.
	 */
	MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new  MediaPlayer.OnSeekCompleteListener() {
	    public void onSeekComplete(MediaPlayer mp) {
	    	 m_isSeekComplete=true;
	    	 mMediaController.m_countSamePosition=0;
	    	 mMediaController.setCountDiffPosition(0);
	    	 if(isPlaying)
	    	 {	    		 
	    		 isPlaying=false;
	    		 mMediaPlayer.start();	    		   		     		
	    		 mMediaController.updatePausePlay();
	    		 if (mMediaController.isShowing()) {		        		
		    		mMediaController.setProgress();
	    		 }
	    		 TitleData titleData=mTitle.getTitleData();
	    		 if(titleData!=null){					
	    			 mTitle.setCurrentKeyTitle(titleData.getKeyOnTime(getCurrentPosition()));
	    		 }
	    	 }
	     }
	};
	
	private Context mContext;

	public VideoViewVitamio(Context context) {
		super(context);
		mContext=context;
		initVideoView();
	}	

	public VideoViewVitamio(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initVideoView();
	}

	public int getCurrentState(){
		return mCurrentState;
	}
	
	public void setStatusAdv(boolean isAdv){
		mIsPlayAdv=isAdv;
	}
	public int getTargetState(){
		return mTargetState;
	}
	public VideoViewVitamio(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initVideoView();
	}

	/**
	 * Keeps the video's aspect ratio inside the size the parent allows by shrinking one side.
	 * Example: a 1280x720 video in a 1080x1080 space gives 1280*1080 > 720*1080, so height becomes
	 * 720*1080/1280 = 607 after integer division, and the view measures 1080x607. Before the video
	 * size is known, the default sizes are used as they are.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
		int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
	    if (mVideoWidth > 0 && mVideoHeight > 0) {
	        if ( mVideoWidth * height  > mVideoHeight * width ) {
	            height = mVideoHeight * width / mVideoWidth;
	        } else if ( mVideoWidth * height  < mVideoHeight * width ) {
	            width = mVideoWidth * height / mVideoHeight;
	        }
	    }
	    setMeasuredDimension(width, height);
	}

	/**
	 * Resolves a size against a measure spec. UNSPECIFIED keeps the desired size, AT_MOST caps it
	 * (desired 800 with a limit of 600 gives 600), and EXACTLY takes the spec size.
	 */
	public int resolveAdjustedSize(int desiredSize, int measureSpec) {
		int result = desiredSize;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (specMode) {
			case MeasureSpec.UNSPECIFIED: result = desiredSize;
					break;
			case MeasureSpec.AT_MOST: result = Math.min(desiredSize, specSize);
					break;
			case MeasureSpec.EXACTLY: result = specSize;
					break;
		}
		return result;
	}
		/**
		 * String resource id for the error dialog text. It is held in a field because the dialog
		 * runnables read it after the listener has returned.
		 */
		int messageId;
	/**
	 * Registers the surface callback, takes focus, sets both states to idle, inflates the
	 * full-screen layout that setFullscreen swaps in, and marks the app as playing.
	 */
	private void initVideoView() {
		mDurationSuspend=-1;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFullScreenLayout = (ViewGroup) inflater.inflate(R.layout.fullscreen, null);
		MainActivity.mStateApp=MainActivity.STATE_APP_PLAY;
		mVideoWidth = 0;
		mVideoHeight = 0;
		getHolder().addCallback(mSHCallback);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		mCurrentState = STATE_IDLE;
		mTargetState  = STATE_IDLE;
	}

	public void setVideoPath(String path) {
		 setVideoURI(Uri.parse(path));
	 }
    /**
     * Switches this view to a new film or channel URL and requests playback. Because start only
     * records the target while the player is preparing, the prepared listener or surfaceChanged
     * does the actual start. openVideo does nothing while mIsPlayAdv is true or a film player
     * exists, so the callers here clear the flag or release the old player first.
     */
    public void setAndPlayVideoPath(String path) {
    	
		 
    	requestFocus();		
		mVideoWidth = 0;
		mVideoHeight = 0;
		getHolder().addCallback(mSHCallback);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		mCurrentState = STATE_IDLE;
		mTargetState  = STATE_IDLE;
		mUri = Uri.parse(path);
		// The pending volume comes from the shared setting and is applied when the new player is
		// prepared.
		mSetLeftVolumeWhenPrepared=Utilities.mVolume;
		mSetRightVolumeWhenPrepared=Utilities.mVolume;
		openVideo();
		try{
			requestLayout();
		}
		catch(Exception e){}
		invalidate();
		start();
	 }
    /**
     * Stores the ad queue and opens the clip at the current mIndexAdv; a null or empty list goes
     * straight to the film inside OpenVideoAdv.
     */
    public void setAdvPath(ArrayList<Adver> lstAdv)
    {
    	mSetLeftVolumeWhenPrepared=Utilities.mVolume;
		mSetRightVolumeWhenPrepared=Utilities.mVolume;   	
    	mLstAdv=lstAdv;
    	OpenVideoAdv();
		requestLayout();		
		invalidate();
    }
    public long getTimeBeginPlay()
    {
    	return mTimeBeginPlay;
    }
    public void setTimeBeginPlay(long timeBegin)
    {
    	mTimeBeginPlay=timeBegin;
    }
    public int getIndexAdv()
    {
    	return mIndexAdv;
    }
    public void setIndexAdv(int index)
    {
    	mIndexAdv=index;
    }
    public ArrayList<Adver> getListAdv()
    {
    	return mLstAdv;
    }
	//Open advertisment video    
    public void OpenVideoAdv()
    {
    	// With ads switched off, nothing is opened and the ad player reference is cleared.
    	if(!mIsPlayAdv){
    		mMediaPlayerAdv=null;
    		return;
    	}    		
		 
    	 try{
    	   // No ad is left to show, so the view switches to film mode and opens the HD or backup
    	   // link.
    	   if((mLstAdv==null)||(mLstAdv.size()==0)||(mIndexAdv>=mLstAdv.size())){
    		    mIsPlayAdv=false;
    			if(Utilities.mIsHD)
    			{
    				setAndPlayVideoPath(Api.m_playMovie.GetLinkPlay());
    			}
    			else{
    				setAndPlayVideoPath(Api.m_playMovie.GetLinkBackup());
    			}    			
    			return;
    		}
    	   
	    	// ask a running music player to pause
	    	Intent intent = new Intent("com.android.music.musicservicecommand");
			intent.putExtra("command", "pause");
			getContext().sendBroadcast(intent);
			Toast.makeText( VideoActivity.mVideoActivity,
						"Ch\ufffd\ufffd\ufffd trong gi\ufffd\ufffdy l\ufffd\ufffdt \ufffd\ufffd\ufffd\ufffd\ufffd xem", Toast.LENGTH_LONG).show();
			// A new ad player is built only when none exists, so calling this again while a clip
			// is loaded leaves that clip alone. Preparation is asynchronous, and
			// mPreparedAdvListener takes over when it finishes.
			if (mMediaPlayerAdv == null) {
					  mMediaPlayerAdv = new MediaPlayer();			
					  mMediaPlayerAdv.setDataSource(getContext(),Uri.parse(mLstAdv.get(mIndexAdv).m_Source));
					  System.gc();
					  mMediaPlayerAdv.setOnVideoSizeChangedListener(mSizeChangedAdvListener);
					  mMediaPlayerAdv.setOnSeekCompleteListener(mSeekAdvCompleteListener);
					  mMediaPlayerAdv.setOnCompletionListener(mCompletionAdvListener);
					  mMediaPlayerAdv.setAudioStreamType(AudioManager.STREAM_MUSIC);
					  mMediaPlayerAdv.setDisplay(mSurfaceHolder);
					  mMediaPlayerAdv.setOnErrorListener(mErrorAdvListener);
					  mMediaPlayerAdv.setScreenOnWhilePlaying(true);
					  mMediaPlayerAdv.setOnPreparedListener(mPreparedAdvListener);
					  mMediaPlayerAdv.prepareAsync();		
			  }	
			}
    	 	catch(Exception e){
    	 		// Any failure while building the ad player skips all ads. Without a current movie,
    	 		// the video screen closes and MainActivity is brought back with the activities
    	 		// above it cleared; otherwise the film opens.
    	 		releaseAdvForPlayFilm(true);
    	 		mIsPlayAdv=false;   
    	 		System.out.println("errorororo:"+e.toString());
    	 		if(Api.m_playMovie==null){
    	 			if(mTitle!=null)
    	 				mTitle.ExitThread();
    				VideoActivity.mVideoActivity.finish();
    				Intent myIntent = new Intent(getContext(), MainActivity.class);
    				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
    				VideoActivity.mVideoActivity.startActivity(myIntent);
    			
    			}
    	 		else{
    	 			if(Utilities.mIsHD){
    		 			setAndPlayVideoPath(Api.m_playMovie.GetLinkPlay());
    		 		}
    		 		else{
    		 			setAndPlayVideoPath(Api.m_playMovie.GetLinkBackup());
    		 		}
    	 		}
    	 	}
    }
    public Uri GetUriLink()
    {
    	return mUri;
    }
	/**
	 * Sets a new source, drops any pending seek and reopens. Unlike setAndPlayVideoPath, it leaves
	 * the current and target states untouched.
	 */
	public void setVideoURI(Uri uri) {
		mUri = uri;
		mSeekWhenPrepared = 0;
		mSetLeftVolumeWhenPrepared=Utilities.mVolume;
		mSetRightVolumeWhenPrepared=Utilities.mVolume;
		openVideo();
		try{
			requestLayout();
		}
		catch(Exception e){}
		invalidate();
	}

	/**
	 * Stops and frees the film player and returns both states to idle.
	 */
	public void stopPlayback() {
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.stop();				
				mMediaPlayer.release();
				mMediaPlayer = null;
				mCurrentState = STATE_IDLE;
				mTargetState  = STATE_IDLE;
			}catch(Exception e){}
		}
	}
	// open the film
	 public void openVideo() {
		  // Opens the film only when a URI and a surface exist, ads are over, and no film player
		  // exists. Otherwise it returns without effect, and surfaceCreated calls it again later.
		  if ((mUri == null) || (mSurfaceHolder == null) || mIsPlayAdv) return;
		  if ((mMediaPlayer != null)) return;		
		  // Starts the elapsed-time clock that gates further ads, only on the first film open.
		  if(mTimeBeginPlay==0)
			  mTimeBeginPlay=System.currentTimeMillis();
		  // ask a running music player to pause
		  Intent intent = new Intent("com.android.music.musicservicecommand");
			intent.putExtra("command", "pause");
			getContext().sendBroadcast(intent);
			Toast.makeText( VideoActivity.mVideoActivity,
						"Ch\ufffd\ufffd\ufffd trong gi\ufffd\ufffdy l\ufffd\ufffdt \ufffd\ufffd\ufffd\ufffd\ufffd xem", Toast.LENGTH_LONG).show();
		  try {
			  mMediaPlayer = new MediaPlayer();
			  mMediaPlayer.setDataSource(getContext(), mUri);
			  System.gc();
			  mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
			  mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
			  // The cached duration is reset only when no resume position is pending.
			  if (mSeekWhenPrepared == 0)
				  mDuration = -1;
			  mMediaPlayer.setOnCompletionListener(mCompletionListener);
			  mMediaPlayer.setOnErrorListener(mErrorListener);
			  mMediaPlayer.setOnInfoListener(mInfoListener);
			  mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
			  mCurrentBufferPercentage = 0;
			  mMediaPlayer.setDisplay(mSurfaceHolder);
			  mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			  mMediaPlayer.setScreenOnWhilePlaying(true);
			  mMediaPlayer.setOnPreparedListener(mPreparedListener);
			  mMediaPlayer.prepareAsync();
			  mCurrentState = STATE_PREPARING;
			  	  
		  } catch (IOException ex) {
			  // Open failures are fed to mErrorListener just like player errors, so the same
			  // fallback or exit dialogs appear.
			  Log.w(TAG, "Unable to open content: " + mUri, ex);
			  mCurrentState = STATE_ERROR;
			  mTargetState = STATE_ERROR;
			  mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		  } catch (IllegalArgumentException ex) {
			  Log.w(TAG, "Unable to open content: " + mUri, ex);
			  mCurrentState = STATE_ERROR;
			  mTargetState = STATE_ERROR;
			  mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		  }
	 }
	 
	public void setSubTitle(TitleDisplayVitamio title)
	{
		mTitle=title;
	}
	/**
	 * Hides any previous controller before swapping. The new one is bound to this view but
	 * anchored and shown only later, by attachMediaController.
	 */
	public void setMediaController(MediaControllerVitamio controller) {
		if (mMediaController != null) {
			mMediaController.hide();
		}
		mMediaController = controller;
		mMediaController.SetVideoView(this);		
		mCurrentBufferPercentage = 0;
	}

	/**
	 * Called from the film prepared handler. It binds the controller and subtitles to this player,
	 * anchors them to the parent view (or to this view when the parent is not a View), and shows
	 * the controller. It does nothing until both the film player and a controller exist.
	 */
	private void attachMediaController() {
		if ((mMediaPlayer != null) && (mMediaController != null))
		{
			if(mTitle!=null)
				mTitle.setMediaPlayer(this);
			mMediaController.setMediaPlayer(this);
			mMediaController.setTitleDisplay(mTitle);
			View anchorView = (getParent() instanceof View) ? (View) getParent() : this;			
			try{
				// The subtitle thread starts only for movie content. Anchoring errors are logged
				// and ignored, so the controller is still enabled and shown.
				if(MainActivity.mStateContent==MainActivity.STATE_MOVIES&&mTitle!=null)
				{
					System.gc();
					mTitle.setAnchorView(anchorView);
					mTitle.StartThread();
				}
				mMediaController.setAnchorView(anchorView);
			}			
			catch(Exception e){System.out.println("errrrr:"+e.toString());}
			mMediaController.setEnabled(isInPlaybackState());
			mMediaController.show();

		}
	}
	
	public boolean getStatusFinishSeek(){
		return m_isSeekComplete;
	}
	
	public int getSeekWhenPrepared()
	{
		return mSeekWhenPrepared;
	}
	public void setSeekWhenPrepared(int seek)
	{
		mSeekWhenPrepared=seek;
	}
	/**
	 * One listener serves both ad and film preparation.
	 */
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
		mOnPreparedAdvListener=l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
	}

	/**
	 * Frees the ad player so the next clip can take over. Zeroing the surface and video sizes
	 * means the next prepared handler finds no size match, which leaves the start to
	 * surfaceChanged. With settargetstate, the target becomes playing, so the next ad's prepared
	 * handler starts it.
	 */
	private void releaseAdvForPlayFilm(boolean settargetstate)
	{
		if (mMediaPlayerAdv != null) {
			try {				
				mMediaPlayerAdv.reset();
				mMediaPlayerAdv.release();
				mMediaPlayerAdv = null;
				mCurrentState = STATE_IDLE;
				mSurfaceWidth=0;
				mSurfaceHeight=0;
				mVideoHeight=0;
				mVideoWidth=0;
				if(settargetstate)
					mTargetState=STATE_PLAYING;
			}catch(Exception e){}
		}
	}
	/**
	 * Stops and frees the ad player when the surface goes away; with cleartargetstate, the request
	 * to play is dropped too.
	 */
	private void releaseAdv(boolean cleartargetstate) {
		if (mMediaPlayerAdv != null) {
			try {
				mMediaPlayerAdv.pause();
				mMediaPlayerAdv.stop();				
				mMediaPlayerAdv.reset();
				mMediaPlayerAdv.release();
				mMediaPlayerAdv = null;
				mCurrentState = STATE_IDLE;
				if (cleartargetstate) {
					mTargetState = STATE_IDLE;
				}
			}catch(Exception e){}
		}
	}

	/**
	 * Frees the film player. Pause and stop run only in the states where they apply, then reset
	 * and release follow. Passing false keeps mTargetState, so a later open can still honour a
	 * play request.
	 */
	public void release(boolean cleartargetstate) {
		if (mMediaPlayer != null) {
			try {				
				if (isPlaying()) {
					mMediaPlayer.pause();					
				}
				if (isInPlaybackState())
					mMediaPlayer.stop();
				mMediaPlayer.reset();
				mMediaPlayer.release();
				mMediaPlayer = null;
				mCurrentState = STATE_IDLE;
				if (cleartargetstate) {
					mTargetState = STATE_IDLE;
				}
			} catch(Exception e){}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// During ads, a touch on a playable ad opens the link of the first ad in the list in a
		// viewer; after the ads it toggles the controller. Returning false leaves the event to
		// other handlers.
		if(mIsPlayAdv)
		{
			if (isInPlayAdvbackState()) {
				Uri uri = Uri.parse(mLstAdv.get(0).m_Link);
				VideoActivity.mVideoActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		}
		else if (isInPlaybackState() && (mMediaController != null)) {				
			toggleMediaControlsVisiblity();
		}
		return false;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		if (isInPlaybackState() && (mMediaController != null)) {				
			toggleMediaControlsVisiblity();
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// handled stays true for Back, so Back is consumed here and does not reach
		// super.onKeyDown.
		boolean handled=true;
		boolean isKeyCodeSupported = (keyCode != KeyEvent.KEYCODE_BACK) && 
				 (keyCode != KeyEvent.KEYCODE_VOLUME_UP) && 
                 (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) &&                        
                 (keyCode != KeyEvent.KEYCODE_MENU) && 
                 (keyCode != KeyEvent.KEYCODE_CALL) && 
                 (keyCode != KeyEvent.KEYCODE_ENDCALL);		
		
		// After a volume key, the current music stream volume is copied into the shared setting
		// and the controller's volume bar. Volume keys are excluded from isKeyCodeSupported, so
		// they skip the controller block and go on to super.onKeyDown.
		if(keyCode==KeyEvent.KEYCODE_VOLUME_UP||keyCode==KeyEvent.KEYCODE_VOLUME_DOWN)
		{			
			AudioManager audioManager = (AudioManager)VideoActivity.mVideoActivity.getSystemService(Context.AUDIO_SERVICE);
			int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			Utilities.mVolume=currentVolume;
			if(mMediaController!=null)
				mMediaController.setProgressVolume(Utilities.mVolume);
		}
		// Back asks for confirmation. Yes records the movie, closes the video activity and opens
		// MainActivity; No just closes the dialog.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			    	new AlertDialog.Builder(VideoActivity.mVideoActivity)
			    	.setTitle("Tho\ufffd\ufffdt phim")
			    	.setMessage("B\ufffd\ufffd\ufffdn c\ufffd\ufffd mu\ufffd\ufffd\ufffdn tho\ufffd\ufffdt phim n\ufffd\ufffdy kh\ufffd\ufffdng?")
	            	.setPositiveButton("C\ufffd\ufffd", new DialogInterface.OnClickListener()
		        	{
		        	    public void onClick(DialogInterface dialog, int which)
		        	    { 
			            	MainActivity.mStateApp=MainActivity.STATE_APP_MAIN;
			            	VideoActivity.mVideoActivity.recordMovie();
				    		VideoActivity.mVideoActivity.finish();	            	
		            		Intent myIntent = new Intent(VideoActivity.mVideoActivity, MainActivity.class);		            		
		    				VideoActivity.mVideoActivity.startActivity(myIntent);
		        	    }
	            	})
	            	.setNegativeButton("Kh\ufffd\ufffdng",new DialogInterface.OnClickListener()
	            	{
	            	    public void onClick(DialogInterface dialog, int whichButton)
	            	    {
	            	        
	            	    }
	            	}).setCancelable(false).show();	    		   
		}
		else
		{
			// Other keys act only when the film is playable and a controller exists. Play/pause
			// toggles playback, stop pauses a running film, and anything else toggles the
			// controller; every key except play/pause still reaches super.onKeyDown.
			if (isInPlaybackState() &&
					 isKeyCodeSupported &&
					 (mMediaController != null)) 
			{
				if ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK) || (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) 
				{
					if (mMediaPlayer.isPlaying()) 
					{
						pause();
						mMediaController.show();
					} 
					else 
					{
						start();
						mMediaController.hide();
					}
					return true;
				}			 
				else if ((keyCode == KeyEvent.KEYCODE_MEDIA_STOP) && 
						 (mMediaPlayer.isPlaying())) 
				{
					pause();
					mMediaController.show();
				} 
				else 
				{
					toggleMediaControlsVisiblity();								
				}
			}
			handled=super.onKeyDown(keyCode, event);
		}
		
		return handled;			
	}

	private void toggleMediaControlsVisiblity() 
	{
		if (mMediaController.isShowing()) {
			mMediaController.hide();
		} else {
			mMediaController.show();
		}
	}
	
	/**
	 * Starts the ad player if one exists and records playing as the target, so a start asked for
	 * before preparation happens later.
	 */
	public void startAdv() 
	{		
		if(mMediaPlayerAdv!=null)
		{
			try{
				mMediaPlayerAdv.start();		
				mCurrentState = STATE_PLAYING;
			}catch(Exception e){}	
		}				
		mTargetState  = STATE_PLAYING;
	}
	@Override
	public void start() 
	{
			// Before preparation, this only sets the target. Once prepared, a pending
			// mSeekWhenPrepared is applied right after start, and the seek pauses playback until
			// it completes.
			if (isInPlaybackState()) 
			{		
				try{
					mMediaPlayer.start();		
					mCurrentState = STATE_PLAYING;	
					if(mSeekWhenPrepared>0)
						seekTo(mSeekWhenPrepared);					
				}catch(Exception e){}						
			}
			mTargetState  = STATE_PLAYING;
	}

	@Override
	public void pause() 
	{		
		// Pauses only a running film. The target becomes paused either way, so a film that is
		// still preparing will not start on its own.
		if (isInPlaybackState()) 
		{
			if (mMediaPlayer.isPlaying()) 
			{	
				mMediaPlayer.pause();			
				mCurrentState = STATE_PAUSED;
			}
		} 		
		mTargetState  = STATE_PAUSED;
	}
	
	/**
	 * For movies, saves the position, playing flag and duration, then asks the native layer to
	 * suspend. On success, the previous state is kept for resume. Otherwise the player is released
	 * with its target kept, so surfaceCreated reopens the film and the prepared handler seeks to
	 * the saved position.
	 */
	public void suspend() {
    	if (isInPlaybackState()){
    		if(MainActivity.mStateContent==MainActivity.STATE_MOVIES){
    			Utilities._println("getpisition::"+mSeekWhenPrepared);
    			// An already pending seek position is kept rather than overwritten.
    			if(mSeekWhenPrepared==0)
    				mSeekWhenPrepared=getCurrentPosition();
    			Utilities._println("getpisitionafffff::"+mSeekWhenPrepared);
    			isPlayingSuspend=isPlaying();  
    			mDurationSuspend=getDuration();
    		}
    		
	        if (MediaPlayerInternalsVitamio.suspend(mMediaPlayer)) {
	            mStateWhenSuspended = mCurrentState;
	            mCurrentState = STATE_SUSPEND;
	            mTargetState = STATE_SUSPEND;
	            
	        } else {
	            release(false);
	        }
    	}
	}


    /**
     * Without a surface, the resume is deferred by setting the target to resume, which
     * surfaceCreated checks for. When the native resume fails, the controller progress is
     * refreshed and openVideo is called.
     */
    public void resume() {

        if ((mSurfaceHolder == null) && (mCurrentState == STATE_SUSPEND)) {
            mTargetState = STATE_RESUME;
            return;
        }

        if (mMediaPlayer != null && (mCurrentState == STATE_SUSPEND)) {
            if (MediaPlayerInternalsVitamio.resume(mMediaPlayer)) {
                mCurrentState = mStateWhenSuspended;
                mTargetState = mStateWhenSuspended;
            } else {
                Log.w(TAG, "Unable to resume video");
                 
                mMediaController.setProgress();
                openVideo();
                
            }
        }
    }
    
    /**
     * Ad version of resume. A failed native resume is only logged, and the unsupported-suspend
     * state reopens the current ad.
     */
    public void resumeAdv() {

        if ((mSurfaceHolder == null) && (mCurrentState == STATE_SUSPEND)) {
            mTargetState = STATE_RESUME;
            return;
        }

        if (mMediaPlayerAdv != null && (mCurrentState == STATE_SUSPEND)) {
            if (MediaPlayerInternalsVitamio.resume(mMediaPlayerAdv)) {
                mCurrentState = mStateWhenSuspended;
                mTargetState = mStateWhenSuspended;
            } else {
                Log.w(TAG, "Unable to resume video");
            }
        }
        else if(mCurrentState == STATE_SUSPEND_UNSUPPORTED){
        	
        	OpenVideoAdv();
        }
    }
	
	/**
	 * Duration saved by suspend for movies; -1 until then.
	 */
	public int mDurationSuspend=-1;
	@Override
	public int getDuration() {
		 // Returns the cached duration, reading the player only when the cache is not positive.
		 // Outside the playback states it returns -1 and clears the cache.
		 return isInPlaybackState() ? (this.mDuration > 0 ? this.mDuration : (this.mDuration = mMediaPlayer.getDuration()))	: (this.mDuration = -1);	
	}

	@Override
	public int getCurrentPosition() 
	{		
		// Returns 0 unless the film is playable and its duration is known. A positive reading also
		// updates mCurrentPosition, so getLastPosition keeps the last good value when the player
		// later reports 0.
		int curPos=0;
		if (isInPlaybackState()) 
		{				
			try{
				if(mDuration>0)
					curPos=mMediaPlayer.getCurrentPosition();	
				if(curPos>0)		
					mCurrentPosition=curPos;
			}
			catch(Exception e){}	
			
		}
		return curPos;
	}
	
	public int getLastPosition(){
		return mCurrentPosition;
	}

	@Override
	public void seekTo(int msec) 
	{
		// Pauses and seeks in one step; mSeekCompleteListener restarts playback only if isPlaying
		// was captured here. The flag is read only when not already set, so a second seek before
		// the first completes keeps the original playing state. Outside the playback states, the
		// position is only stored for later.
		if (isInPlaybackState()) 
		{						
			try{				
				if(isPlaying==false)
					isPlaying=mMediaPlayer.isPlaying();			
				mMediaPlayer.pause();
				m_isSeekComplete=false;
				mMediaPlayer.seekTo(msec);							
				mMediaController.m_countSamePosition=0;
			}
			catch(Exception e){}	
			// The position stays pending even after the seek is issued, so surfaceChanged seeks
			// there again for a playing film when the surface changes.
			mSeekWhenPrepared=msec;
		}	
		else{		
			mSeekWhenPrepared=msec;
		}
	}
	
	/**
	 * Pauses before seeking; mSeekAdvCompleteListener clears the saved position and starts the ad
	 * again.
	 */
	public void seekToAdv(int msec) {

		if (mMediaPlayerAdv != null) {
			mMediaPlayerAdv.pause();
			mMediaPlayerAdv.seekTo(msec);
		}

	}

	@Override
	public boolean isPlaying() 
	{
		// Checks the film player only, so it is false while only the ad player exists.
		return (isInPlaybackState() && mMediaPlayer.isPlaying());
	}

	@Override
	public int getBufferPercentage() {
		return (mMediaPlayer != null) ? mCurrentBufferPercentage : 0;
	}

	public boolean isInPlaybackState() 
	{		
		// True for every state except error, idle and preparing, including paused, completed and
		// suspended, as long as a film player object exists.
		return (mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);		
	}
	
	/**
	 * Same test for the ad player; both tests read the shared mCurrentState.
	 */
	public boolean isInPlayAdvbackState() 
	{		
		return (mMediaPlayerAdv != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);		
	}
	
	/**
	 * The three capability flags returned here are set by mPreparedListener from the stream
	 * metadata.
	 */
	@Override
	public boolean canPause() {
		return mCanPause;
	}

	@Override
	public boolean canSeekBackward() {
		return mCanSeekBack;
	}

	@Override
	public boolean canSeekForward() {
		return mCanSeekForward;
	}
	/**
	 * Applies the value both as the music stream volume index, cast to int (9.6 gives 9), and as
	 * the player volume, on the ad or film player depending on mIsPlayAdv. Without a usable
	 * player, the values are stored for later; once they are applied, the stored values end up at
	 * 0.
	 */
	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		if(mIsPlayAdv)
		{
			if ((mMediaPlayerAdv != null) && (mCurrentState != STATE_ERROR)) 
			{
				AudioManager audioManager = (AudioManager)VideoActivity.mVideoActivity.getSystemService(Context.AUDIO_SERVICE);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) leftVolume, 0);
				mMediaPlayerAdv.setVolume(leftVolume, rightVolume);
				mSetLeftVolumeWhenPrepared = -1;
				mSetRightVolumeWhenPrepared = -1;
			} 
			else 
			{
				mSetLeftVolumeWhenPrepared = leftVolume;
				mSetRightVolumeWhenPrepared = rightVolume;
			}
		}
		else
		{
			if ((mMediaPlayer != null) && (mCurrentState != STATE_ERROR)) 
			{
				AudioManager audioManager = (AudioManager)VideoActivity.mVideoActivity.getSystemService(Context.AUDIO_SERVICE);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) leftVolume, 0);
				mMediaPlayer.setVolume(leftVolume, rightVolume);
				mSetLeftVolumeWhenPrepared = -1;
				mSetRightVolumeWhenPrepared = -1;
			} 
			else 
			{
				mSetLeftVolumeWhenPrepared = leftVolume;
				mSetRightVolumeWhenPrepared = rightVolume;
			}
		}
		if (mSetLeftVolumeWhenPrepared < 0) {
			mSetLeftVolumeWhenPrepared = 0;
		}
		if (mSetRightVolumeWhenPrepared < 0) {
			mSetRightVolumeWhenPrepared = 0;
		}
	}

	/**
	 * Moves this view between the saved layout and the full-screen layout; both must contain an
	 * R.id.videoContainer FrameLayout, and the context must be an Activity for the cast. The film
	 * is suspended before detaching, then resumed and started after it is re-added.
	 */
	@Override
	public void setFullscreen(boolean fullscreen) {
		Activity activity = (Activity) getContext();
		if (fullscreen) {
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			suspend();
			// Keeps the current root view so that leaving full screen can restore it.
			savedContentView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
			ViewGroup container = (ViewGroup) getParent();
			try {
				container.removeView(this);
			} catch (Exception e) {}
			activity.setContentView(mFullScreenLayout);
			ViewGroup container1 = (FrameLayout) activity.findViewById(R.id.videoContainer);
			container1.addView(this);
			resume();
			start();
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			suspend();
			ViewGroup container = (ViewGroup) getParent();
			try {
				container.removeView(this);
			} catch (Exception e) {}
			activity.setContentView(savedContentView);
			ViewGroup container1 = (FrameLayout) activity.findViewById(R.id.videoContainer);
			container1.addView(this);
			resume();
			start();
		}
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}
	
	/**
	 * Info events are only logged; returning false leaves the default handling in place.
	 */
	MediaPlayer.OnInfoListener mInfoListener =
			new MediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					Log.d(TAG, "Error Info: " + what + "," + extra);
					return false;
				}
			};
			/**
			 * isShowDialogError is true while an error dialog is up and stops further errors from
			 * raising another one. errorPlayFilm records that the HD-to-backup offer is used up,
			 * or is never made, as for TV.
			 */
			boolean isShowDialogError=false;
			boolean errorPlayFilm=false;
	/**
	 * Film completion. A completion arriving in the error state follows an unhandled error,
	 * because MediaPlayer calls the completion listener when the error listener returns false; it
	 * shows the fatal dialog unless one is already up.
	 */
	private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			Utilities._println("complete::::::::"+mCurrentState);
			if(mCurrentState == STATE_ERROR){
				
				  if (getWindowToken() != null) {
		        	    	  getContext().getResources();
		        	    	  messageId = R.string.VideoView_error_text_unknown;		
		        	    	  // The dialog is built on the UI thread. Its OK button reports
		        	    	  // completion, releases the player, stops the subtitles and returns
		        	    	  // to MainActivity with the activities above it cleared.
		        	    	  if(isShowDialogError==false&&!VideoActivity.mVideoActivity.isFinishing())
		        	    	  {
		        	    		  isShowDialogError=true;
		        	    		  VideoActivity.mVideoActivity.runOnUiThread(new Runnable() {
		        	                  public void run() {
		        	                	  Utilities._println("Error can not play");
		        		    	    	  new AlertDialog.Builder(VideoActivity.mVideoActivity)
		        		                    .setTitle(R.string.VideoView_error_title)
		        		                    .setMessage(messageId)                    
		        		                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
		        		                        public void onClick(DialogInterface dialog, int whichButton) {					                        	                                   		            	        	            	
		        		            	           mCurrentState = STATE_ERROR;
		        		            	    	   MainActivity.mStateApp=MainActivity.STATE_APP_MAIN;
		        		            	    	   if (mOnCompletionListener != null)
		        		            	    			mOnCompletionListener.onCompletion(mMediaPlayer);						                        
		        		            	           release(true);
		        		            	    	   mTitle.ExitThread();		        		            	    	
		        		            			   VideoActivity.mVideoActivity.finish();	            	
		        		            			   Intent myIntent = new Intent(getContext(), MainActivity.class);			            			   
		        		            			   myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
		        		            			   VideoActivity.mVideoActivity.startActivity(myIntent);						        	            						                        	
		        		                        }
		        		                    })
		        		                    .setCancelable(false)
		        		                    .show();
		                	             }
		        	             });	        	    		 
		        	    	  }	            	              	         
		           }				
			}
			else
			{
				// On a normal end, both states move to completed, the controller hides, and the
				// caller's listener is told.
				mCurrentState = STATE_PLAYBACK_COMPLETED;
				mTargetState  = STATE_PLAYBACK_COMPLETED;
				if(mMediaController != null){
					mMediaController.hide();
				}
				if (mOnCompletionListener != null)
					mOnCompletionListener.onCompletion(mMediaPlayer);
				// For a movie with more episodes and no error history, the next episode number
				// goes to WaitingActivity and the video screen closes. Example: episode 3 of 10
				// sets WaitingActivity.mEpisode to 4, while episode 10 of 10 stops here. The
				// controller's waiting callback and the subtitle thread are stopped and cleared
				// first.
				if(isInPlaybackState()&&isShowDialogError==false&&errorPlayFilm==false&&MainActivity.mStateContent==MainActivity.STATE_MOVIES&&Api.m_playMovie!=null&&Api.m_playMovie.GetCurrentEpisode()<Api.m_playMovie.GetTotalEpisode())
				{
					MediaControllerVitamio.mTotalTime=0;
					WaitingActivity.mEpisode=Api.m_playMovie.GetCurrentEpisode()+1;
					if(mMediaController.mHandlerWaiting!=null&&mMediaController.mUpdate!=null)
						mMediaController.mHandlerWaiting.removeCallbacks(mMediaController.mUpdate);
					mMediaController.mUpdate=null;
					mMediaController.mHandlerWaiting=null;
					mMediaController.mTitleDisplay.ExitThread();
					VideoActivity.mVideoActivity.recordMovie();
					System.out.println("WaitingActivity.mIsContinue111111::"+WaitingActivity.mIsContinue);
					VideoActivity.mVideoActivity.finish();	            	
	    			Intent myIntent = new Intent(VideoActivity.mVideoActivity, WaitingActivity.class);			    			    			    			
	    			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
					VideoActivity.mVideoActivity.startActivity(myIntent);				            		
				}
			}
		}
	};
	
	
	private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener =
	        new MediaPlayer.OnBufferingUpdateListener() {
				public void onBufferingUpdate(MediaPlayer mp, int percent) {
					mCurrentBufferPercentage = percent;
	            }
	    };
	    
	/**
	 * Surface events drive opening, suspending and starting for whichever player is active.
	 */
	SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		    mSurfaceWidth = w;
		    mSurfaceHeight = h;
		    boolean isValidState =  (mTargetState == STATE_PLAYING);
		    boolean hasValidSize = (mVideoWidth == w && mVideoHeight == h);	
		    if(mIsPlayAdv)
		    {
		    	if ((mMediaPlayerAdv != null) && isValidState && hasValidSize) {
			    	if ((mSetLeftVolumeWhenPrepared != 0) || (mSetRightVolumeWhenPrepared != 0))
			        {
	            		setVolume(mSetLeftVolumeWhenPrepared, mSetRightVolumeWhenPrepared);
	            	}
			    	Utilities._println("surfaceChanged");		        	
		        	if (mSeekAdvWhenPrepared == 0) 			    		    	    
		        		startAdv();		        	
		        }	
		    }
		    else
		    {
				Utilities._println("surfaceCha::"+mSeekWhenPrepared);
				// A pending resume position is sought again here for a playing film, and the
				// controller is refreshed to show it.
				if(mSeekWhenPrepared!=0)
	        	{
					
	        		if (isPlaying()){
	        			Utilities._println("seek to seek");
	        			seekTo(mSeekWhenPrepared);
	        		}
	        		if(mMediaController!=null)
	        		{
	        			mMediaController.m_countSamePosition=6;
	        			mMediaController.m_countDiffPosition=0;
		        		mMediaController.setProgressSeekPrepared();
		        		mMediaController.updatePausePlay();
		        		mMediaController.show();
	        		}
	        	}
				
		        // Starts the film once the target is playing and the surface matches the video
		        // size, then hides and shows the controller again.
		        if (mMediaPlayer != null && isValidState && hasValidSize) {
		        	if ((mSetLeftVolumeWhenPrepared != 0) || (mSetRightVolumeWhenPrepared != 0))
		        	{
		        		setVolume(mSetLeftVolumeWhenPrepared, mSetRightVolumeWhenPrepared);
		        	}
	            	Utilities._println("surfaceChanged2222222");
		            start();
		            if(mMediaController!=null)
		            {
		            	if(mMediaController.isShowing())
		            		mMediaController.hide();
		            	mMediaController.show();
		            }
		            
		        }	
		    }
			
		}
		// The holder is stored first because openVideo and resume need it.
		public void surfaceCreated(SurfaceHolder holder) {
			mSurfaceHolder = holder;	
			// In film mode, a suspended film with a deferred resume is reattached to the new
			// surface and resumed. Any other case calls openVideo, which does nothing when a
			// player already exists.
			if (!mIsPlayAdv) {
				
				// mMediaController is used here without a null check, so a controller must be set
				// before the surface appears in film mode.
				mMediaController.m_countSamePosition=6;
				mMediaController.m_countDiffPosition=0;
				if ((mMediaPlayer != null) && 
					(mCurrentState == STATE_SUSPEND) && 
					(mTargetState == STATE_RESUME)) {
					mMediaPlayer.setDisplay(mSurfaceHolder);
					Utilities._println("surfaceDestroyed222222");
					resume();
						
				} else {					
					Utilities._println("surfaceDestroyed333333333333");
					openVideo();
				}				
				mMediaController.StartThread();
				if(mMediaController.mTitleDisplay!=null)
					mMediaController.mTitleDisplay.StartThread();
			} 
			else {
					// An existing ad player is bound to the new surface and resumed. Without one,
					// the queue is reopened at mIndexAdv, and the prepared handler then seeks to
					// the position that surfaceDestroyed saved.
					if (mMediaPlayerAdv != null) {										
						mMediaPlayerAdv.setDisplay(mSurfaceHolder);
						resumeAdv();						
					} else {
						setAdvPath(mLstAdv);
						mTargetState = STATE_PLAYING;
					}
				}			
		}

		// The holder is cleared first, so openVideo and resume wait for the next surface.
		public void surfaceDestroyed(SurfaceHolder holder) {
			mSurfaceHolder = null;
			// Film mode stops the controller and subtitle threads and suspends playback, which
			// saves the position for surfaceCreated.
			if (!mIsPlayAdv) {
				
					if (mMediaController != null)	{
						mMediaController.StopThread();
						if(mMediaController.mTitleDisplay!=null)
							mMediaController.mTitleDisplay.StopThread();
						mMediaController.hide();
					}
					Utilities._println("surfaceDestroyed111111");
					suspend();		
			
			} 
			else
			{
				// Ad mode saves the ad position and frees the player unless it is suspended;
				// surfaceCreated rebuilds it from the saved index and position.
				if(mMediaPlayerAdv!=null)
				{
					mMediaPlayerAdv.pause();
					mSeekAdvWhenPrepared=mMediaPlayerAdv.getCurrentPosition();
				}
				if(mCurrentState!=STATE_SUSPEND)
					releaseAdv(true);
			}
				
		}
	};
	
	/**
	 * Film prepared handler. It reads the pause and seek capabilities from the metadata: a missing
	 * key counts as allowed, and no metadata allows everything. It then informs the caller,
	 * applies the pending volume and marks the player prepared. Finally it starts playback if
	 * asked and the surface already fits, attaches the controller, and resumes any pending
	 * position.
	 */
	MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			System.gc();
			Utilities._println("mPreparedListener");
			Metadata meta = MediaPlayerInternalsVitamio.getMetadata(mp, false, false);
			if (meta != null) {
				mCanPause = !meta.has(Metadata.PAUSE_AVAILABLE) || meta.getBoolean(Metadata.PAUSE_AVAILABLE);
				mCanSeekBack = !meta.has(Metadata.SEEK_BACKWARD_AVAILABLE) || meta.getBoolean(Metadata.SEEK_BACKWARD_AVAILABLE);
				mCanSeekForward = !meta.has(Metadata.SEEK_FORWARD_AVAILABLE) || meta.getBoolean(Metadata.SEEK_FORWARD_AVAILABLE);
			} else {
				mCanPause = mCanSeekBack = mCanSeekForward = true;
			}

			if (mOnPreparedListener != null)
				mOnPreparedListener.onPrepared(mMediaPlayer);
			mVideoWidth = mp.getVideoWidth();
			mVideoHeight = mp.getVideoHeight();

			// seekToPosition stays 0, so the branch below shows the controller only when the
			// player already reports a positive position.
			int seekToPosition = 0;
			float leftVolume = mSetLeftVolumeWhenPrepared;
			float rightVolume = mSetRightVolumeWhenPrepared;
			if ((leftVolume >= 0) || (rightVolume >= 0))
			{
				setVolume(leftVolume, rightVolume);
			}
			mCurrentState=STATE_PREPARED;			
			// A zero size means no video dimensions are known, so playback starts without waiting
			// for the surface size.
			if ((mVideoWidth != 0) && (mVideoHeight != 0)) {
				getHolder().setFixedSize(mVideoWidth, mVideoHeight);
				if ((mSurfaceWidth == mVideoWidth) && (mSurfaceHeight == mVideoHeight)) {
					if (mTargetState == STATE_PLAYING) {					
						start();
						if (mMediaController != null)
							mMediaController.show();
					} else if (!isPlaying() &&
							((seekToPosition != 0) || (getCurrentPosition() > 0))) {
						if (mMediaController != null) {
							mMediaController.show(0);
						}
					}
				}
			} else if (mTargetState == STATE_PLAYING) {
				start();
			}			
			attachMediaController();	
			
			// A pending position sets isPlaying, so mSeekCompleteListener restarts playback after
			// the seek. The seek is issued here only if the film is already running; otherwise
			// start or surfaceChanged issues it.
			if (mSeekWhenPrepared != 0) {
				isPlaying=true;
				mMediaController.m_countSamePosition=6;
				mMediaController.m_countDiffPosition=0;
				mMediaController.setProgressSeekPrepared();
				mMediaController.updatePausePlay();							
					
				mMediaController.show();
					
					
				System.gc();				
				if (isPlaying()){
					seekTo(mSeekWhenPrepared);
				}
				try{
					System.gc();
				}
				catch(Exception e){}
			
			}
			
			if(mMediaController!=null){
				mMediaController.setEnabled(true);
			}				
			
		}
	};

	/**
	 * Film error handler. It moves both states to error. If no error dialog is up, it either
	 * offers a switch from the HD link to the backup link or shows a fatal dialog. The return
	 * value decides whether MediaPlayer also calls the completion listener.
	 */
	private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
		public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
			boolean handled = false;
			Log.d(TAG, "Error1111111: " + framework_err + "," + impl_err);
			Utilities._println("isShowDialogError::" + isShowDialogError);
			Utilities._println("errorPlayFilm::" + errorPlayFilm);
			mCurrentState = STATE_ERROR;
			mTargetState = STATE_ERROR;
			if(isShowDialogError==false)
			{				
				// TV channels mark the offer as used up, so they go straight to the fatal path.
				if(MainActivity.mStateContent==MainActivity.STATE_TV)
					errorPlayFilm=true;
				// The offer needs one of the listed error codes, HD mode, no earlier offer and a
				// live activity. handled stays false, so the completion listener runs, but it sees
				// isShowDialogError set and shows nothing.
				if((framework_err==MediaPlayer.MEDIA_ERROR_UNKNOWN ||
					framework_err==MediaPlayer.MEDIA_ERROR_UNKNOWN||framework_err==700)&&Utilities.mIsHD&&errorPlayFilm==false&&VideoActivity.mVideoActivity.isFinishing()==false)
				{
					// offer to fall back from the HD link to the backup link
						errorPlayFilm=true;
						isShowDialogError=true;
						VideoActivity.mVideoActivity.runOnUiThread(new Runnable() {
    	        	     public void run() {
    	        	    	 	new AlertDialog.Builder(VideoActivity.mVideoActivity)
							    .setTitle(R.string.VideoView_error_title)
							    .setMessage("M\ufffd\ufffd\ufffdng ch\ufffd\ufffd\ufffdm ho\ufffd\ufffd\ufffdc thi\ufffd\ufffd\ufffdt b\ufffd\ufffd\ufffd kh\ufffd\ufffdng h\ufffd\ufffd\ufffd tr\ufffd\ufffd\ufffd HD.B\ufffd\ufffd\ufffdn c\ufffd\ufffd mu\ufffd\ufffd\ufffdn xem phim ch\ufffd\ufffd\ufffdt l\ufffd\ufffd\ufffd\ufffdng th\ufffd\ufffd\ufffdp h\ufffd\ufffdn?")                    
							    .setPositiveButton("C\ufffd\ufffd", new DialogInterface.OnClickListener() {
							    public void onClick(DialogInterface dialog, int whichButton) {
									errorPlayFilm=true;  
									// Accepting clears the dialog flag and restarts on the backup
									// link. errorPlayFilm stays true, so a further error ends in
									// the fatal dialog.
									isShowDialogError = false;
									switch(MainActivity.mStateContent){										
									case MainActivity.STATE_MOVIES:
										Utilities._println("Error play movie");
										if(Api.m_playMovie.GetLinkBackup()!=null&&Api.m_playMovie.GetLinkBackup().equals(mUri)==false)
										{
											release(true);										
											Toast.makeText( VideoActivity.mVideoActivity,
														"Ch\ufffd\ufffd\ufffd trong gi\ufffd\ufffdy l\ufffd\ufffdt \ufffd\ufffd\ufffd\ufffd\ufffd xem phim", Toast.LENGTH_LONG).show();
											setAndPlayVideoPath(Api.m_playMovie.GetLinkBackup());
											// The resume position is set right after the
											// asynchronous open, which reports preparation later
											// through its callback, so the backup stream continues
											// from the last known position.
											mSeekWhenPrepared=mCurrentPosition;
										}
										break;
									case MainActivity.STATE_TV:
										if(Api.m_playChannel.GetLinkBackup()!=null&&Api.m_playChannel.GetLinkBackup().equals(mUri)==false)
										{
											Toast.makeText( VideoActivity.mVideoActivity,
													"Ch\ufffd\ufffd\ufffd trong gi\ufffd\ufffdy l\ufffd\ufffdt xem Tivi", Toast.LENGTH_LONG).show();
											release(true);
											setAndPlayVideoPath(Api.m_playChannel.GetLinkBackup());										
										}
										break;
									}
						            
					            }
							    })
							    .setNegativeButton("Kh\ufffd\ufffdng", new DialogInterface.OnClickListener() {
									    // Declining ends playback: it reports completion, releases
									    // the player, stops the subtitles, records the movie and
									    // returns to MainActivity.
									    public void onClick(DialogInterface dialog, int whichButton) {				            						      
											  mCurrentState = STATE_ERROR;
												isShowDialogError = false;
												if (mOnCompletionListener != null)
													mOnCompletionListener.onCompletion(mMediaPlayer);
											  release(true);	
											  mTitle.ExitThread();
											  MainActivity.mStateApp=MainActivity.STATE_APP_MAIN;
											  VideoActivity.mVideoActivity.finish();
											  VideoActivity.mVideoActivity.recordMovie();
											  Intent myIntent = new Intent(getContext(), MainActivity.class);			            			   
											  myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
											  VideoActivity.mVideoActivity.startActivity(myIntent);                        	
										    }
						            	})
						             .setCancelable(false)
							         .show();
    	        	     }
						});
				
					}
					else
		            {
		            	 // With a window attached, the fatal dialog appears only if the HD offer
		            	 // is already used up. Its message depends on whether the stream cannot be
		            	 // played progressively.
		            	 if (getWindowToken() != null) {
			            	 getContext().getResources();
			            	 if (framework_err == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
			            		 messageId=R.string.VideoView_error_text_invalid_progressive_playback; 
			                 } else {
			                	 messageId=R.string.VideoView_error_text_unknown;
			                 }		            	
			            	 	if(errorPlayFilm&&VideoActivity.mVideoActivity.isFinishing()==false)
			            	 	{
			            	 		isShowDialogError=true;
			            	 		VideoActivity.mVideoActivity.runOnUiThread(new Runnable() {
			        	        	     public void run() {
			        	        	    	  Utilities._println("Error can not play");
			           	    	    	  new AlertDialog.Builder(VideoActivity.mVideoActivity)
			           	    	    	  .setTitle(R.string.VideoView_error_title)
			           	    	    	  .setMessage(messageId)                    
			           	    	    	  .setNegativeButton("OK", new DialogInterface.OnClickListener() {
			           	    	    		  public void onClick(DialogInterface dialog, int whichButton) {					                        	                                   		            	        	            	
			           					  	  	   mCurrentState = STATE_ERROR;
			           					  	  	   MainActivity.mStateApp=MainActivity.STATE_APP_MAIN;
			           					  		   if (mOnCompletionListener != null)
			           					  			   mOnCompletionListener.onCompletion(mMediaPlayer);						                        
			           					  	       release(true);	
			           					  	       mTitle.ExitThread();
			           					  	       VideoActivity.mVideoActivity.finish();	            		            						            			   
			           					  	       Intent myIntent = new Intent(getContext(), MainActivity.class);			            			   
			           					  		   myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
			           					  	       VideoActivity.mVideoActivity.startActivity(myIntent);						        	            						                        	
			           					  			}
			           					  		})
			           	                    	.setCancelable(false)
			           	                    	.show();
			        	        	     }
			            	 		});
			            	 		handled = true;
			            	 	}
		            	 }
		            	 else
		            	 {
		            		 // Without a window, no dialog can be shown, so the controller is
		            		 // hidden and the error goes to the caller's listener instead.
		            		 if (mMediaController != null)
		            			 mMediaController.hide();
		            		 if (mOnErrorListener != null)
		            			 mOnErrorListener.onError(mMediaPlayer, framework_err, impl_err);
		            		 handled = true;
		            	 }
		             }
			  }
			// Returning false lets MediaPlayer call mCompletionListener, whose error branch then
			// shows the fatal dialog if none is already up.
			return handled;
		}
	};
	 
}
