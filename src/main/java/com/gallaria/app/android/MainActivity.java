/*
 * Entry screen that turns a playback link from the launching intent into a start of
 * WaitingActivity or VideoActivity, then closes itself. onCreate checks connectivity, reads the
 * extras (LinkPlay, ItemOffAds, ContentPlay, UserID) and loads the stored settings into Utilities.
 * It then calls CanProcessPlay, which picks the TV or film path from mStateContent. Before
 * routing, each path calls CheckUpdateVersion, which reads the error code Api left from fetching
 * the config and may show an update prompt or error dialog instead. The static mPre* fields
 * outlive this activity and remember the last requested item. A repeat of that item can reuse data
 * already held in Api and go straight to VideoActivity; a new item is first handed to
 * WaitingActivity through its static fields.
 */
package com.gallaria.app.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.widget.ProgressBar;

import com.gallaria.android.Api.Api;
import com.gallaria.android.Api.RecordMovie;
import com.gallaria.android.Api.Utilities;

public class MainActivity extends Activity {
	/**
	 * Set in onCreate from getAndroidId; null when the provider gives no usable row.
	 */
	static String uidDevice;
	/* State Init App */
	public static final int STATE_APP_INIT = 0;
	public static final int STATE_APP_MAIN = 1;
	public static final int STATE_APP_PLAY = 2;
	/* State Content*/
	public static final int STATE_CHANNEL = 3;
	/**
	 * mStateContent holds one of these; CanProcessPlay routes only STATE_TV and STATE_MOVIES.
	 * Because extras.getInt returns 0 for a missing key, a launch without ContentPlay becomes
	 * STATE_PROFILE.
	 */
	public static final int STATE_MOVIES = 1;
	public static final int STATE_PROFILE = 0;
	public static final int STATE_TV = 2;
	
	public static final boolean isDownLoadGP = false;
	private static final boolean mIsGetInfoPhone = false;
	private static final String ID_KEY = "android_id";
	  /**
	   * Static, so these keep their values across launches of this activity; the play paths
	   * compare the next link's id and token with them to decide whether Api's loaded data can be
	   * reused.
	   */
	  public static String mPreIDFilm = "";
	    public static String mPreAccessToken = "";
	    
	    public static String mPreIDChannelTV = "";
	    public static String mPreAccessTokenChannelTV = "";
	    public static String mPreUserID = "";
	    
	public static boolean USE_NEW_KEY = true;
	/**
	 * Starts as STATE_MOVIES and is overwritten in onCreate from the ContentPlay extra.
	 */
	public static int mStateContent = STATE_MOVIES;
	public static int mStateApp = STATE_APP_INIT;
	public static String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	public static boolean HasItem = false;
	/**
	 * Content provider queried by getAndroidId.
	 */
	private static final Uri URI = Uri.parse("content://com.google.android.gsf.gservices");
	private View mRoot;
	
	/**
	 * Made visible only on the film path that reuses loaded data, just before VideoActivity is
	 * started.
	 */
	public ProgressBar m_waitingLoading = null;

	
	 // ******************DialogOnClickListener******************
	  DialogInterface.OnClickListener dialogCheckVersionListener =
    		    new DialogInterface.OnClickListener() {
    		        @Override
    		        public void onClick(DialogInterface dialog, int which) {
    		            // Shared by both buttons of the update prompt in CheckUpdateVersion; the
    		            // negative button does nothing beyond the default dismissal.
    		            switch (which){
    		            case DialogInterface.BUTTON_POSITIVE:
    		            	  
    		            			// Asks the system to uninstall this package, then opens the
    		            			// app's store page, then closes this screen; both intents are
    		            			// fired without waiting for the user's answer to the first.
    		            			Uri packageURI = Uri.parse("package:com.gallaria.app.android");
    		            	        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
    		            	        startActivity(uninstallIntent);
    		            			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.gallaria.app.android");
                  	              	
                  	              	Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                  	              	startActivity(goToMarket);
                  	              	killApp((true));	
    		        break;
    		            case DialogInterface.BUTTON_NEGATIVE:
    		                break;
    		            }
    		        }
    		    };
    		    
