/*
 * Plays a movie or TV channel full-screen, showing IMA SDK video ads first unless the user has an
 * item. onCreate branches on MainActivity.mStateContent into proccessMovies or proccessChannelTV,
 * which either start content at once or call requestAd. requestAd arms a timeout and sends a
 * request whose ad plays on the DemoPlayer. Ads then flow through onAdsManagerLoaded and
 * onAdEvent, and ALL_ADS_COMPLETED hands control to playVideo, which requests another ad or
 * removes the ad player and starts content in mVideo. onAdError counts failures toward the same
 * limits, and countViewAdv, countFaile, isMidroll and the ad flags carry this state between the
 * callbacks.
 */
package com.gallaria.app.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.gallaria.android.Api.AdvDB;
import com.gallaria.android.Api.Api;
import com.gallaria.android.Api.KeyValueObj;
import com.gallaria.android.Api.RecordMovie;
import com.gallaria.android.Api.Utilities;
import com.gallaria.android.video.DemoPlayer;
import com.gallaria.android.video.MediaController;
import com.gallaria.android.video.TitleData;
import com.gallaria.android.video.TitleDisplay;
import com.gallaria.android.video.TrackingVideoView;
import com.gallaria.android.video.VideoView;
import com.gallaria.android.video.Vitamio.MediaControllerVitamio;
import com.gallaria.android.video.Vitamio.TitleDisplayVitamio;
import com.gallaria.android.video.Vitamio.VideoViewVitamio;

import io.vov.vitamio.Vitamio;

import java.util.ArrayList;

/**
 * Registers itself as the listener for ad errors, ad loading, ad events and DemoPlayer completion,
 * so every IMA callback and the end of ad-player content arrive in this instance.
 */
public class VideoActivity extends Activity implements AdErrorEvent.AdErrorListener,AdsLoader.AdsLoadedListener,AdEvent.AdEventListener,TrackingVideoView.CompleteCallback   
{
	
	/**
	 * Resume record for the movie: proccessMovies seeks to its current position, and recordMovie
	 * stores the last position back into it. When null, playback starts without a resume seek.
	 */
	public static RecordMovie m_RecordMoive;
	Handler handlerTimeout;
	TitleDisplay title;
	TitleDisplayVitamio titleVitamio;
	TextView m_txtLoadAds;
	/**
	 * Latest instance, replaced in onCreate; the error dialogs and the Vitamio initialisation use
	 * it as their Context.
	 */
	public static VideoActivity mVideoActivity;
	/**
	 * Ad slots used in this session, compared with getCountView() of the active config. With a
	 * count of 2: the first request raises it to 1, the first ALL_ADS_COMPLETED sees 1 < 2, raises
	 * it to 2 and requests again, and the second sees 2 >= 2 and starts content.
	 */
	int countViewAdv = 0;
	/**
	 * Failures of the current ad slot; onAdError sets it back to 0 when it gives up on that slot.
	 */
	int countFaile = 0;
	/**
	 * True when the activity was launched with resume extras; it makes playVideo, buildAdsRequest
	 * and onAdError use AdvDB.mMidrollDB instead of mPrerollDB.
	 */
	boolean isMidroll = false;
    /**
     * Content player of the default layout; buildAdsRequest hides it while ads play, and it is
     * shown again when content starts.
     */
    private VideoView mVideo = null;
    public VideoViewVitamio mVideoVitamio = null;
    
    protected ViewGroup companionView;
    protected ViewGroup leaderboardCompanionView;
    
	protected String tagUrl;
	/**
	 * Set by STARTED and cleared by COMPLETED; with isAdPlaying it gates pauseResumeAd, the
	 * position save and restore in onPause and onResume, and the loader rebuild in onAdError.
	 */
	protected boolean isAdStarted = false;
	protected boolean isAdPlaying = false;
	/**
	 * Set wherever content starts; it is only read in the event log of onAdEvent.
	 */
	protected boolean contentStarted = false;
	
	protected ImaSdkSettings sdkSettings;
	protected ImaSdkFactory sdkFactory;
	protected AdsLoader adsLoader;
	protected AdsManager adsManager;
	/**
	 * Ad player inside videoHolder. playVideo sets it to null when content starts, and initUi
	 * creates one only while it is null.
	 */
	protected DemoPlayer videoPlayer;
	protected AdDisplayContainer container;
	protected FrameLayout videoHolder;
	
