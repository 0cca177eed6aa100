/*
 * Opened by tapping the update notification from MainActivity, it shows the result_notification
 * layout with a non-cancelable prompt to install a new version. Accepting opens the app's store
 * page and closes this screen; declining only dismisses the dialog and leaves the activity open.
 */
package com.gallaria.app.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class NotificationReceiverActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_notification);
		proccessNotification();
	}

	public void proccessNotification(){
		
 	 	AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
    	   
    	builder.setMessage("Bạn có muốn cài đặt version mới?")
    	               .setPositiveButton("Có", dialogCheckVersionListener)
    	               .setNegativeButton("Không", dialogCheckVersionListener)
    	               .show();
	}
	
	  /**
	   * Handles both prompt buttons; only the positive one does anything beyond the default
	   * dismissal.
	   */
	  DialogInterface.OnClickListener dialogCheckVersionListener =
	    		    new DialogInterface.OnClickListener() {
	    		        @Override
	    		        public void onClick(DialogInterface dialog, int which) {
	    		            switch (which){
	    		            case DialogInterface.BUTTON_POSITIVE:
                   	              	
                   	              	// Unlike MainActivity's listener, no uninstall request is made
                   	              	// here.
                   	              	Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.gallaria.app.android");
                   	              	Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                   	              	startActivity(goToMarket);
                   	              finish();	
	    		            
	    		        break;
	    		            case DialogInterface.BUTTON_NEGATIVE:
	    		                break;
	    		            }
	    		        }
	    		    };
	
}
