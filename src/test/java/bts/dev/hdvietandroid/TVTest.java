/*
 * Exercises the app's TV screens end to end under Robolectric. openGrid builds the home, puts the
 * channel grid over it with ManagerChangeFragment.createTVScreen and waits for laid-out cells, and
 * openChannel builds on it to open one channel's page. Each test then compares what the views show
 * with the JSON that AppRun.get fetches from the same server paths the app uses. The fields app
 * and activity are shared by the helpers and fm(), so every test sets them, directly or through
 * openGrid, before it looks anything up. Loads finish at no fixed time, so most waits are
 * AppRun.runUntil on a condition rather than a fixed run.
 */
package bts.dev.hdvietandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import apistub.TestServer;

import bts.dev.hdvietandroid.object.GlobalVariable;

import com.dorvalor.app.android.R;
import com.gallaria.app.android.VideoActivity;
import com.gallaria.android.video.VideoView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The channel grid, a channel's page with its schedule and comments, playing it; and the left
 * menu's TV entry. Nothing in the app calls ManagerChangeFragment.createTVScreen, so
 * the grid is opened through that public call over the home.
 */
@RunWith(RobolectricTestRunner.class)
public class TVTest {
	/**
	 * Set only by openGrid; kept so the restart test can save this controller's state and destroy
	 * it.
	 */
	private ActivityController<? extends Activity> app;
	/**
	 * Every view lookup and fm() reads this field, so reassigning it (as the restart test does)
	 * moves all later lookups to the new activity.
	 */
	private Activity activity;

	@Test
	public void gridShowsTheServersChannelsWithLogosAndATapOpensTheChannel() throws Exception {
		GridView grid = openGrid();
		// The server's channel list is the "r" array of the "channel" answer; the grid must hold
		// exactly that many cells.
		JSONArray channels = AppRun.get("channel").getJSONArray("r");
		assertEquals(channels.length(), grid.getAdapter().getCount());
		// Logos arrive asynchronously and logoWidth gives 0 until a bitmap is set, so the test
		// waits for the last cell's logo and then checks every cell, where an earlier one still on
		// the 32 px placeholder would fail.
		AppRun.runUntil(() -> logoWidth(grid.getChildAt(channels.length() - 1).findViewById(R.id.img_channel_logo)) == 64);
		// getChildAt counts only laid-out cells, so this loop needs every channel's cell on screen
		// at once.
		for (int i = 0; i < channels.length(); i++) {
			assertEquals(channels.getJSONObject(i).getString("ChannelName"),
					((TextView) grid.getChildAt(i).findViewById(R.id.txt_channel_name)).getText().toString());
			// the server's 64 px logo, not the 32 px placeholder
			assertEquals(64, logoWidth(grid.getChildAt(i).findViewById(R.id.img_channel_logo)));
		}

		// The second cell opens WatchTVScreen; the wait needs both its logo and the video
		// background, as either may load last.
		AppRun.tap(grid.getChildAt(1));
		AppRun.runUntil(() -> logoWidth(activity.findViewById(R.id.imgLogoChannel)) == 64
				&& logoWidth(activity.findViewById(R.id.bgVideo)) == 64);
		assertNotNull(fm().findFragmentByTag("WatchTVScreen"));
		assertEquals(64, logoWidth(activity.findViewById(R.id.imgLogoChannel)));
		assertEquals(64, logoWidth(activity.findViewById(R.id.bgVideo)));
	}

