/*
 * A SurfaceView that plays a queue of ad clips and then a main stream on one surface, with two
 * MediaPlayer objects sharing the mCurrentState/mTargetState pair; mIsPlayAdv selects which player
 * the surface callbacks, touch handling and volume act on. Ads run through setAdvPath,
 * OpenVideoAdv, mPreparedAdvListener and mCompletionAdvListener, which advances mIndexAdv or hands
 * over to the film through setAndPlayVideoPath. The film player is built by openVideo only when
 * both a URI and a surface exist, and it is started from mPreparedListener or surfaceChanged once
 * the surface size matches the video size. Losing the surface suspends playback and stores
 * positions in mSeekWhenPrepared and mSeekAdvWhenPrepared, which are replayed when the surface
 * returns. Errors and completion show dialogs on VideoActivity.mVideoActivity, which can switch to
 * the backup link or open WaitingActivity for the next episode.
 */
package com.gallaria.android.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.Metadata;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.gallaria.android.Api.Adver;
import com.gallaria.android.Api.Api;
import com.gallaria.android.Api.Utilities;
import com.gallaria.app.android.MainActivity;
import com.gallaria.app.android.R;
import com.gallaria.app.android.VideoActivity;
import com.gallaria.app.android.WaitingActivity;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements MediaPlayerControl so a MediaController can drive it; most of those methods act on
 * the film player only, while the ad player is handled through the *Adv methods.
 */
public class VideoView extends SurfaceView implements MediaPlayerControl {
	private String            TAG = "VideoView";
	private Uri               mUri;
	/**
	 * Holds getDuration() as it was at the last suspend() of movie content, and -1 after
	 * initVideoView.
	 */
	public int                mDurationSuspend = -1;
	public FloatingAds		  mFloatingAds;
	private int               mDeltaTimeSynSub = 0;
	/**
	 * Wall-clock milliseconds at the first openVideo, where 0 means not yet set;
	 * mCompletionAdvListener compares the elapsed time with the next ad's m_timeDuration.
	 */
	private long              mTimeBeginPlay = 0;
	private MediaPlayer		  mMediaPlayerAdv = null;
	private ArrayList<Adver>  mLstAdv;
	/**
	 * Index into mLstAdv of the ad being prepared or played.
	 */
	private int 			  mIndexAdv = 0;
	/**
	 * True during the ad phase; openVideo refuses to build the film player while it is set, and
	 * the surface callbacks branch on it.
	 */
	private boolean  		  mIsPlayAdv = false;

	/**
	 * mCurrentState is what the active player is doing, and mTargetState is what callers asked
	 * for; prepare and surface callbacks start playback only when the target is STATE_PLAYING.
	 */
	private int               mCurrentState = STATE_IDLE;
	private int               mTargetState = STATE_IDLE;
	/**
	 * The state to restore when a suspended player resumes successfully.
	 */
	private int               mStateWhenSuspended;

	public static final int   STATE_ERROR = -1;
	public static final int   STATE_IDLE = 0;
	public static final int   STATE_PREPARING = 1;
	public static final int   STATE_PREPARED = 2;
	public static final int   STATE_PLAYING = 3;
	public static final int   STATE_PAUSED = 4;
	public static final int   STATE_PLAYBACK_COMPLETED = 5;
	public static final int   STATE_SUSPEND = 6;
	/**
	 * STATE_RESUME is only ever a target, set when resume() is called while no surface exists, so
	 * that surfaceCreated can finish the resume.
	 */
	public static final int   STATE_RESUME = 7;
	public static final int   STATE_SUSPEND_UNSUPPORTED = 8;

	public static final int   DELTA_TIME = 300;

	private int               mCurrentBufferPercentage;

	private Context           mContext;

	/**
	 * Film position in ms to restore, where 0 means none; it is filled by suspend, seekTo and the
	 * backup-link switch, and consumed after prepare or on surfaceChanged.
	 */
	private int               mSeekWhenPrepared = 0;
	
	/**
	 * Ad position saved when the surface is destroyed mid-ad; a nonzero value makes the prepare
	 * callback seek instead of surfaceChanged starting the ad.
	 */
	private int               mSeekAdvWhenPrepared = 0;

	private SurfaceHolder     mSurfaceHolder = null;

	private MediaPlayer       mMediaPlayer = null;

	private int               mVideoWidth;
	private int               mVideoHeight;

	private int               mSurfaceWidth;
	private int               mSurfaceHeight;

	private MediaController   mMediaController;
	private TitleDisplay 	  mTitle;
	TextViewSub               txtSub;
	
