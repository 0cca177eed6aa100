/*
 * Shows a loading screen, checks connectivity, then requests playback of a film or TV channel
 * through Api, using request data that other code places in the static fields before this activity
 * starts. onCreate does one of three things: it shows a blocking network error dialog, asks about
 * voice-over when mVoiceOver is positive, or posts processLoadingPlay() directly. The dialog
 * listener sends each answer to the matching overload. MainActivity.mStateContent picks the path.
 * For movies, both overloads reuse or replace the shared VideoActivity.m_RecordMoive record, call
 * Api.GetPlayMovie, close this screen and open VideoActivity; for TV they only call
 * Api.GetPlayChannel.
 */
package com.gallaria.app.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.gallaria.android.Api.Api;
import com.gallaria.android.Api.RecordMovie;
import com.gallaria.android.Api.Utilities;

public class WaitingActivity extends Activity {
    /**
     * Static request parameters shared with the code that launches this screen; they outlive each
     * instance, so values from an earlier request stay until overwritten. mEpisode starts at 1 and
     * mVoiceOver at -1, which skips the voice-over prompt.
     */
    public static int mEpisode = 1;
    public static int mVoiceOver = -1;
    public static int mIDChannelTV;
    public static String mIDFilm;
    public static String mAccesstokenFilm;
    public static String mAccesstokenChannelTV;
    public static String mUserID;
    /**
     * Set by the caller to resume from the saved record; it is read only on the movie path.
     */
    public static boolean mIsContinue;
    /**
     * Holds the last int returned by Api.GetPlayMovie or Api.GetPlayChannel.
     */
    private int error;

    public View mRoot;

    public ProgressBar m_waitingLoading = null;
    public static int getSdkVersionPhone() {
	    return android.os.Build.VERSION.SDK_INT;
    }

    
    public static String GetInfoUserDevice()
	{
		String info = "";
		info +=android.os.Build.MANUFACTURER+"@@";
		info +=android.os.Build.MODEL+"@@";
		info +="Android";
		return info;
	}
    
    /**
     * Returns true as soon as the active network is connected; otherwise it returns false only
     * when neither wifi nor mobile info is both available and connected, and a null info counts as
     * not connected.
     */
    public static boolean chkStatusNetwork(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        if(activeNetwork == null || !activeNetwork.isConnected()) {
            if ((wifi == null  && mobile == null) ||( (wifi == null || !wifi.isAvailable() || !wifi.isConnected()) && (mobile == null || !mobile.isAvailable() || !mobile.isConnected())))
                return false;
        }
        return true;
    }
    /**
     * With killSafely true, the VM ends through System.exit(0); with false, a kill signal goes to
     * this process's own pid.
     */
    public static void killApp(boolean killSafely) {
        if (killSafely) {
            /*
             * Notify android that we should not continue use that process.
             */
            System.exit(0);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_loading);

        mRoot = getWindow().getDecorView();

        // findViewById yields null when the layout lacks this id, hence the guard below.
        this.m_waitingLoading = this.mRoot.findViewById(R.id.waitingLoading);
        System.out.println("m_waitingLoading::"+ m_waitingLoading);
        if (m_waitingLoading != null)
            this.m_waitingLoading.setVisibility(View.VISIBLE);
        
        /* Check network. If can not connect. Alert DialogBox */
        if(!chkStatusNetwork(this))
        {
            // The dialog cannot be cancelled, so the only way out is Ok, which finishes the
            // activity without starting any playback.
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Info Network");
            alertDialog.setMessage("Can not connect.Please check wifi,3G or Ethenet");
            alertDialog.setCancelable(false);
            alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alertDialog.show();
        }
        else
        {
            /* Can connect using internet */
            if(mVoiceOver > 0)
            {
                // Both buttons share dialogVoiceOverListener, which tells them apart by its which
                // argument.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.title_warring));
                builder.setMessage(getResources().getString(R.string.title_thuyetminh))
                        .setPositiveButton(getResources().getString(R.string.button_thuyetminh), dialogVoiceOverListener)
                        .setNegativeButton(getResources().getString(R.string.button_sub), dialogVoiceOverListener)
                        .show();
            }
            else
            {
                // A Handler built here binds to the main thread's looper; the 1 ms delay lets
                // onCreate return before loading starts.
                Handler handler = new Handler();
                final Runnable runnalbe = new Runnable() {
                    public void run() {
                        processLoadingPlay();
                    }
                };
                handler.postDelayed(runnalbe, 1);
            }
        }
    }

