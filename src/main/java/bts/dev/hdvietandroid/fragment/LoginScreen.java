/*
 * Login fragment that checks the entered email and password, signs in through a background task
 * and updates app state on success. onCreateView wires the back, search, login and forgot-password
 * controls to onClick, which hides the keyboard before each action. The login button calls
 * loginLanreDor, which validates the input, checks connectivity, shows the ring progress and
 * starts CheckLanreDorLogin. That task builds the request query in doInBackground and stores the
 * parsed result in the user field. onPostExecute then reads that field to either show an error or
 * save the user, close the login flow and refresh the left menu.
 */
package bts.dev.hdvietandroid.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.MyProgressBar;
import bts.dev.hdvietandroid.object.UserInfo;

import com.dorvalor.app.android.R;

import java.net.URLEncoder;

public class LoginScreen extends Fragment implements View.OnClickListener {

	private static final String TAG = LoginScreen.class.getName();
	private TextView txt_account, txt_password;
	private Button btnLogin;
	private MyProgressBar myProgress;
	private UserInfo user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View viewLogin = null;
		try{
			Log.d(TAG, "");
			viewLogin = inflater.inflate(R.layout.login_screen, null);
			// khoi tao
			myProgress = viewLogin.findViewById(R.id.layout_show_loading);
			txt_account = viewLogin.findViewById(R.id.edittext_login_account);
			txt_password = viewLogin.findViewById(R.id.edittext_login_password);
			btnLogin = viewLogin.findViewById(R.id.btn_login_login);
	
			// set click
			viewLogin.findViewById(R.id.login_screen_layout).setOnClickListener(this);
			// On this screen the shared header shows a back control instead of the menu button,
			// and both back views go to the same handler.
			viewLogin.findViewById(R.id.btn_menu).setVisibility(View.GONE);
			viewLogin.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
			viewLogin.findViewById(R.id.layout_btn_back).setVisibility(View.VISIBLE);
			viewLogin.findViewById(R.id.btn_back).setOnClickListener(this);
			viewLogin.findViewById(R.id.layout_btn_back).setOnClickListener(this);
			viewLogin.findViewById(R.id.btn_search).setOnClickListener(this);
			btnLogin.setOnClickListener(this);
			viewLogin.findViewById(R.id.btn_login_forgetpassword).setOnClickListener(this);			
		}catch(Exception ex){
			Log.i(TAG, Log.getStackTraceString(ex));
			viewLogin =null;
		}
		return viewLogin;
	}

	private void loginLanreDor() {
		String error = "";
		String account = txt_account.getText().toString();
		String pass = txt_password.getText().toString();

		// The checks run in order and the later one wins. Account "a" with password "abc" gets
		// pass_invalid_error, while an empty account with password "abc" gets login_empty_error.
		if (pass.length() < 6)
			error = GlobalVariable.pass_invalid_error;
		if (account.equals("") || pass.equals(""))
			error = GlobalVariable.login_empty_error;
		if (!error.equals("")) {
			Utility.showToast(getActivity(), error);
		} else {

			// Without a connection no request or progress ring is started, and a dialog with the
			// no-internet text is shown instead.
			if (Utility.checkInternet(getActivity().getApplicationContext())) {
				Utility.showRingProcess(myProgress, getActivity(), GlobalVariable.dang_nhap, GlobalVariable.vui_long_cho);
				CheckLanreDorLogin lanredorLogin = new CheckLanreDorLogin();
				lanredorLogin.execute("");
			} else
				Utility.showDialogNoInternet(getActivity(), getResources().getString(R.string.not_internet),
						getResources().getString(R.string.dong));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_btn_back:
			Utility.hideKeyboard();
			getActivity().onBackPressed();
			break;		
		case R.id.btn_back:
			Utility.hideKeyboard();
			getActivity().onBackPressed();
			break;
		case R.id.btn_search:
			Utility.hideKeyboard();
			GlobalVariable.managerFrag.createSearchScreen(getFragmentManager());
			break;
		case R.id.btn_login_login:
			Utility.hideKeyboard();
			loginLanreDor();
			break;
		case R.id.btn_login_forgetpassword:
			Utility.hideKeyboard();
			GlobalVariable.managerFrag.createRestorePassScreen(getFragmentManager());
			break;
		}
	}

	/**
	 * Runs the login request off the UI thread. It hands its outcome to onPostExecute through the
	 * outer user field rather than its String result, which is always null.
	 */
	private class CheckLanreDorLogin extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				// The email is URL-encoded as UTF-8, so characters such as & or + stay inside its
				// own parameter. The password is sent only after passing through Utility.md5pass.
				String paramater = "?email=" + URLEncoder.encode(txt_account.getText().toString(), "UTF-8");
				paramater += "&password=" + Utility.md5pass(txt_password.getText().toString());
				paramater += "&sign=sign";

				// If this call throws, user keeps whatever it held before. onPostExecute then
				// works on that value, or, when it is null, falls into its own catch and shows
				// login_fail.
				user = GlobalVariable.json.checkLanreDorLogin(GlobalVariable.urlLoginUser + paramater);
			} catch (Exception e) {
				Log.i(TAG, Log.getStackTraceString(e));
				Utility.closeRingProcess(myProgress);
				Utility.showToast(getActivity(), GlobalVariable.login_fail);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Utility.closeRingProcess(myProgress);
			try {
				// An empty access token marks a failed login, and the user id then carries a
				// numeric error code. For example, a user id of "3" is passed as 3 to
				// getMessageError. A non-numeric id throws and ends in the login_fail toast.
				if (user.getAccessTokenKey().equals("")) {
					String error = Utility.getMessageError(Integer.valueOf(user.getUserId()));
					Utility.showToast(getActivity(), error);
				} else {					
					Utility.saveUserInfo(user);

					// When a MainLoginScreen fragment is present, the back stack is popped up to
					// and including the entry named with that class. This takes the login flow off
					// the stack before checkForeign runs.
					Fragment fragmentTmp = getFragmentManager().findFragmentByTag("MainLoginScreen");
					if (fragmentTmp != null) {
						getFragmentManager().popBackStack(MainLoginScreen.class.getName(),
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}					
					Utility.checkForeign(getFragmentManager(), getActivity());					
					LeftMenuScreen.updateLeftMenu();
					Utility.showToast(getActivity(), GlobalVariable.login_success);
				}
			} catch (Exception e) {
				Log.i(TAG, Log.getStackTraceString(e));
				Utility.showToast(getActivity(), GlobalVariable.login_fail);
			}
			super.onPostExecute(result);
		}
	}
}
