/*
 * Static helpers shared by the screens, all built on the GlobalVariable statics that the launcher
 * sets. Login state lives in the default shared preferences under GlobalVariable keys:
 * saveUserInfo writes the whole set, checkLogin reads the user id, and clearUserInfo removes it
 * all after a successful logout. showDialogLogin is the path for account actions: on confirm it
 * either opens the login screen or runs SendTask. SendTask's onPostExecute then shows the server
 * error through getMessageError, updates the favourite flag, or logs out and refreshes the left
 * menu. The rest wraps dialogs, toasts, the loading ring, keyboard hiding, connectivity checks and
 * image loading.
 */
package bts.dev.hdvietandroid.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import bts.dev.hdvietandroid.fragment.HomeMainScreen;
import bts.dev.hdvietandroid.fragment.HomeScreen;
import bts.dev.hdvietandroid.fragment.LeftMenuScreen;
import bts.dev.hdvietandroid.fragment.PartMoviesScreen;
import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.KeyValueObj;
import bts.dev.hdvietandroid.object.MyProgressBar;
import bts.dev.hdvietandroid.object.UserInfo;
import bts.dev.hdvietandroid.object.UserInfoShopBap;
import bts.dev.hdvietandroid.object.responseInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvalor.app.android.R;
import com.lanredor.libs.sign.MD5;

import java.util.ArrayList;
import java.util.Date;

/**
 * Shared helpers of the screens: saved settings and login, dialogs, toasts, the loading ring,
 * network checks and images. Everything reads GlobalVariable, so the launcher must have set it.
 */
public class Utility {

	public static void saveSharedPreferences(String key, String value) {
		// commit writes synchronously, so the caller waits until the value is stored.
		GlobalVariable.shared.edit().putString(key, value).commit();
	}

	/** Saved user id, null when logged out. */
	public static String checkLogin() {
		return GlobalVariable.shared.getString(GlobalVariable.key_login_userid, null);
	}

	public static void saveUserInfo(UserInfo user) {
		// All login fields go through one editor and one commit, so the stored user is replaced as
		// a whole.
		GlobalVariable.shared.edit()
				.putString(GlobalVariable.key_login_userid, user.getUserId())
				.putString(GlobalVariable.key_login_username, user.getUserName())
				.putString(GlobalVariable.key_login_displayname, user.getDisplayName())
				.putString(GlobalVariable.key_login_accesstoken, user.getAccessTokenKey())
				.putString(GlobalVariable.key_login_avatar, user.getAvatar())
				.putString(GlobalVariable.key_login_vip, user.getVip())
				.putString(GlobalVariable.key_login_foreign, user.getForeign())
				.putString(GlobalVariable.key_login_password, user.getPassword())
				.putString(GlobalVariable.key_vip_expiredtime, user.getExpiredTime())
				.commit();
	}

	public static void saveUserInfoShopBap(UserInfoShopBap user) {
		// Only the display name and VIP flag change; the status int is stored as text, e.g. 1
		// becomes "1".
		GlobalVariable.shared.edit()
				.putString(GlobalVariable.key_login_displayname, user.getDisplayName())
				.putString(GlobalVariable.key_login_vip, String.valueOf(user.getStatusUser()))
				.commit();
	}

	/** Stores the VIP answer: the expiry text shown in the left menu and the flag "1" or "0". */
	public static void saveItemupdate(String expiredTime, String vip) {
		GlobalVariable.shared.edit()
				.putString(GlobalVariable.key_vip_expiredtime, expiredTime)
				.putString(GlobalVariable.key_login_vip, vip)
				.commit();
	}

	/**
	 * Removes the same keys that saveUserInfo writes, so checkLogin returns null afterwards.
	 */
	private static void clearUserInfo() {
		GlobalVariable.shared.edit()
				.remove(GlobalVariable.key_login_userid)
				.remove(GlobalVariable.key_login_username)
				.remove(GlobalVariable.key_login_displayname)
				.remove(GlobalVariable.key_login_accesstoken)
				.remove(GlobalVariable.key_login_avatar)
				.remove(GlobalVariable.key_login_vip)
				.remove(GlobalVariable.key_login_foreign)
				.remove(GlobalVariable.key_login_password)
				.remove(GlobalVariable.key_vip_expiredtime)
				.commit();
	}

	/** The server's own message when it is the last error saved, else a general one. */
	public static String getMessageError(int code) {
		// key_json_error holds the last error code as text; e.g. code 5 matches a saved "5", and
		// together with a non-empty key_json_r that message is returned.
		String lastCode = GlobalVariable.shared.getString(GlobalVariable.key_json_error, null);
		String message = GlobalVariable.shared.getString(GlobalVariable.key_json_r, "");
		if (String.valueOf(code).equals(lastCode) && !message.equals("")) {
			return message;
		}
		// Any other case, including no saved code, falls back to the generic error string.
		return GlobalVariable.context.getString(R.string.da_xay_ra_loi);
	}

	/** Lower-case hex MD5 of the UTF-8 password, as the server stores it. */
	public static String md5pass(String password) {
		return MD5.md5Text(password);
	}

	public static boolean isEmailValid(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static Date convertTimestampDate(int seconds) {
		// The long multiplier keeps large second counts from overflowing int: 1,500,000,000 s
		// becomes 1,500,000,000,000 ms.
		return new Date(seconds * 1000L);
	}

	public static boolean checkInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network, so the device counts as offline.
		return info != null && info.isConnected();
	}

	/** Downlink bandwidth of the active network in Mbps as the system estimates it, 0 if unknown. */
	public static int checkSpeedMbps(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
		// A null capabilities answer gives 0; integer division floors, so 2,500 kbps gives 2 and
		// anything under 1,000 kbps gives 0.
		return caps == null ? 0 : caps.getLinkDownstreamBandwidthKbps() / 1000;
	}

