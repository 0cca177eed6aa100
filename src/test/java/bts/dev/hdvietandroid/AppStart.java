package bts.dev.hdvietandroid;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start, not a test (surefire runs it only when named): starts the API stand-in,
 * launches the manifest's launcher activity, runs its looper through the start, saves the window
 * as target/app-start.png and prints the texts on screen. The app's saved settings are kept in
 * target/app-start.properties between runs, as a device keeps them; -Dtap=<view id name>[,...] taps
 * those views in turn through the window, as a finger does, once the start has run (e.g. -Dtap=txtSkip
 * leaves the tutorial).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		System.out.println("API stand-in at " + AppRun.api());
		File kept = new File("target/app-start.properties");
		Properties saved = new Properties();
		if (kept.exists()) {
			try (FileInputStream in = new FileInputStream(kept)) {
				saved.load(in);
			}
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		for (String key : saved.stringPropertyNames()) {
			prefs.edit().putString(key, saved.getProperty(key)).commit();
		}
		Activity activity = AppRun.start().get();
		AppRun.run(6000);
		for (String tap : System.getProperty("tap", "").split(",")) {
			if (tap.isEmpty()) {
				continue;
			}
			AppRun.tap(activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName())));
			AppRun.run(6000);
		}
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			saved.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
		}
		try (FileOutputStream out = new FileOutputStream(kept)) {
			saved.store(out, "the app's saved settings");
		}
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/app-start.png. Texts on screen:");
		printTexts(decor);
	}

	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
