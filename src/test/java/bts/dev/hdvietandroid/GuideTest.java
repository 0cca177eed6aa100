/*
 * Runs the app twice with the guide overlays enabled on a 360×640 dp mdpi screen with native
 * graphics, so Tutorial views are really drawn and their pixels can be checked. The first run
 * expects both guides and draws them to bitmaps. It checks the overlay colour, the ring round the
 * share button and the arrow heads, then taps each guide away. The second run expects neither
 * guide, since the first run kept them as seen.
 */
package bts.dev.hdvietandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import bts.dev.hdvietandroid.tutorial.Tutorial;

import com.dorvalor.app.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** First-visit guides of the home and the detail screen: shown once, a tap closes them, kept as seen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class GuideTest {
	private Activity activity;

	/**
	 * Depth-first search for the first Tutorial under v; null means no guide, which the second run
	 * expects.
	 */
	private static Tutorial guide(View v) {
		if (v instanceof Tutorial) return (Tutorial) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Tutorial t = guide(((ViewGroup) v).getChildAt(i));
			if (t != null) return t;
		}
		return null;
	}

	/** The guide as drawn: its overlay, the circles and arrows its controls' attributes describe. */
	private static Bitmap draw(View guide) {
		// Sized to the guide's laid-out size; createBitmap throws if the guide has zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(guide.getWidth(), guide.getHeight(), Bitmap.Config.ARGB_8888);
		guide.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Whether an arrow's head (its two barbs) is drawn at the top or the bottom edge of the control. */
	private static void assertHead(Bitmap b, View arrow, boolean top) {
		// x is 4 px left of the control's centre, where a barb passes, and y is 4 px inside the
		// head's edge; the opposite end must show only the overlay colour.
		int x = arrow.getLeft() + arrow.getWidth() / 2 - 4, y = top ? arrow.getTop() + 4 : arrow.getBottom() - 4;
		assertTrue(Color.red(b.getPixel(x, y)) > 200);
		y = top ? arrow.getBottom() - 4 : arrow.getTop() + 4;
		assertEquals(0xB3000000, b.getPixel(x, y));
	}

	@Test
	public void guidesShowOnceAndAreKeptAsSeen() throws Exception {
		for (int run = 0; run < 2; run++) {
			activity = AppRun.guidedHome().get();
			AppRun.run(500);
			Tutorial home = guide(AppRun.screen(activity, "HomeScreen"));
			if (run == 0) {
				assertTrue(home.isShown());
				Bitmap b = draw(home);
				assertEquals(0xB3000000, b.getPixel(home.getWidth() - 2, 2)); // colorOverlay
				View rect = home.findViewById(R.id.rectangle_phim_1);
				// The first poster highlight must sit below the banner pager, so its top exceeds
				// the pannel's height.
				assertTrue(rect.getTop() > activity.findViewById(R.id.pannel).getHeight());
				assertHead(b, home.getChildAt(2), true); // postion 1
				AppRun.tap(home);
				// A tap removes the home guide from the view tree, while the detail's guide below
				// only becomes hidden.
				assertNull(home.getParent());
			} else {
				assertNull(home);
			}
			ViewGroup row = activity.findViewById(R.id.horizontal_list_movies_layout);
			AppRun.tap(row.getChildAt(0));
			View part = AppRun.screen(activity, "PartMoviesScreen");
			// An enabled play button marks a loaded detail; the extra 500 ms lets its guide
			// appear.
			AppRun.runUntil(() -> part.findViewById(R.id.btn_play).isEnabled());
			AppRun.run(500);
			Tutorial detail = guide(part);
			if (run == 0) {
				assertTrue(detail.isShown());
				Bitmap b = draw(detail);
				View share = detail.findViewById(R.id.oval_share);
				// ring of border 4 in borderColor round the share button, overlay inside
				int cx = share.getLeft() + share.getWidth() / 2, cy = share.getTop() + share.getHeight() / 2;
				int r = Math.min(share.getWidth(), share.getHeight()) / 2;
				// r is half the smaller side of the share oval; 1 px inside that radius lies on
				// the 4 px border, and 5 px inside lies past it, on the overlay.
				assertEquals(0xFFFFB300, b.getPixel(cx + r - 1, cy));
				assertEquals(0xB3000000, b.getPixel(cx + r - 5, cy));
				assertHead(b, detail.getChildAt(6), false); // postion 2
				AppRun.tap(detail);
				assertFalse(detail.isShown());
			} else {
				assertNull(detail);
			}
			// Finishing lets the next pass start with a fresh activity.
			activity.finish();
		}
	}
}
