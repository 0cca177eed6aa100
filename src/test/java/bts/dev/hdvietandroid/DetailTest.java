/*
 * Drives the film detail screen under Robolectric. Each test logs in or stays logged out, opens
 * the home, taps a film and waits for the detail fragment to finish loading. It then taps controls
 * and checks the views, started intents, dialogs, toasts and what TestServer recorded. The fields
 * run, app, userId and token are shared state written by open; userId and token are set only when
 * open is given an email. Helpers below find views by text, walk back to the home to read a
 * left-menu list, and fill in the fault report form. Tests that call open twice replace run and
 * app, so later taps act on the newest activity.
 */
package bts.dev.hdvietandroid;

import static bts.dev.hdvietandroid.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import apistub.TestServer;

import bts.dev.hdvietandroid.adapter.GridViewListScreenAdapter;
import bts.dev.hdvietandroid.fragment.HomeScreen;
import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.Movie;

import com.dorvalor.app.android.R;
import com.facebook.android.Facebook;
import com.google.android.gms.analytics.Tracker;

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

/**
 * What the film detail does, from the launcher on the stand-in's data: info, related and
 * comments tabs, seasons and episodes, play, favourites and recently watched, share, More, and the
 * fault report.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
	/**
	 * Controller of the activity opened last; the restart test saves its state and tears it down,
	 * so it must belong to the activity app points to.
	 */
	private ActivityController<? extends Activity> run;
	/**
	 * Activity in which every helper looks up fragments and views; open and the restart test
	 * replace it.
	 */
	private FragmentActivity app;
	/**
	 * Filled by open from the login response; expected play links end in the token, and the
	 * intent's UserID must equal userId.
	 */
	private String userId, token;

	@Test
	public void detailShowsTheFilmItsRelatedFilmsAndCommentsAndSendsItsEvent() throws Exception {
		View detail = open(null, null, "201");
		JSONObject film = AppRun.get("movie?movieid=201").getJSONObject("r");
		// keys and ids are read as pairs, so both arrays must keep the same length and order; for
		// example keys[1] "Runtime" is expected in txt_like.
		String[] keys = {"MovieName", "Runtime", "ImdbRating", "Cast", "Country", "ReleaseDate", "PlotVI"};
		int[] ids = {R.id.txt_name_movie, R.id.txt_like, R.id.txt_imdb, R.id.txt_cats, R.id.txt_country, R.id.txt_year_start, R.id.txt_content};
		for (int i = 0; i < ids.length; i++)
			assertEquals(film.getString(keys[i]), text(detail, ids[i]));
		// The category text ends with a "|" after the single category name.
		assertEquals("Hình sự Mỹ|", text(detail, R.id.txt_category));
		assertTrue(detail.findViewById(R.id.imgViewDes).isShown()); // dubbed
		assertEquals(R.drawable.hd1080, shadowOf(((ImageView) detail.findViewById(R.id.imgViewQuatity)).getDrawable()).getCreatedFromResId());
		// the server's backdrop (192 px) and poster (100 px)
		assertEquals(192, ((ImageView) detail.findViewById(R.id.img_pannel)).getDrawable().getIntrinsicWidth());
		assertEquals(100, ((ImageView) detail.findViewById(R.id.img_movie_logo)).getDrawable().getIntrinsicWidth());
		// The last analytics event sent is labelled "movieid-name", here "201-" followed by the
		// film's MovieName.
		assertEquals("201-" + film.getString("MovieName"), Tracker.SENT.get(Tracker.SENT.size() - 1).get("label"));

		AppRun.tap(detail.findViewById(R.id.txt_tab_comment_layout));
		// The comment tab loads the film's Facebook_Comment URL into the web view.
		assertEquals(film.getString("Facebook_Comment"), shadowOf((WebView) detail.findViewById(R.id.web_commentfb_play)).getLastLoadedUrl());

		AppRun.tap(detail.findViewById(R.id.txt_tab_concern_layout));
		// The related grid fills asynchronously; waiting for more than one child makes
		// getChildAt(1) below exist.
		AppRun.runUntil(() -> detail.findViewById(R.id.gridview_concern) != null && ((GridView) detail.findViewById(R.id.gridview_concern)).getChildCount() > 1);
		GridView grid = detail.findViewById(R.id.gridview_concern);
		// The expected list comes from the same query the related tab sends: limit 24, offset 0.
		JSONArray related = AppRun.get("movie/suggestrelative?movieid=201&limit=24&offset=0").getJSONArray("r");
		assertEquals(related.length(), grid.getAdapter().getCount());
		AppRun.tap(grid.getChildAt(1));
		// A related film opens another detail under the tag "PartMoviesScreenGridView", so loaded
		// waits on that tag instead of "PartMoviesScreen".
		assertEquals(related.getJSONObject(1).getString("MovieName"), text(loaded("PartMoviesScreenGridView"), R.id.txt_name_movie));
	}

	@Test
	public void seasonsComeInNumberOrderAndAPickedEpisodePlaysForTheUser() throws Exception {
		View detail = open("binh.tran@example.com", "matkhau2", "211");
		AppRun.tap(detail.findViewById(R.id.btn_part_movie));
		// Ten frames let the sliding pane's opening animation settle before isOpen is checked.
		AppRun.frames(app.getWindow().getDecorView(), 10);
		assertTrue(((SlidingPaneLayout) detail.findViewById(R.id.drawer_layout)).isOpen());
		ViewPager seasons = detail.findViewById(R.id.season_movies);
		assertTrue(seasonPages(seasons).contains("Season 1|Season 2")); // by number: 10 comes after 2
		ViewPager episodes = detail.findViewById(R.id.part_movies);
		assertEquals(2, episodes.getAdapter().getCount()); // 20 episodes, 16 a page
		// Swiping forward moves to the second page, which holds episodes 17 to 20 when 16 fit on a
		// page.
		AppRun.swipe(episodes, true);
		AppRun.tap(withText(episodes, "18"));
		Intent play = AppRun.started(app);
		// The play link is the scheme, the movie id, "_", the episode, ";" and the access token,
		// e.g. "211_18;" then the token.
		assertEquals("lanredor://211_18;" + token, play.getStringExtra("LinkPlay"));
		assertEquals(userId, play.getStringExtra("UserID"));

		// Two seasons fit on a page, so four forward swipes go from the page of seasons 1–2 to the
		// page of seasons 9–10.
		for (int page = 0; page < 4; page++)
			AppRun.swipe(seasons, true);
		assertTrue(seasonPages(seasons).contains("Season 9|Season 10"));
		AppRun.tap(withText(seasons, "Season 10"));
		AppRun.tap(withText(episodes, "3"));
		// Season 10's episodes play under movie id 220, not 211, so the link is "220_3;" plus the
		// token.
		assertEquals("lanredor://220_3;" + token, AppRun.started(app).getStringExtra("LinkPlay"));
	}

	@Test
	public void playRechecksVipThenThePlayedFilmIsRecentlyWatched() throws Exception {
		// saved as VIP, but the VIP has run out: no dubbed audio, adverts
		open("binh.tran@example.com", "matkhau2", "201");
		// Saving vip as "1" after the login makes the play tap ask the server again; the assertion
		// below expects "0" written back.
		AppRun.save("vip", "1");
		AppRun.tap(app.findViewById(R.id.btn_play));
		Intent play = AppRun.started(app);
		assertEquals("0", GlobalVariable.shared.getString("vip", null));
		assertEquals("lanredor://201;" + token, play.getStringExtra("LinkPlay"));
		// The default true makes a missing extra fail the check.
		assertFalse(play.getBooleanExtra("ItemOffAds", true));

		// a VIP with the ad-free item
		TestServer.makeVip("an.nguyen@example.com");
		TestServer.giveItem("an.nguyen@example.com", "2");
		open("an.nguyen@example.com", "matkhau1", "201");
		// Keeps the server's ExpiredTime and then overwrites it locally, so the play tap must
		// restore the server's value.
		String days = GlobalVariable.shared.getString("ExpiredTime", null);
		AppRun.save("ExpiredTime", "1 ngày");
		AppRun.tap(app.findViewById(R.id.btn_play));
		play = AppRun.started(app);
		assertEquals(days, GlobalVariable.shared.getString("ExpiredTime", null));
		// A VIP's link gets a trailing ";1" after the token, and ItemOffAds is true because the
		// user holds item "2".
		assertEquals("lanredor://201;" + token + ";1", play.getStringExtra("LinkPlay"));
		assertTrue(play.getBooleanExtra("ItemOffAds", false));
		assertEquals(1, play.getIntExtra("ContentPlay", 0));
		assertEquals(userId, play.getStringExtra("UserID"));

		// the player asks for the film's play data (dubbed, as the user picks), then the user
		// looks at the left menu's list
		Activity player = AppRun.launch(play).get();
		AppRun.launch(AppRun.started(player));
		AppRun.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		// 1.5 s lets the play request finish before the recently watched list is read; its first
		// entry must be the played film.
		AppRun.run(1500);
		assertEquals("201", menuList(R.id.txt_phim_da_xem).get(0));
	}

	/**
	 * BUTTON_POSITIVE carries out what the dialog offers and BUTTON_NEGATIVE closes it without
	 * change, so the offer flips only after a positive answer.
	 */
	@Test
	public void aFavouriteIsAddedListedAndRemovedAndAClosedDialogChangesNothing() throws Exception {
		View detail = open("an.nguyen@example.com", "matkhau1", "201");
		AppRun.tap(detail.findViewById(R.id.btn_add_movie));
		answer(R.string.themthanhcong, DialogInterface.BUTTON_NEGATIVE);
		AppRun.tap(detail.findViewById(R.id.btn_add_movie));
		answer(R.string.themthanhcong, DialogInterface.BUTTON_POSITIVE); // closed, so offered again
		AppRun.tap(detail.findViewById(R.id.btn_add_movie));
		answer(R.string.xoathanhcong, DialogInterface.BUTTON_NEGATIVE); // added: the same detail offers the removal
		assertTrue(menuList(R.id.txt_phim_yeu_thich).contains("201"));

		// the film from the list: its detail offers the removal
		GridView grid = AppRun.screen(app, "ListScreen").findViewById(R.id.gridview_list_screen);
		// listed() reads films in adapter order, so a film's index there is the index of its child
		// in the grid.
		AppRun.tap(grid.getChildAt(listed().indexOf("201")));
		detail = loaded("PartMoviesScreen");
		AppRun.tap(detail.findViewById(R.id.btn_add_movie));
		answer(R.string.xoathanhcong, DialogInterface.BUTTON_POSITIVE);
		AppRun.tap(detail.findViewById(R.id.btn_add_movie));
		answer(R.string.themthanhcong, DialogInterface.BUTTON_NEGATIVE); // removed: it offers the addition
	}

	@Test
	public void shareGivesFacebooksFeedTheFilmsLinkAndPoster() throws Exception {
		View detail = open(null, null, "201");
		// Registers the Facebook app's package so that share goes to Facebook; the feed dialog's
		// action and params are then read from Facebook's static fields.
		AppRun.install(app.getString(R.string.package_facebook_app_login));
		AppRun.tap(detail.findViewById(R.id.btn_share));
		JSONObject film = AppRun.get("movie?movieid=201").getJSONObject("r");
		assertEquals("feed", Facebook.lastDialogAction);
		assertEquals(film.getString("Facebook_Comment"), Facebook.lastDialogParams.getString("link"));
		assertEquals(film.getString("Poster100x149"), Facebook.lastDialogParams.getString("picture"));
	}

	@Test
	public void moreTurnsAdvertsOnForAVipAndTellsOthersTheyNeedVip() throws Exception {
		TestServer.makeVip("an.nguyen@example.com");
		TestServer.giveItem("an.nguyen@example.com", "2");
		View detail = open("an.nguyen@example.com", "matkhau1", "201");
		TextView toggle = more(detail);
		// The label changes only after the item check returns, so the test waits for it instead of
		// reading it at once.
		AppRun.runUntil(() -> toggle.getText().toString().equals("Mở quảng cáo")); // the user has the ad-free item
		assertEquals("Mở quảng cáo", toggle.getText().toString());
		AppRun.tap(toggle);
		assertEquals("Tắt quảng cáo", toggle.getText().toString());
		// Back closes More so that the detail's play button can be tapped again.
		AppRun.back(app);
		AppRun.tap(detail.findViewById(R.id.btn_play));
		// After the toggle, play sends ItemOffAds false; the default true makes a missing extra
		// fail.
		assertFalse(AppRun.started(app).getBooleanExtra("ItemOffAds", true));

		// A user who is not VIP gets only the message_vatpham toast when tapping More's advert
		// button.
		AppRun.tap(more(open("binh.tran@example.com", "matkhau2", "201")));
		assertEquals(app.getString(R.string.message_vatpham), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFaultReportIsCheckedAndKeptByTheServer() throws Exception {
		View detail = open("an.nguyen@example.com", "matkhau1", "201");
		// The server's list only grows, so this test's reports are read at indexes before and
		// before + 1.
		int before = reports().length();
		report(detail, 2, "", "Mất tiếng");
		sent();
		JSONObject other = reports().getJSONObject(before);
		// Spinner position 2 is stored as suggest_bad_content "99"; position 0, used below, is
		// stored as "1".
		assertEquals("99", other.getString("suggest_bad_content"));
		assertEquals("Mất tiếng", other.getString("content"));

		// "other" first, then "the film does not play": minutes must be a number
		report(detail, 0, "abc", null);
		// Minutes "abc" are refused with a toast and nothing reaches the server, so the count
		// stays at before + 1.
		assertEquals(app.getString(R.string.bao_loi_nhap_phut), ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, reports().length());
		// The form stays open after the refusal, so typing valid minutes and sending again
		// completes the report.
		AppRun.type(app.findViewById(R.id.edit_phut), "12");
		AppRun.tap(app.findViewById(R.id.btnSend));
		sent();
		JSONObject sent = reports().getJSONObject(before + 1);
		assertEquals(userId, sent.getString("UserID"));
		assertEquals("201", sent.getString("movieid"));
		assertEquals("10", sent.getString("ep"));
		assertEquals("12", sent.getString("m"));
		assertEquals("1", sent.getString("suggest_bad_content"));
	}

	@Test
	public void aLoggedOutUserIsOfferedTheLoginAndCannotReport() throws Exception {
		View detail = open(null, null, "201");
		AppRun.tap(detail.findViewById(R.id.btn_add_movie));
		// A positive answer on the login prompt opens the login screen fragment.
		answer(R.string.thongbaologin, DialogInterface.BUTTON_POSITIVE);
		assertNotNull(app.getSupportFragmentManager().findFragmentByTag("MainLoginScreen"));
		AppRun.back(app);

		int before = reports().length();
		// A logged-out user's report is refused with the bao_loi toast and the server's count is
		// unchanged.
		report(detail, 0, "5", null);
		assertEquals(app.getString(R.string.bao_loi), ShadowToast.getTextOfLatestToast());
		assertEquals(before, reports().length());
	}

	@Test
	public void theDetailLeftOrSharedBeforeItHasLoadedStaysWhole() throws Exception {
		// Opens the home without open(), so no user is logged in and no detail is waited for.
		app = (FragmentActivity) AppRun.home().get();
		AppRun.install(app.getString(R.string.package_facebook_app_login));
		View film = ((ViewGroup) app.findViewById(R.id.horizontal_list_movies_layout)).getChildAt(0);
		AppRun.tap(film);
		AppRun.back(app); // within the second before it loads
		AppRun.run(1500);
		// Leaving before the load ends must leave no detail fragment behind once the pending 1.5 s
		// has run.
		assertNull(app.getSupportFragmentManager().findFragmentByTag("PartMoviesScreen"));

		// The returned load is run by hand below, so the detail is still unloaded when share is
		// tapped.
		Runnable load = AppRun.hold();
		AppRun.tap(film);
		View detail = AppRun.screen(app, "PartMoviesScreen");
		AppRun.run(1000);
		AppRun.tap(detail.findViewById(R.id.btn_share));
		// Once the held load runs, the detail must still finish loading even though share was
		// tapped before.
		load.run();
		loaded("PartMoviesScreen");
		// Cleared so that the next assertion passes only if the second share opens a new feed
		// dialog.
		Facebook.lastDialogAction = null;
		AppRun.run(5000);
		AppRun.tap(detail.findViewById(R.id.btn_share));
		assertEquals("feed", Facebook.lastDialogAction);
	}

	@Test
	public void theDetailAndItsReportFormComeBackWhenTheSystemRestartsTheApp() throws Exception {
		View detail = open(null, null, "201");
		AppRun.tap(detail.findViewById(R.id.txt_tab_concern_layout));
		more(detail);
		// Opens the report form so the restart has to bring back ErrorScreen on top of the detail.
		AppRun.tap(app.findViewById(R.id.btnError));
		Bundle state = new Bundle();
		// Saving state and then pausing, stopping and destroying mirrors the system ending the
		// activity; the new activity is set up from that bundle.
		run.saveInstanceState(state).pause().stop().destroy();
		app = Robolectric.buildActivity(MainScreenActivity.class).setup(state).get();
		AppRun.run(2000);
		assertNotNull(app.getSupportFragmentManager().findFragmentByTag("ErrorScreen"));
	}

	/** Logs in as the login screen leaves it (email null: logged out), starts the app, opens the film from the home rows. */
	private View open(String email, String password, String movieId) throws Exception {
		if (email != null) {
			// Logs in before the app starts so that the home opens for that user.
			JSONObject user = AppRun.logIn(AppRun.login(email, password));
			userId = user.getString("UserID");
			token = user.getString("AccessTokenKey");
		}
		run = AppRun.home();
		app = (FragmentActivity) run.get();
		// Home rows and posters follow the order of MoviesByCates, so the indexes i and j found in
		// the JSON pick the row and poster views; the first match wins.
		JSONArray rows = AppRun.get("movie/homepage").getJSONObject("r").getJSONArray("MoviesByCates");
		for (int i = 0; i < rows.length(); i++) {
			JSONArray films = rows.getJSONObject(i).getJSONArray("Movies");
			for (int j = 0; j < films.length(); j++) {
				if (films.getJSONObject(j).getString("MovieID").equals(movieId)) {
					View row = ((ViewGroup) app.findViewById(R.id.list_movies_item)).getChildAt(i);
					AppRun.tap(((ViewGroup) row.findViewById(R.id.horizontal_list_movies_layout)).getChildAt(j));
					return loaded("PartMoviesScreen");
				}
			}
		}
		// Fails the test when the film is in none of the home's rows.
		throw new AssertionError(movieId + " is not on the home screen");
	}

	/** The detail with this tag once its film and seasons have loaded. */
	private View loaded(String tag) throws Exception {
		AppRun.runUntil(() -> {
			Fragment f = app.getSupportFragmentManager().findFragmentByTag(tag);
			// The fragment exists before its view does, so the view is checked for null; a
			// progress bar set to GONE marks the end of loading.
			return f != null && f.getView() != null && f.getView().findViewById(R.id.progressbar_loading).getVisibility() == View.GONE;
		});
		return app.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** The first view under root showing exactly this text. */
	private static View withText(View root, String text) {
		// Depth-first in pre-order, so a matching TextView is returned before any of its
		// descendants; null when nothing matches.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
			return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The season pages the pager has built, each as "first|second". */
	private static List<String> seasonPages(ViewPager seasons) {
		List<String> pages = new ArrayList<String>();
		// Only pages the pager has built are its children, so callers check with contains and do
		// not rely on positions.
		for (int i = 0; i < seasons.getChildCount(); i++)
			pages.add(text(seasons.getChildAt(i), R.id.btn_season_1) + "|" + text(seasons.getChildAt(i), R.id.btn_season_2));
		return pages;
	}

	/** Checks the dialog's message and taps its button. */
	private void answer(int message, int button) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(message), shadowOf(dialog).getMessage().toString());
		AppRun.tap(dialog.getButton(button));
		// 500 ms lets the answered dialog's action finish before the next tap.
		AppRun.run(500);
	}

	/** Back to the home by the back key, then the left menu's entry; gives the MovieIDs it lists. */
	private List<String> menuList(int entry) throws Exception {
		FragmentManager fm = app.getSupportFragmentManager();
		// Presses back until the newest back-stack entry is the one named after HomeScreen, so the
		// menu opens over the home.
		while (!fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName().equals(HomeScreen.class.getName()))
			AppRun.back(app);
		AppRun.menu(app, entry);
		return listed();
	}

	/** The MovieIDs of the list screen that has just opened. */
	private List<String> listed() throws Exception {
		// The list loads asynchronously; waiting for the adapter ensures the ids below come from
		// loaded data.
		AppRun.runUntil(() -> app.findViewById(R.id.gridview_list_screen) != null
				&& ((GridView) app.findViewById(R.id.gridview_list_screen)).getAdapter() != null);
		List<String> ids = new ArrayList<String>();
		GridView grid = app.getSupportFragmentManager().findFragmentByTag("ListScreen").getView().findViewById(R.id.gridview_list_screen);
		// Ids come from the adapter's list, not from drawn children, so films outside the visible
		// grid are counted too.
		for (Movie movie : ((GridViewListScreenAdapter) grid.getAdapter()).getListImagePoster())
			ids.add(movie.getMovieID());
		return ids;
	}

	/** Opens More from the detail; gives its advert button. */
	private TextView more(View detail) throws Exception {
		AppRun.tap(detail.findViewById(R.id.btn_more));
		return AppRun.screen(app, "MoreScreen").findViewById(R.id.btnTurnOffAd);
	}

	/** Reports a fault through More: picks "other" (2) first, then the kind; types the minutes (and the text of "other"); taps send. */
	private void report(View detail, int kind, String minutes, String content) throws Exception {
		more(detail);
		AppRun.tap(app.findViewById(R.id.btnError));
		Spinner kinds = app.findViewById(R.id.spinner);
		// Content is typed while "other" (position 2) is selected; only then is the requested kind
		// picked.
		AppRun.pick(kinds, 2);
		if (content != null)
			AppRun.type(app.findViewById(R.id.edit_khac), content);
		AppRun.pick(kinds, kind);
		AppRun.type(app.findViewById(R.id.edit_phut), minutes);
		AppRun.tap(app.findViewById(R.id.btnSend));
	}

	/** Waits until the sent report has closed the error screen. */
	private void sent() throws Exception {
		AppRun.runUntil(() -> app.getSupportFragmentManager().findFragmentByTag("ErrorScreen") == null);
	}

	/** The error reports the server keeps (read across sandboxes by reflection). */
	private static JSONArray reports() throws Exception {
		// Rebuilding from its text gives a JSONArray of this class; a null result turns into
		// "null", which fails to parse.
		return new JSONArray(String.valueOf(TestServer.users("errorReports")));
	}
}
