package bts.dev.hdvietandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import bts.dev.hdvietandroid.fragment.HomeScreen;
import bts.dev.hdvietandroid.fragment.SearchScreen;
import bts.dev.hdvietandroid.object.GlobalVariable;

import com.dorvalor.app.android.R;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Films by category page by page, sub-category rows, search as you type; each opens a film. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	/**
	 * Set by start() and replaced in the last test by a second launch; fragment, screen and
	 * openMenuCategory all read it.
	 */
	private Activity activity;

	@Test
	public void homeRowOpensItsListPageByPageAndAPosterOpensTheFilm() throws Exception {
		start();
		JSONArray cates = AppRun.get("movie/homepage").getJSONObject("r").getJSONArray("MoviesByCates");
		// Index of the first category whose home row has more than GlobalVariable.LIMIT films, so
		// its list has a second page; if none has, getJSONObject runs past the end and the test
		// errors.
		int big = 0;
		while (cates.getJSONObject(big).getJSONArray("Movies").length() <= GlobalVariable.LIMIT) {
			big++;
		}
		ViewGroup rows = activity.findViewById(R.id.list_movies_item);
		AppRun.tap(rows.getChildAt(big).findViewById(R.id.txt_title_movie));
		GridView grid = listScreen(cates.getJSONObject(big).getString("CategoryName"));
		// The offset is appended per page: 0 for the first and 24 for the second.
		String list = "movie/getbycategory?categoryid=" + cates.getJSONObject(big).getInt("CategoryID") + "&limit=24&offset=";
		assertEquals(GlobalVariable.LIMIT, AppRun.get(list + 0).getJSONArray("r").getJSONObject(0).getJSONArray("Data").length());
		assertEquals(GlobalVariable.LIMIT, grid.getAdapter().getCount());

		// a finger's drags to the end bring the next page; without a connection, once it is back
		JSONArray second = AppRun.get(list + 24).getJSONArray("r").getJSONObject(0).getJSONArray("Data");
		// The current network info is kept in online so it can be restored after the offline part.
		ConnectivityManager net = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = net.getActiveNetworkInfo();
		// With no active network the app sees no connection, so reaching the grid's end should
		// show the not_internet dialog instead of loading.
		shadowOf(net).setActiveNetworkInfo(null);
		// At most 20 upward drags of half the grid's height each, stopping as soon as the grid
		// cannot scroll further down.
		for (int i = 0; i < 20 && grid.canScrollVertically(1); i++) {
			AppRun.drag(grid, 0, -grid.getHeight() / 2f);
		}
		AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.not_internet), shadowOf(offline).getMessage().toString());
		AppRun.tap(offline.getButton(AlertDialog.BUTTON_POSITIVE));
		shadowOf(net).setActiveNetworkInfo(online);
		// A short drag back up first, so the following drags reach the end again and trigger the
		// page load now that the network is back.
		AppRun.drag(grid, 0, grid.getHeight() / 4f);
		for (int i = 0; i < 20 && grid.canScrollVertically(1); i++) {
			AppRun.drag(grid, 0, -grid.getHeight() / 2f);
		}
		AppRun.runUntil(() -> grid.getAdapter().getCount() > GlobalVariable.LIMIT);
		// An exact count, so a page loaded twice, or a load attempted while offline, would make it
		// fail.
		assertEquals(GlobalVariable.LIMIT + second.length(), grid.getAdapter().getCount());
		for (int i = 0; i < 20 && grid.canScrollVertically(1); i++) {
			AppRun.drag(grid, 0, -grid.getHeight() / 2f);
		}
		// After scrolling to the end, the grid's last child is the last film of the second page.
		AppRun.tap(grid.getChildAt(grid.getChildCount() - 1));
		assertEquals(second.getJSONObject(second.length() - 1).getString("MovieName"), filmShown());

		// back twice by the headers' arrows, then the first row's "more" arrow
		AppRun.tap(screen("PartMoviesScreen").findViewById(R.id.btn_back));
		assertNull(fragment("PartMoviesScreen"));
		AppRun.tap(screen("ListScreen").findViewById(R.id.btn_back));
		assertNull(fragment("ListScreen"));
		AppRun.tap(rows.getChildAt(0).findViewById(R.id.img_more));
		// The first row's arrow opens a list whose count matches that row's films on the home.
		assertEquals(cates.getJSONObject(0).getJSONArray("Movies").length(), listScreen(cates.getJSONObject(0).getString("CategoryName")).getCount());
	}

	@Test
	public void menuCategoryShowsARowPerSubCategoryAndEachRowOpensItsList() throws Exception {
		start();
		// Sequence 0 goes with the txt_phim_le group, and true asks for a category with at least
		// two sub-categories.
		JSONArray rows = openMenuCategory(R.id.txt_phim_le, R.id.linear_phim_le, 0, true);
		ViewGroup body = screen("ListAdvanceCategoryScreen").findViewById(R.id.list_advance_category_body);
		AppRun.runUntil(() -> body.getChildCount() > 0);
		assertRows(rows, body);

		// The second row's arrow opens a list whose expected count comes from getbycategory with
		// sequence 0 and no paging.
		AppRun.tap(body.getChildAt(1).findViewById(R.id.img_more));
		GridView grid = listScreen(rows.getJSONObject(1).getString("CategoryName"));
		assertEquals(AppRun.get("movie/getbycategory?sequence=0&categoryid=" + rows.getJSONObject(1).getInt("CategoryID"))
				.getJSONArray("r").getJSONObject(0).getJSONArray("Data").length(), grid.getCount());
		AppRun.tap(screen("ListScreen").findViewById(R.id.btn_back));
		// The first poster in the first row's horizontal strip.
		AppRun.tap(((ViewGroup) body.getChildAt(0).findViewById(R.id.horizontal_list_movies_advance_layout)).getChildAt(0));
		assertEquals(rows.getJSONObject(0).getJSONArray("Data").getJSONObject(0).getString("MovieName"), filmShown());
	}

	@Test
	public void seriesCategoriesAskForSeriesAndACategoryWithOneRowOpensThePlainList() throws Exception {
		start();
		// The txt_phim_bo group asks the server with sequence 1.
		JSONArray rows = openMenuCategory(R.id.txt_phim_bo, R.id.linear_phim_bo, 1, true);
		ViewGroup body = screen("ListAdvanceCategoryScreen").findViewById(R.id.list_advance_category_body);
		AppRun.runUntil(() -> body.getChildCount() > 0);
		assertRows(rows, body);
		AppRun.tap(screen("ListAdvanceCategoryScreen").findViewById(R.id.btn_back));
		assertNull(fragment("ListAdvanceCategoryScreen"));

		// false picks a category with no sub-category; its single row opens the plain ListScreen
		// directly.
		JSONObject one = openMenuCategory(R.id.txt_phim_le, R.id.linear_phim_le, 0, false).getJSONObject(0);
		assertEquals(one.getJSONArray("Data").length(), listScreen(one.getString("CategoryName")).getCount());
	}

	@Test
	public void searchShowsTheMatchingFilmsAsTypedAndOpensOne() throws Exception {
		start();
		ListView results = search("Thành phố");
		JSONArray hits = AppRun.get("movie/search?key=" + URLEncoder.encode("Thành phố", "UTF-8"))
				.getJSONArray("r").getJSONObject(0).getJSONArray("Data");
		assertTrue(hits.length() > 1);
		assertEquals(hits.length(), results.getAdapter().getCount());
		for (int i = 0; i < hits.length(); i++) {
			assertEquals(hits.getJSONObject(i).getString("MovieName"),
					((TextView) results.getChildAt(i).findViewById(R.id.txt_search_movie_name)).getText().toString());
		}
		// hits.length() > 1 was asserted above, so a second result exists.
		AppRun.tap(results.getChildAt(1));
		assertEquals(hits.getJSONObject(1).getString("MovieName"), filmShown());
	}

	@Test
	public void searchCancelGoesBackWithTheKeyboardHidden() throws Exception {
		start();
		AppRun.tap(activity.findViewById(R.id.btn_search));
		AppRun.tap(screen("SearchScreen").findViewById(R.id.btn_cancel));
		assertNull(fragment("SearchScreen"));
		// Only the state bits of softInputMode are compared, masked with SOFT_INPUT_MASK_STATE.
		assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN,
				activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
		assertTrue(activity.findViewById(R.id.home_layout).isShown());
	}

	@Test
	public void screensLeftWithinTheirFirstSecondStayClosed() throws Exception {
		start();
		// The list is opened and left at once with back; 1500 ms more of app time then checks that
		// it does not reopen late.
		AppRun.tap(((ViewGroup) activity.findViewById(R.id.list_movies_item)).getChildAt(0).findViewById(R.id.txt_title_movie));
		AppRun.back(activity);
		AppRun.run(1500);
		assertNull(fragment("ListScreen"));
		openMenuCategory(R.id.txt_phim_le, R.id.linear_phim_le, 0, true);
		AppRun.back(activity);
		AppRun.run(1500);
		assertNull(fragment("ListAdvanceCategoryScreen"));

		// the app swiped away as soon as its home shows
		ActivityController<? extends Activity> app = AppRun.start();
		activity = app.get();
		AppRun.runUntil(() -> fragment("HomeScreen") != null);
		app.pause().stop().destroy();
		AppRun.run(1500);
	}

	/** The home, once its rows and the left menu's categories are in. */
	private void start() throws Exception {
		activity = AppRun.home().get();
		// The left menu's categories load separately from the home rows, so this waits for them
		// too.
		AppRun.runUntil(() -> ((ViewGroup) activity.findViewById(R.id.linear_phim_le)).getChildCount() > 0);
	}

	private Fragment fragment(String tag) {
		return AppRun.fm(activity).findFragmentByTag(tag);
	}

	private View screen(String tag) throws Exception {
		return AppRun.screen(activity, tag);
	}

	/** The grid of the list screen the app opened, once its first page is in; its header shows title. */
	private GridView listScreen(String title) throws Exception {
		View list = screen("ListScreen");
		GridView grid = list.findViewById(R.id.gridview_list_screen);
		// The adapter stays null until the first page is in.
		AppRun.runUntil(() -> grid.getAdapter() != null);
		assertEquals(title, ((TextView) list.findViewById(R.id.txt_center)).getText().toString());
		return grid;
	}

	/** The name the film's detail shows once loaded. */
	private String filmShown() throws Exception {
		View detail = screen("PartMoviesScreen");
		// The detail's name view may not exist until its layout is in, hence the null check before
		// the length check.
		AppRun.runUntil(() -> detail.findViewById(R.id.txt_name_movie) != null
				&& ((TextView) detail.findViewById(R.id.txt_name_movie)).getText().length() > 0);
		return ((TextView) detail.findViewById(R.id.txt_name_movie)).getText().toString();
	}

	/**
	 * Opens the left menu and its group, and taps its first category with more than one
	 * sub-category, or with none; answers the server's rows for it.
	 */
	private JSONArray openMenuCategory(int group, int list, int sequence, boolean withSubs) throws Exception {
		AppRun.openMenu(activity);
		assertTrue(HomeScreen.home_layout.isOpen());
		if (!activity.findViewById(list).isShown()) {
			AppRun.tap(activity.findViewById(group));
		}
		JSONArray categories = AppRun.get("category/menu?mini=1&sequence=" + sequence).getJSONArray("r");
		// i starts at -1 because the do-while increments before reading. With Subcate values [1,
		// 3, 0], withSubs true stops at i = 1 and false stops at i = 2; if no category matches,
		// the loop runs past the end and errors.
		int i = -1, subs;
		do {
			subs = categories.getJSONObject(++i).getInt("Subcate");
		} while (withSubs ? subs < 2 : subs > 0);
		// The menu's child order is taken to match the server's category order, so index i taps
		// that category.
		AppRun.tap(((ViewGroup) activity.findViewById(list)).getChildAt(i));
		return AppRun.get("movie/getadvancecategory?offset=0&limit=24&sequence=" + sequence + "&categoryid="
				+ categories.getJSONObject(i).getInt("CategoryID")).getJSONArray("r");
	}

	private static void assertRows(JSONArray rows, ViewGroup body) throws Exception {
		// More than one row shows this is the multi-row screen and not the plain list.
		assertTrue(rows.length() > 1);
		assertEquals(rows.length(), body.getChildCount());
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			assertTrue(row.getJSONArray("Data").length() > 0);
			assertEquals(row.getString("CategoryName"), ((TextView) body.getChildAt(i).findViewById(R.id.txt_title_movie_advance)).getText().toString());
			assertEquals(row.getJSONArray("Data").length(),
					((ViewGroup) body.getChildAt(i).findViewById(R.id.horizontal_list_movies_advance_layout)).getChildCount());
		}
	}

	/**
	 * Opens search from the home header and types the text a letter at a time; once every search
	 * the letters asked (two each: before and after the change) has logged its answer.
	 */
	private ListView search(String text) throws Exception {
		AppRun.tap(activity.findViewById(R.id.btn_search));
		EditText edit = screen("SearchScreen").findViewById(R.id.edit_search);
		AppRun.type(edit, text);
		// type sends one key per char, and each char logs two searches, so a text of 3 chars waits
		// for 6 logs of "listMoviesSearch size".
		AppRun.runUntil(() -> ShadowLog.getLogsForTag(SearchScreen.class.getName()).stream()
				.filter(log -> log.msg.startsWith("listMoviesSearch size")).count() == 2 * text.length());
		return screen("SearchScreen").findViewById(R.id.list_search);
	}
}
