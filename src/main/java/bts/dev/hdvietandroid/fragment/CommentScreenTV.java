/*
 * Shows a comments page in a WebView and signs in to Facebook when the page navigates to the
 * plugin's login-success URL. setCommentLink must be called before the view is created, because
 * onCreateView ends by loading linkComment. Each load shows the progress ring, and the
 * WebViewClient closes it when the page finishes or fails. loginToFacebook restores a saved token
 * and expiry from the activity's preferences and, if the session is still not valid, opens the
 * authorize dialog; on success it saves the new token and reloads the comments. onActivityResult
 * passes results to facebook.authorizeCallback so the authorize flow can complete.
 */
package bts.dev.hdvietandroid.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.MyProgressBar;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.dorvalor.app.android.R;

public class CommentScreenTV extends Fragment implements View.OnClickListener {
	private static final String TAG = CommentScreenTV.class.getName();
	private MyProgressBar myProgress;
	private WebView webViewComment;
	private String linkComment;

	/**
	 * Facebook
	 */
	private Facebook facebook;
	private AsyncFacebookRunner mAsyncRunner;
	String FILENAME = "AndroidSSO_data";
	/**
	 * Assigned in loginToFacebook and then reused by the authorize dialog's onComplete to save the
	 * token.
	 */
	private SharedPreferences mPrefs;

	public void setCommentLink(String _link) {
		linkComment = _link;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			Log.d(TAG, "");
			View view;
			view = inflater.inflate(R.layout.comment_tv_screen, null);
			view.findViewById(R.id.comment_tv_layout);
			myProgress = view.findViewById(R.id.layout_show_loading);

			facebook = new Facebook(GlobalVariable.fbAppId);
			mAsyncRunner = new AsyncFacebookRunner(facebook);
			webViewComment = view.findViewById(R.id.webView);

			webViewComment.getSettings().setJavaScriptEnabled(true);

			webViewComment.requestFocus(View.FOCUS_DOWN | View.FOCUS_UP);
			webViewComment.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Log.i(TAG, "Processing webview url click...");
					// indexOf(...) > 0 requires the marker to appear after the first character,
					// which any full URL with a scheme satisfies. Returning true for every URL
					// means the WebView never follows a clicked link itself.
					if (url.indexOf("m.facebook.com/plugins/login_success.php") > 0) {
						loginToFacebook();
					}
					return true;
				}

				public void onPageFinished(WebView view, String url) {
					Log.i(TAG, "Finished loading URL: " + url);
					Utility.closeRingProcess(myProgress);
				}

				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					Log.e(TAG, "Error: " + description);
					Utility.closeRingProcess(myProgress);
					// A load error closes the ring and shows the no-internet dialog, whatever the
					// actual cause.
					Utility.showDialogNoInternet(getActivity(), getResources().getString(R.string.not_internet),
							getResources().getString(R.string.dong));
				}
			});
			loadComment();
			return view;
		} catch (Exception e) {
			Log.i(TAG, Log.getStackTraceString(e));
		}
		return null;
	}

	public void loadComment() {
		Utility.showRingProcess(myProgress, getActivity(), "",
				GlobalVariable.vui_long_cho);
		// Loading goes through linkComment, so a null link from a missing setCommentLink call
		// reaches loadUrl unchanged.
		webViewComment.loadUrl(linkComment);
	}

	public void loginToFacebook() {

		mPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		// These keys use a _comment suffix; an expiry of 0 means nothing was saved, so
		// setAccessExpires is skipped.
		String access_token = mPrefs.getString("access_token_comment", null);
		long expires = mPrefs.getLong("access_expires_comment", 0);

		if (access_token != null) {
			facebook.setAccessToken(access_token);
		}

		if (expires != 0) {
			facebook.setAccessExpires(expires);
		}

		// The dialog opens only when the restored token is missing or expired; with a valid
		// session nothing happens, and the page is not reloaded.
		if (!facebook.isSessionValid()) {

			// FORCE_DIALOG_AUTH makes the SDK use its own login dialog rather than another app,
			// and the permission array holds a single empty entry.
			facebook.authorize(getActivity(), new String[] { "" },
					Facebook.FORCE_DIALOG_AUTH, new Facebook.DialogListener() {

						@Override
						public void onCancel() {
							Toast.makeText(
									getActivity(),
									GlobalVariable.login_fail,
									Toast.LENGTH_LONG).show();
						}

						@Override
						public void onComplete(Bundle values) {

							SharedPreferences.Editor editor = mPrefs.edit();
							editor.putString("access_token_comment",
									facebook.getAccessToken());
							editor.putLong("access_expires_comment",
									facebook.getAccessExpires());
							// commit writes the token synchronously, so it is stored before
							// loadComment starts the reload.
							editor.commit();
							loadComment();
						}

						@Override
						public void onError(DialogError error) {
							Toast.makeText(
									getActivity(),
									GlobalVariable.login_fail,
									Toast.LENGTH_LONG).show();
						}

						@Override
						public void onFacebookError(FacebookError fberror) {
							Toast.makeText(
									getActivity(),
									GlobalVariable.login_fail,
									Toast.LENGTH_LONG).show();
						}
					});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding, the authorize flow started from this fragment would not receive
		// its result.
		facebook.authorizeCallback(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
}
