package bts.dev.hdvietandroid;

import static bts.dev.hdvietandroid.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 8: the film detail's jobs, from the launcher on the stand-in's data: info, related and
 * comments tabs, seasons and episodes, play, favourites and recently watched, share, More, and the
 * fault report.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
	private FragmentActivity app;
	private String userId, token;

	@Test
	public void detailShowsTheFilmItsRelatedFilmsAndCommentsAndSendsItsEvent() throws Exception {
		View detail = open(null, null, "201");
		JSONObject film = AppRun.get("movie?movieid=201").getJSONObject("r");
		String[] keys = {"MovieName", "Runtime", "ImdbRating", "Cast", "Country", "ReleaseDate", "PlotVI"};
		int[] ids = {R.id.txt_name_movie, R.id.txt_like, R.id.txt_imdb, R.id.txt_cats, R.id.txt_country, R.id.txt_year_start, R.id.txt_content};
		for (int i = 0; i < ids.length; i++)
			assertEquals(film.getString(keys[i]), text(detail, ids[i]));
		assertEquals("Hình sự Mỹ|", text(detail, R.id.txt_category));
		assertTrue(detail.findViewById(R.id.imgViewDes).isShown()); // dubbed
		assertEquals(R.drawable.hd1080, shadowOf(((ImageView) detail.findViewById(R.id.imgViewQuatity)).getDrawable()).getCreatedFromResId());
		// the server's backdrop (192 px) and poster (100 px)
		assertEquals(192, ((ImageView) detail.findViewById(R.id.img_pannel)).getDrawable().getIntrinsicWidth());
		assertEquals(100, ((ImageView) detail.findViewById(R.id.img_movie_logo)).getDrawable().getIntrinsicWidth());
		assertEquals("201-" + film.getString("MovieName"), Tracker.SENT.get(Tracker.SENT.size() - 1).get("label"));

		detail.findViewById(R.id.txt_tab_comment_layout).performClick();
		AppRun.run(300);
		assertEquals(film.getString("Facebook_Comment"), shadowOf((WebView) detail.findViewById(R.id.web_commentfb_play)).getLastLoadedUrl());

		detail.findViewById(R.id.txt_tab_concern_layout).performClick();
		AppRun.runUntil(() -> detail.findViewById(R.id.gridview_concern) != null && ((GridView) detail.findViewById(R.id.gridview_concern)).getChildCount() > 1);
		GridView grid = (GridView) detail.findViewById(R.id.gridview_concern);
		JSONArray related = AppRun.get("movie/suggestrelative?movieid=201&limit=24&offset=0").getJSONArray("r");
		assertEquals(related.length(), grid.getAdapter().getCount());
		grid.getChildAt(1).performClick();
		assertEquals(related.getJSONObject(1).getString("MovieName"), text(loaded("PartMoviesScreenGridView"), R.id.txt_name_movie));
	}

	@Test
	public void seasonsComeInNumberOrderAndAPickedEpisodePlaysForTheUser() throws Exception {
		View detail = open("binh.tran@example.com", "matkhau2", "211");
		detail.findViewById(R.id.btn_part_movie).performClick();
		AppRun.frames(app.getWindow().getDecorView(), 10);
		assertTrue(((SlidingPaneLayout) detail.findViewById(R.id.drawer_layout)).isOpen());
		ViewPager seasons = (ViewPager) detail.findViewById(R.id.season_movies);
		assertTrue(seasonPages(seasons).contains("Season 1|Season 2")); // by number: 10 comes after 2
		ViewPager episodes = (ViewPager) detail.findViewById(R.id.part_movies);
		assertEquals(2, episodes.getAdapter().getCount()); // 20 episodes, 16 a page
		episodes.setCurrentItem(1);
		AppRun.run(300);
		withText(episodes, "18").performClick();
		Intent play = AppRun.started(app);
		assertEquals("lanredor://211_18;" + token, play.getStringExtra("LinkPlay"));
		assertEquals(userId, play.getStringExtra("UserID"));

		seasons.setCurrentItem(4);
		AppRun.run(300);
		assertTrue(seasonPages(seasons).contains("Season 9|Season 10"));
		withText(seasons, "Season 10").performClick();
		AppRun.run(300);
		withText(episodes, "3").performClick();
		assertEquals("lanredor://220_3;" + token, AppRun.started(app).getStringExtra("LinkPlay"));
	}

	@Test
	public void playRechecksVipThenThePlayedFilmIsRecentlyWatched() throws Exception {
		// saved as VIP, but the VIP has run out: no dubbed audio, adverts
		open("binh.tran@example.com", "matkhau2", "201");
		AppRun.save("vip", "1");
		app.findViewById(R.id.btn_play).performClick();
		Intent play = AppRun.started(app);
		assertEquals("0", GlobalVariable.shared.getString("vip", null));
		assertEquals("lanredor://201;" + token, play.getStringExtra("LinkPlay"));
		assertFalse(play.getBooleanExtra("ItemOffAds", true));

		open("an.nguyen@example.com", "matkhau1", "201");
		String days = GlobalVariable.shared.getString("ExpiredTime", null);
		AppRun.save("ExpiredTime", "1 ngày");
		app.findViewById(R.id.btn_play).performClick();
		play = AppRun.started(app);
		assertEquals(days, GlobalVariable.shared.getString("ExpiredTime", null));
		assertEquals("lanredor://201;" + token + ";1", play.getStringExtra("LinkPlay"));
		assertTrue(play.getBooleanExtra("ItemOffAds", false));
		assertEquals(1, play.getIntExtra("ContentPlay", 0));
		assertEquals(userId, play.getStringExtra("UserID"));

		// the player asks for the film's play data (dubbed, as the user picks), then the user
		// looks at the left menu's list
		Activity player = Robolectric.buildActivity(com.gallaria.app.android.MainActivity.class, play).setup().get();
		Robolectric.buildActivity(com.gallaria.app.android.WaitingActivity.class, AppRun.started(player)).setup();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.run(2000);
		app.findViewById(R.id.txt_phim_da_xem).performClick();
		assertEquals("201", listed().get(0));
	}

	@Test
	public void aFavouriteIsAddedListedAndRemovedFromTheSameDetail() throws Exception {
		View detail = open("an.nguyen@example.com", "matkhau1", "201");
		detail.findViewById(R.id.btn_add_movie).performClick();
		answer(R.string.themthanhcong);
		app.findViewById(R.id.txt_phim_yeu_thich).performClick();
		assertTrue(listed().contains("201"));
		app.onBackPressed();

		detail.findViewById(R.id.btn_add_movie).performClick();
		answer(R.string.xoathanhcong); // the same detail now offers the removal
		app.findViewById(R.id.txt_phim_yeu_thich).performClick();
		assertFalse(listed().contains("201"));
	}

	@Test
	public void shareGivesFacebooksFeedTheFilmsLinkAndPoster() throws Exception {
		View detail = open(null, null, "201");
		AppRun.install(app.getString(R.string.package_facebook_app_login));
		detail.findViewById(R.id.btn_share).performClick();
		AppRun.run(300);
		JSONObject film = AppRun.get("movie?movieid=201").getJSONObject("r");
		assertEquals("feed", Facebook.lastDialogAction);
		assertEquals(film.getString("Facebook_Comment"), Facebook.lastDialogParams.getString("link"));
		assertEquals(film.getString("Poster100x149"), Facebook.lastDialogParams.getString("picture"));
	}

	@Test
	public void moreTurnsAdvertsOnForAVipAndTellsOthersTheyNeedVip() throws Exception {
		View detail = open("an.nguyen@example.com", "matkhau1", "201");
		TextView toggle = more(detail);
		AppRun.runUntil(() -> toggle.getText().toString().equals("Mở quảng cáo")); // the user has the ad-free item
		assertEquals("Mở quảng cáo", toggle.getText().toString());
		toggle.performClick();
		assertEquals("Tắt quảng cáo", toggle.getText().toString());
		app.onBackPressed();
		detail.findViewById(R.id.btn_play).performClick();
		assertFalse(AppRun.started(app).getBooleanExtra("ItemOffAds", true));

		more(open("binh.tran@example.com", "matkhau2", "201")).performClick();
		assertEquals(app.getString(R.string.message_vatpham), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFaultReportIsCheckedAndKeptByTheServer() throws Exception {
		View detail = open("an.nguyen@example.com", "matkhau1", "201");
		int before = reports().length();
		report(detail, 2, "", "Mất tiếng");
		sent();
		JSONObject other = reports().getJSONObject(before);
		assertEquals("99", other.getString("suggest_bad_content"));
		assertEquals("Mất tiếng", other.getString("content"));

		// "other" first, then "the film does not play": minutes must be a number
		report(detail, 0, "abc", null);
		assertEquals(app.getString(R.string.bao_loi_nhap_phut), ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, reports().length());
		((EditText) app.findViewById(R.id.edit_phut)).setText("12");
		app.findViewById(R.id.btnSend).performClick();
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
		detail.findViewById(R.id.btn_add_movie).performClick();
		answer(R.string.thongbaologin);
		assertNotNull(app.getSupportFragmentManager().findFragmentByTag("MainLoginScreen"));
		app.onBackPressed();

		int before = reports().length();
		report(detail, 0, "5", null);
		assertEquals(app.getString(R.string.bao_loi), ShadowToast.getTextOfLatestToast());
		assertEquals(before, reports().length());
	}

	/** Logs in as the login screen leaves it (email null: logged out), starts the app, opens the film from the home rows. */
	private View open(String email, String password, String movieId) throws Exception {
		if (email != null) {
			JSONObject user = AppRun.logIn(AppRun.login(email, password));
			userId = user.getString("UserID");
			token = user.getString("AccessTokenKey");
		}
		app = (FragmentActivity) AppRun.home().get();
		JSONArray rows = AppRun.get("movie/homepage").getJSONObject("r").getJSONArray("MoviesByCates");
		for (int i = 0; i < rows.length(); i++) {
			JSONArray films = rows.getJSONObject(i).getJSONArray("Movies");
			for (int j = 0; j < films.length(); j++) {
				if (films.getJSONObject(j).getString("MovieID").equals(movieId)) {
					View row = ((ViewGroup) app.findViewById(R.id.list_movies_item)).getChildAt(i);
					((ViewGroup) row.findViewById(R.id.horizontal_list_movies_layout)).getChildAt(j).performClick();
					return loaded("PartMoviesScreen");
				}
			}
		}
		throw new AssertionError(movieId + " is not on the home screen");
	}

	/** The detail with this tag once its film and seasons have loaded. */
	private View loaded(String tag) throws Exception {
		AppRun.runUntil(() -> {
			Fragment f = app.getSupportFragmentManager().findFragmentByTag(tag);
			return f != null && f.getView() != null && f.getView().findViewById(R.id.progressbar_loading).getVisibility() == View.GONE;
		});
		return app.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** The first view under root showing exactly this text. */
	private static View withText(View root, String text) {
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
		for (int i = 0; i < seasons.getChildCount(); i++)
			pages.add(text(seasons.getChildAt(i), R.id.btn_season_1) + "|" + text(seasons.getChildAt(i), R.id.btn_season_2));
		return pages;
	}

	/** Checks the dialog's message and presses its positive button. */
	private void answer(int message) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.run(1000);
	}

	/** The MovieIDs of the list screen that has just opened. */
	private List<String> listed() throws Exception {
		AppRun.runUntil(() -> app.findViewById(R.id.gridview_list_screen) != null
				&& ((GridView) app.findViewById(R.id.gridview_list_screen)).getAdapter() != null);
		List<String> ids = new ArrayList<String>();
		GridView grid = (GridView) app.getSupportFragmentManager().findFragmentByTag("ListScreen").getView().findViewById(R.id.gridview_list_screen);
		for (Movie movie : ((GridViewListScreenAdapter) grid.getAdapter()).getListImagePoster())
			ids.add(movie.getMovieID());
		return ids;
	}

	/** Opens More from the detail; gives its advert button. */
	private TextView more(View detail) throws Exception {
		detail.findViewById(R.id.btn_more).performClick();
		AppRun.run(300);
		return (TextView) AppRun.screen(app, "MoreScreen").findViewById(R.id.btnTurnOffAd);
	}

	/** Reports a fault through More: picks "other" (2) first, then the kind; types the minutes (and the text of "other"); taps send. */
	private void report(View detail, int kind, String minutes, String content) throws Exception {
		more(detail);
		app.findViewById(R.id.btnError).performClick();
		AppRun.run(300);
		Spinner kinds = (Spinner) app.findViewById(R.id.spinner);
		kinds.setSelection(2);
		AppRun.run(100);
		if (content != null)
			((EditText) app.findViewById(R.id.edit_khac)).setText(content);
		kinds.setSelection(kind);
		AppRun.run(100);
		((EditText) app.findViewById(R.id.edit_phut)).setText(minutes);
		app.findViewById(R.id.btnSend).performClick();
	}

	/** Waits until the sent report has closed the error screen. */
	private void sent() throws Exception {
		AppRun.runUntil(() -> app.getSupportFragmentManager().findFragmentByTag("ErrorScreen") == null);
	}

	/** The error reports the server keeps (read across sandboxes by reflection). */
	private static JSONArray reports() throws Exception {
		return new JSONArray(String.valueOf(TestServer.users("errorReports")));
	}
}