	public static void displayImage(String url, ImageView imageView) {
		// Built anew on each call: ic_default shows while loading, for an empty url and on
		// failure, and each image is cached both in memory and on disc.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_default)
				.showImageForEmptyUri(R.drawable.ic_default)
				.showImageOnFail(R.drawable.ic_default).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	public static void showRingProcess(MyProgressBar progress, Activity activity, String title, String msg) {
		// With a null or empty title only msg shows; otherwise the title, a line break, then msg.
		progress.setMessage(title == null || title.equals("") ? msg : title + "\n" + msg);
		progress.setVisibility(View.VISIBLE);
	}

	public static void closeRingProcess(MyProgressBar progress) {
		progress.setVisibility(View.GONE);
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The dialog is returned unshown; the caller shows and dismisses it.
	 */
	public static ProgressDialog CreateDialog(Activity activity, String msg, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		return dialog;
	}

	public static void showDialog(Activity activity, String title, String msg, String btn) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
				.setPositiveButton(btn, null).show();
	}

	public static void showDialogNoInternet(Activity activity, String msg, String btn) {
		new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton(btn, null).show();
	}

	/** Like showDialogNoInternet; the button tries again: type 1 reloads the home screen. */
	public static void showDialogNoInternetRetry(final FragmentManager fm, Activity activity, String msg, String btn, final int type) {
		// Not cancelable, so the back key cannot close it and the button is the only way out.
		new AlertDialog.Builder(activity).setMessage(msg).setCancelable(false)
				.setPositiveButton(btn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Type 1 expects the fragment in main_home_layout to be a HomeMainScreen;
						// any other type just closes the dialog.
						if (type == 1) {
							((HomeMainScreen) fm.findFragmentById(R.id.main_home_layout)).loadDataHome();
						}
					}
				}).show();
	}

	public static void showDownloadFBDialog(Activity activity, String title, String msg, String negative, String positive,
			DialogInterface.OnClickListener onPositive) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
				.setNegativeButton(negative, null).setPositiveButton(positive, onPositive).show();
	}

	/**
	 * Asks msg with ok/cancel; ok then does the type's job. 0 and 4: open the login screen.
	 * 1: remove a favourite, 2: add a favourite, 3: log out, each a POST of params to the server.
	 */
	public static void showDialogLogin(final FragmentManager fm, final Activity activity, final int type, String msg,
			String ok, String cancel, final ArrayList<KeyValueObj> params) {
		new AlertDialog.Builder(activity).setMessage(msg).setNegativeButton(cancel, null)
				.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (type == 0 || type == 4) {
							// The home sliding pane is closed first when it exists, so the login
							// screen opens in full view.
							if (HomeScreen.home_layout != null) {
								HomeScreen.home_layout.closePane();
							}
							GlobalVariable.managerFrag.createMainLoginScreen(fm);
						} else if (type == 1) {
							// The url and params travel as Object args in this order, and
							// doInBackground casts them back by position.
							new SendTask(activity, type).execute(GlobalVariable.urlRemoveMovieInDetailMovie, params);
						} else if (type == 2) {
							new SendTask(activity, type).execute(GlobalVariable.urlAddMovieInDetailMovie, params);
						} else if (type == 3) {
							new SendTask(activity, type).execute(GlobalVariable.urlLogoutUser, params);
						}
					}
				}).show();
	}

	/**
	 * Runs the POST off the UI thread and applies its outcome on it; type uses showDialogLogin's
	 * codes to pick the follow-up.
	 */
	private static class SendTask extends AsyncTask<Object, Void, responseInfo> {
		private Activity activity;
		private int type;

		SendTask(Activity activity, int type) {
			this.activity = activity;
			this.type = type;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected responseInfo doInBackground(Object... args) {
			return GlobalVariable.json.sendToServer((String) args[0], (ArrayList<KeyValueObj>) args[1]);
		}

		@Override
		protected void onPostExecute(responseInfo result) {
			// A non-zero code only shows a toast and leaves local state unchanged.
			if (result.geterrorCode() != 0) {
				showToast(activity, getMessageError(result.geterrorCode()));
			} else if (type == 1 || type == 2) {
				// Type 2 (add) sets the flag to true and type 1 (remove) sets it to false.
				PartMoviesScreen.isFavorite = type == 2;
			} else if (type == 3) {
				clearUserInfo();
				// After logout, the anonymous token fetched by the launcher becomes the one in use
				// again.
				GlobalVariable.accessToken = GlobalVariable.accessTokenFree;
				LeftMenuScreen.updateLeftMenu();
			}
		}
	}

	/** Hides the soft keyboard of the main activity's focused view. */
	public static void hideKeyboard() {
		View focus = GlobalVariable.mActivityMain.getCurrentFocus();
		// With no focused view there is no window to hide the keyboard from, so nothing happens.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) GlobalVariable.mActivityMain.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static void hideSoftKeyboard(Activity activity, EditText editText) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Targets the given field's window rather than whichever view has focus.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/** Opens the foreign screen over the home when the saved user is marked foreign ("1"). */
	public static void checkForeign(FragmentManager fm, Activity activity) {
		// Defaults to "0", so a user with no saved flag does not get the foreign screen.
		String foreign = GlobalVariable.shared.getString(GlobalVariable.key_login_foreign, "0");
		// Skipped while a fragment tagged ForeignScreen is present, so repeat calls do not stack
		// another one.
		if (foreign.equals("1") && fm.findFragmentByTag("ForeignScreen") == null) {
			GlobalVariable.managerFrag.createForeignScreen(fm);
		}
	}
}
