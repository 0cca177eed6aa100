/*
 * Shows a change-password form and sends the change to the server. A click on the change button
 * runs changePassLanreDor, which checks field lengths and connectivity, shows the progress ring
 * and starts a ChangePassword task. The task builds a query string from the three passwords, each
 * passed through Utility.md5pass, plus the saved login email. It stores the parsed reply in the
 * shared field responseChangePass. onPostExecute then reads that field on the UI thread and shows
 * either a success toast or the message mapped from the error code. The back buttons pop the
 * screen, and search opens the search screen.
 */
package bts.dev.hdvietandroid.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.MyProgressBar;
import bts.dev.hdvietandroid.object.responseInfo;

import com.dorvalor.app.android.R;

import java.net.URLEncoder;

public class ChangePasswordScreen extends Fragment implements
		View.OnClickListener {
	private static final String TAG = ChangePasswordScreen.class.getName();

	private TextView txt_password_old;
	private TextView txt_password_new;
	private TextView txt_password_new_re;
	private Button btnChangePass;
	private Button btnQuayLai;
	/**
	 * Written by doInBackground and read by onPostExecute; it is null whenever the request threw
	 * before a reply was parsed.
	 */
	private responseInfo responseChangePass;
	private MyProgressBar myProgress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			Log.d(TAG, "");
			View view;
			view = inflater.inflate(R.layout.change_password_screen, null);
			myProgress = view.findViewById(R.id.layout_show_loading);

			txt_password_old = view.findViewById(R.id.edittext_pass_old);
			txt_password_new = view.findViewById(R.id.edittext_pass_new);
			txt_password_new_re = view.findViewById(R.id.edittext_pass_new_re);
			btnChangePass = view.findViewById(R.id.btn_change_pass);
			btnQuayLai = view.findViewById(R.id.btn_change_pass_quay_lai);

			view.findViewById(R.id.restore_pass_screen_layout)
					.setOnClickListener(this);

			// The header swaps the menu button for a back button, and both the button and its
			// surrounding layout are made clickable.
			view.findViewById(R.id.btn_menu).setVisibility(View.GONE);
			view.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
			view.findViewById(R.id.layout_btn_back).setVisibility(
					View.VISIBLE);
			
			view.findViewById(R.id.btn_back).setOnClickListener(this);
			view.findViewById(R.id.layout_btn_back).setOnClickListener(this);
			
			view.findViewById(R.id.btn_search).setOnClickListener(this);

			btnChangePass.setOnClickListener(this);
			btnQuayLai.setOnClickListener(this);

			return view;
		} catch (Exception e) {
			Log.i(TAG, Log.getStackTraceString(e));
		}
		return null;
	}

	private void changePassLanreDor() {
		String error = "";
		String pass_old = txt_password_old.getText().toString();
		String pass_new = txt_password_new.getText().toString();
		String pass_new_re = txt_password_new_re.getText().toString();
		// The old password must be non-empty, and both new fields must hold at least 6 characters;
		// for example, a 5-character new password such as "abc12" sets the error. Both new values
		// are then sent, as newpassword and confirmpassword.
		if (pass_old.length() < 1 || pass_new.length() < 6
				|| pass_new_re.length() < 6) {
			error = GlobalVariable.pass_invalid_error;
		}

		// An empty error string means validation passed, so only then is the network checked and
		// the task started.
		if (!error.equals("")) {
			Utility.showToast(getActivity(), error);
		} else {
			if (Utility.checkInternet(getActivity())) {
				Utility.showRingProcess(myProgress, getActivity(), "",
						GlobalVariable.vui_long_cho);
				ChangePassword changePass = new ChangePassword();
				changePass.execute("");
			} else {
				Utility.showDialogNoInternet(getActivity(), getResources()
						.getString(R.string.not_internet),
						getResources().getString(R.string.dong));
			}

		}
	}

	private class ChangePassword extends AsyncTask<String, Void, String> {

		protected String doInBackground(String... params) {
			// Cleared first so that a reply left from an earlier attempt is never shown for this
			// one.
			responseChangePass = null;
			try {
				String paramater = "";
				paramater += "?confirmpassword="
						+ Utility.md5pass(txt_password_new_re.getText()
								.toString());
				// The email is URL-encoded because it can contain characters such as '@' or '+'.
				// If no username is saved, getString returns null, URLEncoder.encode throws, and
				// the catch below runs.
				paramater += "&email="
						+ URLEncoder.encode(GlobalVariable.shared.getString(
								GlobalVariable.key_login_username, null),
								"UTF-8");
				paramater += "&newpassword="
						+ Utility.md5pass(txt_password_new.getText().toString());
				paramater += "&oldpassword="
						+ Utility.md5pass(txt_password_old.getText().toString());
				paramater += "&sign=sign";

				responseChangePass = GlobalVariable.json
						.ChangePass(GlobalVariable.urlUserChangePassword
								+ paramater);
			} catch (Exception e) {
				Log.i(TAG, Log.getStackTraceString(e));
				// On failure the ring is closed here and login_fail is shown; responseChangePass
				// stays null, so onPostExecute's dereference throws as well and change_pass_fail
				// is also shown.
				Utility.closeRingProcess(myProgress);
				Utility.showToast(getActivity(), GlobalVariable.login_fail);
			}
			return null;
		}

		protected void onPostExecute(String result) {
			// The ring is closed before the result is inspected, so it disappears on every
			// outcome.
			Utility.closeRingProcess(myProgress);
			try {
				// An error code of 0 means success; any other code is turned into a user message
				// by Utility.getMessageError.
				if (responseChangePass.geterrorCode() != 0) {
					String error = Utility.getMessageError(responseChangePass
							.geterrorCode());
					Utility.showToast(getActivity(), error);
				} else {
					Utility.showToast(getActivity(),
							GlobalVariable.change_pass_success);
				}
			} catch (Exception e) {
				Log.i(TAG, Log.getStackTraceString(e));
				Utility.showToast(getActivity(),
						GlobalVariable.change_pass_fail);
			}
			super.onPostExecute(result);
		};
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_change_pass:
			Utility.hideKeyboard();
			changePassLanreDor();
			break;
		case R.id.btn_back:
		case R.id.btn_change_pass_quay_lai:
			Utility.hideKeyboard();
			getActivity().onBackPressed();
			break;
		case R.id.layout_btn_back:
			Utility.hideKeyboard();
			getActivity().onBackPressed();
			break;
		case R.id.btn_search:
			GlobalVariable.managerFrag.createSearchScreen(getFragmentManager());
			break;
		default:
			break;
		}

	}

}
