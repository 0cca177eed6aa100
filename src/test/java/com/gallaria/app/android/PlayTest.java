package com.gallaria.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;

import com.gallaria.android.Api.Api;
import com.gallaria.android.video.VideoView;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import apistub.ApiServer;

/** The player started as the browsing app starts it, playing from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class PlayTest {
	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		server = ApiServer.start(port, new File("stubs/apistub/data.json"));
		System.setProperty("api.url", server.base());
		System.setProperty("api.config.url", server.base());
		Api.mLinkHostRequest = server.base();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void aFilmPlaysTheServersLinkOfItsEpisode() {
		String link = media("media/4_1.mp4");
		VideoView video = play("lanredor://4;token", 1);
		assertEquals(link, video.GetUriLink().toString());
		createSurface(video);
		idle(1000);
		assertTrue(video.isPlaying());
	}

	@Test
	public void aChannelPlaysTheServersLink() {
		String link = media("media/tv3.m3u8");
		VideoView video = play("lanredor://3;token", 2);
		assertEquals(link, video.GetUriLink().toString());
	}

	@Test
	public void thePositionKeptOnLeavingIsGivenBackOnTheNextPlay() {
		media("media/9_1.mp4");
		VideoView video = play("lanredor://9;token", 1);
		createSurface(video);
		idle(5000);
		video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		int left = video.getLastPosition();
		assertTrue(left > 0);

		// the app starts again: only what the device kept is left
		VideoActivity.m_RecordMoive = null;
		MainActivity.mPreIDFilm = "";
		Api.m_playMovie = null;
		assertEquals(left, play("lanredor://9;token", 1).getSeekWhenPrepared());
	}

	/** The host's part: Robolectric's media player is told of the server's media at path. */
	private String media(String path) {
		String url = server.base() + path;
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		return url;
	}

	/** Starts MainActivity with the extras the browsing app sends, then each activity it starts. */
	@SuppressWarnings("unchecked")
	private VideoView play(String linkPlay, int contentPlay) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("LinkPlay", linkPlay).putExtra("ContentPlay", contentPlay)
				.putExtra("ItemOffAds", true).putExtra("UserID", "42");
		Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		while (!(activity instanceof VideoActivity)) {
			idle(10);
			Intent next = shadowOf(activity).getNextStartedActivity();
			try {
				activity = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
		return (VideoView) activity.findViewById(R.id.videoView);
	}

	/** The host's part: the video's surface is created. */
	private void createSurface(VideoView video) {
		SurfaceHolder holder = video.getHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(shadowOf(video).getFakeSurfaceHolder().getCallbacks()))
			callback.surfaceCreated(holder);
	}

	private void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
