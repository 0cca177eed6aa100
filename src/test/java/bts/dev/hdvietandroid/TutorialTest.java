package bts.dev.hdvietandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.dorvalor.app.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The tutorial from the left menu: its pages swipe and a tap closes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialTest {
	private Activity activity;

	/** A finger's swipe on the window: down at the first point, moves through the others, up at the last. */
	private void touch(float... xy) throws Exception {
		View decor = activity.getWindow().getDecorView();
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			decor.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, xy[i], xy[i + 1], 0));
			AppRun.run(100);
		}
	}

	/** Where the indicator draws its filled circle: the first x of its colour on the middle row. */
	private static int filledAt(View indicator) {
		Bitmap b = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
		indicator.draw(new Canvas(b));
		int x = 0;
		while (b.getPixel(x, b.getHeight() / 2) != 0xFFE7B744) x++;
		return x;
	}

	@Test
	public void pagesSwipeAndATapClosesIt() throws Exception {
		activity = AppRun.home().get();
		AppRun.menu(activity, R.id.txt_huong_dan);
		FragmentManager fm = AppRun.fm(activity);
		View tutorial = fm.findFragmentByTag("TutorialScreen").getView();
		assertTrue(tutorial.isShown());
		ViewPager pager = tutorial.findViewById(R.id.pager);
		int[] at = new int[2];
		pager.getLocationInWindow(at);
		float w = pager.getWidth(), y = at[1] + pager.getHeight() / 2f;
		View indicator = tutorial.findViewById(R.id.indicator);
		int filled = filledAt(indicator);
		for (int page = 1; page < 5; page++) {
			touch(at[0] + w * 0.9f, y, at[0] + w * 0.6f, y, at[0] + w * 0.3f, y, at[0] + w * 0.1f, y);
			// Robolectric draws no frames: the frames' computeScroll lets the page settle
			for (int frame = 0; frame < 10; frame++) {
				AppRun.run(100);
				pager.computeScroll();
			}
			assertEquals(page, pager.getCurrentItem());
			assertEquals(page * pager.getWidth(), pager.getScrollX());
			assertTrue(filledAt(indicator) > filled);
			filled = filledAt(indicator);
		}
		// a tap on a page stays with the pager, a tap on the layout below it closes the tutorial
		AppRun.tap(pager);
		assertTrue(tutorial.isShown());
		AppRun.tap(indicator);
		assertNull(fm.findFragmentByTag("TutorialScreen"));
		assertTrue(activity.findViewById(R.id.home_layout).isShown());
	}
}