    	/**
    	 * The argument is ignored; every caller just needs this activity to finish.
    	 */
    	public void killApp(boolean progressCurrent){
    		finish();
    		
    	}
    	
    		    /**
    		     * Shows a blocking error dialog and returns true, or returns false with no dialog.
    		     * A non-null msgError is shown as given; otherwise the code is looked up in the
    		     * table below. CheckUpdateVersion uses the return value to stop routing.
    		     */
    		    public boolean showErrorApi(int error, String msgError){
    		    	boolean result = false;
    		    	    String desError = msgError;
    		    	    if(msgError == null){
    		    	    // Codes outside this table leave desError null, so for example error 42
    		    	    // with no message returns false and shows nothing.
    		    	    switch(error){
    		    	    	case -1:
    		    	    	{
    		    	    		desError = "Can not get info from server";
    		    	    	}break;
    		    	    	case 13:
    		    	    		
    		    	    	{
    		    	    		desError = "Invalid sign";
    		    	    	}break;

    		    	    	case 14:
    		    	    	{
    		    	    		desError = "The sign cannot be empty";
    		    	    	}break;

    		    	    	case 100:
    		    	    	{
    		    	    		desError = "email cannot be empty";
    		    	    	}break;	

    		    	    	case 110:
    		    	    	{
    		    	    		desError = "password cannot be empty";
    		    	    	}break;

    		    	    	case 111:
    		    	    	{
    		    	    		desError = "password must be 32 string lenght";
    		    	    	}break;

    		    	    	case 101:
    		    	    	{
    		    	    		desError = "invalid email";
    		    	    	}break;

    		    	    	case 50:
    		    	    	{
    		    	    		desError = "User dose not active";
    		    	    	}break;

    		    	    	case 200:
    		    	    	{
    		    	    		desError = "movie is not active";
    		    	    	}break;

    		    	    	case 80:
    		    	    	{
    		    	    		desError = "Login false";
    		    	    	}break;
    		    	    }}

    		    	    // Code 0 means no error, so even a non-null message is not shown for it.
    		    	    if(desError == null || error == 0) return result;
    		    	    else result = true;

    		    	    AlertDialog builder = new AlertDialog.Builder(this).create();
    			    	builder.setTitle("Thông tin");
    			        builder.setMessage(desError+".Error Code"+error);
    			        builder.setCancelable(false);
    			        // Dismissing clears every Api error code and message so a later check does
    			        // not report the same failure again.
    			        builder.setButton("Ok",new DialogInterface.OnClickListener() {
    				        
    						public void onClick(DialogInterface dialog, int which) {
    							Api.valueErrorGetConfig = 0;
    							Api.valueErrorGetLstCategory = 0;
    							Api.valueErrorGetLstChannel = 0;
    							Api.valueErrorGetPlayChannel = 0;
    							Api.valueErrorGetPlayMovies = 0;
    							Api.msgErrorGetConfig = null;
    							Api.msgErrorGetLstCategory = null;
    							Api.msgErrorGetLstChannel = null;
    							Api.msgErrorGetPlayChannel = null;
    							Api.msgErrorGetPlayMovies = null;	
    							
    							// Without config or the category list nothing can play, so the
    							// activity is closed.
    							if(Api.m_infoConfig == null || Api.m_lstCategory == null)
    								killApp(true);
    						}
    				    });		        
    			        builder.show();
    			        	
    		    	return result;
    		    	}
    		    	/**
    		    	 * Code-only variant: the text always comes from the table, the message prefix
    		    	 * and title differ, and on OK it clears only the error codes, leaving Api's
    		    	 * messages as they are.
    		    	 */
    		    	public boolean showErrorApi(int error){
    		      	    	boolean result = false;
    		      	     String desError = null;
    		      	    switch(error){
    		      	    	case -1:
    		      	    	{
    		      	    		desError = "Can not get info from server";
    		      	    	}break;
    		      	    	case 13:
    		      	    		
    		      	    	{
    		      	    		desError = "Invalid sign";
    		      	    	}break;

    		      	    	case 14:
    		      	    	{
    		      	    		desError = "The sign cannot be empty";
    		      	    	}break;

    		      	    	case 100:
    		      	    	{
    		      	    		desError = "email cannot be empty";
    		      	    	}break;	

    		      	    	case 110:
    		      	    	{
    		      	    		desError = "password cannot be empty";
    		      	    	}break;

    		      	    	case 111:
    		      	    	{
    		      	    		desError = "password must be 32 string lenght";
    		      	    	}break;

    		      	    	case 101:
    		      	    	{
    		      	    		desError = "invalid email";
    		      	    	}break;

    		      	    	case 50:
    		      	    	{
    		      	    		desError = "User dose not active";
    		      	    	}break;

    		      	    	case 200:
    		      	    	{
    		      	    		desError = "movie is not active";
    		      	    	}break;

    		      	    	case 80:
    		      	    	{
    		      	    		desError = "Login false";
    		      	    	}break;
    		      	    }

    		      	    // An unknown code returns false without a dialog.
    		      	    if(desError == null) return result;
    		      	    else result = true;

    		      	    AlertDialog builder = new AlertDialog.Builder(this).create();
    		      	    builder.setTitle("Info Film");
    		      	    builder.setMessage("Can not connect server."+desError+".Error "+ error);
    		      	    builder.setCancelable(false);
    		      	    // Same reset and close rule as the two-argument form, minus the message
    		      	    // fields.
    		      	    builder.setButton("Ok",new DialogInterface.OnClickListener() {
    		  	        
    		  				public void onClick(DialogInterface dialog, int which) {
    		  					Api.valueErrorGetConfig = 0;
    		  					Api.valueErrorGetLstCategory = 0;
    		  					Api.valueErrorGetLstChannel = 0;
    		  					Api.valueErrorGetPlayChannel = 0;
    		  					Api.valueErrorGetPlayMovies = 0;
    		  					
    		  					if(Api.m_infoConfig == null || Api.m_lstCategory == null)
    		  					killApp(true);
    		  				}
    		  		    });		        
    		      	    builder.show();
    		      	    	
    		      	return result;
    		      	}
    	  /**
    	   * Posts a notification whose tap opens NotificationReceiverActivity, which repeats the
    	   * install prompt outside this screen.
    	   */
    	  public void notificationUpdateNewVersion(){
  		   
            Intent intent = new Intent(this, NotificationReceiverActivity.class);
            // Request code 0 and no flags; the intent carries no extras.
            PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
            
            // build notification
            Notification noti = new Notification.Builder(this)
                    .setContentTitle("Phiên bản mới")
                    .setContentText("Vui lòng update phiên bản mới!")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentIntent(pIntent)
                    .getNotification(); 
           NotificationManager notificationManager =
        	    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
           
            // Auto-cancel removes the notification once tapped; the ongoing flag keeps it from
            // being swiped away before that.
            noti.flags |= Notification.FLAG_AUTO_CANCEL|Notification.FLAG_ONGOING_EVENT
                    |Notification.FLAG_SHOW_LIGHTS;

            // A fixed id, so posting again replaces the earlier update notification rather than
            // adding another.
            notificationManager.notify(NOTIFICATION_UPDATE_VERSION, noti); 
  	 }
  	 public static final int NOTIFICATION_UPDATE_VERSION = 0;
  	// *******************CheckVersionFilm************
  	 public boolean CheckUpdateVersion()
  	    {
  			boolean result = true;
  	 	 	    // Returns true when the caller must stop routing. The OTA code shows the
  	 	 	    // notification plus the install prompt and returns true; any other code is handed
  	 	 	    // to showErrorApi, which returns true only when it showed an error dialog.
  	 	 	    if(Api.valueErrorGetConfig == Api.CODE_ERROR_OTA)
  	 	 	    {
  	 	 	    	notificationUpdateNewVersion();
  	 	 	 	AlertDialog.Builder builder;
  				builder = new AlertDialog.Builder(this);
  				builder.setCancelable(false);
  		    	   
  		    	builder.setMessage("Bạn có muốn cài đặt version mới?")
  		    	               .setPositiveButton("Có", dialogCheckVersionListener)
  		    	               .setNegativeButton("Không", dialogCheckVersionListener)
  		    	               .show();
  		   
  	 	 	    }else result = showErrorApi(Api.valueErrorGetConfig, Api.msgErrorGetConfig);
  	    	    	// Still true after the OTA branch, since result starts as true.
  	    	    	return result;
  	    }
  	 
