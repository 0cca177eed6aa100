/*
 * Starts the video player as the browsing app would and checks what it plays against links served
 * by the Player helper. Each test gets a new Player in startServer, registers media and their
 * lengths with p.media, starts playback with p.play(link, type, itemOffAds) and moves the clock
 * with Player.idle; stopServer stops the helper. A played VideoView's URI is compared with p.link
 * of the registered path, p.follow gives the video of the activity launched next, and
 * Player.tracked reads tracked events. Calling p.newProcess and then playing again checks what the
 * player keeps between runs.
 */
package com.gallaria.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.gallaria.android.Api.Api;
import com.gallaria.android.Api.ChannelTV;
import com.gallaria.android.Api.RecordMovie;
import com.gallaria.android.video.VideoView;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The player started as the browsing app starts it, playing from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	/**
	 * A new helper for each test, stopped after it.
	 */
	private Player p;

	@Before
	public void startServer() throws Exception {
		p = new Player();
	}

	@After
	public void stopServer() {
		p.stop();
	}

	@Test
	public void aFilmPlaysTheServersLinkOfItsEpisodeAndTracksThePlay() throws Exception {
		// A 60000 ms film, long enough that one second of play stays inside it.
		p.media("media/101_1.mp4", 60000);
		VideoView video = p.play("lanredor://101;token", 1, true);
		assertEquals(p.link("media/101_1.mp4"), video.GetUriLink().toString());
		Player.idle(1000);
		assertTrue(video.isPlaying());
		// The first tracked event of kind "2" carries the film, the subtitle language and the
		// item.
		Map<String, String> play = Player.tracked("2", 1);
		assertEquals("101", play.get("movieid"));
		assertEquals("vi", play.get("sub"));
		assertEquals("1", play.get("item"));
	}

	@Test
	public void aChannelPlaysTheServersLinkAndItsListSwitchesChannel() throws Exception {
		WaitingActivity.mVoiceOver = 1; // a dubbed film played before: the channel asks for no audio
		// the channels the browsing app's TV screen leaves in Api.m_lstChannel
		JSONArray channels = p.server.data().getJSONArray("channels");
		// The list is static, so it is emptied first so that channels from an earlier test do not
		// add to it.
		Api.m_lstChannel.clear();
		for (int i = 0; i < channels.length(); i++) {
			JSONObject channel = channels.getJSONObject(i);
			Api.m_lstChannel.add(new ChannelTV(channel.getInt("ChannelID"), channel.getString("ChannelName"), channel.getString("ChannelImage")));
		}
		p.media("media/tv3.m3u8", 60000);
		// Both streams are registered before play, so the switch to channel 2 finds its media.
		p.media("media/tv2.m3u8", 60000);
		VideoView video = p.play("lanredor://3;token", 2, true);
		assertEquals(p.link("media/tv3.m3u8"), video.GetUriLink().toString());
		Player.idle(1000);
		Player.tap(p.find(R.id.moreEpisodes));
		LinearLayout list = p.find(R.id.listEpButton);
		assertEquals(View.VISIBLE, list.getVisibility());
		// One button per channel in the list.
		assertEquals(channels.length(), list.getChildCount());
		// The button with view id 2 must switch to channel 2's stream.
		Player.tap(list.findViewById(2));
		video = p.follow(p.activity);
		assertEquals(p.link("media/tv2.m3u8"), video.GetUriLink().toString());
		Player.idle(1000);
		assertTrue(video.isPlaying());
	}

	@Test
	public void thePositionKeptOnLeavingIsGivenBackOnTheNextPlay() {
		p.media("media/102_1.mp4", 60000);
		VideoView video = p.play("lanredor://102;token", 1, true);
		Player.idle(5000);
		// leaving asks first
		p.activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back only opens a dialog; the activity finishes after its positive button.
		assertTrue(!p.activity.isFinishing());
		Player.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		Player.idle(10);
		assertTrue(p.activity.isFinishing());
		// The position kept on leaving must be after the start, since five seconds have played.
		int left = video.getLastPosition();
		assertTrue(left > 0);

		p.newProcess();
		// The next play must be prepared to seek to exactly that kept position.
		assertEquals(left, p.play("lanredor://102;token", 1, true).getSeekWhenPrepared());
	}

	@Test
	public void anEpisodePickedFromTheListPlaysThenTheNextFromItsStartUpToTheLast() {
		for (int ep : new int[] {1, 9, 10})
			p.media("media/201_" + ep + ".mp4", 10000);
		p.play("lanredor://201;token", 1, true);
		Player.idle(1000);
		Player.tap(p.find(R.id.moreEpisodes));
		LinearLayout list = p.find(R.id.listEpButton);
		// The list offers ten episodes.
		assertEquals(10, list.getChildCount());
		Player.tap(list.findViewById(9));
		VideoView video = p.follow(p.activity);
		assertEquals(p.link("media/201_9.mp4"), video.GetUriLink().toString());

		// Eleven seconds pass the 10000 ms end of episode 9, so episode 10 starts, from position
		// 0.
		Player.idle(11000);
		video = p.follow(p.activity);
		assertEquals(p.link("media/201_10.mp4"), video.GetUriLink().toString());
		assertEquals(0, video.getSeekWhenPrepared());
		RecordMovie record = new RecordMovie(p.activity, 201, "token");
		record.getRecordMovie();
		record.getSeekRecordMovie(9, "201", "token");
		// Episode 9's kept position is close to its 10000 ms end.
		assertTrue(record.getCurSeek() > 9000);

		// the last episode's end starts nothing
		Player.idle(11000);
		assertNull(shadowOf(p.activity).getNextStartedActivity());
	}

	@Test
	public void theDubbedAudioChosenInTheDialogPlays() {
		p.media("media/101_1.mp4?audioindex=1", 60000);
		// p.next follows the first start to the waiting activity that asks about the dubbed audio.
		Activity waiting = p.next(p.start("lanredor://101;token;1", 1, true));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(waiting.getString(R.string.title_thuyetminh), shadowOf(dialog).getMessage());
		Player.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		VideoView video = p.follow(waiting);
		assertEquals(p.link("media/101_1.mp4?audioindex=1"), video.GetUriLink().toString());
		Player.idle(1000);
		assertTrue(video.isPlaying());
	}

	@Test
	public void afterAnErrorOnTheHdLinkTheBackupPlaysFromTheLastPosition() {
		// the host's part: Robolectric's players refuse calls that a device's refuses in their state
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
		// The HD file fails at 5000 ms; the SD file is the backup.
		p.media("media/101_1.mp4", 60000).scheduleErrorAtOffset(5000, 1, 0);
		p.media("media/101_1_sd.mp4", 60000);
		VideoView video = p.play("lanredor://101;token", 1, true);
		Player.idle(6000);
		int last = video.getLastPosition();
		// The position kept before the error is past 4000 ms, and the backup must resume no
		// earlier than it.
		assertTrue(last > 4000);
		Player.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		Player.idle(1000);
		assertEquals(p.link("media/101_1_sd.mp4"), video.GetUriLink().toString());
		assertTrue(video.isPlaying());
		assertTrue(video.getCurrentPosition() >= last);
	}

	@Test
	public void anOldVersionGetsTheUpdateDialogAndANotificationThatOpensItsScreen() throws Exception {
		// A minimum version of 9.0.0 is higher than the app's, so reloading the config triggers
		// the update path.
		p.server.data().getJSONObject("player").put("minVersion", "9.0.0");
		p.config();
		Activity main = p.start("lanredor://101;token", 1, true);
		assertEquals("Bạn có muốn cài đặt version mới?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The update dialog stops the player from being started.
		assertNull(shadowOf(main).getNextStartedActivity());

		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(MainActivity.NOTIFICATION_UPDATE_VERSION);
		Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
		// Clearing earlier dialogs makes the next latest dialog the receiver's own.
		ShadowAlertDialog.reset();
		Activity receiver = Robolectric.buildActivity(NotificationReceiverActivity.class, intent).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		Player.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		Player.idle(10);
		// Its positive button opens a view intent for the update.
		assertEquals(Intent.ACTION_VIEW, shadowOf(receiver).getNextStartedActivity().getAction());
	}
}
