/*
 * A login screen fragment that signs the user in to the app's own server through Facebook or
 * Google+, or opens the app's own login screen or the search screen. onClick checks connectivity,
 * disables the tapped provider button for DELAY_TIME and starts that provider's flow;
 * mClickHandler turns the button back on. For Google+, the PlusClient connects in onStart,
 * onConnected starts CheckLanreDorLoginGooglePlus, and failures are resolved through
 * startResolution and the activity-forwarded onActivityResultMainLogin. For Facebook,
 * loginToFacebook authorizes, getProfileInformation fetches the profile, and CheckLanreDorLoginFB
 * posts the token. The Google flow's static flags, client and dialog are shared by every instance
 * and by the static result handler.
 */
package bts.dev.hdvietandroid.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.MyProgressBar;
import bts.dev.hdvietandroid.object.UserInfo;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.dorvalor.app.android.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class MainLoginScreen extends Fragment implements View.OnClickListener,
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener {

	/**
	 * Request code for startResolutionForResult; onActivityResultMainLogin compares against it to
	 * tell resolution results apart from other activity results.
	 */
	private static final int REQUEST_CODE_RESOLVE_ERR = 90070;
	/**
	 * Static so the static onActivityResultMainLogin can dismiss it; each onCreateView replaces it
	 * with a new dialog.
	 */
	private static ProgressDialog mConnectionProgressDialog;
	public static PlusClient mPlusClient;
	/**
	 * Last resolvable connection failure, kept until a later failure replaces it; onClick resolves
	 * it instead of reconnecting when it is set.
	 */
	private static ConnectionResult mConnectionResult;
	private static final String TAG = MainLoginScreen.class.getName();
	/**
	 * When true, onConnectionFailed launches the resolution at once; the Google tap and a
	 * successful resolution set it, and startResolution clears it so each request launches one
	 * resolution.
	 */
	private static boolean mResolveOnFail;
	private static final int REQUEST_ACCOUNT_PICKER = 1;
	private static final int REQUEST_AUTHORIZATION = 2;
	/**
	 * Gates onConnected and onActivityResultMainLogin, so the connection that onStart makes does
	 * not start a server login unless the Google button was tapped.
	 */
	private static boolean bLoginGooglePlus = false;
	/**
	 * onConnected starts the server login only while this is false.
	 */
	private static boolean bGetGoogleToken = false;
	private static boolean bLoginFacebook = false;
	/**
	 * Written by the background tasks and read in onPostExecute; if the server call throws before
	 * assignment, onPostExecute reads the older value or null.
	 */
	private UserInfo user;
	/**
	 * Sent as the access_token parameter of the Google login request; reset to empty on each view
	 * creation.
	 */
	private String googleToken;
	private MyProgressBar myProgress = null;
	/**
	 * Parsed Facebook "me" response whose "id" becomes the user_id request parameter.
	 */
	private JSONObject profile;
	private String[] mPermissions;
	String FILENAME = "AndroidSSO_data";
	/**
	 * Milliseconds before a tapped login button is clickable again: 5000 ms is 5 seconds.
	 */
	protected static final int DELAY_TIME = 5000;

	/**
	 * Uses msg.what as a view id, so sendEmptyMessageDelayed(R.id.img_main_login_fb, 5000) makes
	 * the Facebook button clickable again five seconds later.
	 */
	protected Handler mClickHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Looks the view up in the activity, so this needs the fragment to still be attached
			// when the message arrives.
			MainLoginScreen.this.getActivity().findViewById(msg.what)
					.setClickable(true);
			super.handleMessage(msg);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		try {
			Log.d(TAG, "");
			view = inflater.inflate(R.layout.main_login_screen, null);
			myProgress = view.findViewById(R.id.layout_show_loading);
			view.findViewById(R.id.main_login_screen_layout).setOnClickListener(
					this);
			view.findViewById(R.id.img_main_login_fb).setOnClickListener(this);
			view.findViewById(R.id.img_main_login_google).setOnClickListener(
					this);
			view.findViewById(R.id.img_main_login_hdv).setOnClickListener(this);
			// The header shows a back button in place of the menu button on this screen.
			view.findViewById(R.id.btn_menu).setVisibility(View.GONE);
			view.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
			view.findViewById(R.id.layout_btn_back).setVisibility(View.VISIBLE);
			view.findViewById(R.id.btn_back).setOnClickListener(this);
			view.findViewById(R.id.layout_btn_back).setOnClickListener(this);
			view.findViewById(R.id.btn_search).setOnClickListener(this);
			// Permissions requested when Facebook authorization is needed.
			mPermissions = new String[] { "email", "publish_stream" };
			// Google+ flow state is reset each time the view is created.
			mResolveOnFail = false;
			bGetGoogleToken = false;
			googleToken = "";
			// Initialize the PlusClient connection.
			mPlusClient = new PlusClient.Builder(this.getActivity(), this, this)
					.setActions("http://schemas.google.com/AddActivity",
							"http://schemas.google.com/BuyActivity").build();

			// Progress dialog shown while the Google+ connection is being
			// established.
			mConnectionProgressDialog = new ProgressDialog(getActivity());
			mConnectionProgressDialog.setMessage(GlobalVariable.dang_nhap);

			// Log the SHA hash of the app signing key
			try {

				// Logs a Base64 SHA digest of each signing certificate of the package named by the
				// resource; a missing package or algorithm is ignored.
				PackageInfo info = getActivity().getPackageManager()
						.getPackageInfo(
								getString(R.string.package_lanredor_app_login),
								PackageManager.GET_SIGNATURES);
				for (Signature signature : info.signatures) {
					MessageDigest md = MessageDigest.getInstance("SHA");
					md.update(signature.toByteArray());
					Log.d(TAG,
							"SHA"
									+ Base64.encodeToString(md.digest(),
											Base64.DEFAULT));
				}
			} catch (PackageManager.NameNotFoundException e) {

			} catch (NoSuchAlgorithmException e) {

			}

		} catch (Exception ex) {
			// Any setup failure is logged and a null view is returned.
			Log.i(TAG, Log.getStackTraceString(ex));
			view = null;
		}
		return view;
	}

	public void loginLanreDorGooglePlus() {
		// Starts the background server login only with connectivity; otherwise a no-internet
		// dialog is shown.
		if (Utility.checkInternet(getActivity().getApplicationContext())) {
			Utility.showRingProcess(myProgress, getActivity(),
					GlobalVariable.dang_nhap, GlobalVariable.vui_long_cho);
			CheckLanreDorLoginGooglePlus lanredorLoginGP = new CheckLanreDorLoginGooglePlus();
			lanredorLoginGP.execute("");
		} else {
			Utility.showDialogNoInternet(getActivity(), getResources()
					.getString(R.string.not_internet), getResources()
					.getString(R.string.dong));
		}
	}

	/**
	 * check LanreDor login by Google Plus account
	 */
	private class CheckLanreDorLoginGooglePlus extends
			AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				// get UserID from accessTokenKey
				String paramater = "?access_token=" + googleToken;
				paramater += "&email="
						+ URLEncoder.encode(mPlusClient.getAccountName(),
								"UTF-8");
				paramater += "&sign=" + "sign";
				Log.i(TAG, GlobalVariable.urlGooglemLogin);
				// Blocking server call that runs off the UI thread and returns the user record.
				user = GlobalVariable.json
						.checkLanreDorLogin(GlobalVariable.urlGooglemLogin
								+ paramater);
			} catch (Exception ex) {
				Log.i(TAG, Log.getStackTraceString(ex));
				Utility.closeRingProcess(myProgress);
				Utility.showToast(getActivity(), GlobalVariable.login_fail);
			}
			// The result is unused; onPostExecute reads the user field.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Utility.closeRingProcess(myProgress);
			try {
				// An empty access token key means failure, and the user id is then parsed as the
				// error code, e.g. "3" becomes 3 for getMessageError; a non-numeric id or a null
				// user ends in the catch and shows login_fail.
				if (user.getAccessTokenKey().equals("")) // Display message
				// notification login
				// fail.
				{
					String error = Utility.getMessageError(Integer
							.valueOf(user.getUserId()));
					Utility.showToast(getActivity(), error);
				} else {// Login success
					// store account info
					Utility.saveUserInfo(user);
					// leave the login screen
					if (getFragmentManager().findFragmentByTag(
							"MainLoginScreen") != null)
						getFragmentManager()
								.popBackStack(
										MainLoginScreen.class.getName(),
										FragmentManager.POP_BACK_STACK_INCLUSIVE);
					// Check is foreign
					Utility.checkForeign(getFragmentManager(), getActivity());
					// Refreshes the left menu so it reflects the newly signed-in account.
					LeftMenuScreen.updateLeftMenu();
					Utility.showToast(getActivity(),
							GlobalVariable.login_success);
				}
			} catch (Exception ex) {
				// Covers a null user or an unparsable error code.
				Log.i(TAG, Log.getStackTraceString(ex));
				Utility.showToast(getActivity(), GlobalVariable.login_fail);
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each start reconnects; the outcome arrives in onConnected or onConnectionFailed.
		mPlusClient.connect();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clears the default account, revokes access and disconnects, so the next start does not
		// reuse the previously chosen Google account.
		if (mPlusClient.isConnected()) {
			mPlusClient.clearDefaultAccount();
			mPlusClient.revokeAccessAndDisconnect(new PlusClient.OnAccessRevokedListener() {
				@Override
				public void onAccessRevoked(ConnectionResult status) {
				}
			});
			mPlusClient.disconnect();
		}
	}

	/**
	 * 
	 * Start the resolution for a connection failure.
	 */
	private void startResolution() {
		try {
			// Cleared first so a failure arriving during resolution does not launch a second one;
			// the outcome comes back through onActivityResultMainLogin.
			mResolveOnFail = false;
			mConnectionResult.startResolutionForResult(getActivity(),
					REQUEST_CODE_RESOLVE_ERR);
		} catch (IntentSender.SendIntentException e) {
			// Connect for a fresh ConnectionResult that will allow it to
			// resolve.
			mPlusClient.connect();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Only failures with a resolution are stored; other failures are ignored.
		if (result.hasResolution()) {
			mConnectionResult = result;
			if (mResolveOnFail) {
				// This is a local helper function that starts the resolution of
				// the problem, which may be
				// showing the user an account picker, asking the user to sign
				// in, or asking the user to
				// grant some permissions to the application.
				startResolution();
			}
		}
	}

	/**
	 * Login google plus
	 * 
	 * @param requestCode
	 * @param responseCode
	 * @param intent
	 */
	public static void onActivityResultMainLogin(int requestCode,
			int responseCode, Intent intent) {
		Log.i(TAG, "onActivityResult");
		// Static because the hosting activity forwards its results here; a successful resolution
		// reconnects with resolution enabled, a cancelled one dismisses the dialog, and other
		// successful results reset bGetGoogleToken.
		if (bLoginGooglePlus) {
			Log.i(TAG, "onActivityResult connect res code " + responseCode);
			if (requestCode == REQUEST_CODE_RESOLVE_ERR
					&& responseCode == Activity.RESULT_OK) {
				mResolveOnFail = true;
				mPlusClient.connect();
			} else if (requestCode == REQUEST_CODE_RESOLVE_ERR
					&& responseCode != Activity.RESULT_OK) {
				mConnectionProgressDialog.dismiss();
			} else if (responseCode == Activity.RESULT_OK) {
				bGetGoogleToken = false;
			}
		}

	}

	@Override
	public void onConnected(Bundle connectionHint) {
		mConnectionProgressDialog.dismiss();
		Log.i(TAG, "onConnected " + mPlusClient.getAccountName());
		// Starts the server login only when the user chose Google+ and no token request is under
		// way.
		if (bLoginGooglePlus && !bGetGoogleToken)
			getGoogleToken();
	}

	@Override
	public void onDisconnected() {
		Log.d(TAG, "disconnected");
	}

	/**
	 * Get google token login
	 */
	private void getGoogleToken() {
		// Delegates to the server login, which sends googleToken and the connected account name.
		loginLanreDorGooglePlus();
	}

	/**
	 * Log in to facebook
	 */
	public void loginToFacebook() {
		Log.i(TAG, "loginToFacebook");
		try {
			// Used only to test whether the Facebook app is installed; NameNotFoundException leads
			// to the install dialog.
			getActivity()
					.getPackageManager()
					.getApplicationInfo(
							getString(R.string.package_facebook_app_login),
							PackageManager.GET_SHARED_LIBRARY_FILES);

		} catch (PackageManager.NameNotFoundException e) {
			Utility.showDownloadFBDialog(
					getActivity(),
					getResources().getString(
							R.string.tieu_de_form_cai_dat_facebook_app),
					getResources().getString(
							R.string.bao_loi_khong_co_facebook_app),
					getResources().getString(R.string.dong),
					getResources().getString(R.string.OK),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							final String appPackageName = getResources()
									.getString(
											R.string.package_facebook_app_login);
							try {
								// Opens the store app first and falls back to the web store page
								// when no activity handles the market URI.
								startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("market://details?id="
												+ appPackageName)));
							} catch (ActivityNotFoundException anfe) {
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://play.google.com/store/apps/details?id="
												+ appPackageName)));
							}
						}
					});
			// No login is attempted without the Facebook app.
			return;
		}
		// A valid session skips authorization and goes straight to the profile request; otherwise
		// the profile is fetched after authorization completes.
		if (!GlobalVariable.mFB.isSessionValid()) {
			Log.i(TAG, "isSessionValid");
			GlobalVariable.mFB.authorize(getActivity(), mPermissions,
					REQUEST_AUTHORIZATION, new Facebook.DialogListener() {

						@Override
						public void onCancel() {
							Log.i(TAG, "isSessionValid cancel");
							Utility.showToast(getActivity(),
									GlobalVariable.login_fail);
						}

						@Override
						public void onComplete(Bundle values) {
							Log.i(TAG, "isSessionValid complete");
							getProfileInformation();
						}

						@Override
						public void onError(DialogError e) {
							Log.i(TAG, "isSessionValid onError");
							Utility.showToast(getActivity(),
									GlobalVariable.login_fail);
						}

						@Override
						public void onFacebookError(FacebookError e) {
							Log.i(TAG, "isSessionValid onFacebookError");
							Utility.showToast(getActivity(),
									GlobalVariable.login_fail);
						}
					});
		} else
			getProfileInformation();
	}

	public void getProfileInformation() {
		Log.i(TAG, "getProfileInformation");
		// Requests the "me" graph object asynchronously; the callbacks are not on the UI thread,
		// hence the runOnUiThread below.
		AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(
				GlobalVariable.mFB);
		mAsyncRunner.request("me", new AsyncFacebookRunner.RequestListener() {
			@Override
			public void onComplete(String response, Object state) {
				Log.d("Profile", response);
				try {
					// A parse failure is only printed, so the user sees no toast in that case.
					profile = new JSONObject(response);
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Connectivity is checked again because time may have passed since the
							// tap.
							if (Utility.checkInternet(getActivity()
									.getApplicationContext())) {
								Utility.showRingProcess(myProgress,
										getActivity(),
										GlobalVariable.dang_nhap,
										GlobalVariable.vui_long_cho);
								CheckLanreDorLoginFB lanredorLoginFB = new CheckLanreDorLoginFB();
								lanredorLoginFB.execute("");
							} else {
								Utility.showDialogNoInternet(
										getActivity(),
										getResources().getString(
												R.string.not_internet),
										getResources().getString(
												R.string.dong));
							}
						}
					});

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onIOException(IOException e, Object state) {
				// Every request error path shows the same login failure toast.
				Utility.showToast(getActivity(), GlobalVariable.login_fail);
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e,
					Object state) {
				Utility.showToast(getActivity(), GlobalVariable.login_fail);
			}

			@Override
			public void onMalformedURLException(MalformedURLException e,
					Object state) {
				Utility.showToast(getActivity(), GlobalVariable.login_fail);
			}

			@Override
			public void onFacebookError(FacebookError e, Object state) {
				Utility.showToast(getActivity(), GlobalVariable.login_fail);
			}
		});

	}

	private class CheckLanreDorLoginFB extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				// get UserID from accessTokenKey
				String paramater = "?access_token="
						+ GlobalVariable.mFB.getAccessToken();
				// Builds ?access_token=<Facebook token>&user_id=<profile id>&sign=sign.
				paramater += "&user_id=" + profile.getString("id");
				paramater += "&sign=" + "sign";
				Log.i(TAG, GlobalVariable.urlFacebookLogin);
				// Blocking server call for the Facebook login, run off the UI thread.
				user = GlobalVariable.json
						.checkLanreDorLoginFB(GlobalVariable.urlFacebookLogin
								+ paramater);
			} catch (Exception ex) {
				Log.i(TAG, Log.getStackTraceString(ex));
				Utility.closeRingProcess(myProgress);
				Utility.showToast(getActivity(), GlobalVariable.login_fail);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Utility.closeRingProcess(myProgress);
			try {
				// Same outcome handling as the Google task: an empty token key means the user id
				// carries an error code.
				if (user.getAccessTokenKey().equals("")) // Display message
				// notification login
				// fail.
				{
					String error = Utility.getMessageError(Integer
							.valueOf(user.getUserId()));
					Utility.showToast(getActivity(), error);
				} else {// Login success
					// store account info
					Utility.saveUserInfo(user);
					// leave the login screen
					if (getFragmentManager().findFragmentByTag(
							"MainLoginScreen") != null)
						getFragmentManager()
								.popBackStack(
										MainLoginScreen.class.getName(),
										FragmentManager.POP_BACK_STACK_INCLUSIVE);
					// Check is foreign
					Utility.checkForeign(getFragmentManager(), getActivity());
					// Refreshes the left menu after the account is saved.
					LeftMenuScreen.updateLeftMenu();
					Utility.showToast(getActivity(),
							GlobalVariable.login_success);
				}
			} catch (Exception ex) {
				Log.i(TAG, Log.getStackTraceString(ex));
				Utility.showToast(getActivity(), GlobalVariable.login_fail);
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onDestroy() {
		// The flags are static and outlive this instance, so they are reset here to keep a later
		// instance from acting on a stale choice.
		bLoginGooglePlus = false;
		bLoginFacebook = false;
		bGetGoogleToken = false;
		// Drops pending re-enable messages so the handler does not look up views after the
		// fragment is gone.
		mClickHandler.removeMessages(R.id.img_main_login_fb);
		mClickHandler.removeMessages(R.id.img_main_login_google);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Check internet
		if (!Utility.checkInternet(getActivity().getApplicationContext())) {
			// Every click, including back and search, is blocked without connectivity.
			Utility.showDialogNoInternet(getActivity(), getResources()
					.getString(R.string.not_internet),
					getResources().getString(R.string.dong));
			return;
		}
		switch (v.getId()) {

		case R.id.img_main_login_fb:
			bLoginGooglePlus = false;
			bLoginFacebook = true;
			// Disabled to stop repeated taps; mClickHandler turns it back on after DELAY_TIME.
			v.setClickable(false);
			mClickHandler.sendEmptyMessageDelayed(v.getId(), DELAY_TIME);
			loginToFacebook();
			break;

		case R.id.img_main_login_google:
			bLoginGooglePlus = true;
			bLoginFacebook = false;
			bGetGoogleToken = false;
			v.setClickable(false);
			mClickHandler.sendEmptyMessageDelayed(v.getId(), DELAY_TIME);
			// When not connected, shows the dialog and either resolves the stored failure or
			// connects; onConnected then continues the login, so the break skips the direct call.
			if (!mPlusClient.isConnected()) {
				mConnectionProgressDialog.show();
				mResolveOnFail = true;
				if (mConnectionResult != null) {
					startResolution();
				} else {
					mPlusClient.connect();
				}
				break;
			}
			// Already connected, so the server login starts at once.
			getGoogleToken();
			break;

		case R.id.img_main_login_hdv:
			bLoginGooglePlus = false;
			bLoginFacebook = false;
			bGetGoogleToken = false;
			// Opens the app's own account login screen.
			GlobalVariable.managerFrag.createLoginScreen(getFragmentManager());
			break;

		case R.id.btn_back:
		case R.id.layout_btn_back:
			// Navigates back, then clears the provider flags.
			this.getActivity().onBackPressed();
			bLoginGooglePlus = false;
			bLoginFacebook = false;
			bGetGoogleToken = false;
			break;
		case R.id.btn_search:
			bLoginGooglePlus = false;
			bLoginFacebook = false;
			bGetGoogleToken = false;
			// Opens the search screen after clearing the provider flags.
			GlobalVariable.managerFrag.createSearchScreen(getFragmentManager());
			break;
		default:
			break;
		}
	}
}
