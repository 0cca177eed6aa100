/*
 * Opens three screens over the home through GlobalVariable.managerFrag and checks that each shows
 * its title exactly once. A tap on a home poster must not open a detail while a screen is up, and
 * back must remove the screen. It then adds PlayMoviesScreen directly and checks its text.
 */
package bts.dev.hdvietandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import bts.dev.hdvietandroid.fragment.PlayMoviesScreen;
import bts.dev.hdvietandroid.object.GlobalVariable;

import java.util.ArrayList;

import com.dorvalor.app.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The register, active-account and follow screens open through ManagerChangeFragment; the play-movies screen inflates. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	/**
	 * Exactly one view must hold the text, and that view must be on screen.
	 */
	private static void assertShows(View screen, String text) {
		ArrayList<View> found = new ArrayList<View>();
		screen.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		assertTrue(found.get(0).isShown());
	}

	@Test
	public void screensOpenOverTheHomeAndTakeItsTaps() throws Exception {
		AppRun.api(); // before GlobalVariable loads
		AppRun.save(GlobalVariable.key_hd_home_screen, "have");
		Activity activity = AppRun.home().get();
		FragmentManager fm = AppRun.fm(activity);
		String[] tags = { "RegisterScreen", "ActiveAccountScreen", "FollowScreen" };
		int[] texts = { R.string.dang_ky, R.string.kich_hoat_tai_khoan, R.string.theo_doi };
		View row = ((ViewGroup) activity.findViewById(R.id.list_movies_item)).getChildAt(0);
		View poster = ((ViewGroup) row.findViewById(R.id.horizontal_list_movies_layout)).getChildAt(0);
		// Pass i uses tags[i] and texts[i] with the i-th create call, so the arrays and the
		// if-chain must stay aligned.
		for (int i = 0; i < tags.length; i++) {
			if (i == 0) GlobalVariable.managerFrag.createRegisterScreen(fm);
			if (i == 1) GlobalVariable.managerFrag.createActiveAccountScreen(fm);
			if (i == 2) GlobalVariable.managerFrag.createFollowScreen(fm);
			AppRun.run(1000);
			View screen = fm.findFragmentByTag(tags[i]).getView();
			assertTrue(tags[i], screen.isShown());
			assertShows(screen, activity.getString(texts[i]));
			// a tap over a poster of the home stays on the screen
			AppRun.tap(poster);
			AppRun.run(500);
			// No detail opens, so the screen took the tap instead of the poster beneath it.
			assertNull(fm.findFragmentByTag("PartMoviesScreen"));
			AppRun.back(activity);
			// Back removes the screen's fragment entirely, not just hides it.
			assertNull(fm.findFragmentByTag(tags[i]));
		}
		// Added with a tag so that findFragmentByTag below can find it.
		fm.beginTransaction().add(R.id.frag_main_layout, new PlayMoviesScreen(), "PlayMoviesScreen").commit();
		AppRun.run(500);
		View play = fm.findFragmentByTag("PlayMoviesScreen").getView();
		assertTrue(play.isShown());
		assertShows(play, activity.getString(R.string.xem_phim));
	}
}