	/**
	 * Fallback if an ad does not start in time. requestAd posts this with a delay of
	 * AdvDB.mTimeOut; the STARTED event, playVideo and onAdError's start of the content cancel it.
	 * A state other than 1 (movie) or 2 (TV channel) does nothing.
	 */
	Runnable AdsTimeout = new Runnable() {
		
		@Override
		public void run() {
			switch (MainActivity.mStateContent) {
			case MainActivity.STATE_MOVIES:
				PlayContentVideoMovies();
				break;
			case MainActivity.STATE_TV:
				PlayContentVideoTV();
				break;
			}
		}
	};
	
	/**
	 * Gives mVideo a new subtitle display and media controller sharing one controller, turns off
	 * its ad status and plays the movie link. mIsHD picks GetLinkPlay, otherwise GetLinkBackup. It
	 * needs Api.m_playMovie to be non-null and is reached from the timeout, playVideo, onAdError
	 * and the ad-free branch of proccessMovies.
	 */
	public void PlayContentVideoMovies()
	{
		mVideo.setFullscreen(true);
	    mVideo.requestFocus();
	    title = new TitleDisplay(VideoActivity.this);
		MediaController controller = new MediaController(VideoActivity.this);
		mVideo.setStatusAdv(false);
		ArrayList<TitleData> lstTitleData = Api.m_playMovie.GetListTitleData();
		title.setMediaController(controller);
		title.setListTitleData(lstTitleData);
		mVideo.setSubTitle(title);
		mVideo.setMediaController(controller);
	    if(Utilities.mIsHD) {
	    	mVideo.setAndPlayVideoPath(Api.m_playMovie.GetLinkPlay());
		}
		else
		{
			mVideo.setAndPlayVideoPath(Api.m_playMovie.GetLinkBackup());
		}
      
	}
	
