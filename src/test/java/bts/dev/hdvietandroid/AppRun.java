package bts.dev.hdvietandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.preference.PreferenceManager;

import apistub.TestServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Runs the app as a device would: the API stand-in server on 127.0.0.1 (TestServer sets its
 * address as api.url / api.config.url before GlobalVariable first loads), a fast network, and the
 * activity that the manifest declares MAIN/LAUNCHER.
 */
public final class AppRun {
	public static String api() throws Exception {
		String base = TestServer.ensureStarted();
		// again, in case another test pointed them elsewhere
		System.setProperty("api.url", base);
		System.setProperty("api.config.url", base);
		return base;
	}

	/** A GET on the stand-in server, as the app's JSON. */
	public static JSONObject get(String path) throws Exception {
		try (InputStream in = new URL(api() + path).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	public static void save(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
	}

	public static ActivityController<? extends Activity> start() throws Exception {
		api();
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
		shadowOf(caps).setLinkDownstreamBandwidthKbps(50000);
		shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
		main.setClassName(app, launcher.activityInfo.name);
		// as on a device, the installed app is signed (MainLoginScreen logs its key's hash)
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] {new Signature("3082")};
		return Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup();
	}

	/** Runs the main looper through millis of app time, giving background work real time too. */
	public static void run(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** Runs the looper 100 ms at a time until done holds, at most 20 s of real time (for background HTTP). */
	public static void runUntil(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
			run(100);
		}
	}
}
