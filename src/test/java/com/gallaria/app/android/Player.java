package com.gallaria.app.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.gallaria.android.Api.AdvDB;
import com.gallaria.android.Api.Api;
import com.gallaria.android.video.VideoView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import apistub.ApiServer;
import apistub.PlayerRoutes;

import bts.dev.hdvietandroid.AppRun;

/**
 * The player tests' set-up: an API stand-in of the test's own (its data and PlayerRoutes.TRACKED
 * live in the test's sandbox), the player started as the browsing app starts it, and the host's
 * parts (the media Robolectric's player is told of, the video's surface, the clock).
 */
final class Player {
	final ApiServer server;
	ActivityController<VideoActivity> controller;
	VideoActivity activity;
	VideoView video;

	Player() throws Exception {
		server = ApiServer.start(0, new File("stubs/apistub/data.json"));
		PlayerRoutes.TRACKED.clear();
		newProcess();
	}

	/** The app starts again: only what the device kept is left. */
	void newProcess() {
		Api.mLinkHostRequest = server.base();
		VideoActivity.m_RecordMoive = null;
		MainActivity.mPreIDFilm = "";
		MainActivity.mPreIDChannelTV = "";
		Api.m_playMovie = null;
		Api.m_playChannel = null;
		Api.valueErrorGetConfig = 0;
		AdvDB.mPrerollDB = null;
		AdvDB.mMidrollDB = null;
		AdvDB.mDropBoxBanner = null;
	}

	/** Fetches the config as the browsing app's start does, and waits for it. */
	void config() throws InterruptedException {
		Api.getConfigAsync(null, "2.1.6");
		for (int i = 0; i < 100 && AdvDB.mDropBoxBanner == null && Api.valueErrorGetConfig == 0; i++)
			Thread.sleep(50);
	}

	/** The host's part: Robolectric's media player is told of the server's media at path. */
	ShadowMediaPlayer.MediaInfo media(String path, int duration) {
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(duration, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link(path)), info);
		return info;
	}

	String link(String path) {
		return server.base() + path;
	}

	/** Starts MainActivity with the extras the browsing app sends. */
	Activity start(String linkPlay, int contentPlay, boolean itemOffAds) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("LinkPlay", linkPlay).putExtra("ContentPlay", contentPlay)
				.putExtra("ItemOffAds", itemOffAds).putExtra("UserID", "42");
		return launch(intent).get();
	}

	VideoView play(String linkPlay, int contentPlay, boolean itemOffAds) {
		return follow(start(linkPlay, contentPlay, itemOffAds));
	}

	/** The activity that from started, started. */
	@SuppressWarnings("unchecked")
	Activity next(Activity from) {
		idle(10);
		ActivityController<? extends Activity> started = launch(shadowOf(from).getNextStartedActivity());
		if (started.get() instanceof VideoActivity)
			controller = (ActivityController<VideoActivity>) started;
		return started.get();
	}

	/** The system's start of the intent's activity (AppRun.launch), the display turned as its manifest asks. */
	static ActivityController<? extends Activity> launch(Intent intent) {
		try {
			return AppRun.launch(intent);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Starts what from starts, up to the next video, and makes its surface. */
	VideoView follow(Activity from) {
		do {
			from = next(from);
		} while (!(from instanceof VideoActivity));
		activity = (VideoActivity) from;
		video = activity.findViewById(R.id.videoView);
		surface();
		return video;
	}

	/** The host's part: the video's surface is created once it is shown. */
	void surface() {
		if (video.getVisibility() != View.VISIBLE)
			return;
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(shadowOf(video).getFakeSurfaceHolder().getCallbacks()))
			callback.surfaceCreated(video.getHolder());
	}

	/** The activity goes, as the system ends a finished one. */
	void destroy() {
		controller.pause().stop().destroy();
	}

	/** The view with this id in the windows, the newest first. */
	@SuppressWarnings("unchecked")
	<T extends View> T find(int id) {
		List<View> windows = AppRun.windows();
		for (int i = windows.size() - 1; i >= 0; i--) {
			View view = windows.get(i).findViewById(id);
			if (view != null)
				return (T) view;
		}
		return null;
	}

	/** The subtitle shown (over the controls while they show, else at the bottom). */
	String subtitle() {
		return ((TextView) find(R.id.textView3)).getText() + "" + ((TextView) find(R.id.textViewOrigin)).getText();
	}

	/** A finger put down and lifted through the window at this fraction of the view's width and height. */
	static void touch(View view, float x, float y) {
		idle(20); // what the finger aims at is laid out on the screen first
		press(view, x, y);
	}

	/** A finger's tap through the window in the middle of the view, once drags of the lists around it have shown it. */
	static void tap(View view) {
		idle(20);
		try {
			AppRun.reveal(view);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		press(view, 0.5f, 0.5f);
	}

	private static void press(View view, float x, float y) {
		if (!AppRun.windows().contains(view.getRootView()) || !view.isShown())
			throw new AssertionError(view + " is not on the screen");
		AppRun.touch(view, x, y);
		idle(10);
	}

	/** The n-th tracking call with this action that reached the server (sent in the background), or null. */
	static Map<String, String> tracked(String action, int n) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			int seen = 0;
			synchronized (PlayerRoutes.TRACKED) {
				for (Map<String, String> call : PlayerRoutes.TRACKED)
					if (action.equals(call.get("action")) && ++seen == n)
						return call;
			}
			Thread.sleep(20);
		}
		return null;
	}

	static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	void stop() {
		server.stop();
	}
}
