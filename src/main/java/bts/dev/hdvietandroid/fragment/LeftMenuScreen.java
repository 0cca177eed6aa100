/*
 * Builds a slide-out side menu that shows the signed-in user's header, a list of top-level entries
 * and two nested category lists. onCreateView inflates the layout and caches views, mostly in
 * static fields, then starts LoadCategory and calls updateLeftMenu, which reads login data from
 * shared preferences. LoadCategory fetches both category lists on a background thread, and its
 * onPostExecute inflates one row per category into linear_phim_bo and linear_phim_le. onClick
 * highlights the tapped entry through setColorLayoutNotClick, records itemGroupClick, and then
 * either toggles a nested list or opens another screen through GlobalVariable.managerFrag, asking
 * the user to log in where a user id is needed. Touch listeners on the nested lists pass touch
 * control back and forth between them and the outer scroll view, so that an inner list can scroll.
 */
package bts.dev.hdvietandroid.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.object.Category;
import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.KeyValueObj;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvalor.app.android.R;

import java.util.ArrayList;

/**
 * Acts as the click listener for every top-level entry and for the root layout, which is why
 * onClick switches on the view id.
 */
public class LeftMenuScreen extends Fragment implements View.OnClickListener 
{
	/**
	 * Static, so the static updateLeftMenu can read string resources. It is set in onCreateView to
	 * the hosting activity.
	 */
	private static Context context;
	/**
	 * Captured in onCreateView because the static updateLeftMenu has no getFragmentManager(). Its
	 * login click listener opens the login screen with this manager.
	 */
	private static FragmentManager mFm;
	private static final String TAG = LeftMenuScreen.class.getName();
	public static int currentY;
	/**
	 * These are assigned only in onCreateView and are read by the static updateLeftMenu. That
	 * method needs onCreateView to have run first, because until then these fields are null.
	 */
	private static TextView txt_user_name,txt_ac_hd_vip,txt_hd_vip_day_remain,txt_phim_bo,txt_phim_le,txt_xem_tv,txt_phim_da_xem,txt_phim_yeu_thich,txt_hd_vip,txt_cai_dat,txt_huong_dan,txt_thoat;
	private static ImageView img_user;
	/**
	 * Reset to -1 on each onCreateView. onClick sets it to 2 through 8 for the entries from
	 * txt_xem_tv down to txt_thoat. The two category toggles leave it unchanged.
	 */
	public static int itemGroupClick;
	//-------------
	static LayoutInflater mInflater;
	//-----------
	private boolean visible=false;
	private RelativeLayout left_menu_screen_layout;
	private ScrollView scrollview_left_menu,scroll_view_phim_bo,scroll_view_phim_le;
	private LinearLayout layout_phim_bo,linear_phim_bo,linear_phim_le,layout_phim_le;
	/**
	 * The screen width and height in pixels, read from the default display in onCreateView.
	 */
	static int width  ;
	static int height;
	private View layoutTutorialLeft;
	/**
	 * Login id from Utility.checkLogin, refreshed in onCreateView and updateLeftMenu. onClick
	 * treats both null and empty as logged out.
	 */
	private static String userID;
	/**
	 * Written on the background thread by LoadCategory and read in onPostExecute. It is null until
	 * the load finishes and stays null if the request throws.
	 */
	private ArrayList<Category> listCategoryPhimBo;
	private ArrayList<Category> listCategoryPhimLe;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// Stays null when any step below throws. The fragment then returns no view and shows
		// nothing.
		View view=null;
		try {
			Log.d(TAG,"");
			mInflater=inflater;
			// Inflated with a null parent, so the root's layout parameters are not resolved
			// against container.
			view=inflater.inflate(R.layout.left_menu_screen, null);
			//-------------
			width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
			height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
			// -1 marks that no top-level entry has been chosen since the view was created.
			itemGroupClick=-1;
			context=getActivity();
			mFm = getFragmentManager();
			userID = Utility.checkLogin();
			//----------
			left_menu_screen_layout=view.findViewById(R.id.left_menu_screen_layout);
			img_user		   	= view.findViewById(R.id.img_user);
			
			txt_user_name		= view.findViewById(R.id.txt_user_name);
			txt_ac_hd_vip		= view.findViewById(R.id.txt_ac_hd_vip);
			txt_hd_vip_day_remain  = view.findViewById(R.id.txt_hd_vip_day_remain);
			scrollview_left_menu   = view.findViewById(R.id.scrollview_left_menu);
			// The outer scroll view. setScrollView later installs a touch listener on it that
			// hands touch control back to it.
			scrollview_left_menu.setScrollContainer(true);
			layout_phim_bo     = view.findViewById(R.id.layout_phim_bo);
			layout_phim_le     = view.findViewById(R.id.layout_phim_le);
			scroll_view_phim_bo= view.findViewById(R.id.scroll_view_phim_bo);
			scroll_view_phim_le= view.findViewById(R.id.scroll_view_phim_le);
			linear_phim_bo     = view.findViewById(R.id.linear_phim_bo);
			linear_phim_le     = view.findViewById(R.id.linear_phim_le);
			

			txt_phim_bo        = view.findViewById(R.id.txt_phim_bo);
			txt_phim_le		= view.findViewById(R.id.txt_phim_le);
			txt_xem_tv			= view.findViewById(R.id.txt_xem_tv);
			txt_phim_da_xem		= view.findViewById(R.id.txt_phim_da_xem);
			txt_phim_yeu_thich	= view.findViewById(R.id.txt_phim_yeu_thich);
			txt_hd_vip			= view.findViewById(R.id.txt_hd_vip);
			txt_cai_dat		= view.findViewById(R.id.txt_cai_dat);
			txt_huong_dan		=  view.findViewById(R.id.txt_huong_dan);
			txt_thoat				=  view.findViewById(R.id.txt_thoat);
			//----------
			view.findViewById(R.id.left_menu_screen_layout).setOnClickListener(this);
			view.findViewById(R.id.txt_phim_bo).setOnClickListener(this);
			view.findViewById(R.id.txt_phim_le).setOnClickListener(this);
			view.findViewById(R.id.txt_xem_tv).setOnClickListener(this);
			view.findViewById(R.id.txt_phim_da_xem).setOnClickListener(this);
			view.findViewById(R.id.txt_phim_yeu_thich).setOnClickListener(this);
			view.findViewById(R.id.txt_hd_vip).setOnClickListener(this);
			view.findViewById(R.id.txt_cai_dat).setOnClickListener(this);
			view.findViewById(R.id.txt_huong_dan).setOnClickListener(this);
			view.findViewById(R.id.txt_thoat).setOnClickListener(this);
			
			// loadDataLeft returns at once and the category rows arrive later. updateLeftMenu runs
			// synchronously and depends on the static views assigned above, so it must stay after
			// them.
			loadDataLeft();
			updateLeftMenu();
		} catch (Exception ex) {
			Log.i(TAG,Log.getStackTraceString(ex));
			view=null;
		}
		return view;

	}
	// load movie categories from server
	public void loadDataLeft(){
		// When offline, no load starts and the dialog is shown instead, so both nested lists stay
		// empty until this method is called again.
		if(Utility.checkInternet(getActivity()) == true){
			// The lock covers only creating and starting the task, because execute returns without
			// waiting for the load.
			synchronized (this) {
				LoadCategory loadCategory = new LoadCategory();
				// doInBackground ignores its parameter, so the empty string has no effect.
				loadCategory.execute("");
			}
		}else{
			Utility.showDialogNoInternet(getActivity(),getResources().getString(R.string.not_internet),getResources().getString(R.string.thu_lai));
		}
	}
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			// Tapping a category header opens its list if it is closed and closes it if it is
			// open. The other list is always closed, so at most one nested list is visible.
			// setScrollView runs on each open and replaces the earlier listeners rather than
			// adding more.
			case R.id.txt_phim_bo:
				if(scroll_view_phim_bo.getVisibility() == View.GONE){
					scroll_view_phim_bo.setVisibility(View.VISIBLE);
					setScrollView(scroll_view_phim_bo);
				}else{
					scroll_view_phim_bo.setVisibility(View.GONE);
				}
				scroll_view_phim_le.setVisibility(View.GONE);
				// The tapped entry is passed first and the other eight follow in any order. The
				// same pattern repeats in every case below.
				setColorLayoutNotClick(txt_phim_bo,txt_phim_le,txt_xem_tv,txt_phim_da_xem,txt_phim_yeu_thich,txt_hd_vip,txt_cai_dat,txt_huong_dan,txt_thoat);
				break;
			case R.id.txt_phim_le:
				if(scroll_view_phim_le.getVisibility() == View.GONE){
					scroll_view_phim_le.setVisibility(View.VISIBLE);
					setScrollView(scroll_view_phim_le);
				}else{
					scroll_view_phim_le.setVisibility(View.GONE);
				}
				scroll_view_phim_bo.setVisibility(View.GONE);
				setColorLayoutNotClick(txt_phim_le,txt_phim_bo,txt_xem_tv,txt_phim_da_xem,txt_phim_yeu_thich,txt_hd_vip,txt_cai_dat,txt_huong_dan,txt_thoat);
				break;
			case R.id.txt_xem_tv:
				setColorLayoutNotClick(txt_xem_tv,txt_phim_le,txt_phim_bo,txt_phim_da_xem,txt_phim_yeu_thich,txt_hd_vip,txt_cai_dat,txt_huong_dan,txt_thoat);
				itemGroupClick=2;
				try {
					// Used only as an existence check. getApplicationInfo throws
					// NameNotFoundException when the package named by the string resource is not
					// installed, which leads to the install dialog below.
					getActivity().getPackageManager().getApplicationInfo(getString(R.string.package_flix_app_login), PackageManager.GET_SHARED_LIBRARY_FILES);
					
					// When the app is installed, it is started through its launcher intent.
					Intent flix_app = getActivity().getPackageManager().getLaunchIntentForPackage(getString(R.string.package_flix_app_login));
					flix_app.addCategory(Intent.CATEGORY_LAUNCHER);
					startActivity(flix_app);
					
				} catch (PackageManager.NameNotFoundException e) {
					// The last listener runs on the dialog's positive button and opens the store
					// page for the same package.
					Utility.showDownloadFBDialog(getActivity(), 
												getResources().getString(R.string.tieu_de_form_cai_dat_flix_app),
												getResources().getString(R.string.bao_loi_khong_co_flix_app),
												getResources().getString(R.string.dong),
												getResources().getString(R.string.OK),
												new DialogInterface.OnClickListener() {
													
													@Override
													public void onClick(DialogInterface dialog, int which) {
														final String appPackageName = getResources().getString(R.string.package_flix_app_login);
														try {
															// This first tries the market scheme. If no activity
															// can handle it, the ActivityNotFoundException
															// branch opens the web store URL instead.
															startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
														} catch (ActivityNotFoundException anfe) {
															startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
														}
													}
												});
				}
				
				
				break;
			case R.id.txt_phim_da_xem:
				setColorLayoutNotClick(txt_phim_da_xem,txt_phim_le,txt_xem_tv,txt_phim_bo,txt_phim_yeu_thich,txt_hd_vip,txt_cai_dat,txt_huong_dan,txt_thoat);
				itemGroupClick=3;
				if(userID!=null && !userID.equals(""))
				{
					// The first URL is built by concatenating the base, GlobalVariable.sign and
					// the offset part. The token-key part, with the access token appended, is
					// passed separately as the second URL.
					String urlJsonMoviesWatchedAfter = GlobalVariable.urlGetMoviesRecentWatchedWatching;
					urlJsonMoviesWatchedAfter+=GlobalVariable.sign;
					urlJsonMoviesWatchedAfter+=GlobalVariable.urlGetMoviesLikeWatchedWatchingOffset;
					String urlJsonMoviesWatchedBefore=GlobalVariable.urlGetMoviesLikeWatchedWatchingTokenkey+GlobalVariable.accessToken;
					String categoryMoviesWatched=getResources().getString(R.string.phimdaxem);
					// The arguments are the fragment manager, GlobalVariable.flagNotCategory, the
					// title string, and then the two URL strings built above, in that order.
					GlobalVariable.managerFrag.createListScreen(getFragmentManager(),GlobalVariable.flagNotCategory,categoryMoviesWatched,
							urlJsonMoviesWatchedAfter,urlJsonMoviesWatchedBefore);
				}
				else
				{
					// Logged-out users get the login dialog. It is called with 0 and a null
					// parameter list, while the logout case passes 3 and its parameters.
					Utility.showDialogLogin(getFragmentManager(), getActivity(), 
							0,
							getResources().getString(R.string.thongbaologin_1),
							getResources().getString(R.string.OK),
							getResources().getString(R.string.huybo),
							null);
				}
				break;
			case R.id.txt_phim_yeu_thich:
				setColorLayoutNotClick(txt_phim_yeu_thich,txt_phim_le,txt_xem_tv,txt_phim_da_xem,txt_phim_bo,txt_hd_vip,txt_cai_dat,txt_huong_dan,txt_thoat);
				itemGroupClick=4;
				if(userID!=null && !userID.equals(""))
				{
					// This is the same construction as the watched list, but it uses
					// urlGetMoviesLikeWatchedWatching as the base and phimyeuthich as the title.
					String urlJsonMoviesLikeAfter = GlobalVariable.urlGetMoviesLikeWatchedWatching;
					urlJsonMoviesLikeAfter+=GlobalVariable.sign;
					urlJsonMoviesLikeAfter+=GlobalVariable.urlGetMoviesLikeWatchedWatchingOffset;
					String urlJsonMoviesLikeBefore=GlobalVariable.urlGetMoviesLikeWatchedWatchingTokenkey+GlobalVariable.accessToken;
					String categoryMoviesLike=getResources().getString(R.string.phimyeuthich);
					GlobalVariable.managerFrag.createListScreen(getFragmentManager(),GlobalVariable.flagNotCategory,categoryMoviesLike,
							urlJsonMoviesLikeAfter,urlJsonMoviesLikeBefore);
				}else{
					Utility.showDialogLogin(getFragmentManager(), getActivity(), 
							0,
							getResources().getString(R.string.thongbaologin_1),
							getResources().getString(R.string.OK),
							getResources().getString(R.string.huybo),
							null);
				}
				break;
			case R.id.txt_hd_vip:
				setColorLayoutNotClick(txt_hd_vip,txt_phim_le,txt_xem_tv,txt_phim_da_xem,txt_phim_yeu_thich,txt_phim_bo,txt_cai_dat,txt_huong_dan,txt_thoat);
				itemGroupClick=5;
				// A null or empty id leads to the prompt, as for the other entries.
				if(userID!=null && !userID.equals(""))
				{
					// The side pane is closed before the VIP screen is created, so the new screen
					// is not hidden behind the menu.
					HomeScreen.home_layout.closePane();
					GlobalVariable.managerFrag.createHDVipScreen(getFragmentManager());
				}
				else
				{
					// The dialog cannot be dismissed with back or an outside tap. The positive
					// button, labelled huybo, only cancels it. The negative button, labelled
					// dongy, closes the pane and opens the login screen.
					AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
					alert.setTitle(getResources().getString(R.string.thongbao));
					alert.setMessage(getResources().getString(R.string.warning_message));
					alert.setCancelable(false);
							alert.setPositiveButton(R.string.huybo, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								}
							});
							alert.setNegativeButton(R.string.dongy, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									HomeScreen.home_layout.closePane();
									GlobalVariable.managerFrag.createMainLoginScreen(getFragmentManager());
								}
							});
					alert.create().show();
				}
				break;
			case R.id.txt_cai_dat:
				setColorLayoutNotClick(txt_cai_dat,txt_phim_le,txt_xem_tv,txt_phim_da_xem,txt_phim_yeu_thich,txt_hd_vip,txt_phim_bo,txt_huong_dan,txt_thoat);
				itemGroupClick=6;
				// The settings screen closes the pane first. The tutorial case below opens its
				// screen without closing the pane.
				HomeScreen.home_layout.closePane();
				GlobalVariable.managerFrag.createSetupScreen(getFragmentManager());
				break;
			case R.id.txt_huong_dan:
				setColorLayoutNotClick(txt_huong_dan,txt_phim_le,txt_xem_tv,txt_phim_da_xem,txt_phim_yeu_thich,txt_hd_vip,txt_cai_dat,txt_phim_bo,txt_thoat);
				itemGroupClick=7;
				GlobalVariable.managerFrag.createTutorialScreen(getFragmentManager());
				break;
			case R.id.txt_thoat:
				setColorLayoutNotClick(txt_thoat,txt_phim_le,txt_xem_tv,txt_phim_da_xem,txt_phim_yeu_thich,txt_hd_vip,txt_cai_dat,txt_huong_dan,txt_phim_bo);
				itemGroupClick=8;
				// Logout runs only when a user id is present. When logged out, updateLeftMenu
				// hides txt_thoat, and a click would only change the highlight.
				if(userID!=null && !userID.equals(""))
				{
					if(Utility.checkInternet(getActivity()) == true){
						// Three key-value pairs are built in order: the user id from shared
						// preferences, the literal pair "sign"/"sign", and the access token. They
						// go to the dialog together with 3.
						ArrayList<KeyValueObj> listParam = new ArrayList<KeyValueObj>();
						KeyValueObj keyValueObj1 = new KeyValueObj();
						keyValueObj1.init("userid", GlobalVariable.shared.getString(GlobalVariable.key_login_userid, null));	
						KeyValueObj keyValueObj2 = new KeyValueObj();
						keyValueObj2.init("sign", "sign");	
						KeyValueObj keyValueObj3 = new KeyValueObj();
						keyValueObj3.init("accesstokenkey", GlobalVariable.accessToken);	
						listParam.add(keyValueObj1);
						listParam.add(keyValueObj2);
						listParam.add(keyValueObj3);
						Utility.showDialogLogin(getFragmentManager(), getActivity(), 
												3,getResources().getString(R.string.dang_xuat_app),getResources().getString(R.string.co),
												getResources().getString(R.string.khong), listParam);
					}else{
						// When offline, no logout is attempted and the no-internet dialog uses the
						// dong label for its button.
						Utility.showDialogNoInternet(getActivity(),getResources().getString(R.string.not_internet),getResources().getString(R.string.dong));
					}
					
				}
				break;
		}		
	}

	@Override
	public void onDestroy() {
		// System.gc only asks the VM to collect. It does not guarantee that memory is freed before
		// the fragment is destroyed.
		System.gc();
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}
	
	@Override
	public void onStop() {
		// visible is true only from onResume until onStop.
		visible=false;
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		visible=true;
	}
	/**
	 * Lets an inner category list scroll inside scrollview_left_menu. On ACTION_DOWN the inner
	 * list asks its parents to stop intercepting, so the outer view does not take over the drag.
	 * On ACTION_UP it allows interception again. The request travels up through the ancestor view
	 * groups to the outer scroll view. Each call replaces both listeners.
	 */
	private void setScrollView(final ScrollView scrollViewCustom)
	{
			scrollview_left_menu.setOnTouchListener(new View.OnTouchListener() 
			{	
				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{ 	
					Log.v(TAG,"PARENT TOUCH");
					try{
						// Every touch the outer view sees re-allows interception. This clears any
						// request left over from an inner list whose gesture ended without
						// ACTION_UP.
						scrollViewCustom.getParent().requestDisallowInterceptTouchEvent(false); 
					}catch(Exception e){
						Log.i("setScrollView", Log.getStackTraceString(e)); 
					}
					// Returning false lets the outer scroll view run its own touch handling for
					// the event.
					return false; 
				};
			});
			scrollViewCustom.setOnTouchListener(new View.OnTouchListener() 
			{	
				@Override
				public boolean onTouch(final View v, MotionEvent event) 
				{ 		
					Log.v(TAG,"CHILD TOUCH");
					switch (event.getAction()) 
					{
						// The disallow request lasts until ACTION_UP clears it below or the outer
						// listener clears it on its next event.
						case MotionEvent.ACTION_DOWN:
							try{
								
								 Log.i("setScrollView", "MotionEvent.ACTION_DOWN");
								 v.getParent().requestDisallowInterceptTouchEvent(true);
								
							}catch(Exception e){
								Log.i("setScrollView", Log.getStackTraceString(e)); 
							}
							break;
						case MotionEvent.ACTION_MOVE:
							 Log.i("setScrollView", "MotionEvent.ACTION_MOVE ");
							 break;
						case MotionEvent.ACTION_UP:
							try{
							     v.getParent().requestDisallowInterceptTouchEvent(false);
							}catch(Exception e){
								Log.i("setScrollView", Log.getStackTraceString(e)); 
							}
							break;
						default:  
							break;
					}
				    // The event is handed to the view's own touch handling here, and the listener
				    // reports it as not consumed.
				    v.onTouchEvent(event);
					return false; 
				};
			});
		
		
	}
	
	/**
	 * Identifies the selected entry by comparing its text with string resources, not by its id.
	 * For example, a tap on txt_phim_bo matches phim_bo: layout_phim_bo gets the highlight
	 * background, layout_phim_le becomes transparent and the bo rows are reset. For an entry that
	 * matches neither list title, the text view itself is highlighted, both nested lists are
	 * collapsed, and the rows of both lists are reset.
	 */
	private void setColorLayoutNotClick(TextView txtSelected,TextView txtOther1,TextView txtOther2,TextView txtOther3,TextView txtOther4,TextView txtOther5,
											TextView txtOther6,TextView txtOther7,TextView txtOther8
											) 
	{
		// The match works only while the text view's text equals the phim_bo string resource. If
		// the label changes, the selected entry falls through to the else branch.
		if(txtSelected.getText().equals(getResources().getString(R.string.phim_bo).toString()))
		{
			layout_phim_bo.setBackgroundResource(R.drawable.item_click_group_expan);
			layout_phim_le.setBackgroundColor(Color.TRANSPARENT);
			resetScrollPhimBo();
		}else if(txtSelected.getText().equals(getResources().getString(R.string.phim_le).toString()))
		{
			layout_phim_le.setBackgroundResource(R.drawable.item_click_group_expan);
			layout_phim_bo.setBackgroundColor(Color.TRANSPARENT);
			resetScrollPhimLe();
		}
		else
		{
			// Only entries other than the two list headers get the highlight on the text view
			// itself. The headers are highlighted through their container layouts instead.
			txtSelected.setBackgroundResource(R.drawable.item_click_group_expan);
			layout_phim_bo.setBackgroundColor(Color.TRANSPARENT);
			layout_phim_le.setBackgroundColor(Color.TRANSPARENT);
			scroll_view_phim_bo.setVisibility(View.GONE);
			scroll_view_phim_le.setVisibility(View.GONE);
			resetScrollPhimBo();
			resetScrollPhimLe();
		}
		
		// The selected entry gets the txt_title_leftmenu_big color and its active icon. Each of
		// the eight others is reset to a transparent background, white text and its inactive icon.
		txtSelected.setTextColor(getResources().getColor(R.color.txt_title_leftmenu_big));
		setImgActiveForTxt(txtSelected);
		
		txtOther1.setBackgroundColor(Color.TRANSPARENT);
		txtOther1.setTextColor(getResources().getColor(R.color.white));
		setImgNotActiveForTxt(txtOther1);
		
		txtOther2.setBackgroundColor(Color.TRANSPARENT);
		txtOther2.setTextColor(getResources().getColor(R.color.white));
		setImgNotActiveForTxt(txtOther2);
		
		txtOther3.setBackgroundColor(Color.TRANSPARENT);
		txtOther3.setTextColor(getResources().getColor(R.color.white));
		setImgNotActiveForTxt(txtOther3);
		
		txtOther4.setBackgroundColor(Color.TRANSPARENT);
		txtOther4.setTextColor(getResources().getColor(R.color.white));
		setImgNotActiveForTxt(txtOther4);
		
		txtOther5.setBackgroundColor(Color.TRANSPARENT);
		txtOther5.setTextColor(getResources().getColor(R.color.white));
		setImgNotActiveForTxt(txtOther5);
		
		txtOther6.setBackgroundColor(Color.TRANSPARENT);
		txtOther6.setTextColor(getResources().getColor(R.color.white));
		setImgNotActiveForTxt(txtOther6);
		
		txtOther7.setBackgroundColor(Color.TRANSPARENT);
		txtOther7.setTextColor(getResources().getColor(R.color.white));
		setImgNotActiveForTxt(txtOther7);
		
		txtOther8.setBackgroundColor(Color.TRANSPARENT);
		txtOther8.setTextColor(getResources().getColor(R.color.white));
		setImgNotActiveForTxt(txtOther8);
		
	}
	/**
	 * Chooses the active left icon by matching the text against each of the nine entry strings.
	 * Text that matches none of them leaves the drawables and padding unchanged. setPadding sets
	 * the left padding to the _10dp dimension and resets top, right and bottom to 0.
	 */
	private void setImgActiveForTxt(TextView txt){
		if(txt.getText().equals(getResources().getString(R.string.phim_bo).toString())){		
			Drawable imgLeft = getResources().getDrawable(R.drawable.ic_filmbo_active);
			txt.setCompoundDrawablesWithIntrinsicBounds(imgLeft, null, null, null);
			txt.setPadding(getResources().getDimensionPixelSize(R.dimen._10dp), 0, 0, 0);
		}else if(txt.getText().equals(getResources().getString(R.string.phim_le).toString())){
			Drawable imgLeft = getResources().getDrawable(R.drawable.ic_filmle_active);
			txt.setCompoundDrawablesWithIntrinsicBounds(imgLeft, null, null, null);
			txt.setPadding(getResources().getDimensionPixelSize(R.dimen._10dp), 0, 0, 0);
		 }else if(txt.getText().equals(getResources().getString(R.string.xem_tv).toString())){
			Drawable imgLeft = getResources().getDrawable(R.drawable.ic_xemtivi_active);
			txt.setCompoundDrawablesWithIntrinsicBounds(imgLeft, null, null, null);
			txt.setPadding(getResources().getDimensionPixelSize(R.dimen._10dp), 0, 0, 0);
		 }else if(txt.getText().equals(getResources().getString(R.string.phim_da_xem).toString())){
			Drawable imgLeft = getResources().getDrawable(R.drawable.ic_filmdaxem_active);
			txt.setCompoundDrawablesWithIntrinsicBounds(imgLeft, null, null, null);
			txt.setPadding(getResources().getDimensionPixelSize(R.dimen._10dp), 0, 0, 0);
		 }else if(txt.getText().equals(getResources().getString(R.string.phim_yeu_thich).toString())){
			Drawable imgLeft = getResources().getDrawable(R.drawable.ic_filmyeuthich_active);
			txt.setCompoundDrawablesWithIntrinsicBounds(imgLeft, null, null, null);
			txt.setPadding(getResources().getDimensionPixelSize(R.dimen._10dp), 0, 0, 0);
		 }else if(txt.getText().equals(getResources().getString(R.string.hd_vip).toString())){
			Drawable imgLeft = getResources().getDrawable(R.drawable.ic_shopbap_active);
			txt.setCompoundDrawablesWithIntrinsicBounds(imgLeft, null, null, null);
			txt.setPadding(getResources().getDimensionPixelSize(R.dimen._10dp), 0, 0, 0);
		 }else if(txt.getText().equals(getResources().getString(R.string.cai_dat).toString())){
			Drawable imgLeft = getResources().getDrawable(R.drawable.ic_caidat_active);
			txt.setCompoundDrawablesWithIntrinsicBounds(imgLeft, null, null, null);
			txt.setPadding(getResources().getDimensionPixelSize(R.dimen._10dp), 0, 0, 0);
		 }else if(txt.getText().equals(getResources().getString(R.string.huong_dan).toString())){
			Drawable imgLeft = getResources().getDrawable(R.drawable.ic_huongdan_active);
			txt.setCompoundDrawablesWithIntrinsicBounds(imgLeft, null, null, null);
			txt.setPadding(getResources().getDimensionPixelSize(R.dimen._10dp), 0, 0, 0);
		 }else if(txt.getText().equals(getResources().getString(R.string.thoat).toString())){
			Drawable imgLeft = getResources().getDrawable(R.drawable.ic_dangxuat_active);
			txt.setCompoundDrawablesWithIntrinsicBounds(imgLeft, null, null, null);
			txt.setPadding(getResources().getDimensionPixelSize(R.dimen._10dp), 0, 0, 0);
		 }
	}
	/**
	 * Uses the same text-to-entry matching as setImgActiveForTxt, but with the inactive icon for
	 * each entry.
	 */
	private void setImgNotActiveForTxt(TextView txt){
		if(txt.getText().equals(getResources().getString(R.string.phim_bo).toString())){		
			Drawable imgLeft = getResources().getDrawable(R.drawable.ic_filmbo);
			txt.setCompoundDrawablesWithIntrinsicBounds(imgLeft, null, null, null);
			txt.setPadding(getResources().getDimensionPixelSize(R.dimen._10dp), 0, 0, 0);
		}else if(txt.getText().equals(getResources().getString(R.string.phim_le).toString())){
			Drawable imgLeft = getResources().getDrawable(R.drawable.ic_filmle);
			txt.setCompoundDrawablesWithIntrinsicBounds(imgLeft, null, null, null);
			txt.setPadding(getResources().getDimensionPixelSize(R.dimen._10dp), 0, 0, 0);
		 }else if(txt.getText().equals(getResources().getString(R.string.xem_tv).toString())){
			Drawable imgLeft = getResources().getDrawable(R.drawable.ic_xemtivi);
			txt.setCompoundDrawablesWithIntrinsicBounds(imgLeft, null, null, null);
			txt.setPadding(getResources().getDimensionPixelSize(R.dimen._10dp), 0, 0, 0);
		 }else if(txt.getText().equals(getResources().getString(R.string.phim_da_xem).toString())){
			Drawable imgLeft = getResources().getDrawable(R.drawable.ic_filmdaxem);
			txt.setCompoundDrawablesWithIntrinsicBounds(imgLeft, null, null, null);
			txt.setPadding(getResources().getDimensionPixelSize(R.dimen._10dp), 0, 0, 0);
		 }else if(txt.getText().equals(getResources().getString(R.string.phim_yeu_thich).toString())){
			Drawable imgLeft = getResources().getDrawable(R.drawable.ic_filmyeuthich);
			txt.setCompoundDrawablesWithIntrinsicBounds(imgLeft, null, null, null);
			txt.setPadding(getResources().getDimensionPixelSize(R.dimen._10dp), 0, 0, 0);
		 }else if(txt.getText().equals(getResources().getString(R.string.hd_vip).toString())){
			Drawable imgLeft = getResources().getDrawable(R.drawable.ic_shopbap);
			txt.setCompoundDrawablesWithIntrinsicBounds(imgLeft, null, null, null);
			txt.setPadding(getResources().getDimensionPixelSize(R.dimen._10dp), 0, 0, 0);
		 }else if(txt.getText().equals(getResources().getString(R.string.cai_dat).toString())){
			Drawable imgLeft = getResources().getDrawable(R.drawable.ic_caidat);
			txt.setCompoundDrawablesWithIntrinsicBounds(imgLeft, null, null, null);
			txt.setPadding(getResources().getDimensionPixelSize(R.dimen._10dp), 0, 0, 0);
		 }else if(txt.getText().equals(getResources().getString(R.string.huong_dan).toString())){
			Drawable imgLeft = getResources().getDrawable(R.drawable.ic_huongdan);
			txt.setCompoundDrawablesWithIntrinsicBounds(imgLeft, null, null, null);
			txt.setPadding(getResources().getDimensionPixelSize(R.dimen._10dp), 0, 0, 0);
		 }else if(txt.getText().equals(getResources().getString(R.string.thoat).toString())){
			Drawable imgLeft = getResources().getDrawable(R.drawable.ic_dangxuat);
			txt.setCompoundDrawablesWithIntrinsicBounds(imgLeft, null, null, null);
			txt.setPadding(getResources().getDimensionPixelSize(R.dimen._10dp), 0, 0, 0);
		 }
	}
	/**
	 * Static so other code can refresh the header without an instance. It reads the login state
	 * again and switches the header between the logged-in form (name, avatar, logout entry) and
	 * the logged-out form (login prompt).
	 */
	public static void updateLeftMenu(){
		userID = Utility.checkLogin();
		if((userID!=null) && !userID.equals("") ){
			txt_thoat.setVisibility(View.VISIBLE);
			img_user.setVisibility(View.VISIBLE);
			// When disabled, the name no longer triggers the login click listener that the
			// logged-out branch may have attached earlier.
			txt_user_name.setEnabled(false);
			
			String hdVip=GlobalVariable.shared.getString(GlobalVariable.key_login_vip, null);
			// VIP rows are shown when the stored VIP value exists and is not "0". When it is
			// missing or "0", this branch leaves their visibility as it was.
			if(hdVip!=null && !hdVip.equals("0")){
				txt_ac_hd_vip.setVisibility(View.VISIBLE);
				txt_hd_vip_day_remain.setVisibility(View.VISIBLE);
			}
			final String displayName = GlobalVariable.shared.getString(GlobalVariable.key_login_displayname, null);
			String avatar = GlobalVariable.shared.getString(GlobalVariable.key_login_avatar, null);
			String userName = GlobalVariable.shared.getString(GlobalVariable.key_login_username, null);
			// The value defaults to "0" when nothing is stored, and it is shown as raw text
			// without any formatting.
			String expiredTime = GlobalVariable.shared.getString(GlobalVariable.key_vip_expiredtime, "0");
			// The display name is used first. If it is null or empty, the stored user name is
			// shown instead.
			if(displayName==null || displayName.equals("")){
				txt_user_name.setText(userName);
			}else{
				txt_user_name.setText(displayName);
			}
			txt_hd_vip_day_remain.setText(expiredTime);
			if(avatar!=null && !avatar.equals("")){
				 ImageLoader imageLoader = ImageLoader.getInstance();
				 // The default avatar drawable is shown while loading, for an empty URI and on
				 // failure. The image is cached in memory and on disk, and EXIF orientation is
				 // respected.
				 DisplayImageOptions options = new DisplayImageOptions.Builder()
		                .showImageOnLoading(R.drawable.avatar)    
		                .showImageForEmptyUri(R.drawable.avatar) 
		                .showImageOnFail(R.drawable.avatar)   
		                .cacheInMemory(true)                    
		                .cacheOnDisc(true)                      
		                .considerExifParams(true)               
		                .build();
				imageLoader.displayImage(avatar, img_user, options);
			}else{
				// When no avatar URL is stored, the default avatar is set directly without going
				// through the image loader.
				img_user.setImageResource(R.drawable.avatar);	
			}
		}else{
			img_user.setVisibility(View.GONE);
			txt_ac_hd_vip.setVisibility(View.GONE);
			txt_hd_vip_day_remain.setVisibility(View.GONE);
			txt_thoat.setVisibility(View.GONE);
			// Uses the static context, because a static method cannot call getResources() on the
			// fragment.
			txt_user_name.setText(context.getResources().getString(R.string.dangnhap));
			txt_user_name.setEnabled(true);
			// A new listener is attached on every logged-out refresh and replaces the previous
			// one. Tapping it closes the pane and opens the login screen with mFm.
			txt_user_name.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HomeScreen.home_layout.closePane();
					GlobalVariable.managerFrag.createMainLoginScreen(mFm);
				}
			});
		}
	}
	/**
	 * Returns every row of linear_phim_le to the unselected look. Each child must come from
	 * left_menu_list_item so that txt_child, img_icon and img_icon2 are found.
	 */
	public void resetScrollPhimLe(){
		
		int count=linear_phim_le.getChildCount();
    	for(int i=0;i<count;i++)
		{
    		View v=linear_phim_le.getChildAt(i);	
    		TextView txt_child  = v.findViewById(R.id.txt_child);
    		txt_child.setTextColor(getActivity().getResources().getColor(R.color.txt_title_leftmenu_big));
    		ImageView icon = v.findViewById(R.id.img_icon);
    		ImageView icon2 = v.findViewById(R.id.img_icon2);
    		icon.setBackgroundResource(R.drawable.indicator_unselected_focused_large);
    		icon2.setBackgroundResource(R.drawable.listmenu_phimbo);
		}
	}
	/**
	 * Throws on a null listCategoryPhimLe, for example after a failed load. Rows are appended to
	 * whatever linear_phim_le already holds.
	 */
	public void createScrollPhimLe(){
		// One row is inflated per category. The Category object is stored as the row's tag and
		// read back when the row is touched.
		for (int i = 0; i < listCategoryPhimLe.size(); i++) {
			View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.left_menu_list_item, null);
        	final TextView txt_child  = convertView.findViewById(R.id.txt_child);
        	txt_child.setText(listCategoryPhimLe.get(i).getCategoryName());
        	final ImageView icon = convertView.findViewById(R.id.img_icon);
        	final ImageView icon2 = convertView.findViewById(R.id.img_icon2);
        	convertView.setTag(listCategoryPhimLe.get(i));
        	convertView.setOnTouchListener(new View.OnTouchListener() 
			{	
				@Override
				public boolean onTouch(final View v, final MotionEvent event) 
				{ 	
					// On ACTION_DOWN, the outer view is stopped from intercepting so the nested
					// list gets the gesture. Each ACTION_UP, including one at the end of a drag
					// that began on this row, clears that request, resets all rows, highlights
					// this row and opens its category screen.
					int action = event.getAction(); 
					switch (action) {
				    case MotionEvent.ACTION_DOWN:  
				    	try{
							scroll_view_phim_le.getParent().requestDisallowInterceptTouchEvent(true);
						}catch(Exception e){
							Log.i("setScrollView", Log.getStackTraceString(e)); 
						}
				        break;
				    case MotionEvent.ACTION_UP:
				    	try{
							 scroll_view_phim_le.getParent().requestDisallowInterceptTouchEvent(false);
							resetScrollPhimLe();
				    		txt_child.setTextColor(getActivity().getResources().getColor(R.color.txt_title_leftmenu_item));
							icon.setBackgroundResource(R.drawable.indicator_selected_focused_large);
							icon2.setBackgroundResource(R.drawable.listmenu_phimbo_active);
							Category category = (Category)v.getTag();
							String categoryName = category.getCategoryName();
							String categoryId = String.valueOf(category.getCategoryID());
							// The last argument is 0 for this list, which was loaded from
							// urlGetCategory with "0" appended. createScrollPhimBo passes 1 for
							// the list loaded with "1".
							GlobalVariable.managerFrag.createListAdvanceCategoryScreen(getFragmentManager(), categoryName, categoryId,0);
						}catch(Exception e){
							Log.i("setScrollView", Log.getStackTraceString(e)); 
						}
				    	break;
					}
				    v.onTouchEvent(event);
					return false; 
				};
			});
        	linear_phim_le.addView(convertView);        	
		}
		
	}
	/**
	 * Returns every row of linear_phim_bo to the unselected look, using the same child layout and
	 * icons as resetScrollPhimLe.
	 */
	public void resetScrollPhimBo(){
		
		int count=linear_phim_bo.getChildCount();
    	for(int i=0;i<count;i++)
		{
    		View v=linear_phim_bo.getChildAt(i);	
    		TextView txt_child  = v.findViewById(R.id.txt_child);
    		txt_child.setTextColor(getActivity().getResources().getColor(R.color.txt_title_leftmenu_big));
    		ImageView icon = v.findViewById(R.id.img_icon);
    		ImageView icon2 = v.findViewById(R.id.img_icon2);
    		icon.setBackgroundResource(R.drawable.indicator_unselected_focused_large);
    		icon2.setBackgroundResource(R.drawable.listmenu_phimbo);
		}
	}
	/**
	 * Same as createScrollPhimLe, for listCategoryPhimBo. It throws on null and appends rows.
	 */
	public void createScrollPhimBo(){
		// Builds one row per bo category, in the same way as createScrollPhimLe. The only
		// difference is that the row's ACTION_UP opens the category screen with a last argument of
		// 1.
		for (int i = 0; i < listCategoryPhimBo.size(); i++) {
			View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.left_menu_list_item, null);
        	final TextView txt_child  = convertView.findViewById(R.id.txt_child);
        	final ImageView icon = convertView.findViewById(R.id.img_icon);
        	final ImageView icon2 = convertView.findViewById(R.id.img_icon2);
        	txt_child.setText(listCategoryPhimBo.get(i).getCategoryName());
        	convertView.setTag(listCategoryPhimBo.get(i));
        	convertView.setOnTouchListener(new View.OnTouchListener() 
			{	
				@Override
				public boolean onTouch(final View v, MotionEvent event) 
				{ 	
					int action = event.getAction(); 
					switch (action) {
				    case MotionEvent.ACTION_DOWN:  
				    	try{
							scroll_view_phim_bo.getParent().requestDisallowInterceptTouchEvent(true);
						}catch(Exception e){
							Log.i("setScrollView", Log.getStackTraceString(e)); 
						}
						
				        break;
				    case MotionEvent.ACTION_UP:
				    	try{
							scroll_view_phim_bo.getParent().requestDisallowInterceptTouchEvent(false);
							resetScrollPhimBo();
							icon.setBackgroundResource(R.drawable.indicator_selected_focused_large);
							icon2.setBackgroundResource(R.drawable.listmenu_phimbo_active);
							txt_child.setTextColor(getActivity().getResources().getColor(R.color.txt_title_leftmenu_item));		

							Category category = (Category)v.getTag();
							String categoryName = category.getCategoryName();
							String categoryId = String.valueOf(category.getCategoryID());
							GlobalVariable.managerFrag.createListAdvanceCategoryScreen(getFragmentManager(), categoryName, categoryId,1);
						}catch(Exception e){
							Log.i("setScrollView", Log.getStackTraceString(e)); 
						}
				    	break;
					}
				    v.onTouchEvent(event);
					return false; 
				};
			});
        	linear_phim_bo.addView(convertView);
  }
		
	}
	/**
	 * Shows the tutorial overlay only while key_hd_left_menu is absent from shared preferences.
	 * Tapping the overlay removes it and stores "have", so later calls add nothing.
	 */
	private void createTutLeft(){
		String huongDanLeftMenu=GlobalVariable.shared.getString(GlobalVariable.key_hd_left_menu, null);
		
		if(huongDanLeftMenu==null){
			layoutTutorialLeft = getActivity().getLayoutInflater().inflate(R.layout.huong_dan_left_menu, null);
			left_menu_screen_layout.addView(layoutTutorialLeft);
			layoutTutorialLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					left_menu_screen_layout.removeView(layoutTutorialLeft);
					Utility.saveSharedPreferences(GlobalVariable.key_hd_left_menu, "have");
				}
			});
		}
		
	}
	/**
	 * Runs both category requests off the UI thread, then builds the rows in onPostExecute on the
	 * UI thread, where adding views is allowed.
	 */
	private class LoadCategory extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... params) 
		{
			try 
			{
				// The two requests run in sequence. If the first one throws, the second is skipped
				// and both fields keep their earlier values. If only the second one throws, the bo
				// list is set while the le list stays as it was.
				listCategoryPhimBo = GlobalVariable.json.loadJsonCategory(GlobalVariable.urlGetCategory+"1");
				listCategoryPhimLe = GlobalVariable.json.loadJsonCategory(GlobalVariable.urlGetCategory+"0");
			} catch (Exception ex) {
				Log.i(TAG, Log.getStackTraceString(ex));
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			try 
			{
				// Both calls share one try block, so if createScrollPhimBo throws, for example on
				// a null list, createScrollPhimLe is skipped as well.
				createScrollPhimBo();
				createScrollPhimLe();
			} catch (Exception ex) {
				Log.i(TAG, Log.getStackTraceString(ex));
			}
			super.onPostExecute(result);
		}
	}
}