  	 /**
  	  * Below API 11 it shows a dialog whose OK closes the activity and returns true; otherwise it
  	  * returns false and shows nothing.
  	  */
  	 public boolean checkUpdateSdkVersionOnPhone()
  	 {
  		 boolean result = false;
  		 	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
  		 	{
  		 		 AlertDialog builder = new AlertDialog.Builder(this).create();
     	    	builder.setTitle("Check version");
     	        builder.setMessage("Application chỉ hỗ trợ OS 3.0 trở lên.");
     	        builder.setCancelable(false);
     	        builder.setButton("Ok",new DialogInterface.OnClickListener() {
 		        
     					public void onClick(DialogInterface dialog, int which) {
     						killApp(true);
     					}
     			    });		        
     	        builder.show();
     	        	result  =true;
  		 	}
  		 return result;
  	 }
  	     
	    /**
	     * Copies stored preferences and current audio levels into Utilities statics, where later
	     * screens read them.
	     */
	    public void getInfoSettingApp()
	    {

	    	SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
	    	// Defaults apply on first run: brightness 0.2, subtitle size -1, HD true, alternate
	    	// player off.
	    	Utilities.mBright = settings.getFloat("Brightting", 0.2f);
	    	Utilities.mSizeSub  = settings.getInt("SizeSub", -1);
	    	
	    	AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
	    	Utilities.mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    	Utilities.mVolume =  audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	    	Utilities.mIsHD = settings.getBoolean("HD", true);
	    	Utilities.USE_VITAMIO = settings.getBoolean(Utilities.NameVitamio, false);
	    	// The stored HD value is replaced here: true on API 11 and later, false below.
	    	if( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
	    	{
	    		Utilities.mIsHD = false;
	    	}else Utilities.mIsHD = true;
	    }
    @Override
	  public void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);

		 
          // The platform requires window features to be requested before setContentView, otherwise
          // it throws.
          getWindow().requestFeature(Window.FEATURE_PROGRESS);
           
