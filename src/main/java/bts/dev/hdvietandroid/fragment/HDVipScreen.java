/*
 * Opens a registration page in a JavaScript-enabled WebView and passes the user's id from
 * Utility.checkLogin and the stored username as query parameters. A ProgressDialog is shown by
 * WebViewController each time a page starts and dismissed when it finishes. The menu and search
 * buttons are hidden, and the two back targets pop the screen.
 */
package bts.dev.hdvietandroid.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.UserInfoShopBap;

import com.dorvalor.app.android.R;

public class HDVipScreen extends Fragment implements View.OnClickListener{
	private static final String TAG = HDVipScreen.class.getName();
	private ImageView btnSearch;
	/**
	 * accesstokenkey is read from shared preferences in onCreateView; sign is a fixed literal.
	 */
	private String accesstokenkey = null, sign="sign";
	private UserInfoShopBap responseGetUserInfo = null;
WebView webViewHDVip;
private ProgressDialog loading;
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	// The dialog is created before the try, so the WebViewController callbacks always find it set.
	loading = Utility.CreateDialog(getActivity(),"Đang tải,vui lòng đợi...", true);
	try {
	Log.d(TAG, "");
	View view = inflater.inflate(R.layout.hdvip_screen, null);
	view.findViewById(R.id.hdvip_screen_layout).setOnClickListener(this);
	view.findViewById(R.id.btn_menu).setVisibility(View.GONE);
	view.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
	view.findViewById(R.id.layout_btn_back).setVisibility(View.VISIBLE);
	view.findViewById(R.id.btn_back).setOnClickListener(this);
	view.findViewById(R.id.layout_btn_back).setOnClickListener(this);
	btnSearch = view.findViewById(R.id.btn_search);
	btnSearch.setVisibility(View.GONE);
	
	accesstokenkey = GlobalVariable.shared.getString(GlobalVariable.key_login_accesstoken, null);
	webViewHDVip = view.findViewById(R.id.webView_hdvip);
	
	webViewHDVip.getSettings().setJavaScriptEnabled(true);
    webViewHDVip.setWebViewClient(new WebViewController());
    
    // If checkLogin or the stored username gives null, string concatenation writes the text "null"
    // into the query.
    String userId = Utility.checkLogin();
    String userName = GlobalVariable.shared.getString(GlobalVariable.key_login_username, null);
    
    webViewHDVip.loadUrl("https://mmovie.example/dang-ky-hdvip-app.html?id="+userId+"&email="+userName);
	return view;
	} catch (Exception ex) {
	Log.i(TAG, Log.getStackTraceString(ex));
	return null;
	}
} 

@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btn_menu:
		if (HomeScreen.home_layout.openPane() == false) {
			HomeScreen.home_layout.closePane();
		} else {
			HomeScreen.home_layout.openPane();
		}
		break;
	case R.id.layout_btn_back:
	case R.id.btn_back:
		getActivity().onBackPressed();
		break;
	case R.id.btn_search:
		GlobalVariable.managerFrag.createSearchScreen(getFragmentManager());
		break;
	default:
		break;
	}
}

private class GetUserInfo extends AsyncTask<String, Void, String>{

	@Override
	protected String doInBackground(String... params) {
		try {
			responseGetUserInfo = GlobalVariable.json.loadJsonShopBap(String.format(GlobalVariable.urlUserInfo, accesstokenkey, sign));
		}catch (Exception e) {
			Log.i(TAG, Log.getStackTraceString(e));
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
		if(responseGetUserInfo.getErrorMessage() == null){
			Utility.saveUserInfoShopBap(responseGetUserInfo);
			LeftMenuScreen.updateLeftMenu();
			Utility.checkForeign(getFragmentManager(), getActivity());
		}
		getActivity().onBackPressed();
		}catch (Exception e) {
			Log.i(TAG, Log.getStackTraceString(e));
			Activity activity = getActivity();
			if(activity != null){
				activity.onBackPressed();
			}
		}
		super.onPostExecute(result);
	}
}

public class WebViewController extends WebViewClient {

    /**
     * Returning true stops the WebView's own handling; the URL is loaded here instead, so
     * navigation stays in this view and fires onPageStarted again.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url){
        view.loadUrl(url);
        return true;
    }
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon){
        // This runs for every page load, redirects included; onPageFinished dismisses the same
        // dialog.
        loading.show();
    }
    @Override
    public void onPageFinished(WebView view, String url){
        loading.dismiss();
    }
}
}