    /**
     * Negative clears mVoiceOver, so a later launch skips the prompt, and plays with default
     * audio; positive requests audio 1. Any other button value does nothing.
     */
    DialogInterface.OnClickListener dialogVoiceOverListener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which)
            {
                case DialogInterface.BUTTON_NEGATIVE:
                    mVoiceOver = -1;
                    processLoadingPlay();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    processLoadingPlay(1);
                    break;
            }
        }
    };
    /**
     * Runs the whole load in a Runnable on the UI thread, and the branch taken depends on
     * MainActivity.mStateContent.
     */
    public void processLoadingPlay() {
        try {
            final WaitingActivity activity = this;

            runOnUiThread(new Runnable() {
                public void run() {
                    // Uses the longer screen side as the requested width; 480x800 gives 800, and a
                    // non-positive result falls back to 800 in either case.
                    int m_Width = getWindowManager().getDefaultDisplay().getWidth ();
                    int m_Height = getWindowManager().getDefaultDisplay().getHeight();
                    if(m_Width < m_Height)
                        m_Width = m_Height;
                    switch (MainActivity.mStateContent) {
                        case MainActivity.STATE_MOVIES:
                            if(m_Width<=0)
                                m_Width = 800;
                            // On ICE_CREAM_SANDWICH devices the shared Utilities.mIsHD flag is
                            // forced off before the request.
                            if(getSdkVersionPhone() == android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                                Utilities.mIsHD = false;
                            // The existing record is reused only for the same film id, and only
                            // when no user id is set or the access token equals the record's
                            // token.
                            if(VideoActivity.m_RecordMoive != null && VideoActivity.m_RecordMoive.getID() == Integer.parseInt(mIDFilm) && (mUserID == null || mAccesstokenFilm.equals(VideoActivity.m_RecordMoive.getAccessToken())))
                            {
                                if(mIsContinue)
                                    VideoActivity.m_RecordMoive.getRecordMovie();
                                // Cleared so that a later request on the same record does not load
                                // the saved record again.
                                mIsContinue = false;

                                /* Update Seek again */
                                VideoActivity.m_RecordMoive.getSeekRecordMovie(mEpisode, mIDFilm, mAccesstokenFilm);
                                error = Api.GetPlayMovie(activity, mIDFilm, mAccesstokenFilm, mEpisode, m_Width,getSdkVersionPhone(),GetInfoUserDevice());
                            }
                            else
                            {
                                // A new record replaces the shared one. Integer.parseInt here and
                                // in the test above throws NumberFormatException when mIDFilm is
                                // not a decimal integer. When resuming, mEpisode is replaced by
                                // the record's current episode.
                                VideoActivity.m_RecordMoive = new RecordMovie(mRoot.getContext(), Integer.parseInt(mIDFilm), mAccesstokenFilm);
                                if(mIsContinue)
                                {
                                    VideoActivity.m_RecordMoive.getRecordMovie();
                                    mEpisode = VideoActivity.m_RecordMoive.getCurEp();
                                }
                                error = Api.GetPlayMovie(activity, mIDFilm, mAccesstokenFilm, mEpisode, m_Width,getSdkVersionPhone(),GetInfoUserDevice());
                            }

                            // finish() only schedules closing, so the intent below still starts
                            // from this activity. FLAG_ACTIVITY_CLEAR_TOP reuses an existing
                            // VideoActivity in the task and removes the activities above it
                            // instead of stacking another.
                            finish();

                            Intent myIntent = new Intent(mRoot.getContext(), com.gallaria.app.android.VideoActivity.class);
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(myIntent);
                            break;
                        case MainActivity.STATE_TV:
                            if(m_Width<=0)
                                m_Width = 800;
                            // The TV path neither finishes this screen nor starts another activity
                            // here.
                            error = Api.GetPlayChannel(activity, mIDChannelTV,mAccesstokenChannelTV, m_Width, getSdkVersionPhone());
                            break;
                    }
                }
            });
        } catch (Exception e) {
                e.getMessage();
        }
    }

    /**
     * Follows the same flow as processLoadingPlay() but passes audio as the first argument of
     * Api.GetPlayMovie; the TV path ignores audio.
     */
    public void processLoadingPlay(final int audio) {
        try {
            final WaitingActivity activity = this;
            runOnUiThread(new Runnable() {
                public void run() {
                    int m_Width = getWindowManager().getDefaultDisplay().getWidth ();
                    int m_Height = getWindowManager().getDefaultDisplay().getHeight();
                    if(m_Width < m_Height)
                        m_Width = m_Height;
                    switch (MainActivity.mStateContent) {
                        case MainActivity.STATE_MOVIES:
                            if(m_Width<=0)
                                m_Width = 800;
                            if(getSdkVersionPhone() == android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                                Utilities.mIsHD = false;
                            // Applies the same reuse test as the no-argument overload; when
                            // mUserID is set, mAccesstokenFilm must be non-null for equals to be
                            // called.
                            if(VideoActivity.m_RecordMoive != null && VideoActivity.m_RecordMoive.getID() == Integer.parseInt(mIDFilm) && (mUserID == null || mAccesstokenFilm.equals(VideoActivity.m_RecordMoive.getAccessToken())))
                            {
                                if(mIsContinue)
                                    VideoActivity.m_RecordMoive.getRecordMovie();
                                mIsContinue = false;

                                /* Update Seek again */
                                VideoActivity.m_RecordMoive.getSeekRecordMovie(mEpisode, mIDFilm, mAccesstokenFilm);
                                error = Api.GetPlayMovie(audio,activity, mIDFilm, mAccesstokenFilm, mEpisode, m_Width,getSdkVersionPhone(),GetInfoUserDevice());
                            }
                            else
                            {
                                // The replaced record is then filled from the saved data when
                                // resuming, and mEpisode takes its current episode.
                                VideoActivity.m_RecordMoive = new RecordMovie(mRoot.getContext(), Integer.parseInt(mIDFilm), mAccesstokenFilm);
                                if(mIsContinue)
                                {
                                    VideoActivity.m_RecordMoive.getRecordMovie();
                                    mEpisode = VideoActivity.m_RecordMoive.getCurEp();
                                }
                                error = Api.GetPlayMovie(audio, activity, mIDFilm, mAccesstokenFilm, mEpisode, m_Width,getSdkVersionPhone(),GetInfoUserDevice());
                            }

                            // Closes this loading screen before launching VideoActivity with
                            // FLAG_ACTIVITY_CLEAR_TOP, as in the other overload.
                            finish();

                            Intent myIntent = new Intent(mRoot.getContext(), com.gallaria.app.android.VideoActivity.class);
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(myIntent);
                            break;
                        case MainActivity.STATE_TV:
                            if(m_Width<=0)
                                m_Width = 800;
                            // The channel request ignores audio and this screen stays open.
                            error = Api.GetPlayChannel(activity, mIDChannelTV,mAccesstokenChannelTV, m_Width, getSdkVersionPhone());

                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