          this.setContentView(R.layout.screen_loading);
          
           m_waitingLoading =  findViewById(R.id.waitingLoading);
          
           mRoot = getWindow().getDecorView();
            
	        // With no connection, only a dialog is shown and OK closes the activity; nothing is
	        // read from the intent.
	        if(!chkStatusNetwork(MainActivity.this)){
	 		        AlertDialog builder = new AlertDialog.Builder(MainActivity.this).create();
	 		        builder.setTitle("Info Network");
	 		        builder.setMessage("Can not connect.Please check wifi,3G or Ethenet");
	 		        builder.setCancelable(false);
	 		        builder.setButton("Ok",new DialogInterface.OnClickListener() {
	 			        
	 					public void onClick(DialogInterface dialog, int which) {
	 					killApp(true);
	 					}
	 			    });		        
	 		        builder.show();
	        }else{
	             	 // The decor view's context is used here and later for starting activities and
	             	 // creating RecordMovie.
	             	 uidDevice = getAndroidId(mRoot.getContext());

	        		Bundle extras = getIntent().getExtras();
		    	   	
	        	  // The activity cannot work without a link, so a launch with no extras finishes
	        	  // at once.
	        	  if(extras != null)
		    	   	{
		    	   		String linkPlay = extras.getString("LinkPlay");
		    	   		HasItem = extras.getBoolean("ItemOffAds");
		    	   		mStateContent =  extras.getInt("ContentPlay");
		    	   		mPreUserID = extras.getString("UserID");
		    	   		//refresh preferent info
		    	   		getInfoSettingApp();
		    	   		// Settings are refreshed first so Utilities holds current values before
		    	   		// playback starts.
		    	   		CanProcessPlay(linkPlay);
		    	   		
		    	   	}else finish();
	              
		          
	        }

	  }

		  @Override
		  public void onResume() {
		    super.onResume();

		    // Repeats the connectivity check each time the screen returns; when connected it
		    // resumes cookie syncing and ignores any failure doing so.
		    if(!chkStatusNetwork(MainActivity.this)){
 		        AlertDialog builder = new AlertDialog.Builder(MainActivity.this).create();
 		        builder.setTitle("Info Network");
 		        builder.setMessage("Can not connect.Please check wifi,3G or Ethenet");
 		        builder.setCancelable(false);
 		        builder.setButton("Ok",new DialogInterface.OnClickListener() {
	 			        
 					public void onClick(DialogInterface dialog, int which) {
 					killApp(true);
 					}
 			    });		        
 		        builder.show();
		    }else{
		    	try{
		    if(CookieSyncManager.getInstance() != null)
		    	CookieSyncManager.getInstance().startSync();

		    	}catch(Exception e)
		    	{
		    		
		    	}
	    		
		    }
		  }

		  @Override
		  public void onPause() {
		    super.onPause();	
		    // Shows the same closing dialog when the connection is gone as the activity is paused.
		    if(!chkStatusNetwork(MainActivity.this)){
		  		        AlertDialog builder = new AlertDialog.Builder(MainActivity.this).create();
		  		        builder.setTitle("Info Network");
		  		        builder.setMessage("Can not connect.Please check wifi,3G or Ethenet");
		  		        builder.setCancelable(false);
		  		        builder.setButton("Ok",new DialogInterface.OnClickListener() {
		  			        
		  					public void onClick(DialogInterface dialog, int which) {
		  					killApp(true);
		  					}
		  			    });		        
		  		        builder.show();
		    
		    }
		  }
		  
		  /**
		   * Static, so other classes can call it with any context. Returns true when the active
		   * network is connected. Otherwise it returns false when no wifi or mobile info exists,
		   * or when neither one is both available and connected.
		   */
		  public static boolean chkStatusNetwork(Context context){
			  boolean available = true;
				ConnectivityManager connMgr = (ConnectivityManager) context. getSystemService(Context.CONNECTIVITY_SERVICE);

				//*****INTERNET******//
				NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				wifiManager.getConnectionInfo();

				
				//*****MOBILE---3G******//
				
				NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				//*****CHECK-CONNECT-NETWORK*****//
				NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
				    boolean isConnected = activeNetwork != null &&
				                          activeNetwork.isConnected();
				 
				 // The else below belongs to the inner if, so both checks run only when there is
				 // no connected active network.
				 if(!isConnected)
					 if(wifi == null && mobile == null){
					 available = false;
					 }else 
				 {
					// For example, wifi present but disconnected and mobile null gives false.
					if((wifi == null || wifi.isAvailable() == false || wifi.isConnected() == false) 
						&& (mobile == null || mobile.isAvailable() == false || mobile.isConnected() == false ))
								 {
								 available= false;
								 }
				 }
				 
				 return available;
		  }
		  /**
		   * Returns true when a screen was started or the state needs no routing. Returns false
		   * when the link lacks the expected prefix or an update or error dialog stopped routing.
		   */
		  public boolean CanProcessPlay(String linkPlay){
			  
			  boolean isRequested = false;
			  switch(mStateContent)
			  {
			  case STATE_TV: 
			  {
					isRequested = CanProcessPlayChannelTV(linkPlay);
			  }break;
			  case STATE_MOVIES: 
			  {
					isRequested = CanProcessPlayFilm(linkPlay);
			  }break;
			  // Profile and channel states do nothing here and report success.
			  default:
			  {
					isRequested = true;
			  }break;
			  }
			  return isRequested;
		  }
		  /**
		   * Expects the prefix followed by at least "channelId;accessToken", separated by ';',
		   * with a numeric channel id.
		   */
		  public boolean CanProcessPlayChannelTV(String linkPlay){

			    boolean isRequested = false;
			    // Only a link that begins with the prefix is handled; any other link returns
			    // false.
			    if(linkPlay.indexOf(Api.DETECT_PREFIX_LINK_FILM) == 0){
			        String str = linkPlay.substring(Api.DETECT_PREFIX_LINK_FILM.length());
			        // An update prompt or error dialog is on screen, so routing stops here.
			        if(CheckUpdateVersion()) return false;
			        String[] arrInfo = str.split(";");
			        int error = Api.valueErrorGetPlayChannel;
				       
				       // Same channel and token as last time, with channel data already loaded:
				       // the waiting step is skipped.
				       if(arrInfo[0].contentEquals(mPreIDChannelTV) && arrInfo[1].contentEquals(mPreAccessTokenChannelTV)&& Api.m_playChannel != null ){
				       if(error == -1 || Api.m_playChannel == null)
				       {
				       	 if(!chkStatusNetwork(MainActivity.this)){
				    		 
					 		        		        AlertDialog builder = new AlertDialog.Builder(MainActivity.this).create();
					 		        		        builder.setTitle("Info Network");
					 		        		        builder.setMessage("Can not connect.Please check wifi,3G or Ethenet");
					 		        		        builder.setCancelable(true);
					 		        		        builder.setButton("Ok",new DialogInterface.OnClickListener() {
					 			        
					 		        					public void onClick(DialogInterface dialog, int which) {
					 		        					killApp(true);
					 		        					}
					 		        			    });		        
					 		        		        builder.show();
				    		 
				    	 }
				    	 else{
					       AlertDialog builder = new AlertDialog.Builder(MainActivity.this).create();
					       builder.setTitle("Info Film");
					       builder.setMessage("Can not get info of this film");
					       builder.setCancelable(true);
					       builder.setButton("Ok",new DialogInterface.OnClickListener() {
					        
					       public void onClick(DialogInterface dialog, int which) {
					    	   killApp(true);
					    	
					       }
					   });                   
					       builder.show();
				       }
				       }else
				       {
				       	//load activity video
				       	finish();
				       	// Clear-top brings back an existing VideoActivity instance rather than
				       	// stacking a second one.
				       	Intent myIntent = new Intent(mRoot.getContext(), VideoActivity.class);
				           myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				           startActivity(myIntent);
				           isRequested = true;
				       }

				       }else
				       {
				   		// A non-numeric channel id throws NumberFormatException here.
				   		WaitingActivity.mIDChannelTV = Integer.parseInt(arrInfo[0]);
				   		WaitingActivity.mAccesstokenChannelTV = arrInfo[1];
				   		WaitingActivity.mUserID = mPreUserID;
				   		WaitingActivity.mVoiceOver = -1;
				   			finish();
				       	Intent myIntent = new Intent(mRoot.getContext(), WaitingActivity.class);
				           myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				           startActivity(myIntent);
				           // Remembered only after the waiting screen is started, so the next
				           // identical link takes the reuse path.
				           mPreIDChannelTV = arrInfo[0];
					       mPreAccessTokenChannelTV = arrInfo[1];
					       isRequested = true;
				       
				       }
			    
				}
				return isRequested;
			  }
		  /**
		   * Expects the prefix followed by "filmId[_episode];accessToken[;more]", separated by
		   * ';'.
		   */
		  public boolean CanProcessPlayFilm(String linkPlay){
			  
			  
			    boolean isRequested = false;
			    if(linkPlay.indexOf(Api.DETECT_PREFIX_LINK_FILM) == 0){
			        String str = linkPlay.substring(Api.DETECT_PREFIX_LINK_FILM.length());
			        if(CheckUpdateVersion()) return false;
			        String[] arrInfo = str.split(";");
			        int error = 0;
			        // Reset on every link; the parsing below sets them again for this request.
			        WaitingActivity.mIsContinue = false;
			        WaitingActivity.mVoiceOver = -1;
			        // A third field turns voice-over on: "12;tok;x" gives 1, "12;tok" stays -1.
			        if(arrInfo.length >= 3) WaitingActivity.mVoiceOver = 1;
			       
				       
				       // Same raw id field and token as the last request, with film data loaded:
				       // reuse it and go straight to the player.
				       if(arrInfo[0].contentEquals(mPreIDFilm) && arrInfo[1].contentEquals(mPreAccessToken)&& Api.m_playMovie != null){
				       if(error == -1 || Api.m_playMovie == null)
				       {
				       	 if(!chkStatusNetwork(MainActivity.this)){
				    		 
					 		        		        AlertDialog builder = new AlertDialog.Builder(MainActivity.this).create();
					 		        		        builder.setTitle("Info Network");
					 		        		        builder.setMessage("Can not connect.Please check wifi,3G or Ethenet");
					 		        		        builder.setCancelable(true);
					 		        		        builder.setButton("Ok",new DialogInterface.OnClickListener() {
					 			        
					 		        					public void onClick(DialogInterface dialog, int which) {
					 		        					killApp(true);
					 		        					}
					 		        			    });		        
					 		        		        builder.show();
				    		 
				    	 }
				    	 else{
					       AlertDialog builder = new AlertDialog.Builder(MainActivity.this).create();
					       builder.setTitle("Info Film");
					       builder.setMessage("Can not get info of this film");
					       builder.setCancelable(true);
					       builder.setButton("Ok",new DialogInterface.OnClickListener() {
					        
					       public void onClick(DialogInterface dialog, int which) {
					       	
					       }
					   });                   
				       }
				       }else
				       {
				    	   m_waitingLoading.setVisibility(ProgressBar.VISIBLE);
				       	//update time
				       if(VideoActivity.m_RecordMoive != null 
				    		  && VideoActivity.m_RecordMoive.getID() == Integer.parseInt(WaitingActivity.mIDFilm)
				    		  && WaitingActivity.mAccesstokenFilm.equals(VideoActivity.m_RecordMoive.getAccessToken())
				    		  )
				    		  {
				    		   		// The saved record matches the film and token held by
				    		   		// WaitingActivity, so it is updated rather than replaced.
				    		   		Log.i("checkreplay", "1");
				    		   		//getTime------------------//
				    		   			if(WaitingActivity.mIsContinue) {
				    					 	// Only when the previous request had no episode in its
				    					 	// id does the saved record supply the episode to
				    					 	// resume.
				    					 	VideoActivity.m_RecordMoive.getRecordMovie();
												 WaitingActivity.mEpisode = VideoActivity.m_RecordMoive.getCurEp();
				    				 }

				    		   			//update audio
				    		   			if(Api.m_playMovie.GetAudioTM() != WaitingActivity.mVoiceOver){
				    		   			// Rebuilt only when the loaded audio track differs from
				    		   			// the requested voice-over, so the primary and backup
				    		   			// links stay consistent.
				    		   			String origin_movies = Api.m_playMovie.GetLinkPlay();
				    		   			try{
				    		   		 // The backslash makes '?' literal: "a.m3u8?audioindex=1"
				    		   		 // becomes "a.m3u8", and the branch below may append the
				    		   		 // suffix again.
				    		   		 origin_movies = origin_movies.replaceAll("\\?audioindex=1", "");
				    		   			}catch(Exception e){}
				    		   			// The suffix is added only when voice-over is on and the
				    		   			// movie reports that it supports the check.
				    		   			if(WaitingActivity.mVoiceOver > 0  && Api.m_playMovie.isCheckAudio()){

				    		   				Api.m_playMovie.SetLinkPlay(origin_movies.concat("?audioindex=1"));
					    		   			Api.m_playMovie.SetLinkPlayBackup(origin_movies.concat("?audioindex=1"));
				    		   			}
				    		   			else {

				    		   				Api.m_playMovie.SetLinkPlay(origin_movies);
				    		   				Api.m_playMovie.SetLinkPlayBackup(origin_movies);
				    		   			}
				    		   			}
				    		   			//getTimeEps
				    		   					VideoActivity.m_RecordMoive.getSeekRecordMovie(WaitingActivity.mEpisode,WaitingActivity.mIDFilm,WaitingActivity.mAccesstokenFilm);
				    		   		
				    		  }
				    		  else {
				    			  Log.i("checkreplay", "0");
					       // No matching record: a fresh one is created for this film and token
					       // and loaded from its stored data.
					       VideoActivity.m_RecordMoive = new RecordMovie(mRoot.getContext(),Integer.parseInt(WaitingActivity.mIDFilm),WaitingActivity.mAccesstokenFilm);
				    		  //getTime------------------//
					       		VideoActivity.m_RecordMoive.getRecordMovie();
				    			}
					      // VideoActivity reads the statics set above, so they must be ready
					      // before this start.
					      finish();
					       	Intent myIntent = new Intent(mRoot.getContext(), VideoActivity.class);
					           myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					           startActivity(myIntent);
					           isRequested = true;
				       }

				       }else
				       {
				       	// the id part may carry the episode as "<id>_<episode>"
				       	int index = arrInfo[0].indexOf('_');
				       	// For "123_4", index is 3, giving film "123" and episode 4. A missing '_'
				       	// or a leading one (index 0) takes the else branch.
				       	if(index > 0)
				       	{
				       		WaitingActivity.mAccesstokenFilm = arrInfo[1];
				       	 WaitingActivity.mIDFilm = arrInfo[0].substring(0, index);
				       	WaitingActivity.mEpisode = Integer.parseInt(arrInfo[0].substring(index+1));
				       	}else{
				       		// With no episode given, it starts at episode 1 and marks the request
				       		// so the saved record can supply the episode later.
				       		WaitingActivity.mIsContinue = true;
				       		WaitingActivity.mAccesstokenFilm = arrInfo[1];
				       		WaitingActivity.mIDFilm = arrInfo[0];
				       	WaitingActivity.mEpisode = 1;
				       	}
				       	// The raw field is stored, suffix included, so "123_4" matches only a
				       	// later "123_4".
				       	mPreIDFilm = arrInfo[0];
				       	mPreAccessToken = arrInfo[1];
				       	WaitingActivity.mUserID = mPreUserID;
				   			finish();
				       	Intent myIntent = new Intent(mRoot.getContext(), WaitingActivity.class);
				           myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				           startActivity(myIntent);
				           isRequested = true;
				       
				       }
				}
				
				
				return isRequested;
			  }

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {


			return super.onKeyDown(keyCode, event);
		}
		
		/**
		 * Returns the first matching row's second column, parsed as a decimal long and rewritten
		 * in hex, or null when the provider gives nothing usable.
		 */
		String getAndroidId(Context ctx) {
		    String ANDROID_ID = null;
		    String[] params = { ID_KEY };
		    Cursor c = ctx.getContentResolver().query(URI, null, null, params, null); 
		    // A missing cursor, an empty result or fewer than two columns all give null, and the
		    // cursor is closed before returning.
		    if (c == null || !c.moveToFirst() || c.getColumnCount() < 2) {
		        if (c != null)
		            c.close();
		        return null;
		    }
		    try {
		        // For example, "12345" becomes "3039"; a non-numeric value gives null, and the
		        // finally block still closes the cursor.
		        ANDROID_ID = Long.toHexString(Long.parseLong(c.getString(1)));
		    } catch (NumberFormatException e) {
		        return null;
		    } finally {
		        c.close();
		    }

		    return ANDROID_ID;
		}
			
}