	 /**
	  * Movie entry point; it does nothing when Api.m_playMovie is null. mForceMp4 clears mIsHD
	  * first, so such devices reach the error dialog below. With mIsHD set, playback goes either
	  * through Vitamio or through the default player with optional ads.
	  */
	 private void proccessMovies(){
			if(Api.m_playMovie != null)
			{
				if(Utilities.mForceMp4)
					Utilities.mIsHD = false;
				if(Utilities.mIsHD)
				{
					if(Utilities.USE_VITAMIO)
					{
						mVideoVitamio.setFullscreen(true);
					    mVideoVitamio.requestFocus();
					    titleVitamio = new TitleDisplayVitamio(VideoActivity.this);
						MediaControllerVitamio controller = new MediaControllerVitamio(VideoActivity.this);
						ArrayList<TitleData> lstTitleData = Api.m_playMovie.GetListTitleData();
						titleVitamio.setMediaController(controller);
						titleVitamio.setListTitleData(lstTitleData);
						mVideoVitamio.setSubTitle(titleVitamio);
						mVideoVitamio.setMediaController(controller);
					    // Resume extras come as INDEX_ADV, LAST_POSITION and TIME_BEGIN;
					    // Bundle.getInt and getLong give 0 for a missing key.
					    Bundle extras = getIntent().getExtras();
						if(Api.m_playMovie.GetListAdver() != null && Api.m_playMovie.GetListAdver().size() > 0)
						{
							
							mVideoVitamio.setAdvPath(Api.m_playMovie.GetListAdver());
							if (extras != null) {
								int indexAdv = extras.getInt("INDEX_ADV");
								int lastPos = extras.getInt("LAST_POSITION");
								long timeBegin = extras.getLong("TIME_BEGIN");
								mVideoVitamio.setIndexAdv(indexAdv);
								mVideoVitamio.setSeekWhenPrepared(lastPos);
								mVideoVitamio.setTimeBeginPlay(timeBegin);
							}
							
							if (extras != null) {
								int indexAdv = extras.getInt("INDEX_ADV");
								int lastPos = extras.getInt("LAST_POSITION");
								long timeBegin = extras.getLong("TIME_BEGIN");
								mVideoVitamio.setIndexAdv(indexAdv);
								mVideoVitamio.setSeekWhenPrepared(lastPos);
								mVideoVitamio.setTimeBeginPlay(timeBegin);
							} else if (m_RecordMoive != null)
							{
								mVideoVitamio.setSeekWhenPrepared(m_RecordMoive.getCurSeek());
							}
							mVideoVitamio.start();
							
						}
						else 
						{
							if(Utilities.mIsHD)
							{
								mVideoVitamio.setVideoPath(Api.m_playMovie.GetLinkPlay());
							}
							else
							{
								mVideoVitamio.setVideoPath(Api.m_playMovie.GetLinkBackup());
							}
							if (m_RecordMoive != null)
								mVideoVitamio.setSeekWhenPrepared(m_RecordMoive.getCurSeek());
							mVideoVitamio.start();
						}
					}
					else
					{
						// On the default player, extras mean a midroll resume, and their absence
						// means a fresh start that may get a preroll.
						Bundle extras = getIntent().getExtras();
						System.out.println("MainActivity.HasItem::"+MainActivity.HasItem);
						System.out.println("AdvDB.mPrerollDB::"+AdvDB.mPrerollDB);
						// Ads are shown only when the user has no item and the configuration of the
						// ad about to be requested exists: the midroll's when playback resumes at a
						// midroll (extras), else the preroll's.
						if(!MainActivity.HasItem && (extras != null ? AdvDB.mMidrollDB != null : AdvDB.mPrerollDB != null))
						{
							// The first slot is counted before its request, so playVideo and
							// onAdError compare against getCountView() with this slot already
							// included.
							countViewAdv++;
							if (extras != null) {
								int indexAdv = extras.getInt("INDEX_ADV");
								int lastPos = extras.getInt("LAST_POSITION");
								long timeBegin = extras.getLong("TIME_BEGIN");
								// The content seek is queued now and applied once mVideo is
								// prepared after the ads; isMidroll switches every later ad
								// decision to the midroll config.
								mVideo.setIndexAdv(indexAdv);
								mVideo.setSeekWhenPrepared(lastPos);
								mVideo.setTimeBeginPlay(0);
								isMidroll = true;
							} 
							else if (m_RecordMoive != null)
							{
								mVideo.setSeekWhenPrepared(m_RecordMoive.getCurSeek());
							}
							requestAd();
						}
						else
						{
							// Ad-free path: content starts at once, and the resume seek is queued
							// on the same player.
							PlayContentVideoMovies();
							if (m_RecordMoive != null)
								mVideo.setSeekWhenPrepared(m_RecordMoive.getCurSeek());
						}
					}
	
				}
				else
				{
					// The dialog is built on the UI thread and cannot be cancelled, so Ok is the
					// only way out. Ok finishes this activity and starts MainActivity with
					// FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an existing
					// MainActivity.
					mVideoActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							new AlertDialog.Builder(mVideoActivity)
							.setTitle(R.string.VideoView_error_title)
						    .setMessage("Thiết bị của bạn chưa tương thích với hệ thống VidPlus.Vui lòng liên hệ mail support@vidplus.example để được hỗ trợ?")
						    .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						        public void onClick(DialogInterface dialog, int which) { 
						        	mVideoActivity.finish();
									Intent myIntent = new Intent(mVideoActivity,MainActivity.class);
									myIntent.addFlags(
											Intent.FLAG_ACTIVITY_CLEAR_TOP);
									mVideoActivity.startActivity(myIntent);
						        }
						     })
						    .setCancelable(false)
						    .show();
						}
					});
				}
	
			}
			
		}
	 
	 /**
	  * Same wiring as the movie case, but with an empty subtitle list and the channel link from
	  * Api.m_playChannel. setVideoPath does not start playback here, so each caller calls start.
	  */
	 public void PlayContentVideoTV()
		{
			mVideo.setFullscreen(true);
		    mVideo.requestFocus();
			MediaController controller = new MediaController(VideoActivity.this);
			title = new TitleDisplay(VideoActivity.this);
			ArrayList<TitleData> lstTitleData = new ArrayList<TitleData>();
			title.setListTitleData(lstTitleData);
			title.setMediaController(controller);
			mVideo.setStatusAdv(false);
			mVideo.setSubTitle(title);
			mVideo.setMediaController(controller);
		    mVideo.setVideoPath(Api.m_playChannel.GetLinkPlay());
		}
	 
	 /**
	  * TV entry point; it does nothing when Api.m_playChannel is null. Without mIsHD the error
	  * dialog is shown. The default player may show preroll ads, and the Vitamio player plays the
	  * channel directly with no ads.
	  */
	 private void proccessChannelTV()
	 {
		 if(Api.m_playChannel != null)
			{
				if(!Utilities.mIsHD)
				{
					
					mVideoActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							new AlertDialog.Builder(mVideoActivity)
							.setTitle(R.string.VideoView_error_title)
						    .setMessage("Thiết bị của bạn chưa tương thích với hệ thống VidPlus.Vui lòng liên hệ mail support@vidplus.example để được hỗ trợ?")
						    .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						        public void onClick(DialogInterface dialog, int which) { 
						        	mVideoActivity.finish();
									Intent myIntent = new Intent(mVideoActivity,MainActivity.class);
									myIntent.addFlags(
											Intent.FLAG_ACTIVITY_CLEAR_TOP);
									mVideoActivity.startActivity(myIntent);
						        }
						     })
						    .setCancelable(false)
						    .show();
						}
					});
				}
				else  if(!Utilities.USE_VITAMIO)
				{
					// Channels use only the preroll config; isMidroll stays false on this path.
					if(!MainActivity.HasItem && AdvDB.mPrerollDB != null)
					{
						countViewAdv++;
						requestAd();
					}
					else
					{
						PlayContentVideoTV();
						mVideo.start();
					}
				}
				else
				{
					mVideoVitamio.setFullscreen(true);
					mVideoVitamio.requestFocus();
					MediaControllerVitamio controller = new MediaControllerVitamio(VideoActivity.this);
					titleVitamio = new TitleDisplayVitamio(VideoActivity.this);
					ArrayList<TitleData> lstTitleData = new ArrayList<TitleData>();
					titleVitamio.setListTitleData(lstTitleData);
					titleVitamio.setMediaController(controller);
					mVideoVitamio.setStatusAdv(false);
					mVideoVitamio.setSubTitle(titleVitamio);
					mVideoVitamio.setMediaController(controller);
				    mVideoVitamio.setVideoPath(Api.m_playChannel.GetLinkPlay());
					mVideoVitamio.start();
				}
	
			}
	 }
	 
	 /**
	  * Must run after setContentView(R.layout.media), because it looks up the holder, the
	  * companion frames and the loading label that buildAdsRequest and requestAd use. The
	  * DemoPlayer is created only while none exists, and this activity is registered for its
	  * completion.
	  */
	 protected void initUi(){
		 
		 	videoHolder = findViewById(R.id.videoContainer);
		    if (videoPlayer == null) {
		    	videoPlayer = new DemoPlayer(VideoActivity.this);
		    	videoPlayer.setCompletionCallback(this);
		    }
		    videoHolder.addView(videoPlayer);
		    companionView = findViewById(R.id.companionFrame);
		    leaderboardCompanionView =
		        findViewById(R.id.leaderboardCompanionFrame);
		   m_txtLoadAds = findViewById(R.id.loadingAds);
	  }
	 
	  @Override
	  public void onComplete() {
	    // We are done with the stream completely. Tell the ads loader to
	    // cleanup ads.
	    if (videoPlayer.isContentPlaying()) {
	      adsLoader.contentComplete();
	    }
	  }
	 
	  /**
	   * Needs sdkFactory to be set. It runs in onCreate and again after each teardown in onAdError
	   * and ALL_ADS_COMPLETED, so every new loader reports back to this instance.
	   */
	  protected void createAdsLoader() {
	    adsLoader = sdkFactory.createAdsLoader(VideoActivity.this, getImaSdkSettings());
	    adsLoader.addAdErrorListener(this);
	    adsLoader.addAdsLoadedListener(this);
	  }
	 
	  /**
	   * Created lazily and cached until a teardown sets sdkSettings to null; the IMA UI language
	   * is set to "vi".
	   */
	  protected ImaSdkSettings getImaSdkSettings() {
	    if (sdkSettings == null) {
	      sdkSettings = sdkFactory.createImaSdkSettings();
	      sdkSettings.setLanguage("vi");
	    }
	    return sdkSettings;
	  }
	 
	  /**
	   * Runs after ALL_ADS_COMPLETED and cancels the pending timeout first. It relies on the
	   * config checked in proccessMovies or proccessChannelTV being non-null. Once countViewAdv
	   * reaches getCountView(), mVideo is shown, the ad player is removed and dropped, and content
	   * starts; otherwise the next slot is counted and requested.
	   */
	  protected void playVideo() {
		  
	    System.out.println("Playing video::");
	    handlerTimeout.removeCallbacks(AdsTimeout);
	    switch (MainActivity.mStateContent) {
		case MainActivity.STATE_MOVIES:
			if(!isMidroll)
			{
				if(countViewAdv >= AdvDB.mPrerollDB.getCountView())
				{
					mVideo.setVisibility(View.VISIBLE);
					videoHolder.removeView(videoPlayer);
					videoPlayer = null;
					PlayContentVideoMovies();
					mVideo.start();
					contentStarted = true;
				}
				else
				{
					countViewAdv++;
					requestAd();
				}
			}
			else
			{
				if(countViewAdv >= AdvDB.mMidrollDB.getCountView())
				{
					mVideo.setVisibility(View.VISIBLE);
					videoHolder.removeView(videoPlayer);
					videoPlayer = null;
					PlayContentVideoMovies();
					mVideo.start();
					contentStarted = true;
				}
				else
				{
					countViewAdv++;
					requestAd();
				}
			}
			
			break;
		case MainActivity.STATE_TV:
			if(countViewAdv >= AdvDB.mPrerollDB.getCountView())
			{
				mVideo.setVisibility(View.VISIBLE);
				videoHolder.removeView(videoPlayer);
				videoPlayer = null;
				PlayContentVideoTV();
				mVideo.start();
				contentStarted = true;
			}
			else
			{
				countViewAdv++;
				requestAd();
			}
			break;
	    }	    
	  }
	 
	  /**
	   * Toggles the ad between paused and playing according to the event flags, and does nothing
	   * before STARTED or after COMPLETED.
	   */
	  protected void pauseResumeAd() {
	    if (isAdStarted) {
	      if (isAdPlaying) {
	        System.out.println("Pausing video");
	        videoPlayer.pauseAd();
	      } else {
	        System.out.println("Resuming video");
	        videoPlayer.resumeAd();
	      }
	    }
	  }
	 
	  /**
	   * Builds one request from the preroll or midroll link. The current time in milliseconds is
	   * appended to the link, so successive requests carry different URLs. It hides mVideo so the
	   * ad player shows, and it needs videoPlayer, which playVideo sets to null only when content
	   * starts.
	   */
	  protected AdsRequest buildAdsRequest(){
		  if(!isMidroll)
			  tagUrl = AdvDB.mPrerollDB.getLink();
		  else 
			  tagUrl = AdvDB.mMidrollDB.getLink();
	    tagUrl = tagUrl+System.currentTimeMillis();
	    if(mVideo != null)
	    	mVideo.setVisibility(View.GONE);
	    
	    container = sdkFactory.createAdDisplayContainer();
	    container.setPlayer(videoPlayer);
	    container.setAdContainer(videoPlayer.getUiContainer());
	 
	    // Create an AdsRequest object to request ads.
	    AdsRequest request = sdkFactory.createAdsRequest();
	    request.setAdTagUrl(tagUrl);
	    System.out.println("request.getAdTagUrl()::"+request.getAdTagUrl());
	    // Assign companions (optional).
	    ArrayList<CompanionAdSlot> companionAdSlots = new ArrayList<CompanionAdSlot>();
	    // The 300x50 companion slot is always offered; the 728x90 slot is added only when the
	    // layout has a leaderboard frame.
	    CompanionAdSlot companionAdSlot = sdkFactory.createCompanionAdSlot();
	    companionAdSlot.setContainer(companionView);
	    companionAdSlot.setSize(300, 50);
	    companionAdSlots.add(companionAdSlot);
	    if (leaderboardCompanionView != null) {
	      CompanionAdSlot leaderboardCompanionAdSlot =
	          sdkFactory.createCompanionAdSlot();
	      leaderboardCompanionAdSlot.setContainer(leaderboardCompanionView);
	      leaderboardCompanionAdSlot.setSize(728, 90);
	      companionAdSlots.add(leaderboardCompanionAdSlot);
	    }
	    container.setCompanionSlots(companionAdSlots);
	 
	    request.setAdDisplayContainer(container);
	    return request;
	  }
	  
	  /**
	   * The Handler is made on first use on the calling thread, which is the main thread when
	   * reached from onCreate. The timeout is armed before the request, so a request that never
	   * starts an ad still leads to content after AdvDB.mTimeOut milliseconds.
	   */
	  protected void requestAd() {
		  if(handlerTimeout == null)
			  handlerTimeout = new Handler();
		  handlerTimeout.postDelayed(AdsTimeout, AdvDB.mTimeOut);
		  m_txtLoadAds.setVisibility(View.VISIBLE);
		  adsLoader.contentComplete();
		  adsLoader.requestAds(buildAdsRequest());
	  }
	  
	  
	  /**
	   * Acts only while mVideo exists. If no ad had started, the manager and loader are torn down
	   * and a new loader is built from a fresh factory, in the same way as after
	   * ALL_ADS_COMPLETED.
	   */
	  @Override
	  public void onAdError(AdErrorEvent event) {
		  if(mVideo != null)
		  {
			  if(!isAdPlaying && !isAdStarted)
			  {
				    if(adsManager != null)
				    	adsManager.init();
				    sdkSettings = null;
				    sdkFactory = null;
				    container = null;
				    if(adsLoader != null)
				    {
					    adsLoader.removeAdsLoadedListener(this);
					    adsLoader.addAdErrorListener(this);
					    adsLoader.contentComplete();
				    }
				    if(adsManager != null)
				    {
					    adsManager.removeAdErrorListener(this);
					    adsManager.removeAdEventListener(this);
					    adsManager.destroy();
				    }
				    sdkFactory = ImaSdkFactory.getInstance();
					createAdsLoader();
			  }
			  // Failures are counted per ad slot. Once countFaile reaches getMaxFaile(), the slot
			  // counts as viewed and the failure count goes back to 0. Content starts here only
			  // when countViewAdv goes past getCountView(), and the pending timeout is cancelled so
			  // that it does not start content a second time; else the next slot's ad is requested.
			  countFaile++;
			  switch (MainActivity.mStateContent) {
			case MainActivity.STATE_MOVIES:
				// Example with getMaxFaile() 3, getCountView() 1 and countViewAdv 1. The first
				// error makes countFaile 1, which is below 3, so the else branch raises it to 2
				// and retries. The second error makes it 3, so countViewAdv becomes 2 and the
				// count resets, and since 2 > 1 content starts.
				if(!isMidroll)
				{
					if(countFaile >= AdvDB.mPrerollDB.getMaxFaile())
					{
						countViewAdv++;
						countFaile = 0;
						if(countViewAdv > AdvDB.mPrerollDB.getCountView())
						{
							handlerTimeout.removeCallbacks(AdsTimeout);
							mVideo.setVisibility(View.VISIBLE);
							videoHolder.removeView(videoPlayer);
							PlayContentVideoMovies();
							mVideo.start();
							contentStarted = true;
						}
						else
							requestAd();
					}
					else
					{
						countFaile++;
						requestAd();
					}
				}
				else
				{
					if(countFaile >= AdvDB.mMidrollDB.getMaxFaile())
					{
						countViewAdv++;
						countFaile = 0;
						if(countViewAdv > AdvDB.mMidrollDB.getCountView())
						{
							handlerTimeout.removeCallbacks(AdsTimeout);
							mVideo.setVisibility(View.VISIBLE);
							videoHolder.removeView(videoPlayer);
							PlayContentVideoMovies();
							mVideo.start();
							contentStarted = true;
						}
						else
							requestAd();
					}
					else
					{
						countFaile++;
						requestAd();
					}
				}
				
				break;
			case MainActivity.STATE_TV:
				if(countFaile >= AdvDB.mPrerollDB.getMaxFaile())
				{
					countViewAdv++;
					countFaile = 0;
					if(countViewAdv > AdvDB.mPrerollDB.getCountView())
					{
						handlerTimeout.removeCallbacks(AdsTimeout);
						mVideo.setVisibility(View.VISIBLE);
						videoHolder.removeView(videoPlayer);
						videoPlayer = null;
						PlayContentVideoTV();
						mVideo.start();
						contentStarted = true;
					}
					else
						requestAd();
				}
				else
				{
					countFaile++;
					requestAd();
				}
				break;
			  }
			  
		  }
	  }
	 
	  /**
	   * Keeps the manager, listens to its errors and events, and initialises it; the LOADED event
	   * that follows calls start.
	   */
	  @Override
	  public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
	    System.out.println("Ads loaded!");
	    adsManager = event.getAdsManager();
	    adsManager.addAdErrorListener(this);
	    adsManager.addAdEventListener(this);
	    System.out.println("Calling init.");
	    adsManager.init();
	  }
	 
	  /**
	   * The ad position is saved only while an ad has started and the ad player still exists.
	   */
	  @Override
	  protected void onPause() {
	    super.onPause();
	    if (isAdStarted && videoPlayer != null) {
	      videoPlayer.savePosition();
	    }
	  }
	 
	  /**
	   * Restores the ad position saved in onPause under the same condition.
	   */
	  @Override
	  protected void onResume() {
	    super.onResume();
	    if (isAdStarted && videoPlayer != null) {
	      videoPlayer.restorePosition();
	    }
	  }
	 
	 
	  /**
	   * LOADED hides the loading label and starts the ad. STARTED cancels the timeout so the
	   * fallback cannot start content under a running ad. PAUSED, RESUMED and COMPLETED keep the
	   * flags used by pauseResumeAd, onPause and onAdError. ALL_ADS_COMPLETED rebuilds the loader
	   * and passes control to playVideo.
	   */
	  @Override
	  public void onAdEvent(AdEvent event) {
	    System.out.println("Event:" + event.getType() + "contentStarted::"+contentStarted);
	    switch (event.getType()) {
	      case LOADED:
	        System.out.println("Calling start.");
	        m_txtLoadAds.setVisibility(View.GONE);
	        adsManager.start();
	        break;
	      case STARTED:
	    	  handlerTimeout.removeCallbacks(AdsTimeout);
	        isAdStarted = true;
	        isAdPlaying = true;
	        break;
	      case PAUSED:
	        isAdPlaying = false;
	        break;
	      case RESUMED:
	        isAdPlaying = true;
	        break;
	      case COMPLETED:
	        isAdStarted = false;
	        isAdPlaying = false;
	        break;
	      case ALL_ADS_COMPLETED:
	      		adsManager.init();
	      		sdkSettings = null;
		    	sdkFactory = null;
		    	container = null;
		    	if(adsLoader != null)
		    	{
			    	adsLoader.removeAdsLoadedListener(this);
			    	adsLoader.addAdErrorListener(this);
			    	adsLoader.contentComplete();
		    	}
		    	if(adsManager != null)
		    	{
		    		adsManager.removeAdErrorListener(this);
		    		adsManager.removeAdEventListener(this);
		    		adsManager.destroy();
		    	}
	    		sdkFactory = ImaSdkFactory.getInstance();
		    	createAdsLoader();
		    	// playVideo runs after the new loader exists, because a further requestAd sends
		    	// its request through adsLoader.
		    	playVideo();
	      		break;
	      default:
	        break;
	    }
	  }
	  
    /**
     * Order matters here. The window feature must be requested before setContentView, the layout
     * must be set before the findViewById calls and initUi, and sdkFactory must be set before
     * createAdsLoader.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Replaces the static reference with this instance so that the dialogs and callbacks use
        // the live activity.
        if(mVideoActivity != null)
        	mVideoActivity = null;
        mVideoActivity = this;
        Utilities.USE_VITAMIO = false;
        if(!Utilities.USE_VITAMIO)
        {
        	setContentView(R.layout.media);
         	mVideo = findViewById(R.id.videoView);
         	System.out.println("mVideo::"+mVideo);
         	initUi();
         	sdkFactory = ImaSdkFactory.getInstance();
         	createAdsLoader();
	    		switch (MainActivity.mStateContent) {
				case MainActivity.STATE_MOVIES:
					proccessMovies();
					// Play tracking is sent only for movies, after playback setup has begun.
					sendTrackingMoviePlay();
					break;
				case MainActivity.STATE_TV:
					proccessChannelTV();
					break;
				default:
					break;
				}
        }
        else
        {
        	Runnable runable = new Runnable() {
				
				@Override
				public void run() {
					Vitamio.initialize(mVideoActivity); 
					setContentView(R.layout.media_vitamio);
					mVideoVitamio = findViewById(R.id.videoViewVitamio);
					switch (MainActivity.mStateContent) {
					case MainActivity.STATE_MOVIES:
						proccessMovies();
						break;
					case MainActivity.STATE_TV:
						proccessChannelTV();
						break;
					default:
						break;
					}
				}
			};
			runOnUiThread(runable);
        }
    }
    
    /**
     * Saves brightness, subtitle size, volume and the HD choice from Utilities under fixed keys;
     * onDestroy calls it first.
     */
    public void setInfoSettingApp()
    {
	// The settings are private to the app. commit writes synchronously, so the values are stored before
	// destroy continues.
	SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
	SharedPreferences.Editor editor = settings.edit();
	
	if (editor != null) {
	    editor.putFloat("Brightting", Utilities.mBright);
	    editor.putInt("SizeSub", Utilities.mSizeSub);
	    editor.putInt("VolumeLevel", Utilities.mVolume);
	    editor.putBoolean("HD", Utilities.mIsHD);
	    editor.commit();
	}
    }
    
    /**
     * Stores mVideo's last position for the current episode and persists the record. It does
     * nothing when m_RecordMoive is null and needs mVideo, so it must run before onDestroy
     * releases the player.
     */
    public void recordMovie()
    {
    	if(m_RecordMoive != null)
    	{
    		m_RecordMoive.setSeekEp(m_RecordMoive.getCurEp(), mVideo.getLastPosition());
    		m_RecordMoive.setRecordMovie();
    	}
    }
	
    /**
     * Settings are saved first. The pending timeout is then removed and both references are set to
     * null, so the fallback cannot start content after destroy. The subtitle thread is stopped
     * before the player is released.
     */
    @Override
    public void onDestroy() {
    	Log.w("DDDDD", "Destroy/....");
    	setInfoSettingApp();
    	if(handlerTimeout != null && AdsTimeout != null)
    		handlerTimeout.removeCallbacks(AdsTimeout);
    	handlerTimeout = null;
    	AdsTimeout = null;
        super.onDestroy();
        if (mVideo != null) {
        	if(title != null)
        	{
	        	title.ExitThread();
	        	title = null;
        	}
			mVideo.release(true);
			mVideo = null;
		}
    }
    
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back finishes the activity, and the key is still passed to super, whose result is
    	// returned.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
		    finish();
	    } 
    	return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Builds the movie-play tracking parameters and sends them through Api.sendTracking. userid is
     * added only when known and eps only for titles with more than one episode, while item and
     * adver both mirror HasItem as 1 or 0. Any exception is swallowed, so tracking never
     * interrupts playback.
     */
    public void sendTrackingMoviePlay()
    {
 try
 {
	if(Api.m_playMovie != null)
    {
    	ArrayList<KeyValueObj> nameValuePairs = new ArrayList<KeyValueObj>();
        if(MainActivity.mPreUserID != null)
        {
        	KeyValueObj obj = new KeyValueObj("userid",MainActivity.mPreUserID);
            nameValuePairs.add(obj);
        }
        KeyValueObj obj = new KeyValueObj("action",2);
        nameValuePairs.add(obj);
        String sub ="";
        try
        {
        	ArrayList<TitleData> lstTitleData = Api.m_playMovie.GetListTitleData();
        	// An empty subtitle list maps to ARRAY_VALUE_SUB[2]. A first subtitle whose lowercased
        	// language equals ARRAY_VALUE_SUB_RETURN[0] or [1] maps to ARRAY_VALUE_SUB[0] or [1].
        	// Any other language, or an exception such as a null language, leaves sub empty.
        	if(lstTitleData.isEmpty())
        	{
        		sub = Api.ARRAY_VALUE_SUB[2];
        	}
        	else
        	{
        		TitleData first_sub = lstTitleData.get(0);
        		if(first_sub.getLanguage().toLowerCase().equals(Api.ARRAY_VALUE_SUB_RETURN[0]))
        		{
        			sub = Api.ARRAY_VALUE_SUB[0];
        		}
        		else if(first_sub.getLanguage().toLowerCase().equals(Api.ARRAY_VALUE_SUB_RETURN[1]))
        		{
        			sub = Api.ARRAY_VALUE_SUB[1];
        		}
        	}
        	
        }catch(Exception ex){}
        obj = new KeyValueObj("sub",sub);
        nameValuePairs.add(obj);
        String audioLabel = "";
        try
        {
        	// An exception while reading the audio label leaves it empty, and the parameter is
        	// still sent.
        	audioLabel = Api.m_playMovie.GetAudioLabel();
        }
        catch (Exception e) {
		}
        obj = new KeyValueObj("audio",audioLabel);
        nameValuePairs.add(obj);
        obj = new KeyValueObj("movieid",WaitingActivity.mIDFilm);
        nameValuePairs.add(obj);
        obj = new KeyValueObj("source",2);
        nameValuePairs.add(obj);
        obj = new KeyValueObj("accesstoken",WaitingActivity.mAccesstokenFilm);
        nameValuePairs.add(obj);
        obj = new KeyValueObj("item",(MainActivity.HasItem)? 1 : 0 );
        nameValuePairs.add(obj);
        if(Api.m_playMovie != null && Api.m_playMovie.GetTotalEpisode() > 1)
        {
        	obj = new KeyValueObj("eps",WaitingActivity.mEpisode);
        	nameValuePairs.add(obj);
        }
        obj = new KeyValueObj("adver",(MainActivity.HasItem)? 1 :0);
        nameValuePairs.add(obj);
        obj = new KeyValueObj("product",1);
        nameValuePairs.add(obj);
        	Api.sendTracking(nameValuePairs);
 		}
	 }catch(Exception ex){}
	}
  
}
