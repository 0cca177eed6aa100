/*
 * Shows a web page inside the app. setLinkForeign must be called before the view is created,
 * because onCreateView loads linkForeign straight into a JavaScript-enabled WebView. A ring
 * progress indicator is shown before loading, and the WebViewClient closes it when a page finishes
 * or reports an error. The menu, back and search header buttons are hidden, and onClick has no
 * cases.
 */
package bts.dev.hdvietandroid.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.MyProgressBar;

import com.dorvalor.app.android.R;

public class ForeignScreen  extends Fragment implements View.OnClickListener{
	private static final String TAG = ForeignScreen.class.getName();
	private MyProgressBar myProgress;
	private WebView webViewForeign;
	/**
	 * This is null unless setLinkForeign ran before onCreateView.
	 */
	private String linkForeign;
	public void setLinkForeign(String link){
		linkForeign = link;
	}
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	try {
	Log.d(TAG, "");
	View view = inflater.inflate(R.layout.foreign_screen, null);

	view.findViewById(R.id.foreign_screen_layout).setOnClickListener(this);
	
	view.findViewById(R.id.btn_menu).setVisibility(View.GONE);
	view.findViewById(R.id.btn_back).setVisibility(View.GONE);
	view.findViewById(R.id.btn_search).setVisibility(View.GONE);
	view.findViewById(R.id.btn_menu).setOnClickListener(this);
	
	webViewForeign = view.findViewById(R.id.web_foreign);
	myProgress = view.findViewById(R.id.layout_show_loading);
	webViewForeign.getSettings().setJavaScriptEnabled(true);
	webViewForeign.requestFocus(View.FOCUS_DOWN | View.FOCUS_UP);
	
    // The indicator is shown before loadUrl, so the first page's finish or error callback closes
    // it.
    Utility.showRingProcess(myProgress, getActivity(), "",
            GlobalVariable.vui_long_cho);
            
	webViewForeign.loadUrl(linkForeign);
	webViewForeign.setWebViewClient(new WebViewClient() { //make the link open within the app rather than in a browser
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        Log.i(TAG, "Processing webview url click...");
	        view.loadUrl(url);
	        return false; 
	    } 
	    @Override
	    public void onPageFinished(WebView view, String url) {
	        Log.i(TAG, "Finished loading URL: " + url);
            Utility.closeRingProcess(myProgress);
	    }
	    @Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	        Log.e(TAG, "Error: " + description);
            Utility.closeRingProcess(myProgress);
	    }
	});
	
	return view;
	
	} catch (Exception ex) {
	Log.i(TAG, Log.getStackTraceString(ex));
	return null;
	}
} 

@Override
public void onClick(View v) {
	switch (v.getId()) {

	default:
		break;
	}
}
}
