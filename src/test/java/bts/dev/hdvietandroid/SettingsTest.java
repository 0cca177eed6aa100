/*
 * Runs the settings screens from the left menu twice, each time from a new home. Pass 0 checks the
 * defaults and picks English subtitles, Tahoma, red, large size and quality 800; pass 1 checks
 * that those choices are shown again. Views are found by resource name through getIdentifier, and
 * the chosen state is read from background resources, typefaces and animation alpha.
 */
package bts.dev.hdvietandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.TextView;

import bts.dev.hdvietandroid.object.GlobalVariable;

import com.dorvalor.app.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings from the left menu: each choice is saved and shown as chosen when reopened. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private Activity activity;

	private View screen(String tag) throws Exception {
		View view = AppRun.screen(activity, tag);
		// Fails with the tag as its message when the screen is not shown.
		assertTrue(tag, view.isShown());
		return view;
	}

	private static void tap(View screen, String name) throws Exception {
		AppRun.tap(screen.findViewById(id(screen, name)));
		AppRun.run(500);
	}

	private static int id(View v, String name) {
		// Resolves an id name in the app's package, so names must match the layout's ids exactly.
		return v.getResources().getIdentifier(name, "id", v.getContext().getPackageName());
	}

	/** The drawable each named view shows. */
	private static void assertBackgrounds(View screen, String chosen, int chosenRes, int otherRes, String... names) {
		// The chosen name must show chosenRes and every other name otherRes; the name is the
		// message on failure.
		for (String name : names) {
			View v = screen.findViewById(id(screen, name));
			assertEquals(name, name.equals(chosen) ? chosenRes : otherRes, shadowOf(v.getBackground()).getCreatedFromResId());
		}
	}

	private static float alpha(View color, String name) {
		Transformation t = new Transformation();
		// Reads the swatch animation's alpha at time 0: 1 for the chosen colour, 0.3 for the
		// others.
		color.findViewById(id(color, "img_color_setup_" + name)).getAnimation().getTransformation(0, t);
		return t.getAlpha();
	}

	@Test
	public void choicesAreSavedAndShownAgain() throws Exception {
		for (int pass = 0; pass < 2; pass++) {
			// first run: the defaults, then the user chooses; second run of the app: the screens show the choices
			activity = AppRun.home().get();
			AppRun.menu(activity, R.id.txt_cai_dat);
			AppRun.run(500);
			View setup = screen("SetupScreen");
			tap(setup, "layout_setup_sub");
			View sub = screen("SubSetupScreen");
			if (pass == 0) {
				// nothing saved yet: Vietnamese
				assertEquals(R.drawable.background_tienganh, shadowOf(sub.findViewById(R.id.btn_sub_vn_setup).getBackground()).getCreatedFromResId());
				tap(sub, "btn_sub_en_setup");
			}
			assertEquals(R.drawable.background_tienganh, shadowOf(sub.findViewById(R.id.btn_sub_en_setup).getBackground()).getCreatedFromResId());
			// The unchosen subtitle button has a plain colour background instead of a drawable.
			assertTrue(sub.findViewById(R.id.btn_sub_vn_setup).getBackground() instanceof ColorDrawable);

			tap(sub, "btn_sub_font");
			View font = screen("FontSetupScreen");
			if (pass == 0) {
				assertBackgrounds(font, "textview_font_setup_arial", R.drawable.linear_setting_press, R.drawable.linear_setting_normal,
						"textview_font_setup_tahoma", "textview_font_setup_arial");
				tap(font, "textview_font_setup_tahoma");
			}
			assertBackgrounds(font, "textview_font_setup_tahoma", R.drawable.linear_setting_press, R.drawable.linear_setting_normal,
					"textview_font_setup_tahoma", "textview_font_setup_arial", "textview_font_setup_myriadpro", "textview_font_setup_corben");
			// Pairs each preview's id suffix with the font path it must use; the loop steps by 2.
			String[] fonts = { "myriadpro", GlobalVariable.path_font_my, "arial", GlobalVariable.path_font_arial,
					"corben", GlobalVariable.path_font_corben, "tahoma", GlobalVariable.path_font_tahoma };
			for (int i = 0; i < fonts.length; i += 2) {
				TextView preview = font.findViewById(id(font, "txt_font_setup_" + fonts[i]));
				// Every preview shows its own font, whichever font is chosen.
				assertEquals(fonts[i + 1], shadowOf(preview.getTypeface()).getFontDescription().getFamilyName());
			}
			tap(font, "btn_back");

			tap(sub, "btn_sub_color");
			View color = screen("ColorSetupScreen");
			if (pass == 0) {
				assertEquals(1f, alpha(color, "white"), 0.01f);
				assertEquals(0.3f, alpha(color, "red"), 0.01f);
				tap(color, "img_color_setup_red");
			}
			for (String c : new String[] { "red", "white", "pin", "yellow", "blue", "green" }) {
				assertEquals(c, c.equals("red") ? 1f : 0.3f, alpha(color, c), 0.01f);
				// the whole swatch is on the phone's screen
				Rect shown = new Rect();
				View swatch = color.findViewById(id(color, "img_color_setup_" + c));
				// A visible rect as wide as the swatch means it is not clipped horizontally.
				assertTrue(c, swatch.getGlobalVisibleRect(shown) && shown.width() == swatch.getWidth());
			}
			tap(color, "btn_back");

			tap(sub, "btn_sub_size");
			View size = screen("SizeSetupScreen");
			if (pass == 0) {
				assertBackgrounds(size, "textview_size_setup_small", R.drawable.linear_setting_press, R.drawable.linear_setting_normal,
						"textview_size_setup_large", "textview_size_setup_small");
				tap(size, "textview_size_setup_large");
			}
			assertBackgrounds(size, "textview_size_setup_large", R.drawable.linear_setting_press, R.drawable.linear_setting_normal,
					"textview_size_setup_large", "textview_size_setup_normal", "textview_size_setup_small");
			tap(size, "btn_back");
			tap(sub, "btn_back");

			tap(setup, "layout_setup_quality");
			View quality = screen("QualitySetupScreen");
			if (pass == 0) {
				assertBackgrounds(quality, "txt_quality_setup_480", R.drawable.linear_setting_press, R.drawable.linear_setting_normal,
						"txt_quality_setup_800", "txt_quality_setup_480");
				tap(quality, "txt_quality_setup_800");
			}
			assertBackgrounds(quality, "txt_quality_setup_800", R.drawable.linear_setting_press, R.drawable.linear_setting_normal,
					"txt_quality_setup_800", "txt_quality_setup_480");
			tap(quality, "btn_back");
			// After backing out of quality, the setup screen is shown again for the next pass.
			assertTrue(setup.isShown());
		}
	}
}
