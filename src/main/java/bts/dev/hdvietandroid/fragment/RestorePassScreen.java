/*
 * Shows a password-recovery form. On creation it fetches a captcha link in the background, then
 * downloads and displays that captcha image, and tapping the captcha area repeats both steps. The
 * restore button validates the email and captcha fields locally and, if a network is available,
 * shows a progress ring and posts email, captcha and a sign value to the restore endpoint off the
 * UI thread. Background tasks write their results into the fields linkCaptcha and
 * responseRestorePass, which their onPostExecute then reads on the UI thread.
 */
package bts.dev.hdvietandroid.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.KeyValueObj;
import bts.dev.hdvietandroid.object.MyProgressBar;
import bts.dev.hdvietandroid.object.responseInfo;

import com.gallaria.android.Online.HTTPConnection;
import com.dorvalor.app.android.R;

import java.util.ArrayList;

public class RestorePassScreen extends Fragment implements View.OnClickListener {

	private static final String TAG = RestorePassScreen.class.getName();

	private TextView txt_email;
	private TextView txt_captcha;
	private ImageView img_captcha;
	private String linkCaptcha;
	private LinearLayout layout_captcha;
	private responseInfo responseRestorePass;
	private MyProgressBar myProgress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = null;

		try {
			Log.d(TAG, "");

			view = inflater.inflate(R.layout.restore_pass_screen, null);

			// Giving the root a click listener makes it clickable, so taps on empty areas are
			// consumed here; onClick has no case for this id.
			view.findViewById(R.id.restore_pass_screen_layout)
					.setOnClickListener(this);

			myProgress = view.findViewById(R.id.layout_show_loading);
			
			txt_email = view.findViewById(R.id.edittext_restore_pass_email);

			txt_captcha = view.findViewById(R.id.edittext_restore_pass_captcha);

			img_captcha = view.findViewById(R.id.img_restore_pass_captcha);

			layout_captcha = view.findViewById(R.id.layout_restore_pass_captcha);

			// Starting empty means loadCaptcha(String) skips the image download until LinkCaptcha
			// has stored a real link.
			linkCaptcha = "";

			// header
			view.findViewById(R.id.btn_menu).setVisibility(View.GONE);

			view.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);

			view.findViewById(R.id.layout_btn_back).setVisibility(View.VISIBLE);

			view.findViewById(R.id.btn_back).setOnClickListener(this);

			view.findViewById(R.id.layout_btn_back).setOnClickListener(this);

			view.findViewById(R.id.btn_search).setOnClickListener(this);
			// end

			view.findViewById(R.id.btn_restore_pass).setOnClickListener(this);

			layout_captcha.setOnClickListener(this);

