/*
 * Starts the app: it fills the shared GlobalVariable statics (the launcher activity, preferences,
 * JSON parser, screen manager, Facebook client, tablet flag and device id) before the activity's
 * own setup runs, then shows the loading screen on a fresh start. Which access token is in use
 * depends on login. A saved user's token is read from preferences at once. LoadAccessTokenNotUser
 * fetches the anonymous token in the background and adopts it only if nobody is logged in when the
 * reply arrives. Activity results go to the Facebook client first, then to the login screen.
 */
package bts.dev.hdvietandroid;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.format.Formatter;
import android.util.Log;

import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.control.json.JSONParser;
import bts.dev.hdvietandroid.fragment.HomeScreen;
import bts.dev.hdvietandroid.fragment.MainLoginScreen;
import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.ManagerChangeFragment;

import com.dorvalor.app.android.R;
import com.facebook.android.Facebook;

/**
 * The launcher. It sets the GlobalVariable statics that every screen reads, then hosts the
 * screens in frag_main_layout, starting with the loading screen.
 */
public class MainScreenActivity extends FragmentActivity {
	private static final String TAG = MainScreenActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Before super.onCreate, which brings back the screens of a recreated activity.
		GlobalVariable.context = this;
		GlobalVariable.mActivityMain = this;
		GlobalVariable.shared = PreferenceManager.getDefaultSharedPreferences(this);
		GlobalVariable.json = new JSONParser();
		GlobalVariable.managerFrag = new ManagerChangeFragment();
		GlobalVariable.mFB = new Facebook(GlobalVariable.fbAppId);
		try {
			// A failure here is only logged, and TABLET_MODE keeps whatever value it already held.
			GlobalVariable.TABLET_MODE = HomeScreen.isTablet(this);
		} catch (Exception e) {
			Log.i(TAG, Log.getStackTraceString(e));
		}
		// ANDROID_ID becomes the device id sent with the anonymous token request below.
		GlobalVariable.UDID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		String userId = Utility.checkLogin();
		// Only a non-empty saved user id restores the saved token; otherwise accessToken waits for
		// the anonymous token from LoadAccessTokenNotUser.
		if (userId != null && !userId.equals("")) {
			GlobalVariable.accessToken = GlobalVariable.shared.getString(GlobalVariable.key_login_accesstoken, null);
		}
		// Started on every creation, logged in or not, so accessTokenFree is at hand when
		// Utility's logout falls back to it.
		new LoadAccessTokenNotUser().execute("");

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_screen_activity);
		// Only on a fresh start; for a recreated activity, super.onCreate has already restored its
		// screens.
		if (savedInstanceState == null) {
			GlobalVariable.managerFrag.createLoadingScreen(getSupportFragmentManager());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the Facebook client finish its login flow from this result; the login screen then
		// gets the same result through its static handler.
		GlobalVariable.mFB.authorizeCallback(requestCode, resultCode, data);
		MainLoginScreen.onActivityResultMainLogin(requestCode, resultCode, data);
	}

	/**
	 * The anonymous token (token?uid=&ip=) kept in accessTokenFree; it is the token in use while
	 * nobody is logged in.
	 */
	private class LoadAccessTokenNotUser extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// formatIpAddress turns WifiManager's int into dotted text, so an address of 0 gives
			// 0.0.0.0.
			String ip = Formatter.formatIpAddress(wifi.getConnectionInfo().getIpAddress());
			return GlobalVariable.json.loadJsonGetAccessTokenNotUser(GlobalVariable.urlGetAccesstokenNotUser
					+ GlobalVariable.UDID + GlobalVariable.urlGetAccesstokenNotUserIP + ip);
		}

		@Override
		protected void onPostExecute(String token) {
			GlobalVariable.accessTokenFree = token;
			String userId = Utility.checkLogin();
			// Login is checked again here because it may have finished while the request ran; a
			// logged-in user keeps the saved token.
			if (userId == null || userId.equals("")) {
				GlobalVariable.accessToken = token;
			}
		}
	}
}
