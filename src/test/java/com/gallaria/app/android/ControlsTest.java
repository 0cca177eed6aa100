/*
 * Drives the video player's controls and subtitles through a Player helper, the way a viewer
 * would. setUp registers a 600000 ms film (ten minutes), each test starts it with p.play and moves
 * the clock with Player.idle, and tearDown stops the helper. Taps and touches go through
 * Player.tap and Player.touch on views that p.find returns, and most checks read the VideoView,
 * the AudioManager, the window's brightness or the SharedPreferences file "MyPrefsFile". Tests
 * that call p.newProcess and play again check what carries over to the next play.
 */
package com.gallaria.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallaria.android.Api.Api;
import com.gallaria.android.video.TitleData;
import com.gallaria.android.video.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The player's controls and subtitles, used as a viewer would, on a film from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
	/**
	 * Built fresh for each test in setUp and stopped in tearDown.
	 */
	private Player p;

	@Before
	public void setUp() throws Exception {
		p = new Player();
		// The ten-minute length is what turns a touch at half the seek bar into about 300000 ms.
		p.media("media/101_1.mp4", 600000);
	}

	@After
	public void tearDown() {
		p.stop();
	}

	@Test
	public void aTapOnTheVideoShowsTheControlsThenPlayPauseTheSeekBarAndTheKeys() {
		VideoView video = p.play("lanredor://101;token", 1, true);
		// After six seconds the controls have hidden themselves; a pause looked up now would be
		// null.
		Player.idle(6000);
		// the controls have gone; a tap on the video brings them back
		assertNull(p.find(R.id.pause));
		Player.tap(video);
		assertNotNull(p.find(R.id.pause));
		Player.tap(p.find(R.id.pause));
		assertFalse(video.isPlaying());
		Player.tap(p.find(R.id.play));
		assertTrue(video.isPlaying());

		// Half of 600000 ms is 300000; one second of play after the seek gives about 301000, and
		// the 5000 ms margin allows for where the touch lands.
		Player.touch(p.find(R.id.mediacontroller_progress), 0.5f, 0.5f);
		Player.idle(1000);
		assertTrue(video.isPlaying());
		assertTrue(Math.abs(video.getCurrentPosition() - 301000) < 5000);

		// the controls' window takes the media keys, the player's the others
		p.find(R.id.pause).getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
		// The key sent to the controls' window pauses the film.
		assertFalse(video.isPlaying());
		// The same key sent to the player's window resumes it.
		p.activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
		Player.idle(1000);
		assertTrue(video.isPlaying());
	}

	@Test
	public void aSeekWhilePausedAfterASeekWhilePlayingLeavesTheFilmPaused() {
		VideoView video = p.play("lanredor://101;token", 1, true);
		Player.idle(1000);
		Player.touch(p.find(R.id.mediacontroller_progress), 0.5f, 0.5f);
		Player.idle(1000);
		Player.tap(p.find(R.id.pause));
		// A seek to 0.2 of the bar (about 120000 ms) while paused must not start playback again.
		Player.touch(p.find(R.id.mediacontroller_progress), 0.2f, 0.5f);
		Player.idle(1000);
		assertFalse(video.isPlaying());
	}

	@Test
	public void theVolumeAndBrightnessBarsAndTheSettingsKeptForTheNextPlay() {
		SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		// SizeSub is set before the first play, so the later checks show a stored value is kept
		// and applied.
		settings.edit().putInt("SizeSub", 3).commit();
		p.play("lanredor://101;token", 1, true);
		Player.idle(1000);
		Player.tap(p.find(R.id.adjust_volume));
		View volume = p.find(R.id.volumeBar);
		assertEquals(View.VISIBLE, volume.getVisibility());
		// A touch at 0.2 of the bar's height sets the volume to four fifths of the maximum: with a
		// maximum of 15 that is 15 - 3 = 12.
		Player.touch(volume, 0.5f, 0.2f);
		AudioManager audio = (AudioManager) p.activity.getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		assertEquals(max - max / 5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		Player.tap(p.find(R.id.adjust_brightness));
		// Opening the brightness bar hides the volume bar.
		assertEquals(View.INVISIBLE, volume.getVisibility());
		Player.touch(p.find(R.id.brightnessBar), 0.5f, 0.2f);
		// The same 0.2 touch on the brightness bar gives the window a brightness of 0.8.
		assertEquals(0.8f, p.activity.getWindow().getAttributes().screenBrightness, 0.001f);

		p.activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Leaving needs the dialog's positive button; the settings are checked only after destroy.
		Player.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		Player.idle(10);
		p.destroy();
		assertEquals(0.8f, settings.getFloat("Brightting", 0), 0.001f);
		assertEquals(3, settings.getInt("SizeSub", 0));
		assertTrue(settings.getBoolean("HD", false));

		p.newProcess();
		p.play("lanredor://101;token", 1, true);
		Player.idle(1000);
		// The stored 0.8 shows as progress 8 and is applied to the window again.
		assertEquals(8, ((android.widget.ProgressBar) p.find(R.id.brightnessBar)).getProgress());
		assertEquals(0.8f, p.activity.getWindow().getAttributes().screenBrightness, 0.001f);
		TextView subtitle = p.find(R.id.textView3);
		// SizeSub 3 gives the subtitle a text size of 20 dip.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, subtitle.getResources().getDisplayMetrics()), subtitle.getTextSize(), 0.01f);
	}

	@Test
	public void theChosenSubtitleShowsItsCueAtTheTimeShiftedBySyncAndNoneTurnsItOff() throws Exception {
		VideoView video = p.play("lanredor://101;token", 1, true);
		Player.idle(1500);
		// Without a choice, the Vietnamese subtitle shows its first cue at 1.5 s.
		assertEquals("Xin chào.", p.subtitle());

		Player.tap(p.find(R.id.subtitle));
		ViewGroup list = p.find(R.id.listTitleButton);
		assertEquals(View.VISIBLE, list.getVisibility());
		Player.tap(list.getChildAt(1));
		TitleData english = Api.m_playMovie.GetListTitleData().get(1);
		// The English file loads on another thread, so the loop waits up to 100 × 20 ms of real
		// time for it rather than advancing the clock.
		for (int i = 0; i < 100 && !english.getStatusLoaded(); i++)
			Thread.sleep(20);
		Player.idle(300);
		assertEquals("Hello.", p.subtitle());
		// The first tracked "7" event records the chosen language "en".
		assertEquals("en", Player.tracked("7", 1).get("sub"));

		// +0.3 s a press: at about 2.1 s the cue of 5 s shows
		for (int i = 0; i < 10; i++)
			Player.touch(p.find(R.id.btnIncrease), 0.5f, 0.5f);
		// Ten presses of 0.3 s give a shift of 3.0.
		assertEquals("3.0", ((TextView) p.find(R.id.txtValueDeltaSub)).getText().toString());
		Player.idle(300);
		// The film is still before 4 s, so the cue shown comes from the shift, not from playback
		// reaching it.
		assertTrue(video.getCurrentPosition() < 4000);
		assertEquals("The film begins.\nEnjoy it.", p.subtitle());

		Player.tap(p.find(R.id.subtitle));
		Player.tap(list.getChildAt(2));
		Player.idle(300);
		// Choosing the third entry turns subtitles off: the text is empty and the second "7" event
		// records "none".
		assertEquals("", p.subtitle());
		assertEquals("none", Player.tracked("7", 2).get("sub"));
	}

	@Test
	public void theSubtitlesWindowGoesWithThePlayer() {
		p.play("lanredor://101;token", 1, true);
		Player.idle(1500);
		assertEquals("Xin chào.", p.subtitle());
		p.activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Player.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		Player.idle(10);
		p.destroy();
		// The subtitle view is gone along with the player's windows once it is destroyed.
		assertNull(p.find(R.id.textView3));
	}

	@Test
	public void theColourTableIsForAdFreeUsersOnly() throws Exception {
		p.play("lanredor://101;token", 1, true);
		Player.idle(1500);
		Player.tap(p.find(R.id.subtitle));
		Player.tap(p.find(R.id.chkColorSub));
		ViewGroup colours = p.find(R.id.layoutColorSub);
		assertEquals(View.VISIBLE, ((View) colours.getParent()).getVisibility());
		// The second cell of the table's second row gives red.
		Player.tap(((ViewGroup) colours.getChildAt(1)).getChildAt(1));
		Player.idle(300);
		assertEquals(Color.RED, ((TextView) p.find(R.id.textViewOrigin)).getCurrentTextColor());

		p.newProcess();
		p.play("lanredor://101;token", 1, false);
		Player.idle(1500);
		// For a user without the ad-free item the colour checkbox is invisible.
		assertEquals(View.INVISIBLE, p.find(R.id.chkColorSub).getVisibility());
	}

	@Test
	public void aCueShowsFromItsStartToItsEnd() {
		TitleData data = new TitleData();
		data.setLinkSub(p.link("player/sub?movieid=4&ep=1&lang=english"));
		// Loaded directly on this thread, so no wait is needed before querying.
		data.LoadDataSub();
		// The first cue runs from 1000 to 4000 ms inclusive: 999 and 4500 find no cue (-1).
		assertEquals(-1, data.getKeyOnTime(999));
		assertEquals(0, data.getKeyOnTime(1000));
		assertEquals(0, data.getKeyOnTime(4000));
		assertEquals(-1, data.getKeyOnTime(4500));
		// Between cues, getNearKeyOnTime still gives the last cue that started, index 0.
		assertEquals(0, data.getNearKeyOnTime(4500));
		assertEquals("Five minutes.", data.getTitle(data.getKeyOnTime(302000)).mTitle);
	}
}
