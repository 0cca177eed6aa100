/*
 * Loads a comment page into a JavaScript-enabled WebView behind a loading ring, and starts
 * Facebook authorization when the page redirects to its login-success URL. setLinkComment must be
 * called before the view is created, because onCreateView loads the link right away.
 * loginToFacebook restores a token and expiry saved in the activity's preferences and authorizes
 * only when the session is not valid. On success it saves the new values and reloads the page.
 * onActivityResult forwards results to facebook.authorizeCallback so the authorize flow can
 * finish.
 */
package bts.dev.hdvietandroid.fragment;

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

/*
 * Shows the Facebook comments of a movie in a web view
 */
public class PartMoviesCommentFragment extends Fragment implements View.OnClickListener{
	private static final String TAG =PartMoviesCommentFragment.class.getName();
	private WebView webViewComment;
    private AsyncFacebookRunner mAsyncRunner;
    private Facebook facebook;
    private MyProgressBar myProgress;
    private String linkComment;
    /**
     * Set in loginToFacebook and used again in its onComplete callback to save the new token.
     */
    private SharedPreferences mPrefs;
    String FILENAME="AndroidSSO_data";	
    
	/**
	 * Must run before onCreateView, which loads this link straight away.
	 */
	public void setLinkComment(String link){
		linkComment=link;
	}
	/** {@inheritDoc} */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=null;
		try{
			Log.d(TAG,"");
			view = inflater.inflate(R.layout.part_movies_screen_comment_fragment, null);
			// Records this fragment as the current one in the static PartMoviesScreen.tagCurrent.
			PartMoviesScreen.tagCurrent=PartMoviesCommentFragment.class.getName();
			facebook= new Facebook(GlobalVariable.fbAppId);
			mAsyncRunner = new AsyncFacebookRunner(facebook);
			myProgress=view.findViewById(R.id.layout_show_loading);
			
			webViewComment=view.findViewById(R.id.web_commentfb_play);
			webViewComment.getSettings().setJavaScriptEnabled(true);
			webViewComment.requestFocus(View.FOCUS_DOWN | View.FOCUS_UP);
			webViewComment.setWebViewClient(new WebViewClient() {
			  	@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        	Log.i(TAG, "Processing webview url click...");
		        	if(url.indexOf("m.facebook.com/plugins/login_success.php")>0){
		        		loginToFacebook();
		        	}
		        	return true;
	        	}
	
		    	@Override
		    	public void onPageFinished(WebView view, String url) {
		        	Log.i(TAG, "Finished loading URL: " +url);
		        	// The ring is closed both here and on error, so it clears either way.
		        	Utility.closeRingProcess(myProgress);
		    	}
		        
		    	@Override
		        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		        	Log.e(TAG, "Error: " + description);
		        	Utility.closeRingProcess(myProgress);
		        	// Every load error, whatever its code, is shown as the no-internet dialog.
		        	Utility.showDialogNoInternet(getActivity(), getResources().getString(R.string.not_internet), getResources().getString(R.string.dong));
		    	}
		  	});
			loadComment();
		}catch(Exception ex){
			Log.i(TAG,Log.getStackTraceString(ex));
			view=null;
		}
	  return view;
	}
	
	
	
	 /**
	  * Shows the ring first; onPageFinished or onReceivedError closes it.
	  */
	 public void loadComment(){
    	//show loading process 
    	Utility.showRingProcess(myProgress, getActivity(), "", GlobalVariable.vui_long_cho);
    	webViewComment.loadUrl(linkComment);
    }
	
	public void loginToFacebook() {
        // getPreferences uses a file private to this activity, so the saved token is shared only
        // with code using the same activity.
        mPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
        String access_token = mPrefs.getString("access_token_comment", null);
        // 0 means no expiry was saved, and the expiry is then left unset.
        long expires = mPrefs.getLong("access_expires_comment", 0);

        if(access_token != null) {
        	facebook.setAccessToken(access_token);
        }

        if(expires != 0) {
        	facebook.setAccessExpires(expires);
        }

        // With a valid session nothing happens: no authorization and no reload.
        if(!facebook.isSessionValid()) {
            // FORCE_DIALOG_AUTH uses the web dialog rather than single sign-on through the
            // Facebook app.
            facebook.authorize(getActivity(),new String[] {""} ,Facebook.FORCE_DIALOG_AUTH,new Facebook.DialogListener() {

	                @Override
	                public void onCancel() {
	                	Toast.makeText(getActivity(),GlobalVariable.login_fail , Toast.LENGTH_LONG).show();	                	
	                }

	                @Override
	                public void onComplete(Bundle values) {
	                    // Saved under the same keys read above, so the next call can reuse the
	                    // session; then the page is reloaded.
	                    SharedPreferences.Editor editor = mPrefs.edit();
	                    editor.putString("access_token_comment", facebook.getAccessToken());
	                    editor.putLong("access_expires_comment", facebook.getAccessExpires());
	                    editor.commit();
	                    loadComment();
	                }

	                @Override
	                public void onError(DialogError error) {
	                	Toast.makeText(getActivity(), GlobalVariable.login_fail, Toast.LENGTH_LONG).show();	                	
	                }

	                @Override
	                public void onFacebookError(FacebookError fberror) {
	                	Toast.makeText(getActivity(), GlobalVariable.login_fail, Toast.LENGTH_LONG).show();	                	
	                }

            }
        );
        }      
    }   
	
   /**
    * Authorization completes only if the result reaches this fragment and is passed to
    * authorizeCallback.
    */
   public void onActivityResult(int requestCode, int resultCode, Intent data) { 
  		     super.onActivityResult(requestCode, resultCode, data);
  		     facebook.authorizeCallback(requestCode, resultCode, data);
   }

	/**
	 * No view in this class registers this listener.
	 */
	@Override
	public void onClick(View v) {
	}
    /** {@inheritDoc} */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/** {@inheritDoc} */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
