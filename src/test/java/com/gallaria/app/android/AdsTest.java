package com.gallaria.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.gallaria.android.Api.AdvDB;
import com.gallaria.android.Api.PrerollDB;
import com.gallaria.android.video.VideoView;
import com.google.ads.interactivemedia.v3.api.AdsManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The player's ads from the config of the API stand-in, through the IMA stand-in. The banner and
 * the midroll time themselves with System.currentTimeMillis, which follows Robolectric's clock only
 * in the classes it instruments: hence the video package is instrumented here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.gallaria.android.video")
public class AdsTest {
	private Player p;
	private VideoView video;

	@Before
	public void setUp() throws Exception {
		p = new Player();
		p.config();
		p.media("media/101_1.mp4", 3600000);
	}

	@After
	public void tearDown() {
		p.stop();
	}

	/** Plays film 101 for a user with or without the ad-free item, through its preroll if any. */
	private void play(boolean itemOffAds) {
		video = p.play("lanredor://101;token", 1, itemOffAds);
		if (itemOffAds)
			return;
		assertEquals(View.GONE, video.getVisibility());
		Player.idle((int) AdsManager.AD_DURATION_MS + 100);
		assertEquals(View.VISIBLE, video.getVisibility());
		p.surface();
	}

	@Test
	public void theAdFreeItemSkipsTheAdsOthersGetThePrerollThenTheFilm() throws Exception {
		play(true);
		Player.idle(1000);
		assertTrue(video.isPlaying());
		Player.idle(AdvDB.mDropBoxBanner.getFrequency());
		assertEquals(View.GONE, ((View) p.find(R.id.webViewAds).getParent()).getVisibility());
		assertNull(Player.tracked("impression", 1));

		play(false);
		Player.idle(1000);
		assertEquals(p.link("media/101_1.mp4"), video.GetUriLink().toString());
		assertTrue(video.isPlaying());
	}

	@Test
	public void theBannerShowsForItsDurationAndItsImpressionAndOneClickATapReachTheServer() throws Exception {
		play(false);
		Player.idle(AdvDB.mDropBoxBanner.getFrequency() + 1000);
		View banner = p.find(R.id.webViewAds);
		assertEquals(View.VISIBLE, ((View) banner.getParent()).getVisibility());
		assertEquals("banner", Player.tracked("impression", 1).get("slot"));
		Player.idle(AdvDB.mDropBoxBanner.getDuration());
		assertEquals(View.GONE, ((View) banner.getParent()).getVisibility());

		Player.idle(AdvDB.mDropBoxBanner.getFrequency());
		assertEquals(View.VISIBLE, ((View) banner.getParent()).getVisibility());
		// the host's part: Robolectric's WebView keeps no frame (its provider takes setFrame), so no
		// touch through the window can land on it; the finger's events go to it directly
		long now = SystemClock.uptimeMillis();
		banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		Player.idle(100);
		assertEquals(View.GONE, ((View) banner.getParent()).getVisibility());
		assertEquals("banner", Player.tracked("click", 1).get("slot"));
		assertNull(Player.tracked("click", 2)); // one tap, one click
	}

	@Test
	public void aConfigWithAMidrollAndNoPrerollStartsTheFilmAtOnce() {
		AdvDB.mPrerollDB = null; // what Api makes of a config with no "Preroll"
		video = p.play("lanredor://101;token", 1, false);
		Player.idle(1000);
		assertTrue(video.isPlaying());
	}

	/** The config's preroll at an ad tag that fails to load (the IMA stand-in fails all but http ones). */
	private static void failingPreroll(int countView) {
		AdvDB.mPrerollDB = new PrerollDB("vast:none?t=", countView, 1);
	}

	@Test
	public void whenTheFirstSlotsAdFailsTheSecondSlotsAdIsAskedForThenTheFilmStarts() {
		failingPreroll(2);
		video = p.play("lanredor://101;token", 1, false);
		Player.idle(100);
		assertEquals(View.VISIBLE, video.getVisibility());
	}

	@Test
	public void whenTheAdsFailTheFilmIsOpenedOnceNotAgainAtTheAdTimeout() {
		List<MediaPlayer> opened = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> opened.add(player));
		failingPreroll(1);
		video = p.play("lanredor://101;token", 1, false);
		Player.idle(100);
		p.surface();
		Player.idle((int) AdvDB.mTimeOut + 1000);
		assertTrue(video.isPlaying());
		assertEquals(1, opened.size());
	}

	@Test
	public void aMidrollPlaysAfterItsFrequencyThenTheFilmGoesOn() {
		play(false);
		Player.idle(AdvDB.mMidrollDB.getFrequency() + 1000);
		int left = video.getLastPosition();
		video = p.follow(p.activity);
		assertEquals(View.GONE, video.getVisibility());
		Player.idle((int) AdsManager.AD_DURATION_MS + 100);
		p.surface();
		Player.idle(1000);
		assertTrue(video.isPlaying());
		assertTrue(video.getCurrentPosition() >= left);
	}
}
