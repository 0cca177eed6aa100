package bts.dev.hdvietandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import bts.dev.hdvietandroid.fragment.PlayMoviesScreen;
import bts.dev.hdvietandroid.object.GlobalVariable;

import java.util.ArrayList;

import com.dorvalor.app.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 25: register, active-account and follow screens open through ManagerChangeFragment; play-movies inflates. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	private static void assertShows(View screen, String text) {
		ArrayList<View> found = new ArrayList<View>();
		screen.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		assertTrue(found.get(0).isShown());
	}

	@Test
	public void screensOpenOverTheHomeAndTakeItsTaps() throws Exception {
		AppRun.api(); // before GlobalVariable loads
		AppRun.save("first", "have");
		AppRun.save(GlobalVariable.key_hd_home_screen, "have");
		final Activity activity = AppRun.start().get();
		AppRun.runUntil(() -> activity.findViewById(R.id.list_movies_item) != null
				&& ((ViewGroup) activity.findViewById(R.id.list_movies_item)).getChildCount() > 0);
		FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
		String[] tags = { "RegisterScreen", "ActiveAccountScreen", "FollowScreen" };
		int[] texts = { R.string.dang_ky, R.string.kich_hoat_tai_khoan, R.string.theo_doi };
		View row = ((ViewGroup) activity.findViewById(R.id.list_movies_item)).getChildAt(0);
		View poster = ((ViewGroup) row.findViewById(R.id.horizontal_list_movies_layout)).getChildAt(0);
		for (int i = 0; i < tags.length; i++) {
			if (i == 0) GlobalVariable.managerFrag.createRegisterScreen(fm);
			if (i == 1) GlobalVariable.managerFrag.createActiveAccountScreen(fm);
			if (i == 2) GlobalVariable.managerFrag.createFollowScreen(fm);
			AppRun.run(1000);
			View screen = fm.findFragmentByTag(tags[i]).getView();
			assertTrue(tags[i], screen.isShown());
			assertShows(screen, activity.getString(texts[i]));
			// a tap over a poster of the home stays on the screen
			int[] at = new int[2];
			poster.getLocationInWindow(at);
			long t = SystemClock.uptimeMillis();
			activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + poster.getWidth() / 2, at[1] + poster.getHeight() / 2, 0));
			activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, at[0] + poster.getWidth() / 2, at[1] + poster.getHeight() / 2, 0));
			AppRun.run(1000);
			assertNull(fm.findFragmentByTag("PartMoviesScreen"));
			activity.onBackPressed();
			AppRun.run(1000);
			assertNull(fm.findFragmentByTag(tags[i]));
		}
		fm.beginTransaction().add(R.id.frag_main_layout, new PlayMoviesScreen(), "PlayMoviesScreen").commit();
		AppRun.run(500);
		View play = fm.findFragmentByTag("PlayMoviesScreen").getView();
		assertTrue(play.isShown());
		assertShows(play, activity.getString(R.string.xem_phim));
	}
}