			// getActivity() is already attached by onCreateView, so the network check inside
			// loadCaptcha can use it.
			loadCaptcha();

		} catch (Exception ex) {
			Log.i(TAG, Log.getStackTraceString(ex));
			// Any exception above leaves the fragment with no view rather than a half-wired one.
			view = null;
		}

		return view;
	}

	// kiem tra thong tin khoi phuc mat khau cua user
	public void checkRestorePassInfo() {

		// Checks run from narrowest to broadest, and each failing check overwrites error, so only
		// the last one shows. An empty field always yields restore_empty_error, and an invalid
		// email wins over a captcha shorter than 6 characters.
		String error = "";

		String email = txt_email.getText().toString();

		String captcha = txt_captcha.getText().toString();

		if (captcha.length() < 6) {
			error = GlobalVariable.captcha_invalid_error;
		}

		if (!Utility.isEmailValid(email)) {
			error = GlobalVariable.email_invalid_error;
		}

		if (email.equals("") || captcha.equals("")) {
			error = GlobalVariable.restore_empty_error;
		}

		if (!error.equals("")) {
			// thong bao loi nhap email,captchar khong dung dinh dang
			Utility.showToast(getActivity(), error);
		} else {

			if (Utility.checkInternet(getActivity().getApplicationContext())) {
				Utility.showRingProcess(myProgress, getActivity(),
						GlobalVariable.khoi_phuc_mat_khau,
						GlobalVariable.vui_long_cho);

				// The task reads the text fields itself when it runs, so the "" argument carries
				// nothing.
				CheckRestorePass restore = new CheckRestorePass();
				restore.execute("");

			} else {
				// hien thi thong bao khong co mang
				Utility.showDialogNoInternet(getActivity(), getResources()
						.getString(R.string.not_internet), getResources()
						.getString(R.string.dong));
			}

		}
	}

	// lay link captcha
	public void loadCaptcha() {
		// Without a network, only the dialog is shown and the current captcha image stays as it
		// is.
		if (Utility.checkInternet(getActivity().getApplicationContext())) {
			LinkCaptcha linkCap = new LinkCaptcha();
			linkCap.execute("");
		} else {
			// hien thi thong bao khong co mang
			Utility.showDialogNoInternet(getActivity(), getResources()
					.getString(R.string.not_internet), getResources()
					.getString(R.string.dong));
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.layout_btn_back:
			Utility.hideKeyboard();
			getActivity().onBackPressed();
			break;

		case R.id.btn_back:
			Utility.hideKeyboard();
			getActivity().onBackPressed();
			break;

		case R.id.btn_search:
			GlobalVariable.managerFrag.createSearchScreen(getFragmentManager());
			break;

		// Tapping the captcha area fetches a fresh link and image, giving the user a way to get a
		// new captcha.
		case R.id.layout_restore_pass_captcha:
			loadCaptcha();
			break;

		case R.id.btn_restore_pass:
			Utility.hideKeyboard();
			checkRestorePassInfo();
			break;
		}

	}

	// load captcha
	public void loadCaptcha(final String linkCap) {
		// A null or empty link is ignored, for example when LinkCaptcha failed and linkCaptcha is
		// still "".
		if (linkCap != null && !linkCap.equals("")) {
			// The download blocks, so it runs on a plain thread instead of the UI thread.
			new Thread(new Runnable() {
				@Override
				public void run() {

					HTTPConnection connect = new HTTPConnection(linkCap);
					// decodeStream returns null for data it cannot decode, in which case
					// setImageBitmap(null) clears the image. The bitmap is handed back through
					// runOnUiThread because views may only be changed on the UI thread.
					final Bitmap bmp = BitmapFactory.decodeStream(connect
							.getContent());
					((Activity) GlobalVariable.context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							img_captcha.setImageBitmap(bmp);
						}
					});
				}
			}).start();
		}
	}

	// get link captcha
	private class LinkCaptcha extends AsyncTask<String, Void, String> {

		/**
		 * The link is stored in the field instead of being returned. If the call throws,
		 * linkCaptcha keeps its previous value, either "" or the last link.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				linkCaptcha = GlobalVariable.json
						.LinkCaptcha(GlobalVariable.urlUserCaptcha);

			} catch (Exception e) {
				Log.i(TAG, Log.getStackTraceString(e));
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				loadCaptcha(linkCaptcha);

			} catch (Exception e) {
				Log.i(TAG, Log.getStackTraceString(e));
			}

			super.onPostExecute(result);
		}

	}

	// check restore password
	private class CheckRestorePass extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			// Resetting to null means a failed request leaves null behind. Reading geterrorCode()
			// on it in onPostExecute then throws, and that is caught and reported as
			// restore_pass_fail.
			responseRestorePass = null;
			try {

				ArrayList<KeyValueObj> listParam = new ArrayList<KeyValueObj>();

				KeyValueObj obj = new KeyValueObj();
				obj.init("email", txt_email.getText().toString());
				listParam.add(obj);

				KeyValueObj objCap = new KeyValueObj();
				objCap.init("captcha", txt_captcha.getText().toString());
				listParam.add(objCap);

				KeyValueObj objSign = new KeyValueObj();
				objSign.init("sign", "sign");
				listParam.add(objSign);

				responseRestorePass = GlobalVariable.json.sendToServer(
						GlobalVariable.urlUserRestorePassword, listParam);

			} catch (Exception e) {
				Log.i(TAG, Log.getStackTraceString(e));
				
				Utility.closeRingProcess(myProgress);
				Utility.showToast(getActivity(), GlobalVariable.restore_pass_fail);
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// The progress ring is closed before any branch runs, so it disappears whatever the
			// outcome.
			Utility.closeRingProcess(myProgress);

			try {

				// An error code of zero means success. Any other code is turned into a message by
				// Utility.getMessageError.
				if (responseRestorePass.geterrorCode() != 0) {
					// thong bao khong thanh cong
					String error = Utility.getMessageError(responseRestorePass
							.geterrorCode());

					Utility.showToast(getActivity(), error);

				} else {

					// khoi phuc mat khau thanh cong
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setMessage(GlobalVariable.restore_pass_success);
					builder.setCancelable(true);
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									// After the dialog closes, the screen pops back to the
									// previous fragment.
									getActivity().onBackPressed();
								}
							});

					builder.create().show();

				}

			} catch (Exception e) {
				Log.i(TAG, Log.getStackTraceString(e));
				
				Utility.showToast(getActivity(), GlobalVariable.restore_pass_fail);
			}

			super.onPostExecute(result);
		}

	}

}