	private OnCompletionListener mOnCompletionListener;
	/**
	 * After an ad ends it frees the ad player and plays the next ad only if its m_timeDuration has
	 * elapsed since mTimeBeginPlay. Otherwise it leaves ad mode and starts the film.
	 */
	private OnCompletionListener mCompletionAdvListener = new OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			// Nulling mMediaPlayerAdv here is required, because OpenVideoAdv builds a player only
			// when none exists.
			releaseAdvForPlayFilm(true);
			int time = 0;
			if(mTimeBeginPlay>0){
				time = (int)(System.currentTimeMillis()-mTimeBeginPlay);
			}
			// Example: mTimeBeginPlay was 10000 ms ago and the next ad's m_timeDuration is 5000,
			// so 5000 <= 10000 and the index advances. With 20000 the film starts instead. While
			// mTimeBeginPlay is 0, time stays 0, so only an m_timeDuration of 0 or less continues.
			if(mIndexAdv<mLstAdv.size()-1 && mLstAdv.get(mIndexAdv+1).m_timeDuration<= time){
				mIndexAdv++;
				OpenVideoAdv();
				requestLayout();
				invalidate();
			}else{
				mIsPlayAdv = false;
				// Utilities.mIsHD picks GetLinkPlay; otherwise the backup link is used.
				if(Utilities.mIsHD)
					setAndPlayVideoPath(Api.m_playMovie.GetLinkPlay());
				else
					setAndPlayVideoPath(Api.m_playMovie.GetLinkBackup());
			}
		}
	};
	private OnPreparedListener mOnPreparedListener;
	private OnPreparedListener mOnPreparedAdvListener;
	private ViewGroup 	      mFullScreenLayout;
	private View			  savedContentView;

	private OnErrorListener    mOnErrorListener;
	/**
	 * Any ad error drops the remaining ads and goes straight to the film. Returning true marks the
	 * error handled, so MediaPlayer does not also call the ad completion listener.
	 */
	private OnErrorListener    mErrorAdvListener = new OnErrorListener() {
		public boolean onError(MediaPlayer mp, int framework_err,
				int impl_err) {
			Utilities._println("ERRRRRRRRRRR1");
			releaseAdvForPlayFilm(true);
			mIsPlayAdv = false;
			if(Utilities.mIsHD)
				setAndPlayVideoPath(Api.m_playMovie.GetLinkPlay());
			else{
				setAndPlayVideoPath(Api.m_playMovie.GetLinkBackup());
			}
			return true;

		}
	};
	/**
	 * Marks the ad prepared, notifies the shared client listener and applies a pending volume. The
	 * ad starts only when the surface already matches the video size or the size is unknown;
	 * otherwise surfaceChanged starts it later.
	 */
	OnPreparedListener mPreparedAdvListener = new OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			mCurrentState = STATE_PREPARED;
			Utilities._println("mPreparedAdvListener");
			if (mOnPreparedAdvListener != null) {
				mOnPreparedAdvListener.onPrepared(mMediaPlayerAdv);
			}
			mVideoWidth = mp.getVideoWidth();
			mVideoHeight = mp.getVideoHeight();

			float leftVolume = mSetLeftVolumeWhenPrepared;
			float rightVolume = mSetRightVolumeWhenPrepared;
			// A value of 0 or more means a volume is pending; setVolume resets both to -1 once it
			// reaches a live player.
			if ((leftVolume >= 0) || (rightVolume >= 0)) {
				setVolume(leftVolume, rightVolume);
			}

			if ((mVideoWidth != 0) && (mVideoHeight != 0)) {
				getHolder().setFixedSize(mVideoWidth, mVideoHeight);
				if ((mSurfaceWidth == mVideoWidth)
						&& (mSurfaceHeight == mVideoHeight)
						&& (mTargetState == STATE_PLAYING)) {
					Utilities._println("start111111Prepaired");
					startAdv();
				}
			} else if (mTargetState == STATE_PLAYING) {
				Utilities._println("start222222prepaired");
				startAdv();
			}
			// A nonzero saved ad position is restored here, and mSeekAdvCompleteListener then
			// clears it and restarts the ad.
			if(mSeekAdvWhenPrepared>0){
				seekToAdv(mSeekAdvWhenPrepared);
			}
		}
	};
	/**
	 * Every method of this holder does nothing, and its getters return null or false.
	 */
	SurfaceHolder surfaceHolder = new SurfaceHolder() {

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void removeCallback(Callback callback) {
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return null;
		}

		@Override
		public Canvas lockCanvas() {
			return null;
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public Rect getSurfaceFrame() {
			return null;
		}

		@Override
		public Surface getSurface() {
			return null;
		}

		@Override
		public void addCallback(Callback callback) {
		}
	};
	/**
	 * Fixing the holder size to the video dimensions resizes the surface, so surfaceChanged later
	 * sees w and h equal to the video size and can start playback; a zero dimension is skipped.
	 */
	MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			mVideoWidth = mp.getVideoWidth();
			mVideoHeight = mp.getVideoHeight();
			if ((mVideoWidth != 0) && (mVideoHeight != 0))
				getHolder().setFixedSize(mVideoWidth, mVideoHeight);
		}
	};
	
	MediaPlayer.OnVideoSizeChangedListener mSizeChangedAdvListener = new MediaPlayer.OnVideoSizeChangedListener() {
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			mVideoWidth = mp.getVideoWidth();
			mVideoHeight = mp.getVideoHeight();
		
			if ((mVideoWidth != 0) && (mVideoHeight != 0)){
				getHolder().setFixedSize(mVideoWidth, mVideoHeight);
			}
		}
	};

	/**
	 * False from seekTo until the film seek completes; it is exposed through getStatusFinishSeek.
	 */
	public boolean            m_isSeekComplete = true;
	
	/**
	 * Every finished ad seek restarts the ad. The saved ad position is then used up, so the next
	 * ad starts from its beginning.
	 */
	MediaPlayer.OnSeekCompleteListener mSeekAdvCompleteListener = new MediaPlayer.OnSeekCompleteListener() {

		@Override
		public void onSeekComplete(MediaPlayer mp) {
			System.gc();
			mSeekAdvWhenPrepared = 0;
			startAdv();
		}
	};
	
	/**
	 * Runs after a film seek finishes. It clears the seek-in-progress flag and restarts the player
	 * only if it was playing when seekTo paused it, clearing that flag for the next seek. It then
	 * moves the subtitle cursor to the new position.
	 */
	MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
		
		public void onSeekComplete(MediaPlayer mp) {
			m_isSeekComplete = true;
			// The controller's position counters are zeroed so that its progress tracking starts
			// over from the new position.
			mMediaController.m_countSamePosition = 0;
			mMediaController.setCountDiffPosition(0);
			if (isPlaying) {
				isPlaying = false;
				mMediaPlayer.start();
				mMediaController.updatePausePlay();
				if (mMediaController.isShowing()) {
					mMediaController.setProgress();
				}
				// The subtitle cursor is moved only when subtitle data is loaded, and it uses the
				// position reached by the seek.
				TitleData titleData = mTitle.getTitleData();
				if (titleData != null) {
					mTitle.setCurrentKeyTitle(titleData
							.getKeyOnTime(getCurrentPosition()));
				}
			}
		}
	};
	/**
	 * Runs once per film prepare. It reads the capability flags, notifies the client, applies a
	 * pending volume and starts playback if the surface fits, then attaches the controller and
	 * replays any pending seek.
	 */
	OnPreparedListener mPreparedListener = new OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			System.gc();
			Utilities._println("mPreparedListener");
			Metadata data = MediaPlayerInternals.getMetadata(mp, false,
					false);

			if (data != null) {
				// A capability counts as allowed when its metadata key is absent or set to true;
				// for example, data without key 29 leaves mCanPause true, and null metadata
				// enables all three.
				mCanPause = !data.has(29) || data.getBoolean(29);
				mCanSeekBack = !data.has(30) || data.getBoolean(30);
				mCanSeekForward = !data.has(31) || data.getBoolean(31);
			} else {
				mCanPause = (mCanSeekBack = mCanSeekForward = true);
			}

			if (mOnPreparedListener != null)
				mOnPreparedListener.onPrepared(mMediaPlayer);
			mVideoWidth = mp.getVideoWidth();
			mVideoHeight = mp.getVideoHeight();
			// seekToPosition stays 0, so the show(0) condition below depends only on
			// getCurrentPosition() being above 0.
			int seekToPosition = 0;

			float leftVolume = mSetLeftVolumeWhenPrepared;
			float rightVolume = mSetRightVolumeWhenPrepared;
			if ((leftVolume >= 0) || (rightVolume >= 0)) {
				setVolume(leftVolume, rightVolume);
			}

			// Set before start(), because start() acts only when isInPlaybackState() is true, and
			// that excludes STATE_PREPARING.
			mCurrentState = STATE_PREPARED;

			if ((mVideoWidth != 0) && (mVideoHeight != 0)) {
				getHolder().setFixedSize(mVideoWidth, mVideoHeight);
				if ((mSurfaceWidth == mVideoWidth)
						&& (mSurfaceHeight == mVideoHeight)) {
					if (mTargetState == STATE_PLAYING) {
						start();
						if (mMediaController != null)
							mMediaController.show();
					} else if ((!isPlaying())
							&& ((seekToPosition != 0) || (getCurrentPosition() > 0))
							&& (mMediaController != null))
						mMediaController.show(0);
				}
			} else if (mTargetState == STATE_PLAYING) {
				start();
			}
			// Attaching the controller only after prepare lets it see a player in a playback state
			// when it calls setEnabled.
			attachMediaController();

			if (mSeekWhenPrepared != 0) {
				// Setting the isPlaying latch makes mSeekCompleteListener restart the player after
				// the seek. The seek is issued here only if the player is already running;
				// otherwise start() or surfaceChanged issues it.
				isPlaying = true;
				mMediaController.m_countSamePosition = 6;
				mMediaController.m_countDiffPosition = 0;
				mMediaController.setProgressSeekPrepared();
				mMediaController.updatePausePlay();
				mMediaController.show();
				System.gc();
				if (isPlaying()) {
					seekTo(mSeekWhenPrepared);
				}

				try {
					System.gc();
				} catch (Exception e) {
				}
			}
			if (mMediaController != null)
				mMediaController.setEnabled(true);
		}
	};
	/**
	 * Reports a finished film. In the error state it shows one blocking error dialog that closes
	 * the player. Otherwise it marks playback complete, notifies the client, and for a movie with
	 * episodes left, hands off to WaitingActivity.
	 */
	private OnCompletionListener mCompletionListener = new OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			Utilities._println("complete::::::::"
					+ mCurrentState);
			// This branch is reached when mErrorListener returned false, because MediaPlayer then
			// calls the completion listener.
			if (mCurrentState == STATE_ERROR) {
				if (getWindowToken() != null) {
					getContext().getResources();
					messageId = R.string.VideoView_error_text_unknown;
					// isShowDialogError keeps a second dialog from stacking, and the dialog is
					// built through runOnUiThread on the activity.
					if (!isShowDialogError && !VideoActivity.mVideoActivity.isFinishing()) {
						isShowDialogError = true;
						VideoActivity.mVideoActivity.runOnUiThread(new Runnable() {
							public void run() {
								Utilities._println("Error can not play");
								new AlertDialog.Builder(
										VideoActivity.mVideoActivity)
								.setTitle(
										R.string.VideoView_error_title)
										.setMessage(messageId)
										.setNegativeButton(
												"OK",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
														// The client is notified before release(true), so it
														// still receives the player object; the subtitle
														// thread is stopped before the activity finishes.
														mCurrentState = VideoView.STATE_ERROR;
														MainActivity.mStateApp = MainActivity.STATE_APP_MAIN;
														if (mOnCompletionListener != null) {
															mOnCompletionListener
															.onCompletion(mMediaPlayer);
														}
														release(true);
														mTitle.ExitThread();
														VideoActivity.mVideoActivity
														.finish();
													}
												})
												.setCancelable(false).show();
							}
						});
					}
				}
			} else {
				// Both states move to completed, so target-state checks elsewhere will not restart
				// playback.
				mCurrentState = VideoView.STATE_PLAYBACK_COMPLETED;
				mTargetState = VideoView.STATE_PLAYBACK_COMPLETED;

				if (mMediaController != null) {
					mMediaController.hide();
				}

				if (mOnCompletionListener != null) {
					mOnCompletionListener.onCompletion(mMediaPlayer);
				}

				// Example: current episode 3 of a total of 5 sets WaitingActivity.mEpisode to 4;
				// at episode 5 of 5 nothing happens. Auto-advance is skipped while an error dialog
				// is up or a fallback error has been recorded.
				if ((isInPlaybackState())
						&& (!isShowDialogError)
						&& (!errorPlayFilm)
						&& (MainActivity.mStateContent == MainActivity.STATE_MOVIES)
						&& (Api.m_playMovie != null)
						&& (Api.m_playMovie.GetCurrentEpisode() < Api.m_playMovie
						.GetTotalEpisode())) {
					MediaController.mTotalTime = 0;
					WaitingActivity.mEpisode = (Api.m_playMovie.GetCurrentEpisode() + 1);
					// The controller's pending update runnable is removed before its handler
					// fields are nulled, so that it cannot fire after the activity finishes.
					if ((mMediaController.mHandlerWaiting != null)
							&& (mMediaController.mUpdate != null)) {
						mMediaController.mHandlerWaiting
						.removeCallbacks(mMediaController.mUpdate);
					}
					mMediaController.mUpdate = null;
					mMediaController.mHandlerWaiting = null;
					mMediaController.mTitleDisplay.ExitThread();
					VideoActivity.mVideoActivity.recordMovie();
					System.out.println("WaitingActivity.mIsContinue111111::"
							+ WaitingActivity.mIsContinue);
					VideoActivity.mVideoActivity.finish();
					Intent myIntent = new Intent(
							VideoActivity.mVideoActivity,
							WaitingActivity.class);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					VideoActivity.mVideoActivity.startActivity(myIntent);
					// The static activity reference is cleared only after startActivity, which
					// still needs it as the Context.
					VideoActivity.mVideoActivity = null;
				}
			}
		}
	};
	/**
	 * Set after a lower-quality fallback has been offered, or right away for TV content. Once it
	 * is set, later errors skip the offer and show the plain error dialog.
	 */
	boolean errorPlayFilm = false;
	OnInfoListener mInfoListener = new OnInfoListener() {
		public boolean onInfo(MediaPlayer mp, int framework_err,
				int impl_err) {
			Log.d(TAG, "Error Info: " + framework_err + ","
					+ impl_err);
			return false;
		}
	};
	/**
	 * True while an error dialog is showing; it stops a new error from opening another dialog.
	 */
	boolean isShowDialogError = false;
	/**
	 * Moves both states to STATE_ERROR, then picks one reaction. With HD on, no fallback tried yet
	 * and the activity alive, it offers a switch to the backup link. If the view is attached, it
	 * shows the plain error dialog only when errorPlayFilm is set. If the view is detached, it
	 * hides the controller and defers to the client listener.
	 */
	private OnErrorListener mErrorListener = new OnErrorListener() {
		public boolean onError(MediaPlayer mp, int framework_err,
				int impl_err) {
			Log.d(TAG, "Error1111111: " + framework_err + ","
					+ impl_err);
			boolean result = false;
			Utilities._println("isShowDialogError::"
					+ isShowDialogError);
			Utilities._println("errorPlayFilm::" + errorPlayFilm);
			mCurrentState = STATE_ERROR;
			mTargetState = STATE_ERROR;
			if (!isShowDialogError) {
				// TV content sets the flag before the HD check, so a TV error never gets the
				// fallback offer.
				if (MainActivity.mStateContent == MainActivity.STATE_TV)
					errorPlayFilm = true;
				if (((framework_err == MediaPlayer.MEDIA_ERROR_UNKNOWN) || (framework_err == MediaPlayer.MEDIA_ERROR_UNKNOWN) || (framework_err == 700))
						&& (Utilities.mIsHD)
						&& (!errorPlayFilm)
						&& (!VideoActivity.mVideoActivity.isFinishing())) {
					errorPlayFilm = true;
					isShowDialogError = true;
					VideoActivity.mVideoActivity.runOnUiThread(new Runnable() {
						public void run() {
							new AlertDialog.Builder(VideoActivity.mVideoActivity)
							.setTitle(R.string.VideoView_error_title)
									.setMessage("Mạng chậm hoặc thiết bị không hổ trợ HD.Bạn có muốn xem phim chất lương thấp hơn?")
									.setPositiveButton("Có",new DialogInterface.OnClickListener() {
														// The Yes button replaces the player with the
														// content's backup link when GetLinkBackup() is
														// non-null and not equal to mUri; movies then resume
														// at their last known position.
														public void onClick(DialogInterface dialog,int which) {
															errorPlayFilm = true;
															isShowDialogError = false;
															switch (MainActivity.mStateContent) {
															case MainActivity.STATE_MOVIES:
																Utilities._println("Error play movie");
																if ((Api.m_playMovie
																		.GetLinkBackup() != null)
																		&& (!Api.m_playMovie
																				.GetLinkBackup()
																				.equals(mUri))) {
																	release(true);
																	Toast.makeText(
																			VideoActivity.mVideoActivity,
																			"Chờ trong giây lát để xem phim",
																			Toast.LENGTH_LONG)
																			.show();
																	setAndPlayVideoPath(Api.m_playMovie
																			.GetLinkBackup());
																	// This is set after setAndPlayVideoPath because
																	// preparation is asynchronous; the prepare or start
																	// path applies it later. mCurrentPosition holds the
																	// last positive position that getCurrentPosition()
																	// saw.
																	mSeekWhenPrepared = mCurrentPosition;
																}
																break;
															case MainActivity.STATE_TV:
																if ((Api.m_playChannel
																		.GetLinkBackup() != null)
																		&& (!Api.m_playChannel
																				.GetLinkBackup()
																				.equals(mUri))) {
																	Toast.makeText(
																			VideoActivity.mVideoActivity,
																			"Chờ trong giây lát xem Tivi",
																			Toast.LENGTH_LONG)
																			.show();
																	release(true);
																	setAndPlayVideoPath(Api.m_playChannel
																			.GetLinkBackup());
																}
																break;
															}
														}
													})
													.setNegativeButton(
															"Không",
															new DialogInterface.OnClickListener() {
																// The No button tears down as the OK button does: it
																// notifies the client, releases the player, stops
																// subtitles, returns to the main app state, then
																// finishes and records the movie.
																public void onClick(
																		DialogInterface dialog,
																		int whichButton) {
																	mCurrentState = VideoView.STATE_ERROR;
																	isShowDialogError = false;
																	if (mOnCompletionListener != null) {
																		mOnCompletionListener
																		.onCompletion(mMediaPlayer);
																	}
																	release(true);
																	mTitle.ExitThread();
																	MainActivity.mStateApp = MainActivity.STATE_APP_MAIN;
																	VideoActivity.mVideoActivity
																	.finish();
																	VideoActivity.mVideoActivity
																	.recordMovie();
																}
															}).setCancelable(false)
															.show();
						}
					});
				} else {
					// A null window token means the view is no longer attached to a window.
					if (getWindowToken() != null) {
						getContext().getResources();
						if (framework_err == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
							messageId = R.string.VideoView_error_text_invalid_progressive_playback;
						} else {
							messageId = R.string.VideoView_error_text_unknown;
						}
						// When errorPlayFilm is false, for example on a first movie error with HD
						// off, no dialog opens and result stays false, so MediaPlayer calls
						// mCompletionListener, which shows its own error dialog.
						if (errorPlayFilm && !VideoActivity.mVideoActivity.isFinishing()) {
							isShowDialogError = true;
							VideoActivity.mVideoActivity.runOnUiThread(new Runnable() {
												public void run() {
													Utilities._println("Error can not play");
													new AlertDialog.Builder(
															VideoActivity.mVideoActivity)
													.setTitle(
															R.string.VideoView_error_title)
															.setMessage(messageId)
															.setNegativeButton(
																	"OK",
																	new DialogInterface.OnClickListener() {
																		public void onClick(
																				DialogInterface dialog,
																				int whichButton) {
																			mCurrentState = VideoView.STATE_ERROR;
																			MainActivity.mStateApp = MainActivity.STATE_APP_MAIN;
																			if (mOnCompletionListener != null) {
																				mOnCompletionListener
																				.onCompletion(mMediaPlayer);
																			}
																			release(true);

																			mTitle.ExitThread();

																			VideoActivity.mVideoActivity
																			.finish();
																		}
																	}).setCancelable(
																			false).show();
												}
											});
							result = true;
						}
					} else {
						if (mMediaController != null) {
							mMediaController.hide();
						}
						// When detached, the client's onError is consulted, but the result is true
						// whatever that listener returns.
						if ((mOnErrorListener != null)
								&& (mOnErrorListener.onError(
										mMediaPlayer,
										framework_err,
										impl_err))) {
							result = true;
						}
						result = true;
					}
				}
			}
			return result;

		}
	};
	/**
	 * Stores the latest buffered percentage for getBufferPercentage.
	 */
	private OnBufferingUpdateListener mBufferingUpdateListener = new OnBufferingUpdateListener() {
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			mCurrentBufferPercentage = percent;
		}
	};
	
	int messageId;

	SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {

		public void surfaceChanged(SurfaceHolder holder, int format, int w,
				int h) {
			// Playback starts here only when the target is STATE_PLAYING and the new surface size
			// equals the video size; this covers a prepare that finished before the surface was
			// resized.
			mSurfaceWidth = w;
			mSurfaceHeight = h;
			boolean isValidState = mTargetState == STATE_PLAYING;
			boolean hasValidSize = (mVideoWidth == w) && (mVideoHeight == h);
			if (mIsPlayAdv) {
				if (mMediaPlayerAdv != null && isValidState && hasValidSize) {
					if (mSetLeftVolumeWhenPrepared >= 0
							|| mSetRightVolumeWhenPrepared >= 0) {
						setVolume(mSetLeftVolumeWhenPrepared,
								mSetRightVolumeWhenPrepared);
					}
					Utilities._println("surfaceChanged");
					// With a saved ad position, the start is left to the seek-complete listener,
					// which seeks first and then starts.
					if(mSeekAdvWhenPrepared==0)
						startAdv();
				}

			} else {
				Utilities._println("surfaceCha::" + mSeekWhenPrepared);
				// Replays a pending film seek. seekTo acts only while the film is playing;
				// otherwise the value is kept for start().
				if (mSeekWhenPrepared != 0) {
					if (isPlaying()) {
						Utilities._println("seek to seek");
						seekTo(mSeekWhenPrepared);
					}
					if (mMediaController != null) {
						mMediaController.m_countSamePosition = 6;
						mMediaController.m_countDiffPosition = 0;
						mMediaController.setProgressSeekPrepared();
						mMediaController.updatePausePlay();
						mMediaController.show();
					}
				}

				// Applies any pending volume before start() so the first audio plays at the stored
				// level.
				if (mMediaPlayer != null && isValidState && hasValidSize) {
					if (mSetLeftVolumeWhenPrepared >= 0
							|| mSetRightVolumeWhenPrepared >= 0) {
						setVolume(mSetLeftVolumeWhenPrepared,
								mSetRightVolumeWhenPrepared);
					}
					Utilities._println("surfaceChanged2222222");
					start();
					if (mMediaController != null) {
						if (mMediaController.isShowing()) {
							mMediaController.hide();
						}
						mMediaController.show();
					}
				}
			}
		}

		// Saves the holder, which openVideo needs. For the film it either finishes a resume
		// requested while the surface was gone or opens the video; for ads it reattaches the
		// existing ad player or rebuilds the ad at mIndexAdv.
		public void surfaceCreated(SurfaceHolder holder) {
			mSurfaceHolder = holder;
			// This branch dereferences mMediaController without a null check, so
			// setMediaController must be called before the surface is created.
			if (!mIsPlayAdv) {
				mMediaController.m_countSamePosition = 6;
				mMediaController.m_countDiffPosition = 0;

				if (mMediaPlayer != null && mCurrentState == STATE_SUSPEND
						&& mTargetState == STATE_RESUME) {
					mMediaPlayer.setDisplay(mSurfaceHolder);
					Utilities._println("surfaceDestroyed222222");
					resume();
				} else {
					Utilities._println("surfaceDestroyed333333333333");
					// openVideo does nothing if a film player already exists or no URI is set.
					openVideo();
				}

				mMediaController.StartThread();
				if (mMediaController.mTitleDisplay != null)
					mMediaController.mTitleDisplay.StartThread();
			} else {
				if (mMediaPlayerAdv != null) {
					mMediaPlayerAdv.setDisplay(mSurfaceHolder);
					resumeAdv();
				} else {
					// The ad player was released when the surface went away, so a new one is built
					// at the same mIndexAdv; its prepare callback seeks to mSeekAdvWhenPrepared.
					setAdvPath(mLstAdv);
					mTargetState = STATE_PLAYING;
				}
			}
		}

		// Clears the holder so openVideo will wait for the next surface. The film is suspended
		// with its position saved; the ad is paused, its position recorded, and its player
		// released unless suspended.
		public void surfaceDestroyed(SurfaceHolder holder) {
			mSurfaceHolder = null;
			if (!mIsPlayAdv) {
				if (mMediaController != null) {
					mMediaController.StopThread();
					if (mMediaController.mTitleDisplay != null) {
						mMediaController.mTitleDisplay.StopThread();
					}
					mMediaController.hide();
				}
				Utilities._println("surfaceDestroyed111111");
				suspend();
			} else {
				if (mMediaPlayerAdv != null){
					mMediaPlayerAdv.pause();
					mSeekAdvWhenPrepared = mMediaPlayerAdv.getCurrentPosition();
				}
				if(mCurrentState != STATE_SUSPEND)
					releaseAdv(true);
			}
		}
	};

	public VideoView(Context context) {
		super(context);
		this.mContext = context;
		initVideoView();
		this.mFloatingAds = new FloatingAds(context);
	}

	public int getCurrentState() {
		return this.mCurrentState;
	}

	public void setStatusAdv(boolean isAdv) {
		this.mIsPlayAdv = isAdv;
	}

	public int getTargetState() {
		return this.mTargetState;
	}
	public void setDeltaTimeSub(int deltaTime) {
		this.mDeltaTimeSynSub = deltaTime;
	}

	public int getDeltaTimeSub() {
		return this.mDeltaTimeSynSub;
	}

	public VideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.mFloatingAds = new FloatingAds(context);
		initVideoView();
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mFloatingAds = new FloatingAds(context);
		initVideoView();
	}

	/**
	 * Fits the video's aspect ratio inside the space the parent offers. Example: a 1280x720 video
	 * in 1080x1920 gives 1280*1920 > 1080*720, so the height becomes 1080*720/1280 = 607 and the
	 * result is 1080x607. An unknown size of 0 keeps the default size.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(this.mVideoWidth, widthMeasureSpec);
		int height = getDefaultSize(this.mVideoHeight, heightMeasureSpec);
		if ((this.mVideoWidth > 0) && (this.mVideoHeight > 0)) {
			if (this.mVideoWidth * height > width * this.mVideoHeight) {
				height = width * this.mVideoHeight / this.mVideoWidth;
			} else if (this.mVideoWidth * height < width * this.mVideoHeight) {
				width = height * this.mVideoWidth / this.mVideoHeight;
			}
		}
		Log.i("@@@@@@@@@@", "setting size: " + width + 'x' + height);
		setMeasuredDimension(width, height);
	}

	/**
	 * Example: a desired size of 800 with AT_MOST 500 gives 500, UNSPECIFIED gives 800, and
	 * EXACTLY 500 gives 500.
	 */
	public int resolveAdjustedSize(int desiredSize, int measureSpec) {
		int result = desiredSize;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (specMode) {
		case MeasureSpec.AT_MOST:
			result = Math.min(desiredSize, specSize);
			break;
		case MeasureSpec.UNSPECIFIED:
			result = desiredSize;
			break;
		case MeasureSpec.EXACTLY:
			result = specSize;
		}
		return result;
	}

	/**
	 * Detaches this view and replaces the activity content with the loading layout. The context
	 * must be an Activity, and the parent must be a ViewGroup when one is present.
	 */
	public void ShowLoading() {
		Activity activity = (Activity) getContext();
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mFullScreenLayout = ((ViewGroup) inflater.inflate(
				R.layout.screen_loading, null));
		ViewGroup parent = (ViewGroup) getParent();
		try {
			parent.removeView(this);
		} catch (Exception e) {
		}
		activity.setContentView(mFullScreenLayout);
	}

	/**
	 * Inflates the full-screen layout that setFullscreen later swaps in, and registers
	 * mSHCallback, so that playback starts only from surfaceCreated.
	 */
	private void initVideoView() {
		this.mDurationSuspend = -1;

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFullScreenLayout = ((ViewGroup) inflater.inflate(
				R.layout.fullscreen, null));

		MainActivity.mStateApp = MainActivity.STATE_APP_PLAY;

		this.mVideoWidth = 0;
		this.mVideoHeight = 0;
		getHolder().addCallback(this.mSHCallback);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		this.mCurrentState = STATE_IDLE;
		this.mTargetState = STATE_IDLE;
	}

	/**
	 * Cached film duration in ms, where -1 means unknown; getDuration fills it and openVideo
	 * resets it for a fresh start.
	 */
	private int mDuration;

	public void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}

	/**
	 * Releases any film player, resets sizes and states, then opens the new path with the stored
	 * volume pending. The closing start() only sets the target to STATE_PLAYING while the player
	 * is preparing, and the prepare callback then starts it.
	 */
	public void setAndPlayVideoPath(String path) {
		Log.i("urlplay", path);
		release(true);
		requestFocus();
		this.mVideoWidth = 0;
		this.mVideoHeight = 0;
		getHolder().addCallback(this.mSHCallback);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		this.mCurrentState = STATE_IDLE;
		this.mTargetState = STATE_IDLE;
		this.mUri = Uri.parse(path);
		this.mSetLeftVolumeWhenPrepared = Utilities.mVolume;
		this.mSetRightVolumeWhenPrepared = Utilities.mVolume;
		openVideo();

		try {
			this.requestLayout();
		} catch (Exception e) {
		}
		this.invalidate();
		start();
	}

	/**
	 * Sets the ad list and the pending volume, then prepares the ad at the current mIndexAdv.
	 */
	public void setAdvPath(ArrayList<Adver> lstAdv)  {
		this.mSetLeftVolumeWhenPrepared = Utilities.mVolume;
		this.mSetRightVolumeWhenPrepared = Utilities.mVolume;
		this.mLstAdv = lstAdv;
		OpenVideoAdv();
		requestLayout();
		invalidate();
	}
	
	public void setListAdsInfo(ArrayList<Adver> lstAdv){
		this.mLstAdv = lstAdv;
	}
	
	public long getTimeBeginPlay() {
		return mTimeBeginPlay;
	}

	public void setTimeBeginPlay(long timeBegin) {
		this.mTimeBeginPlay = timeBegin;
	}

	public int getIndexAdv() {
		return mIndexAdv;
	}

	public void setIndexAdv(int index) {
		this.mIndexAdv = index;
	}

	public ArrayList<Adver> getListAdv() {
		return mLstAdv;
	}
	
	/**
	 * Outside ad mode it only drops the ad player reference. In ad mode it builds and
	 * asynchronously prepares a player for mLstAdv[mIndexAdv], but only when none exists. A null
	 * list, an empty list or an out-of-range index falls through to the film.
	 */
	public void OpenVideoAdv() {
		if (!mIsPlayAdv)
			mMediaPlayerAdv = null;
		else {
			try {
				// Example: with 2 ads and mIndexAdv 2, the index is past the end, so ad mode ends
				// and the film plays.
				if (mLstAdv != null && mLstAdv.size() > 0
						&& mIndexAdv<mLstAdv.size()) {
					// Ask music players to pause before the ad starts
					Intent i = new Intent(
							"com.android.music.musicservicecommand");
					i.putExtra("command", "pause");
					getContext().sendBroadcast(i);
					

					Toast.makeText(VideoActivity.mVideoActivity,
							"Chờ trong giây lát để xem", Toast.LENGTH_LONG)
							.show();
					if(mMediaPlayerAdv==null){
						mMediaPlayerAdv = new MediaPlayer();
						mMediaPlayerAdv.setDataSource(getContext(), Uri.parse(mLstAdv.get(mIndexAdv).m_Source));
						System.gc();
						mMediaPlayerAdv
						.setOnVideoSizeChangedListener(this.mSizeChangedAdvListener);
						mMediaPlayerAdv.setOnSeekCompleteListener(mSeekAdvCompleteListener);
						mMediaPlayerAdv.setOnCompletionListener(this.mCompletionAdvListener);
						mMediaPlayerAdv.setAudioStreamType(AudioManager.STREAM_MUSIC);
						mMediaPlayerAdv.setDisplay(this.mSurfaceHolder);
						mMediaPlayerAdv.setOnErrorListener(this.mErrorAdvListener);
						mMediaPlayerAdv.setScreenOnWhilePlaying(true);
						mMediaPlayerAdv.setOnPreparedListener(this.mPreparedAdvListener);
						mMediaPlayerAdv.prepareAsync();
					}
				} else {
					// Leaving ad mode first is required, because openVideo returns early while
					// mIsPlayAdv is true.
					mIsPlayAdv = false;
					if (Utilities.mIsHD)
						setAndPlayVideoPath(Api.m_playMovie
								.GetLinkPlay());
					else {
						setAndPlayVideoPath(Api.m_playMovie
								.GetLinkBackup());
					}
				}

			} catch (Exception e) {
				// Any failure while building the ad player abandons the ads. Without a movie to
				// fall back to, the activity is finished.
				releaseAdvForPlayFilm(true);
				mIsPlayAdv = false;
				System.out.println("errorororo:" + e.toString());
				if (Api.m_playMovie == null) {
					if (mTitle != null) {
						mTitle.ExitThread();
					}
					VideoActivity.mVideoActivity.finish();

				} else {
					if (Utilities.mIsHD)
						setAndPlayVideoPath(Api.m_playMovie
								.GetLinkPlay());
					else {
						setAndPlayVideoPath(Api.m_playMovie
								.GetLinkBackup());
					}
				}
			}
		}
	}

	public Uri GetUriLink() {
		return this.mUri;
	}

	/**
	 * Stores the URI and the pending volume, then opens it; if the surface is not ready yet,
	 * openVideo waits for surfaceCreated.
	 */
	public void setVideoURI(Uri uri) {
		this.mUri = uri;
		this.mSetLeftVolumeWhenPrepared = Utilities.mVolume;
		this.mSetRightVolumeWhenPrepared = Utilities.mVolume;
		openVideo();
		try {
			requestLayout();
		} catch (Exception e) {
		}
		invalidate();
	}

	/**
	 * Stop and release reset both states to idle; if any call throws, the remaining steps and
	 * state changes are skipped.
	 */
	public void stopPlayback() {
		if (this.mMediaPlayer != null)
			try {
				this.mMediaPlayer.stop();
				this.mMediaPlayer.release();
				this.mMediaPlayer = null;
				this.mCurrentState = STATE_IDLE;
				this.mTargetState = STATE_IDLE;
			} catch (Exception e) {
			}
	}

	private Window getActivityWindow() {
		return VideoActivity.mVideoActivity == null ? null
				: VideoActivity.mVideoActivity.getWindow();
	}

	/**
	 * Builds the film player only when a URI and a surface both exist, ad mode is off and no
	 * player exists yet. The other calls return without effect and rely on surfaceCreated or a
	 * later call.
	 */
	public void openVideo() {
		if ((this.mUri != null) && (this.mSurfaceHolder != null)) {
			if (mIsPlayAdv)
				return;
			if (this.mMediaPlayer == null) {
				if(getActivityWindow() != null){
					WindowManager.LayoutParams lp = getActivityWindow().getAttributes();
					// Brightness floor: a stored or window brightness of 0.1 or less, the window's
					// negative default included, is raised to 0.2; for example, 0.05 becomes 0.2.
					if (Utilities.mBright <= 0.1F) {
						Utilities.mBright = 0.2F;
					}
					if (lp.screenBrightness <= 0.1F) {
						lp.screenBrightness = 0.2F;
						getActivityWindow().setAttributes(lp);
					}
				}
				// Records the first film open only, so that later reopens keep the original start
				// time used for ad scheduling.
				if (mTimeBeginPlay == 0) {
					mTimeBeginPlay = System.currentTimeMillis();
				}
				// Ask music players to pause before playback starts
				Intent i = new Intent("com.android.music.musicservicecommand");
				i.putExtra("command", "pause");
				getContext().sendBroadcast(i);
				

			
				Toast.makeText(VideoActivity.mVideoActivity,
						"Chờ trong giây lát để xem", Toast.LENGTH_LONG).show();
				try {
					this.mMediaPlayer = new MediaPlayer();
					this.mMediaPlayer.setDataSource(getContext(), this.mUri);
					System.gc();
					this.mMediaPlayer
							.setOnVideoSizeChangedListener(this.mSizeChangedListener);
					this.mMediaPlayer
							.setOnSeekCompleteListener(this.mSeekCompleteListener);
					// The cached duration is cleared only on a fresh open; when a seek is pending,
					// the earlier value is kept, so getCurrentPosition keeps reporting positions.
					if (mSeekWhenPrepared == 0)
						mDuration = -1;
					this.mMediaPlayer
							.setOnCompletionListener(this.mCompletionListener);
					this.mMediaPlayer.setOnErrorListener(this.mErrorListener);

					this.mMediaPlayer.setOnInfoListener(this.mInfoListener);
					this.mMediaPlayer
							.setOnBufferingUpdateListener(this.mBufferingUpdateListener);
					this.mCurrentBufferPercentage = 0;
					this.mMediaPlayer.setDisplay(this.mSurfaceHolder);
					this.mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					this.mMediaPlayer.setScreenOnWhilePlaying(true);
					this.mMediaPlayer
							.setOnPreparedListener(this.mPreparedListener);
					this.mMediaPlayer.prepareAsync();
					// The state becomes STATE_PREPARING after prepareAsync, so the film is not in
					// a playback state until mPreparedListener moves it to STATE_PREPARED.
					this.mCurrentState = STATE_PREPARING;
				} catch (IOException ex) {
					Log.w(this.TAG, "Unable to open content: " + this.mUri, ex);
					System.out.println("Unable to open content: " + this.mUri
							+ "Errr:" + ex.toString());
					// Open failures go through mErrorListener with MEDIA_ERROR_UNKNOWN, the same path
					// as a player error, so the lower-quality offer can follow.
					this.mCurrentState = STATE_ERROR;
					this.mTargetState = STATE_ERROR;
					this.mErrorListener
							.onError(this.mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
				} catch (IllegalArgumentException ex) {
					Log.w(this.TAG, "Unable to open content: " + this.mUri, ex);
					System.out.println("Unable to open content: " + this.mUri
							+ "Errr:" + ex.toString());
					this.mCurrentState = STATE_ERROR;
					this.mTargetState = STATE_ERROR;
					this.mErrorListener
							.onError(this.mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
				}
			}
		}
	}

	public void setSubTitle(TitleDisplay title) {
		this.mTitle = title;
	}

	/**
	 * Hides any previous controller and links the new one back to this view; it must be set before
	 * the surface is created, because the surface callbacks use it.
	 */
	public void setMediaController(MediaController controller) {
		if (this.mMediaController != null) {
			this.mMediaController.hide();
		}
		this.mMediaController = controller;
		this.mMediaController.SetVideoView(this);
		this.mCurrentBufferPercentage = 0;
	}

	/**
	 * Binds the controller and subtitles to this player and anchors them, with FloatingAds, to the
	 * parent view or to this view; exceptions while anchoring are logged and ignored.
	 */
	private void attachMediaController() {
		if ((this.mMediaPlayer != null) && (this.mMediaController != null)) {
			if (this.mTitle != null) {
				this.mTitle.setMediaPlayer(this);
			}

			this.mMediaController.setMediaPlayer(this);
			this.mMediaController.setTitleDisplay(this.mTitle);

			View anchorView = (getParent() instanceof View) ? (View) getParent()
					: this;
			try {
				// Subtitles are anchored and started only for movie content.
				if ((MainActivity.mStateContent == MainActivity.STATE_MOVIES) && (this.mTitle != null)) {
					System.gc();
					this.mTitle.setAnchorView(anchorView);
					this.mTitle.StartThread();
				}

				this.mMediaController.setAnchorView(anchorView);
				this.mFloatingAds.setMediaController(mMediaController);
				this.mFloatingAds.setAnchorView(anchorView);
			} catch (Exception e) {
				System.out.println("errrrr:" + e.toString());
			}

			// The controller is enabled only if the film is in a playback state at this point.
			this.mMediaController.setEnabled(isInPlaybackState());
			this.mMediaController.show();
		}
	}

	public boolean getStatusFinishSeek() {
		return this.m_isSeekComplete;
	}

	public int getSeekWhenPrepared() {
		return this.mSeekWhenPrepared;
	}

	public void setSeekWhenPrepared(int seek) {
		this.mSeekWhenPrepared = seek;
	}

	/**
	 * The same client listener is used for both the ad and the film prepare events.
	 */
	public void setOnPreparedListener(OnPreparedListener l) {
		this.mOnPreparedListener = l;
		this.mOnPreparedAdvListener = l;
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		this.mOnCompletionListener = l;
	}

	public void setOnErrorListener(OnErrorListener l) {
		this.mOnErrorListener = l;
	}
	/**
	 * Frees the ad player and zeroes the video and surface sizes, so that the film's size and
	 * surface callbacks must match again. It also clears the film player reference so openVideo
	 * builds a new one, and it can set the target to STATE_PLAYING so the film starts on prepare.
	 */
	private void releaseAdvForPlayFilm(boolean settargetstate) {
		if (this.mMediaPlayerAdv != null){
			try {
				this.mMediaPlayerAdv.reset();
				this.mMediaPlayerAdv.release();
				this.mMediaPlayerAdv = null;
				this.mCurrentState = STATE_IDLE;
				mSurfaceWidth=0;
				mSurfaceHeight=0;
				mVideoHeight=0;
				mVideoWidth=0;
				this.mMediaPlayer = null;
				if (settargetstate)
					this.mTargetState = STATE_PLAYING;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Fully stops and frees the ad player; afterwards surfaceCreated rebuilds it through
	 * setAdvPath.
	 */
	private void releaseAdv(boolean cleartargetstate) {
		if (this.mMediaPlayerAdv != null){
			try {
				this.mMediaPlayerAdv.pause();
				this.mMediaPlayerAdv.stop();
				this.mMediaPlayerAdv.reset();
				this.mMediaPlayerAdv.release();
				this.mMediaPlayerAdv = null;
				this.mCurrentState = STATE_IDLE;
				if (cleartargetstate)
					this.mTargetState = STATE_IDLE;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Pauses first if playing, then stop (only in a playback state: a player in error, idle or
	 * preparing refuses it), reset and release. If any call throws, the remaining steps are
	 * skipped and the fields keep their values.
	 */
	public void release(boolean cleartargetstate) {
		if (this.mMediaPlayer != null)
			try {
				if (isPlaying())
					this.mMediaPlayer.pause();
				if (isInPlaybackState())
					this.mMediaPlayer.stop();
				this.mMediaPlayer.reset();
				this.mMediaPlayer.release();
				this.mMediaPlayer = null;
				this.mCurrentState = STATE_IDLE;
				if (cleartargetstate)
					this.mTargetState = STATE_IDLE;
			} catch (Exception e) {
			}
	}

	/**
	 * During ads, a tap while the ad player is in a playback state opens the m_Link of the first
	 * ad in the list through ACTION_VIEW; outside ads it toggles the controller. It always returns
	 * false.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		if(mIsPlayAdv){
			if (isInPlayAdvbackState()) {
				Uri uri = Uri.parse(mLstAdv.get(0).m_Link);
				VideoActivity.mVideoActivity.startActivity(new Intent(
						"android.intent.action.VIEW", uri));
			}
		}else
			if (isInPlaybackState() && this.mMediaController != null) {
				toggleMediaControlsVisiblity();
			}
		return false;

	}

	public boolean onTrackballEvent(MotionEvent ev) {
		if (isInPlaybackState() && this.mMediaController != null) {
			toggleMediaControlsVisiblity();
		}
		return false;
	}

	/**
	 * Volume keys copy the system music volume into Utilities.mVolume and then go on to default
	 * handling. Back opens an exit confirmation and returns true. Other keys, except menu and call
	 * keys, drive the controller while the film is in a playback state.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyCodeSupported = false;
		boolean result = true;
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
			requestFocus();

			AudioManager audioManager = (AudioManager) VideoActivity.mVideoActivity
					.getSystemService(Context.AUDIO_SERVICE);
			int currentSystemVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			Utilities.mVolume = currentSystemVolume;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(VideoActivity.mVideoActivity)
					.setTitle("Thoát phim")
					.setMessage("Bạn có muốn thoát phim này không?")
					.setPositiveButton("Có",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									MainActivity.mStateApp = MainActivity.STATE_APP_MAIN;
									VideoActivity.mVideoActivity.recordMovie();
									mMediaController.ShowFullAds();
								}
							})
					.setNegativeButton("Không",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).setCancelable(false).show();
		} else {
			if ((keyCode != KeyEvent.KEYCODE_BACK) && (keyCode != KeyEvent.KEYCODE_VOLUME_UP)
					&& (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) && (keyCode != KeyEvent.KEYCODE_MENU)
					&& (keyCode != KeyEvent.KEYCODE_CALL) && (keyCode != KeyEvent.KEYCODE_ENDCALL)) {
				isKeyCodeSupported = true;
			}
			if (isInPlaybackState()
					&& (isKeyCodeSupported)
					&& (this.mMediaController != null)) {
				// Headset hook and play/pause toggle playback and return true without default
				// handling.
				if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
					if (this.mMediaPlayer.isPlaying()) {
						this.pause();
						this.mMediaController.show();
					} else {
						this.start();
						this.mMediaController.hide();
					}
					return result;
				}
				if ((keyCode == KeyEvent.KEYCODE_MEDIA_STOP)
						&& (this.mMediaPlayer.isPlaying())) {
					this.pause();
					this.mMediaController.show();
				} else {
					toggleMediaControlsVisiblity();
				}
			}
			// Every key except back reaches the default handler here, even one the controller has
			// already handled.
			result = super.onKeyDown(keyCode, event);
		}
		return result;

	}

	private void toggleMediaControlsVisiblity() {
		if (this.mMediaController.isShowing())
			this.mMediaController.hide();
		else
			this.mMediaController.show();
	}

	/**
	 * The target becomes STATE_PLAYING even when there is no ad player, so a later prepare
	 * callback will start the ad.
	 */
	public void startAdv() {
		if (this.mMediaPlayerAdv != null){
			try {
				this.mMediaPlayerAdv.start();
				this.mCurrentState = STATE_PLAYING;
			} catch (Exception e) {
			}
		}
		this.mTargetState = STATE_PLAYING;
	}
	
	/**
	 * A pending seek is replayed right after starting; seekTo pauses the player, and the
	 * seek-complete listener resumes it because the isPlaying latch was set.
	 */
	public void start() {
		if (isInPlaybackState())
			try {
					this.mMediaPlayer.start();
					this.mCurrentState = STATE_PLAYING;
					if(mSeekWhenPrepared>0){
						this.seekTo(mSeekWhenPrepared);
					}
			} catch (Exception e) {
			}
		this.mTargetState = STATE_PLAYING;
	
	}

	/**
	 * The target becomes STATE_PAUSED even outside a playback state, so a later prepare will not
	 * auto-start the player.
	 */
	public void pause() {
		if (isInPlaybackState())
			if (this.mMediaPlayer.isPlaying()) {
				this.mMediaPlayer.pause();
				this.mCurrentState = STATE_PAUSED;
			}
		this.mTargetState = STATE_PAUSED;
	}

	/**
	 * For movies it saves the position, keeping one that is already pending, together with the
	 * playing flag and the duration. If the player cannot suspend, it is released but the target
	 * state is kept, so the next surface reopens it.
	 */
	public void suspend() {
		if (isInPlaybackState()) {
			if (MainActivity.mStateContent == MainActivity.STATE_MOVIES) {
				Utilities._println("getpisition::"
						+ mSeekWhenPrepared);
				// An earlier saved position wins, so repeated suspends before playback restarts do
				// not overwrite it with a smaller position.
				if (mSeekWhenPrepared == 0) {
					mSeekWhenPrepared = getCurrentPosition();
				}
				Utilities._println("getpisitionafffff::"
						+ mSeekWhenPrepared);

				this.isPlayingSuspend = isPlaying();
				this.mDurationSuspend = getDuration();
			}
			if (MediaPlayerInternals.suspend(this.mMediaPlayer)) {
				this.mStateWhenSuspended = this.mCurrentState;
				this.mCurrentState = STATE_SUSPEND;
				this.mTargetState = STATE_SUSPEND;
			} else
				release(false);
		}
	}

	/**
	 * Without a surface, a suspended player is only marked for STATE_RESUME, which surfaceCreated
	 * completes. With a surface, the player returns to its saved state, or is reopened if it
	 * cannot resume.
	 */
	public void resume() {
		if ((this.mSurfaceHolder == null) && (this.mCurrentState == STATE_SUSPEND))
			this.mTargetState = STATE_RESUME;
		else if ((this.mMediaPlayer != null) && (this.mCurrentState == STATE_SUSPEND)) {
			if (MediaPlayerInternals.resume(this.mMediaPlayer)) {
				this.mCurrentState = this.mStateWhenSuspended;
				this.mTargetState = this.mStateWhenSuspended;
			} else {
				Log.w(this.TAG, "Unable to resume video");
				mMediaController.setProgress();
				openVideo();
			}
		}

	}

	/**
	 * Resumes the ad player like resume(). From STATE_SUSPEND_UNSUPPORTED it reopens the ad
	 * instead.
	 */
	public void resumeAdv() {
		if ((this.mSurfaceHolder == null) && (this.mCurrentState == STATE_SUSPEND))
			this.mTargetState = STATE_RESUME;
		else if ((this.mMediaPlayerAdv != null)
				&& (this.mCurrentState == STATE_SUSPEND)) {
			if (MediaPlayerInternals.resume(this.mMediaPlayerAdv)) {
				this.mCurrentState = this.mStateWhenSuspended;
				this.mTargetState = this.mStateWhenSuspended;
			} else {
				Log.w(this.TAG, "Unable to resume video");
			}
		} else if (this.mCurrentState == STATE_SUSPEND_UNSUPPORTED)
			OpenVideoAdv();
	}

	/**
	 * The first positive duration is cached; outside a playback state the cache resets to -1. For
	 * example, a live stream that reports 0 is queried again on every call.
	 */
	public int getDuration() {
		int result = 0;
		if (isInPlaybackState()) {
			if (this.mDuration > 0) {
				result = this.mDuration;
			} else {
				this.mDuration = this.mMediaPlayer.getDuration();
				result = this.mDuration;
			}
		} else {
			this.mDuration = -1;
			result = this.mDuration;
		}
		return result;

	}

	/**
	 * Reports 0 until getDuration has cached a positive duration; positive readings are also kept
	 * in mCurrentPosition for getLastPosition and the backup switch.
	 */
	public int getCurrentPosition() {
		int result = 0;
		if (isInPlaybackState()) {
			try {
			if (this.mDuration > 0) {
				result = this.mMediaPlayer.getCurrentPosition();
			}
			if (result > 0) {
				this.mCurrentPosition = result;
			}
			} catch (Exception e) {
            }
		}
		return result;
	}

	public int getLastPosition() {
		return this.mCurrentPosition;
	}

	/**
	 * Pauses before seeking and records whether the film was playing, so the seek-complete
	 * listener can restart it. The target is stored in mSeekWhenPrepared even when no player is
	 * ready.
	 */
	public void seekTo(int msec) {
		if (isInPlaybackState()) {
			try {
				// The latch keeps true from an earlier seek, because the player is already paused
				// when a second seek arrives.
				if (!isPlaying)
					isPlaying = this.mMediaPlayer.isPlaying();
				this.mMediaPlayer.pause();
				this.m_isSeekComplete = false;
				this.mMediaPlayer.seekTo(msec);
				mMediaController.m_countSamePosition = 0;
			} catch (Exception e) {
			}
			this.mSeekWhenPrepared = msec;
		} else {
			this.mSeekWhenPrepared = msec;
		}
	}
	public void seekToAdv(int msec){
		if(mMediaPlayerAdv!=null){
			mMediaPlayerAdv.pause();
			mMediaPlayerAdv.seekTo(msec);
		}
	}

	public boolean isPlaying() {
		return (isInPlaybackState()) && (this.mMediaPlayer.isPlaying());
	}

	public int getBufferPercentage() {
		return this.mMediaPlayer != null ? this.mCurrentBufferPercentage : 0;
	}

	public boolean isInPlaybackState() {
		return (this.mMediaPlayer != null) && (this.mCurrentState != STATE_ERROR)
				&& (this.mCurrentState != STATE_IDLE) && (this.mCurrentState != STATE_PREPARING);
	}

	public boolean isInPlayAdvbackState() {
		return (this.mMediaPlayerAdv != null) && (this.mCurrentState != STATE_ERROR)
				&& (this.mCurrentState != STATE_IDLE) && (this.mCurrentState != STATE_PREPARING);
	}

	public boolean canPause() {
		return this.mCanPause;
	}

	public boolean canSeekBackward() {
		return this.mCanSeekBack;
	}

	public boolean canSeekForward() {
		return this.mCanSeekForward;
	}

	/**
	 * Always reports session 0.
	 */
	public int getAudioSessionId() {
		return 0;
	}

	/**
	 * A latch for the seek-complete listener, meaning the film should play after the current seek;
	 * it is cleared when that listener restarts playback.
	 */
	boolean                               isPlaying;
	public boolean                        isPlayingSuspend;

	/**
	 * Volume to apply on the next prepare, where -1 means none is pending.
	 */
	private float                         mSetLeftVolumeWhenPrepared;

	private float                         mSetRightVolumeWhenPrepared;

	private boolean                       mCanSeekForward;

	private boolean                       mCanSeekBack;

	private boolean                       mCanPause;

	private int                           mCurrentPosition;

	/**
	 * Only leftVolume is used. It sets the system music stream level and a player gain of
	 * leftVolume/(mMaxVolume+1)+0.01; for example, 7 with mMaxVolume 15 gives 0.4475. Without a
	 * usable player, the value waits for the next prepare, and only the film branch updates
	 * Utilities.mVolume.
	 */
	public void setVolume(float leftVolume, float rightVolume) {
		if (mIsPlayAdv){
			if ((this.mMediaPlayerAdv == null)
					|| (this.mCurrentState == STATE_ERROR)) {
				this.mSetLeftVolumeWhenPrepared = leftVolume;
				this.mSetRightVolumeWhenPrepared = rightVolume;
			}else{
				
				AudioManager am = (AudioManager) VideoActivity.mVideoActivity.getSystemService(Context.AUDIO_SERVICE);
				am.setStreamVolume(AudioManager.STREAM_MUSIC, (int) leftVolume, 0);
				float volume = leftVolume / (Utilities.mMaxVolume+1);
				mMediaPlayerAdv.setVolume(volume+0.01F, volume+0.01F);
				this.mSetLeftVolumeWhenPrepared = -1;
				this.mSetRightVolumeWhenPrepared = -1;
				return;
			}
		}else
		if ((this.mMediaPlayer == null) || (this.mCurrentState == STATE_ERROR)) {
			this.mSetLeftVolumeWhenPrepared = leftVolume;
			this.mSetRightVolumeWhenPrepared = rightVolume;
		} else {
			AudioManager am = (AudioManager) VideoActivity.mVideoActivity.getSystemService(Context.AUDIO_SERVICE);
			am.setStreamVolume(AudioManager.STREAM_MUSIC, (int) leftVolume, 0);
			float volume = leftVolume / (Utilities.mMaxVolume+1);
			this.mMediaPlayer.setVolume(volume+0.01F, volume+0.01F);
			Utilities.mVolume = (int) leftVolume;
			this.mSetLeftVolumeWhenPrepared = -1;
			this.mSetRightVolumeWhenPrepared = -1;
			return;
		}
		// A stored value below 0 is raised to 0, so the pending volume is still applied at the
		// next prepare.
		if (this.mSetLeftVolumeWhenPrepared < 0) {
			this.mSetLeftVolumeWhenPrepared = 0;
		}
		if (this.mSetRightVolumeWhenPrepared < 0) {
			this.mSetRightVolumeWhenPrepared = 0;
		}
	}

	/**
	 * Switches between the full-screen layout and the saved original content by moving this view
	 * between containers, suspending before the move and resuming and starting after it.
	 */
	@SuppressWarnings("deprecation")
	public void setFullscreen(boolean fullscreen) {
		Activity activity = (Activity) getContext();
		if (fullscreen) {
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			suspend();

			// The original content is captured only once, so repeated full-screen calls do not
			// overwrite it with the full-screen layout.
			if (this.savedContentView == null) {
				this.savedContentView = ((ViewGroup) activity.findViewById(
						android.R.id.content)).getChildAt(0);
			}
			ViewGroup container = (ViewGroup) getParent();
			try {
				container.removeView(this);
			} catch (Exception e) {
			}
			activity.setContentView(this.mFullScreenLayout);
			container = (FrameLayout) activity.findViewById(R.id.videoContainer);
			container.setBackgroundColor(R.color.full_screen_background);
			setVisibility(View.VISIBLE);
			container.addView(this);
			resume();
			start();
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			suspend();
			ViewGroup container = (ViewGroup) getParent();
			try {
				container.removeView(this);
			} catch (Exception e) {
			}
			activity.setContentView(this.savedContentView);
			container = (FrameLayout) activity.findViewById(
					R.id.videoContainer);
			setVisibility(View.VISIBLE);
			container.addView(this);
			resume();
			start();
		}
	}
}
