package bts.dev.hdvietandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import apistub.TestServer;

import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.fragment.HomeScreen;
import bts.dev.hdvietandroid.object.GlobalVariable;

import com.dorvalor.app.android.R;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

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

	/** The server's account login query. */
	public static String login(String email, String password) throws Exception {
		return "user/login?email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + Utility.md5pass(password) + "&sign=sign";
	}

	/** Saves the user that the server logs in by this query, as a login saves it; gives the user. */
	public static JSONObject logIn(String query) throws Exception {
		JSONObject user = get(query).getJSONObject("r");
		String[][] keys = {{"userId", "UserID"}, {"userName", "UserName"}, {"displayName", "DisplayName"},
				{"accesstoken", "AccessTokenKey"}, {"vip", "Vip"}, {"foreign", "foreign"}, {"ExpiredTime", "ExpiredTime"}};
		for (String[] key : keys) {
			save(key[0], user.getString(key[1]));
		}
		return user;
	}

	/** Installs a package of this name on the device. */
	public static ShadowPackageManager install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(info);
		return pm;
	}

	/** The launcher's start on the home of a user who has seen the tutorial and the first-visit guides. */
	public static ActivityController<? extends Activity> home() throws Exception {
		api();
		save(GlobalVariable.key_hd_home_screen, "have");
		save(GlobalVariable.key_hd_movie_detail_screen, "have");
		return guidedHome();
	}

	/** The launcher's start on the home (the tutorial was seen before), once the home's rows are in. */
	public static ActivityController<? extends Activity> guidedHome() throws Exception {
		save("first", "have");
		ActivityController<? extends Activity> app = start();
		Activity a = app.get();
		runUntil(() -> a.findViewById(R.id.list_movies_item) != null && ((ViewGroup) a.findViewById(R.id.list_movies_item)).getChildCount() > 0);
		return app;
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
		return launch(main);
	}

	/**
	 * Starts the activity that the intent names as the system does: the display is first turned to
	 * the orientation that the manifest declares for it (the host's part).
	 */
	public static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
		int orientation = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).screenOrientation;
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			RuntimeEnvironment.setQualifiers("+land");
		}
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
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

	/** Holds the app's background tasks, as a slow network does, until the call that it gives lets them run. */
	public static Runnable hold() {
		List<Runnable> held = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		return () -> {
			ShadowPausedAsyncTask.overrideExecutor(null); // the app's own executors again
			held.forEach(AsyncTask.SERIAL_EXECUTOR::execute);
		};
	}

	/** The next activity that a has started, once it has. */
	public static Intent started(Activity a) throws InterruptedException {
		Intent[] next = new Intent[1];
		runUntil(() -> next[0] != null || (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	public static FragmentManager fm(Activity a) {
		return ((FragmentActivity) a).getSupportFragmentManager();
	}

	/** The view of the screen that the app has opened under this tag, once it is there. */
	public static View screen(Activity a, String tag) throws InterruptedException {
		runUntil(() -> fm(a).findFragmentByTag(tag) != null && fm(a).findFragmentByTag(tag).getView() != null);
		return fm(a).findFragmentByTag(tag).getView();
	}

	/**
	 * A tap of a finger through the window in the middle of the view, once drags of the lists around
	 * it have brought that onto the screen; then half a second of the app, its frames drawn.
	 */
	public static void tap(View view) throws InterruptedException {
		reveal(view);
		View root = view.getRootView();
		touch(view, 0.5f, 0.5f);
		frames(root, 5);
	}

	/** A finger put down and lifted through the window at this fraction of the view's width and height. */
	public static void touch(View view, float x, float y) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		x = at[0] + x * view.getWidth();
		y = at[1] + y * view.getHeight();
		View root = view.getRootView();
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Drags the lists that hold view, as a finger does, until its middle shows (at most 30 drags). */
	public static void reveal(View view) throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			Rect shown = new Rect();
			int[] v = new int[2];
			view.getLocationInWindow(v);
			if (view.getGlobalVisibleRect(shown) && shown.contains(v[0] + view.getWidth() / 2, v[1] + view.getHeight() / 2)) {
				return;
			}
			View box = view;
			float dx = 0, dy = 0;
			while (dx == 0 && dy == 0 && box.getParent() instanceof View) {
				box = (View) box.getParent();
				Rect area = new Rect(); // the part of box on the screen
				box.getGlobalVisibleRect(area);
				dx = Math.max(Math.min(0, area.right - v[0] - view.getWidth()), area.left - v[0]);
				dy = Math.max(Math.min(0, area.bottom - v[1] - view.getHeight()), area.top - v[1]);
				if (!box.canScrollHorizontally(dx < 0 ? 1 : -1)) dx = 0;
				if (!box.canScrollVertically(dy < 0 ? 1 : -1)) dy = 0;
			}
			if (dx == 0 && dy == 0) {
				throw new AssertionError("no list brings " + view + " onto the screen");
			}
			drag(box, Math.max(-box.getWidth() / 3f, Math.min(box.getWidth() / 3f, dx)),
					Math.max(-box.getHeight() / 3f, Math.min(box.getHeight() / 3f, dy)));
		}
	}

	/**
	 * A finger put down in the middle of view, moved slowly by (dx, dy) and held still before it
	 * lifts, so nothing flings; then half a second of the app.
	 */
	public static void drag(View view, float dx, float dy) throws InterruptedException {
		Rect shown = new Rect();
		view.getGlobalVisibleRect(shown);
		float x = shown.exactCenterX(), y = shown.exactCenterY();
		// what the view takes as a drag starts past its touch slop
		float slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop() + 1;
		dx += Math.signum(dx) * slop;
		dy += Math.signum(dy) * slop;
		View root = view.getRootView();
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 10; step++) {
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * step, MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		run(500);
	}

	/** A finger's slow swipe across most of a pager to its next (or previous) page; frames let the page settle. */
	public static void swipe(View pager, boolean next) throws InterruptedException {
		drag(pager, (next ? -0.7f : 0.7f) * pager.getWidth(), 0);
		frames(pager, 10);
	}

	/** A tap on the field, then the text typed into it key by key in place of what it held, through the window. */
	public static void type(View field, String text) throws InterruptedException {
		tap(field);
		View root = field.getRootView();
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MOVE_END));
		for (int i = ((TextView) field).getText().length(); i > 0; i--) {
			root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
			root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		}
		for (char c : text.toCharArray()) {
			root.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), String.valueOf(c), 0, 0));
			run(100);
		}
	}

	/** The phone's back key, pressed and let go, through the activity's window. */
	public static void back(Activity a) throws InterruptedException {
		View root = a.getWindow().getDecorView();
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(root, 5);
	}

	/** Taps the spinner, then its choice at position in the list that opens over it. */
	public static void pick(Spinner spinner, int position) throws InterruptedException {
		tap(spinner);
		List<View> windows = windows();
		ListView list = (ListView) find(windows.get(windows.size() - 1), ListView.class);
		tap(list.getChildAt(position - list.getFirstVisiblePosition()));
	}

	/** The windows on the screen: the activities', the dialogs' and the app's own, the newest last. */
	public static List<View> windows() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	/** Opens the left menu of the home, if it is closed, with a tap on its button while the pane slides. */
	public static void openMenu(Activity a) throws InterruptedException {
		if (!HomeScreen.home_layout.isOpen()) {
			tap(a.findViewById(R.id.btn_menu));
			frames(a.getWindow().getDecorView(), 10);
		}
	}

	/** Opens the left menu and taps its entry. */
	public static void menu(Activity a, int entry) throws InterruptedException {
		openMenu(a);
		tap(a.findViewById(entry));
	}

	private static View find(View root, Class<?> type) {
		if (type.isInstance(root)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Draws n frames of the window that holds view 100 ms apart, as the host does while a pane slides. */
	public static void frames(View view, int n) throws InterruptedException {
		View root = view.getRootView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < n; i++) {
			run(100);
			root.draw(canvas);
		}
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
