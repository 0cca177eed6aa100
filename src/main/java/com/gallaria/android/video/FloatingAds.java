/*
 * Shows an ad banner in a separate translucent panel window laid over an anchor view, and passes
 * input from that window on to the MediaController. The constructor builds the window and makes
 * this view its content. setAnchorView then inflates the ad layout, wires up its WebView and close
 * button, and adds the window to the screen. ShowAds loads the banner image and HideAds hides it,
 * and both record show state and start time in the static AdvDB.mDropBoxBanner. setMediaController
 * has to be called before the window receives input, because the input handlers use the controller
 * without checking it.
 */
package com.gallaria.android.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.internal.policy.PolicyManager;
import com.gallaria.android.Api.AdvDB;
import com.gallaria.app.android.R;

public class FloatingAds extends FrameLayout {

	View mRoot;
	private Context mContext;
    private View mDecor;
    private WindowManager mWindowManager;
    private Window mWindow;
    private MediaController mMediaController;
    private View mAnchor;
    
    public FloatingAds(Context context) {
    	
        super(context);
		mContext = context;
		initFloatingWindow();
		
    }
	public void initRoot(View v ){
		mRoot = v;
	}
	public void setMediaController(MediaController controller){
		mMediaController = controller;
	}
	

    /**
     * Creates a bare window through PolicyManager, binds it to the system window manager and makes
     * this view its content. The decor view kept here is what showFloatingAds later adds to the
     * screen. Focus is requested so that key events reach dispatchKeyEvent.
     */
    private void initFloatingWindow() {
        mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE );
        mWindow = PolicyManager.makeNewWindow(mContext);
        mWindow.setWindowManager(mWindowManager, null, null);
        mWindow.requestFeature(Window.FEATURE_NO_TITLE);
        mDecor = mWindow.getDecorView();
        mWindow.setContentView(this);
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);

        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        requestFocus();
    }
   
    /**
     * The anchor has to be laid out already, because its size and screen position decide the
     * window's size and position. Each call replaces the inflated ad content and adds the decor
     * view to the window manager again.
     */
    public void setAnchorView(View view) {
        mAnchor = view;
		ViewGroup.LayoutParams frameParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		mRoot = makeAds();
		makeAdsView(mRoot);
		removeAllViews();
		addView(mRoot, frameParams);
		showFloatingAds();
		if(AdvDB.mDropBoxBanner!=null)
			AdvDB.mDropBoxBanner.setTimeStart(System.currentTimeMillis()); 
  
    }

    
    /**
     * Does nothing when no banner is configured. Otherwise it hides the content, marks the banner
     * as not shown and resets its start time.
     */
    public void HideAds(){
    	if(AdvDB.mDropBoxBanner!=null){
	    	mRoot.setVisibility(View.GONE);
			AdvDB.mDropBoxBanner.setStatusShow(false);
			AdvDB.mDropBoxBanner.setTimeStart(System.currentTimeMillis()); 
    	}
    }
    public void ShowAds(){
		if(AdvDB.mDropBoxBanner!=null){
		AdvDB.mDropBoxBanner.setStatusShow(true);
		AdvDB.mDropBoxBanner.setTimeStart(System.currentTimeMillis()); 
		 
		// The current time in milliseconds is appended, so each load uses a different URL; the
		// result then passes through AdvDB.getLink.
		String strUrl = AdvDB.mDropBoxBanner.getLink()+System.currentTimeMillis(); 
		strUrl = AdvDB.getLink(strUrl);
		// Scales the WebView to the display width and keeps the banner's aspect ratio. For
		// example, width 1080 with a 320x50 banner gives height 1080*50/320 = 168. This step is
		// skipped when mWidth is 0, which also avoids a division by zero. The context must be an
		// Activity for the cast to work.
		if(AdvDB.mWidth>0){
			int width = ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth();
			int height = width*AdvDB.mHeight/AdvDB.mWidth;
			 
 		 	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
 		 	lp.width = width;
 		 	lp.height = height; 
 		 	mWebView.setLayoutParams(lp);
		}
		
			if(AdvDB.mLinkBarner!=null){
    			exit.setVisibility(View.VISIBLE);
    			// String.replace is used because String.format would read the bare % signs in
    			// '100%' as format specifiers.
    			String format = "<img src='%s' width='100%' height='100%' />";
    			strUrl = format.replace("%s", strUrl);
				mRoot.setVisibility(View.VISIBLE);
				mWebView.loadData(strUrl,"text/html; charset=UTF-8",null);
				// An impression is reported only when the image is actually loaded.
				AdvDB.callImpression();
			}else{
				mRoot.setVisibility(View.GONE);	
			}
			
 
		}
	}
   WebView mWebView;
   ImageView exit;
    public void makeAdsView(View root){ 
    	// This has to run before ShowAds, which uses both mWebView and exit.
    	mWebView   = root.findViewById(R.id.webViewAds);
	    mWebView.setBackgroundColor(Color.TRANSPARENT);
	    mWebView.getSettings().setDefaultTextEncodingName("utf-8"); 
	    // A touch hides the ad at once; the click is reported and state reset 30 ms later, once per
	    // tap (on its first event). Returning false leaves the touch to the WebView.
	    mWebView.setOnTouchListener(new View.OnTouchListener() {
 			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getActionMasked() != MotionEvent.ACTION_DOWN)
					return false;
 				mRoot.setVisibility(View.GONE);
				final View view = v;
 				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						AdvDB.callClick(view.getContext());
		    			HideAds();
		    			
					}
				}, 30);
				return false;
			}
		}); 
    
     
    	// The close button hides the ad without reporting a click.
    	exit   = root.findViewById(R.id.exitPopup);
    	exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
    			HideAds();
			}
		});
  
    }
    /**
     * Puts the window at the anchor's bottom-right corner. For example, an anchor at (0,100) sized
     * 600x1000 becomes a 1000x600 window at x = 0+600-1000 = -400 and y = 100+1000-600 = 500.
     */
    public void showFloatingAds(){
        int[] anchorpos = new int[2]; 
        mAnchor.getLocationOnScreen(anchorpos);
		 
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.gravity = Gravity.LEFT | Gravity.TOP;
        p.width = mAnchor.getWidth();
        p.height = mAnchor.getHeight();
         
        // always lay the window out in landscape proportions
        if(p.width<p.height){
         	int temp = p.width;
         	p.width = p.height;
         	p.height = temp;
        }
        p.x = anchorpos[0] + mAnchor.getWidth() - p.width;
        p.y = anchorpos[1] + mAnchor.getHeight()- p.height;
        
        
        p.format = PixelFormat.TRANSLUCENT;
        // This is a panel window with a null token. If addView fails, the error is only printed
        // and the window is not shown.
        p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        p.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        p.token = null;
        p.windowAnimations = 0;
        
        try {
        	mWindowManager.addView(mDecor, p);
        } catch (Exception e) {
        	System.out.println("EEEEEEEEEEmDecor::"+e.toString());
        }
    }

    
    /**
     * Inflated with no parent, so setAnchorView supplies fill-parent layout params when it adds
     * the view.
     */
    private View makeAds() {
		LayoutInflater inflate = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflate.inflate(R.layout.floating_ads, null);
    }
	/**
	 * Touch and trackball events are handed to the controller and are always reported as consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mMediaController.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		mMediaController.onTrackballEvent(ev);
		return true;
	}

	/**
	 * Key events go to the controller first and then through normal dispatch, so both get to see
	 * them.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		mMediaController.dispatchKeyEvent(event);
		return super.dispatchKeyEvent(event);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mMediaController.onKeyDown(keyCode, event);
	}
}