	@Test
	public void scheduleShowsTodayYesterdayTomorrowAndTheServersMessageForADayWithout() throws Exception {
		// The returned id builds the showtime paths, so the expected rows come from the same
		// channel the page shows.
		int id = openChannel(2);
		ListView list = activity.findViewById(R.id.listView);
		// Day 0 is today's schedule, which openChannel has already waited for; -1 and 1 are
		// yesterday and tomorrow.
		assertEquals(day(id, 0), shown(list));
		List<String> yesterday = day(id, -1);
		AppRun.tap(activity.findViewById(R.id.btnYesterday));
		AppRun.runUntil(() -> shown(list).equals(yesterday));
		assertEquals(yesterday, shown(list));

		// A nonzero "e" marks a day with no schedule; the page must then toast the server's "r"
		// text instead of filling the list.
		JSONObject tomorrow = AppRun.get("channel/showtime?sign=sign&channelid=" + id + "&day=1");
		assertTrue(tomorrow.getInt("e") != 0);
		AppRun.tap(activity.findViewById(R.id.btnTomorrow));
		// Waits for any toast at all; the next line checks that it is the server's message.
		AppRun.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(tomorrow.getString("r"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentsTabLoadsTheChannelsCommentPage() throws Exception {
		int id = openChannel(0);
		AppRun.tap(activity.findViewById(R.id.btnComment));
		// A fixed 500 ms lets the tab switch happen before the child fragment is looked up.
		AppRun.run(500);
		// CommentScreen lives in WatchTVScreen's child fragment manager, not the activity's.
		FragmentManager tabs = fm().findFragmentByTag("WatchTVScreen").getChildFragmentManager();
		View page = tabs.findFragmentByTag("CommentScreen").getView();
		assertTrue(page.isShown());
		assertNull(activity.findViewById(R.id.listView)); // in place of the schedule
		// The expected URL is AppRun.api()'s base followed by the comment path with the channel
		// id.
		assertEquals(AppRun.api() + "channel/getfacebookcomment?channelid=" + id,
				shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		AppRun.tap(activity.findViewById(R.id.btnMatch));
		// Going back to the schedule must put the list back and remove the WebView.
		AppRun.runUntil(() -> activity.findViewById(R.id.listView) != null);
		assertNull(activity.findViewById(R.id.webView));
	}

	@Test
	public void tvScreensLeftWithinTheirFirstSecondStayClosed() throws Exception {
		activity = AppRun.home().get();
		GlobalVariable.managerFrag.createTVScreen(fm());
		// Back comes 300 ms after opening; the 1500 ms run that follows lets any delayed step run,
		// and the screen must still be gone afterwards.
		AppRun.run(300);
		AppRun.back(activity);
		AppRun.run(1500);
		assertNull(fm().findFragmentByTag("TVScreen"));
		GridView grid = openGrid();
		AppRun.tap(grid.getChildAt(0));
		// Here back comes at once after the tap, with no run in between.
		AppRun.back(activity);
		AppRun.run(1500);
		assertNull(fm().findFragmentByTag("WatchTVScreen"));
	}

	@Test
	public void aChannelPageComesBackWhenTheSystemRestartsTheApp() throws Exception {
		openChannel(0);
		Bundle state = new Bundle();
		// The bundle filled by saveInstanceState is what a system restart would hand to the new
		// activity.
		app.saveInstanceState(state).pause().stop().destroy();
		// setup(state) passes the bundle to the new activity's creation, so the fragment manager
		// can restore WatchTVScreen from it.
		activity = Robolectric.buildActivity(MainScreenActivity.class).setup(state).get();
		AppRun.run(2000);
		assertNotNull(fm().findFragmentByTag("WatchTVScreen"));
	}

	@Test
	public void playStartsThePlayerWithTheChannelAndItPlaysTheServersLink() throws Exception {
		int id = openChannel(1);
		AppRun.tap(activity.findViewById(R.id.iconPlay));
		Intent next = shadowOf(activity).getNextStartedActivity();
		// The intent must carry ItemOffAds false, as this user has no ad-free item.
		assertEquals(2, next.getIntExtra("ContentPlay", 0));
		assertEquals(false, next.getBooleanExtra("ItemOffAds", true));
		Activity player = activity;
		// The first intent may open an activity that starts another; each one is launched and the
		// intent it starts next is followed until a VideoActivity appears.
		while (!(player instanceof VideoActivity)) {
			player = AppRun.launch(next).get();
			if (!(player instanceof VideoActivity))
				next = AppRun.started(player);
		}
		VideoView video = player.findViewById(com.gallaria.app.android.R.id.videoView);
		// The link the player must end on is the "LinkPlay" of the server's player/channel answer
		// for this id.
		String link = AppRun.get("player/channel?channelid=" + id).getJSONObject("r").getString("LinkPlay");
		// a new user sees the preroll first
		AppRun.runUntil(() -> link.equals(String.valueOf(video.GetUriLink())));
		assertEquals(link, String.valueOf(video.GetUriLink()));
	}

	@Test
	public void aVipWithTheAdFreeItemPlaysTheChannelWithoutAds() throws Exception {
		// The user is made VIP and given item "2" on the server before logging in, so the items
		// the app fetches after login include the ad-free one.
		TestServer.makeVip("an.nguyen@example.com");
		TestServer.giveItem("an.nguyen@example.com", "2");
		JSONObject user = AppRun.logIn(AppRun.login("an.nguyen@example.com", "matkhau1"));
		int id = openChannel(0);
		// the user's items have come from the server: they have the ad-free one
		AppRun.runUntil(() -> !GlobalVariable.googleInterAllow);
		AppRun.tap(activity.findViewById(R.id.iconPlay));
		Intent play = shadowOf(activity).getNextStartedActivity();
		// The link handed to the player is built from the channel id and the user's
		// AccessTokenKey, joined by ';'.
		assertEquals("lanredor://" + id + ";" + user.getString("AccessTokenKey"), play.getStringExtra("LinkPlay"));
		assertEquals(true, play.getBooleanExtra("ItemOffAds", false));
		assertEquals(user.getString("UserID"), play.getStringExtra("UserID"));
	}

	@Test
	public void menuTVEntryOffersToInstallTheTVAppOrOpensIt() throws Exception {
		activity = AppRun.home().get();
		// The TV app's package name comes from the app's own string resource, so the market URL
		// and the installed package match what the code uses.
		String tvApp = activity.getString(R.string.package_flix_app_login);
		AppRun.menu(activity, R.id.txt_xem_tv);
		// With that package not installed, the entry shows a dialog whose positive button opens
		// the market page.
		AppRun.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("market://details?id=" + tvApp, shadowOf(activity).getNextStartedActivity().getDataString());

		ShadowPackageManager pm = AppRun.install(tvApp);
		ComponentName main = new ComponentName(tvApp, tvApp + ".Main");
		// An installed package alone is not enough: its activity needs a MAIN/LAUNCHER filter
		// before the package manager resolves a launch intent for it.
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		AppRun.tap(activity.findViewById(R.id.txt_xem_tv));
		assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
	}

	private GridView openGrid() throws Exception {
		app = AppRun.home();
		activity = app.get();
		// Called on the home's fragment manager, as no screen of the app reaches the grid by
		// itself.
		GlobalVariable.managerFrag.createTVScreen(fm());
		// Waits for both the grid and at least one laid-out cell, since callers tap cells straight
		// away.
		AppRun.runUntil(() -> activity.findViewById(R.id.gridView) != null
				&& ((GridView) activity.findViewById(R.id.gridView)).getChildCount() > 0);
		return activity.findViewById(R.id.gridView);
	}

	/** Taps the grid's channel at position; its page opens with today's schedule. Gives its id. */
	private int openChannel(int position) throws Exception {
		// Callers rely on the grid's order matching the server's list, which the first test
		// checks.
		GridView grid = openGrid();
		AppRun.tap(grid.getChildAt(position));
		// The page counts as open once its schedule list has an adapter, whatever rows it holds.
		AppRun.runUntil(() -> activity.findViewById(R.id.listView) != null
				&& ((ListView) activity.findViewById(R.id.listView)).getAdapter() != null);
		// Reads the id at the same position of the server's list that was tapped.
		return AppRun.get("channel").getJSONArray("r").getJSONObject(position).getInt("ChannelID");
	}

	/**
	 * Reads the activity field at each call, so it always follows the current activity.
	 */
	private FragmentManager fm() {
		return AppRun.fm(activity);
	}

	/**
	 * Gives 0 for a missing view or a drawable that is not a bitmap, and the bitmap's width
	 * otherwise: 64 for a server logo, 32 for the placeholder.
	 */
	private static int logoWidth(ImageView view) {
		return view != null && view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
	}

	/** The schedule rows the list holds, as "time name". */
	private static List<String> shown(ListView list) {
		// Each row comes from getView with no recycled view, so rows beyond the screen are read
		// too; with no adapter the list is empty.
		List<String> rows = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.txt_time)).getText() + " " + ((TextView) row.findViewById(R.id.txt_content)).getText());
		}
		return rows;
	}

	private static List<String> day(int channel, int day) throws Exception {
		// Builds rows in the same "time name" form as shown(), so the two lists compare with
		// equals.
		JSONArray r = AppRun.get("channel/showtime?sign=sign&channelid=" + channel + "&day=" + day).getJSONArray("r");
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < r.length(); i++) {
			rows.add(r.getJSONObject(i).getString("MovieTime") + " " + r.getJSONObject(i).getString("MovieName"));
		}
		return rows;
	}
}
