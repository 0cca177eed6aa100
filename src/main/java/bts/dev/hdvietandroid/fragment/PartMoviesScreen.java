/*
 * Shows one film's detail screen: a backdrop panel, play, share, add and more buttons, three tabs
 * hosted as child fragments, and a side pane that pages through seasons and episodes. Loading is a
 * chain: a one-second timer in onCreateView starts LoadMovieOrMoviesDetail, whose result fills
 * movieDetail and runs createDataForView, which starts LoadMovieForSeason, whose sorted list feeds
 * limitPage to build the two pagers. The play and episode buttons stay disabled until
 * createDataForView runs. Playback opens MainActivity with a link string and ad flags taken from
 * shared preferences and the GlobalVariable ad state.
 */
package bts.dev.hdvietandroid.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import bts.dev.hdvietandroid.UILApplication;
import bts.dev.hdvietandroid.adapter.RightMenuPartMoviesViewPaperAdapter;
import bts.dev.hdvietandroid.adapter.RightMenuSeasonViewPaperAdapter;
import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.control.json.DataManager;
import bts.dev.hdvietandroid.libandanimation.CirclePageIndicator;
import bts.dev.hdvietandroid.libandanimation.PartMoviesLayout;
import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.KeyValueObj;
import bts.dev.hdvietandroid.object.Movie;
import bts.dev.hdvietandroid.object.MyProgressBar;
import bts.dev.hdvietandroid.object.Season;
import bts.dev.hdvietandroid.object.UserHDVIP;

import com.androidquery.AQuery;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gallaria.app.android.MainActivity;
import com.dorvalor.app.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

/**
 * Implements OnClickListener itself so one switch in onClick serves most buttons; the play button
 * has its own listener.
 */
@SuppressLint("ValidFragment")
public class PartMoviesScreen extends Fragment implements OnClickListener {
	String FILENAME = "AndroidSSO_data";
	private static final String TAG = PartMoviesScreen.class.getName();

	private static final int REQUEST_CODE_RESOLVE_ERR = 9000;
	private static final int REQUEST_ACCOUNT_PICKER = 1;
	private static final int REQUEST_AUTHORIZATION = 2;
	
	/**
	 * Static, so every instance shares it; the three-argument constructor clears it and
	 * createDataForView sets it when the loaded film reports 1. sendAddMovie reads it to choose
	 * the dialog.
	 */
	public static boolean isFavorite = false;
	private ImageView btn_back, btn_menu, btn_play, btn_part_movie, img_pannel;
	private TextView  txt_info, txt_comment,
			txt_concern, txt_title;
	private RelativeLayout season_movies_layout;
	private ViewPager season_movies, part_movies;
	private TextView txt_name_movies, txt_title_season_name;
	private CirclePageIndicator indicator_part_movie, indicator_season_movie;
	private ProgressBar progressbar_loading;
	private RightMenuSeasonViewPaperAdapter rightMenuSeasonAdapter;
	private RightMenuPartMoviesViewPaperAdapter rightMenuPartMoviesAdapter;

	private RelativeLayout part_movies_main_screen_layout, layout_main_part_movie, layout_main_part_movie_backup;
	
	private MyProgressBar myProgress;
	/**
	 * Written on the background thread of LoadMovieOrMoviesDetail and null until then;
	 * shareFacebook and the more button check for null, while createDataForView and limitPage
	 * assume it is set.
	 */
	private Movie movieDetail;

	private String movieID;
	private String categoryName;
	private String isAudio;
	/**
	 * Filled on a background thread by LoadMovieForSeason and read by limitPage after sorting by
	 * season number.
	 */
	private ArrayList<Movie> listMovieSeason;

	private View layoutTutorialPartMovie;
	private PartMoviesLayout mDrawerLayout;
	private String userID;

	private ArrayList<UserHDVIP> listData;
	/**
	 * Compared with the tab fragments' class names in onClick, so tapping the tab already shown
	 * does nothing; it is not assigned in this class.
	 */
	public static String tagCurrent;

	/**
	 * Milliseconds the share button stays unclickable after a tap.
	 */
	protected static final int DELAY_TIME = 5000;
	/**
	 * Re-enables this screen's view whose id arrives as msg.what, after DELAY_TIME ms. The message
	 * is dropped when the screen's view goes.
	 */
	protected Handler mClickHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			getView().findViewById(msg.what).setClickable(true);
			super.handleMessage(msg);
		}
	};

	/**
	 * Label for the analytics event: movie id and name joined by a dash, such as "42-Name".
	 */
	private String ga_is_play_film = "";
	
	/**
	 * Created on the first landscape change in tablet mode and reused on later ones.
	 */
	private ScrollView scrollViewForTablet;
	
	/** The system's, when it brings the screen back. */
	public PartMoviesScreen() {
	}

	/**
	 * Used when opening a film; stores what the load and play steps need.
	 */
	public PartMoviesScreen(String categoryName, String movieID, String isAudio) {
		this.categoryName = categoryName;
		this.movieID = movieID;
		this.isAudio = isAudio;
		isFavorite = false;
	}

	/**
	 * Decides GlobalVariable.googleInterAllow for a logged-in user: onOffAdvertise 1 forces false,
	 * 2 forces true, and any other value asks the server through TurnOnOrOffAd. With no user
	 * nothing changes.
	 */
	public void getUserItem() {
		if (userID != null) {
			// Set true first, so the server branch starts from allowed until TurnOnOrOffAd
			// answers.
			GlobalVariable.googleInterAllow = true;
			if (GlobalVariable.onOffAdvertise == 1) {
				GlobalVariable.googleInterAllow = false;
			} else if (GlobalVariable.onOffAdvertise == 2) {
				GlobalVariable.googleInterAllow = true;
			} else {
				TurnOnOrOffAd turnOnOrOffAd = new TurnOnOrOffAd();
				turnOnOrOffAd.execute("");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			Log.d(TAG, "movieID: " + movieID);
			View view = inflater.inflate(R.layout.part_movies_screen, null);
			part_movies_main_screen_layout = view.findViewById(R.id.part_movies_main_screen_layout);
			layout_main_part_movie = view.findViewById(R.id.layout_main_part_movie);
			
			// Must follow the lookup of layout_main_part_movie, which it reuses as the tablet
			// backup view.
			setRelativeBackup();
			
			// Null or empty when nobody is logged in; onClick reads it again on every tap.
			userID = Utility.checkLogin();

			mDrawerLayout = view.findViewById(R.id.drawer_layout);

			myProgress = view.findViewById(R.id.layout_show_loading);

			txt_title = view.findViewById(R.id.txt_title);
			txt_info = view.findViewById(R.id.txt_tab_info);
			txt_comment = view.findViewById(R.id.txt_tab_comment);
			txt_concern = view.findViewById(R.id.txt_tab_concern);
			img_pannel = view.findViewById(R.id.img_pannel);
			// Needs img_pannel, found just above.
			setLayout169();
			if (categoryName != null) {
				txt_title.setText(categoryName);
			}
			btn_play = view.findViewById(R.id.btn_play);
			btn_play.setOnClickListener(mClickListennerPlay);
			// Enabled by createDataForView once the film detail has loaded.
			btn_play.setEnabled(false);
			btn_menu = view.findViewById(R.id.btn_menu);
			btn_back = view.findViewById(R.id.btn_back);

			btn_menu.setVisibility(View.GONE);
			btn_back.setVisibility(View.VISIBLE);

			view.findViewById(R.id.layout_btn_back).setVisibility(View.VISIBLE);
			view.findViewById(R.id.btn_back).setOnClickListener(this);
			view.findViewById(R.id.layout_btn_back).setOnClickListener(this);
			view.findViewById(R.id.btn_search).setVisibility(View.GONE);
			view.findViewById(R.id.btn_part_movie).setVisibility(View.VISIBLE);

			view.findViewById(R.id.part_movies_main_screen_layout).setOnClickListener(this);
			view.findViewById(R.id.btn_share).setOnClickListener(this);
			view.findViewById(R.id.btn_add_movie).setOnClickListener(this);
			view.findViewById(R.id.btn_more).setOnClickListener(this);
			view.findViewById(R.id.btn_part_movie).setOnClickListener(this);
			view.findViewById(R.id.txt_tab_info_layout).setOnClickListener(this);
			view.findViewById(R.id.txt_tab_concern_layout).setOnClickListener(this);
			view.findViewById(R.id.txt_tab_comment_layout).setOnClickListener(this);
			view.findViewById(R.id.layout_right_menu).setOnClickListener(this);
			btn_part_movie = view.findViewById(R.id.btn_part_movie);
			btn_part_movie.setEnabled(false);
			// A fixed AlphaAnimation with fillAfter holds the button at 30% opacity;
			// createDataForView swaps in one at full opacity when the film has episodes.
			AlphaAnimation alphaDown = new AlphaAnimation(0.3f, 0.3f);
			alphaDown.setFillAfter(true);
			btn_part_movie.startAnimation(alphaDown);
			
			// Applies the tablet landscape layout for the orientation the screen opens in.
			addScrollViewTabletLandscape(getResources().getConfiguration());
			// Waits one second before loading, on the main thread; only onFinish does work.
			CountDownTimer count = new CountDownTimer(1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {

				}
				@Override
				public void onFinish() {
					if (!isAdded()) {
						return; // the screen was left within the second
					}
					if (Utility.checkInternet(getActivity())) {
						Utility.showRingProcess(myProgress, getActivity(), getResources().getString(R.string.phim_chi_tiet), getResources().getString(R.string.loading_data));
						// A speed below 10 from checkSpeedMbps only warns; the load still starts.
						if (Utility.checkSpeedMbps(getActivity()) < 10) {
							Utility.showDialogNoInternet(getActivity(), getResources().getString(R.string.low_internet), getResources().getString(R.string.dong));
						}
						LoadMovieOrMoviesDetail loadMovieOrMoviesDetail = new LoadMovieOrMoviesDetail();
						loadMovieOrMoviesDetail.execute("");
						// Called after the detail load starts; the ad decision runs alongside it
						// and only matters when play is tapped.
						getUserItem();
					} else {
						try {
							Utility.showDialogNoInternet(getActivity(), getResources().getString(R.string.not_internet), getResources().getString(R.string.dong));
						} catch (Exception e) {
						}
					}
				}
			};
			count.start();

			txt_info.setTextColor(getResources().getColor(R.color.txt_title_leftmenu_big));
			menuRight(view);
			// Read by loginFB, so sharing works only after this view has been created.
			mPermissions = new String[]{
			        "email",
			        "publish_stream"
			    };
			return view;
		} catch (Exception ex) {
			Log.i(TAG, Log.getStackTraceString(ex));
			return null;
		}
	}
	
	// Tablet landscape
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Runs only when the activity handles configuration changes itself; it wraps or unwraps
		// the main layout and resizes the panel for the new width.
		super.onConfigurationChanged(newConfig);
		addScrollViewTabletLandscape(newConfig);
		setLayout169();
	}
	
	/**
	 * Sizes the backdrop panel to 16:9 of the screen width, below the header title; a 1080-pixel
	 * width gives (1080 × 9) / 16 = 607 pixels, integer division dropping the .5.
	 */
	private void setLayout169() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int height = (metrics.widthPixels * 9) / 16;
		LayoutParams layoutpannel_layout = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		layoutpannel_layout.addRule(RelativeLayout.BELOW, R.id.header_title);
		img_pannel.setLayoutParams(layoutpannel_layout);
	}

	/**
	 * In tablet mode only, points the backup at the same main layout view and gives it full-size
	 * params below header_bar, which it needs when it is put back directly under the screen
	 * layout.
	 */
	private void setRelativeBackup() {
		if (GlobalVariable.TABLET_MODE) {
			layout_main_part_movie_backup = layout_main_part_movie;
			LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layout.addRule(RelativeLayout.BELOW, R.id.header_bar);
			layout_main_part_movie_backup.setLayoutParams(layout);
		}
	}
	
	/**
	 * In tablet landscape the main layout is taken out of the screen layout and placed inside a
	 * ScrollView below header_bar. In tablet portrait, once a ScrollView exists, the main layout
	 * is pulled out of it and added back directly. Phones are left unchanged, and errors are only
	 * logged.
	 */
	private void addScrollViewTabletLandscape(Configuration newConfig) {
		try {
			if (GlobalVariable.TABLET_MODE) {
				if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					// The view must leave its parent before addView puts it in the ScrollView,
					// because Android lets a view have only one parent and throws otherwise.
					part_movies_main_screen_layout.removeView(layout_main_part_movie);
					if (scrollViewForTablet == null) {
						scrollViewForTablet = new ScrollView(getActivity());
					}
					LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					layout.addRule(RelativeLayout.BELOW, R.id.header_bar);
					scrollViewForTablet.setLayoutParams(layout);
					part_movies_main_screen_layout.addView(scrollViewForTablet);
					scrollViewForTablet.addView(layout_main_part_movie);
				} else {
					if (scrollViewForTablet != null) {
						setRelativeBackup();
						// Empties the ScrollView first so the main layout has no parent when it is
						// added back.
						scrollViewForTablet.removeAllViews();
						part_movies_main_screen_layout.removeView(scrollViewForTablet);
						
						part_movies_main_screen_layout.addView(layout_main_part_movie_backup);
					}
				}
			}
		} catch (Exception e) {
			Log.i(TAG, Log.getStackTraceString(e));
		}
	}

	/****** Facebook **********/
	private String[] mPermissions;
	private static final int REQUEST_FACEBOOK_LOGIN = 2;

	/**
	 * Shares the film on Facebook, logging in first if needed. If the app named by
	 * package_facebook_app_login is not installed, it shows a toast and stops. An invalid session
	 * goes through authorize with mPermissions; completion, errors and Facebook errors all
	 * continue to shareFacebook, while cancelling only shows a toast.
	 */
	public void loginFB() {
		Log.i(TAG, "loginToFacebook");
		try {
			// Used only to test that the app is installed: NameNotFoundException means it is
			// absent.
			getActivity().getPackageManager().getApplicationInfo(getString(R.string.package_facebook_app_login), PackageManager.GET_SHARED_LIBRARY_FILES);
		} catch (PackageManager.NameNotFoundException e1) {
			Utility.showToast(getActivity(), getResources().getString(R.string.bao_loi_khong_co_facebook_app));
			return;
		}
		if (!GlobalVariable.mFB.isSessionValid()) {
			Log.i(TAG, "isSessionValid");
			GlobalVariable.mFB.authorize(getActivity(), mPermissions, REQUEST_FACEBOOK_LOGIN, new Facebook.DialogListener() {
				@Override
				public void onCancel() {
					Log.i(TAG, "isSessionValid cancel");
					Utility.showToast(getActivity(), GlobalVariable.login_fail);
				}

				public void onComplete(Bundle values) {
					Log.i(TAG, "isSessionValid complete");
					shareFacebook();
				}

				@Override
				public void onError(DialogError error) {
					Log.i(TAG, "isSessionValid onError");
					shareFacebook();
				}

				@Override
				public void onFacebookError(FacebookError fberror) {
					Log.i(TAG, "isSessionValid onFacebookError");
					shareFacebook();
				}
			});
		} else {
			shareFacebook();
		}
	}

	/**
	 * Opens the SDK feed dialog with the film's link and poster. Success is reported only when the
	 * result bundle carries a post_id; both error callbacks show the same toast, and cancel is
	 * silent.
	 */
	public void shareFacebook() {

		if (movieDetail == null) {
			return; // the film has not loaded yet
		}
		Bundle parameters = new Bundle();
		parameters.putString("link", movieDetail.getFacebookComment());
		parameters.putString("picture", movieDetail.getPoster100x149());
		GlobalVariable.mFB.dialog(getActivity(), "feed", parameters, new Facebook.DialogListener() {
			@Override
			public void onFacebookError(FacebookError e) {
				Toast.makeText(getActivity(), getString(R.string.bao_loi_chia_se_facebook), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(DialogError e) {
				Toast.makeText(getActivity(), getString(R.string.bao_loi_chia_se_facebook), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onComplete(Bundle values) {
				final String postId = values.getString("post_id");
				if (postId != null) {
					Toast.makeText(getActivity(), GlobalVariable.share_fb_success, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * Starts playback. When the stored vip flag is "1", the status is first refreshed from the
	 * server and updateHdvipFromServerHandler starts the player when the reply comes; otherwise
	 * the player starts here. Exceptions while starting are swallowed, so a failed start shows
	 * nothing.
	 */
	OnClickListener mClickListennerPlay = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			String hdVip = GlobalVariable.shared.getString(GlobalVariable.key_login_vip, "0");
			if (hdVip.trim().equals("1")) {
				DataManager.getInstance(getActivity()).getHdvip(new updateHdvipFromServerHandler(), userID);
			} else {
				try {
					// Only a non-empty stored token replaces GlobalVariable.accessToken; otherwise
					// the current value stays.
					if (GlobalVariable.shared.getString(GlobalVariable.key_login_accesstoken, null) != null && !GlobalVariable.shared.getString(GlobalVariable.key_login_accesstoken, null).equals("")) {
						GlobalVariable.accessToken = GlobalVariable.shared.getString(GlobalVariable.key_login_accesstoken, null);
					}
					Intent myIntent = new Intent(getActivity(), MainActivity.class);
					String linkPlay = "lanredor://";
					linkPlay += movieID + ";";
					linkPlay += GlobalVariable.accessToken;
					if (isAudio != null && isAudio.trim().equals("1") && hdVip.trim().equals("1"))
						linkPlay += ";1";
					myIntent.putExtra("LinkPlay", linkPlay);
					// ItemOffAds is false for vip "0". For vip "1" it is true, except that
					// googleInterAllow false with onOffAdvertise 2 gives false. Other vip values,
					// or googleInterAllow false with onOffAdvertise outside 0 to 2, leave the
					// extra unset.
					if (hdVip.equalsIgnoreCase("0"))
						myIntent.putExtra("ItemOffAds", false);
					else if (hdVip.equalsIgnoreCase("1")) {
						if (!GlobalVariable.googleInterAllow) {
							if (GlobalVariable.onOffAdvertise == 1 || GlobalVariable.onOffAdvertise == 0) {
								myIntent.putExtra("ItemOffAds", true);
							} else if (GlobalVariable.onOffAdvertise == 2) {
								myIntent.putExtra("ItemOffAds", false);
							}

						} else {
							myIntent.putExtra("ItemOffAds", true);
						}
					}
					myIntent.putExtra("ContentPlay", 1);
					myIntent.putExtra("UserID", userID);
					startActivity(myIntent);
				} catch (Exception ex) {

				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Read again on every tap so a login made elsewhere is seen by the add button.
		userID = Utility.checkLogin();
		switch (v.getId()) {
		case R.id.layout_btn_back:
			getActivity().onBackPressed();
			break;
		case R.id.btn_back:
			getActivity().onBackPressed();
			break;
		case R.id.btn_part_movie:
			// openPane is called first; when it returns false the pane is closed, and otherwise
			// openPane is called again.
			if (!mDrawerLayout.openPane())
			{
	            mDrawerLayout.closePane();
			}
	        else
	        	mDrawerLayout.openPane();
			break;
		case R.id.btn_share:
			// Blocks repeat taps: the view is made unclickable, and the delayed message, keyed by
			// its id, makes it clickable again after DELAY_TIME (5000 ms).
			v.setClickable(false);
			mClickHandler.sendEmptyMessageDelayed(v.getId(), DELAY_TIME);
			loginFB();
			break;
		case R.id.btn_add_movie:
			// Adding needs a non-empty userID; otherwise the login dialog of type 0 opens with no
			// parameters.
			if (userID != null && !userID.equals(""))
				sendAddMovie();
			else
				Utility.showDialogLogin(getFragmentManager(), getActivity(), 0, getResources().getString(R.string.thongbaologin), getResources().getString(R.string.OK), getResources().getString(R.string.huybo), null);
			break;
		case R.id.btn_more:
			// Needs a loaded film with a non-empty id and episode; until then the no-internet
			// dialog is shown instead of the more screen.
			if (movieDetail == null || movieDetail.getMovieID().equals("") || movieDetail.getEpisode().equals(""))
				Utility.showDialogNoInternet(getActivity(), getResources().getString(R.string.not_internet), getResources().getString(R.string.dong));
			else
				GlobalVariable.managerFrag.createMoreScreen(getFragmentManager(), movieDetail.getMovieID(), movieDetail.getEpisode());
			break;
		case R.id.txt_tab_info_layout:
			// Each tab colours itself highlighted and the other two white, then replaces the child
			// fragment, unless tagCurrent already names that tab's fragment.
			if (!tagCurrent.equals(PartMoviesInfoFragment.class.getName())) {
				txt_comment.setTextColor(getResources().getColor(R.color.white));
				txt_concern.setTextColor(getResources().getColor(R.color.white));
				txt_info.setTextColor(getResources().getColor(R.color.txt_title_leftmenu_big));
				GlobalVariable.managerFrag.createPartMoviesScreenInfo(getChildFragmentManager(), movieID, movieDetail);
			}
			break;
		case R.id.txt_tab_concern_layout:
			if (!tagCurrent.equals(PartMoviesConcernFragment.class.getName())) {
				txt_comment.setTextColor(getResources().getColor(R.color.white));
				txt_info.setTextColor(getResources().getColor(R.color.white));
				txt_concern.setTextColor(getResources().getColor(R.color.txt_title_leftmenu_big));
				// Unlike the other tabs, this one also passes the parent fragment manager and the
				// category name.
				GlobalVariable.managerFrag.createPartMoviesScreenConcern(getFragmentManager(), getChildFragmentManager(), movieID, categoryName);
			}
			break;
		case R.id.txt_tab_comment_layout:
			if (!tagCurrent.equals(PartMoviesCommentFragment.class.getName())) {
				txt_info.setTextColor(getResources().getColor(R.color.white));
				txt_concern.setTextColor(getResources().getColor(R.color.white));
				txt_comment.setTextColor(getResources().getColor(R.color.txt_title_leftmenu_big));
				// The comment tab gets a URL built from urlCommentPlay plus the movie id.
				GlobalVariable.managerFrag.createPartMoviesScreenComment(getChildFragmentManager(), GlobalVariable.urlCommentPlay + movieID);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		mClickHandler.removeMessages(R.id.btn_share);
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		mClickHandler.removeMessages(R.id.btn_share);
		super.onDestroyView();
	}

	/**
	 * Finds the side pane's views and sets the season pager to two fifths of the screen height;
	 * 1920 pixels give 768. The spinner shown here is hidden when limitPage runs.
	 */
	private void menuRight(View view) {
		season_movies_layout = view.findViewById(R.id.season_movies_layout);
		season_movies = view.findViewById(R.id.season_movies);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int height = (metrics.heightPixels * 2) / 5;
		LayoutParams layoutseason_layout = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		season_movies.setLayoutParams(layoutseason_layout);
		part_movies = view.findViewById(R.id.part_movies);
		indicator_part_movie = view.findViewById(R.id.indicator_part_movie);
		indicator_season_movie = view.findViewById(R.id.indicator_season_movie);

		txt_name_movies = view.findViewById(R.id.txt_name_movies);
		txt_title_season_name = view.findViewById(R.id.txt_title_season_name);

		progressbar_loading = view.findViewById(R.id.progressbar_loading);
		progressbar_loading.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the side pane from the sorted season list and the episode count. It picks the current
	 * season's movie and finds that season's page and slot. It then fills the season pager with
	 * pages of two seasons and the episode pager with pages of sixteen numbered cells. An empty
	 * list only hides the spinner.
	 */
	private void limitPage(int sequence) {
		progressbar_loading.setVisibility(View.GONE);

		if (listMovieSeason.size() > 0) {
			String seasonChoose = "";
			int position = 0;
			int index = 0;
			Movie movieSeasonChoose;
			// With no name or no current season, the first (lowest) season is used, and both page
			// and slot stay 0.
			if (movieDetail.getMovieName() == null || movieDetail.getMovieName().equals("")) {
				movieSeasonChoose = listMovieSeason.get(0);
			} else {
				seasonChoose = movieDetail.getMovieName().trim();
				if (movieDetail.getCurrentSeason() == null || movieDetail.getCurrentSeason().equals("")) {
					movieSeasonChoose = listMovieSeason.get(0);
				} else {
					// The current season number (from 1) picks the list item. Values at or past
					// the list size pick the last item, and a non-numeric value throws and ends
					// limitPage.
					position = Integer.valueOf(movieDetail.getCurrentSeason().trim());

					Log.i(TAG, "position: " + position);
					// For seasons 1 to 5 with current season 3: 3 < 5, so item 2, season 3, is
					// chosen.
					if (position >= listMovieSeason.size()) {
						movieSeasonChoose = listMovieSeason.get(listMovieSeason.size() - 1);
					} else {
						movieSeasonChoose = listMovieSeason.get(position - 1);
					}
					// The first season's number, parsed the same way, sets whether pages start on
					// an odd or an even season.
					Movie movieFirst = listMovieSeason.get(0);
					int seasonMovieFirst = Integer.valueOf(movieFirst.getSeasonName());

					// Slot of the current season inside its two-season page
					if (seasonMovieFirst % 2 == 0) {
						if (position % 2 == 0) {
							index = 0;
						} else {
							index = 1;
						}
					} else {
						if (position % 2 == 0) {
							index = 1;
						} else {
							index = 0;
						}
					}

					// Page holding the current season
					if (listMovieSeason.size() > 2) {
						// Season 3 gives 3 / 2 = 1 and season 4 gives 4 / 2 - 1 = 1, both page 1;
						// with two seasons or fewer there is one page, so 0.
						if (position % 2 == 0) {
							position = position / 2 - 1;
						} else {
							position = position / 2;
						}
					} else {
						position = 0;
					}
				}
			}
			txt_name_movies.setText(seasonChoose);

			// A single season hides the season pager; the episode pager still shows.
			if (listMovieSeason.size() == 1) {
				season_movies_layout.setVisibility(View.GONE);
			}

			// Seasons are shown two per page
			ArrayList<ArrayList<Season>> listSeasonBig = new ArrayList<ArrayList<Season>>();
			ArrayList<Season> listSeason = null;
			// Every even index starts a new page, so five seasons give pages of 2, 2 and 1.
			for (int s = 0; s < listMovieSeason.size(); s++) {
				if (s % 2 == 0) {
					listSeason = new ArrayList<Season>();
					listSeasonBig.add(listSeason);
				}
				Season season = new Season();
				season.setNameSeason("Season " + listMovieSeason.get(s).getSeasonName());
				season.setImageSeason(listMovieSeason.get(s).getPoster());
				// Sequence and season name must parse as integers; a non-numeric value throws out
				// of limitPage, and LoadMovieForSeason catches and logs it.
				season.setSequence(Integer.valueOf(listMovieSeason.get(s).getSequence()));
				season.setNumSeason(listMovieSeason.get(s).getSeasonName());
				listSeason.add(season);
			}

			// Keeps the start page inside the page list by stepping back one.
			if (position >= listSeasonBig.size())
				position = position - 1;
			Log.i(TAG, "index: " + index);
			Log.i(TAG, "listSeasonBig.size(): " + listSeasonBig.size());
			Log.i(TAG, "listMovieSeason.size(): " + listMovieSeason.size());
			// The adapter gets the episode pager and both titles, so choosing a season can redraw
			// them.
			rightMenuSeasonAdapter = new RightMenuSeasonViewPaperAdapter(getActivity(), GlobalVariable.accessToken, getFragmentManager(), listSeasonBig, part_movies, txt_title_season_name, txt_name_movies, position, index, listMovieSeason);
			season_movies.setAdapter(rightMenuSeasonAdapter);
			indicator_season_movie.setViewPager(season_movies);
			indicator_season_movie.setCurrentItem(position);

			String txt = getResources().getString(R.string.cac_tap_phim);
			// The season number is added to the title only when there are several seasons.
			if (listMovieSeason.size() > 1) {
				txt += " Season " + movieDetail.getCurrentSeason();
			}
			txt = txt.toUpperCase();
			txt_title_season_name.setText(txt);

			// Episodes are shown sixteen per page
			ArrayList<ArrayList<Season>> listGridViewBig = new ArrayList<ArrayList<Season>>();
			ArrayList<Season> listGridView = null;
			// One cell per episode, numbered from 1: sequence 20 gives a page of 16 (1 to 16) and
			// a page of 4 (17 to 20); a sequence of 0 gives no pages.
			for (int g = 0; g < sequence; g++) {
				try {
					if (g % 16 == 0) {
						listGridView = new ArrayList<Season>();
						listGridViewBig.add(listGridView);
					}
					Season season = new Season();
					season.setNameSeason(g + 1 + "");
					listGridView.add(season);
				} catch (Exception e) {
				}
			}

			// The episode adapter gets the chosen season's movie.
			rightMenuPartMoviesAdapter = new RightMenuPartMoviesViewPaperAdapter(getFragmentManager(), getActivity(), GlobalVariable.accessToken, listGridViewBig, movieSeasonChoose, part_movies);
			part_movies.setAdapter(rightMenuPartMoviesAdapter);
			rightMenuPartMoviesAdapter.notifyDataSetChanged();
			indicator_part_movie.setViewPager(part_movies);
		}
	}

	/**
	 * Runs once the film detail has loaded. It shows the info tab, enables play, records the
	 * favourite state and enables the episode button when there are episodes. It then shows the
	 * first-run tutorial, loads the backdrop and starts the season load with the episode count.
	 */
	private void createDataForView() {
		GlobalVariable.managerFrag.createPartMoviesScreenInfo(getChildFragmentManager(), movieID, movieDetail);
		btn_play.setEnabled(true);
		if (movieDetail.getIsFavorite() == 1)
			isFavorite = true;
		int sequence = 0;
		// A null sequence counts as no episodes; a non-numeric one throws and stops the rest of
		// this method, and onPostExecute catches it.
		if (movieDetail.getSequence() != null) 
			sequence = Integer.parseInt(movieDetail.getSequence());
		
		if (sequence > 0) {
			btn_part_movie.setEnabled(true);
			AlphaAnimation alphaUp = new AlphaAnimation(1.0f, 1.0f);
			alphaUp.setFillAfter(true);
			btn_part_movie.startAnimation(alphaUp);
		}
		String huongDanPartMovie = GlobalVariable.shared.getString(GlobalVariable.key_hd_movie_detail_screen, null);
		// The tutorial shows until its marker key is saved in shared preferences; tapping the
		// overlay saves it.
		if (huongDanPartMovie == null) {
			layoutTutorialPartMovie = getActivity().getLayoutInflater().inflate(R.layout.huong_dan_part_movie_screen, null);
			part_movies_main_screen_layout.addView(layoutTutorialPartMovie);
			setTopTutorial();
			layoutTutorialPartMovie.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Utility.saveSharedPreferences(GlobalVariable.key_hd_movie_detail_screen, "have");
				}
			});
		}
		// Backdrop panel
		AQuery aq = new AQuery(getActivity());
		// Loads the backdrop through AQuery with memory and file caching and a fade-in.
		aq.id(img_pannel).image(movieDetail.getBackdrop(), true, true, 0, 0, null, AQuery.FADE_IN, 0.0f);

		if (Utility.checkInternet(getActivity().getApplicationContext())) {
			// sequence is carried into the task so limitPage can size the episode pages.
			LoadMovieForSeason loadMovieForSeason = new LoadMovieForSeason(sequence);
			loadMovieForSeason.execute("");
		} else {
			Utility.showDialogNoInternet(getActivity(), getResources().getString(R.string.not_internet), getResources().getString(R.string.dong));
		}
	}

	/**
	 * Places the tutorial's markers using the panel's measured height, so the panel must already
	 * be laid out; this holds because the call comes after the network load. Ovals sit at panel
	 * height plus header height, each to the right of the one before. The share and more labels
	 * sit at panel height minus header height, and 20dp higher still on phones.
	 */
	private void setTopTutorial() {
		int top = img_pannel.getHeight() + (int) getResources().getDimension(R.dimen.header_h);
		LayoutParams layoutParamOvalShare = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.w_oval_small), getResources().getDimensionPixelSize(R.dimen.h_oval_small));
		layoutParamOvalShare.setMargins(getResources().getDimensionPixelSize(R.dimen.left_oval_share_small), top, 0, 0);
		TextView oval_share = layoutTutorialPartMovie.findViewById(R.id.oval_share);
		oval_share.setLayoutParams(layoutParamOvalShare);

		LayoutParams layoutParamOvalAdd = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.w_oval_small), getResources().getDimensionPixelSize(R.dimen.h_oval_small));
		layoutParamOvalAdd.setMargins(getResources().getDimensionPixelSize(R.dimen.left_oval_add_small), top, 0, 0);
		layoutParamOvalAdd.addRule(RelativeLayout.RIGHT_OF, R.id.oval_share);
		TextView oval_add = layoutTutorialPartMovie.findViewById(R.id.oval_add);
		oval_add.setLayoutParams(layoutParamOvalAdd);

		LayoutParams layoutParamOvalMore = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.w_oval_small), getResources().getDimensionPixelSize(R.dimen.h_oval_small));
		layoutParamOvalMore.setMargins(getResources().getDimensionPixelSize(R.dimen.left_oval_more), top, 0, 0);
		layoutParamOvalMore.addRule(RelativeLayout.RIGHT_OF, R.id.oval_add);
		TextView oval_more = layoutTutorialPartMovie.findViewById(R.id.oval_more);
		oval_more.setLayoutParams(layoutParamOvalMore);

		int topImg = img_pannel.getHeight() - ((int) getResources().getDimension(R.dimen.header_h) + (int) getResources().getDimension(R.dimen._20dp));
		if (GlobalVariable.TABLET_MODE)
			topImg = img_pannel.getHeight() - (int) getResources().getDimension(R.dimen.header_h);
		LayoutParams layoutParamImgShare = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParamImgShare.setMargins(getResources().getDimensionPixelSize(R.dimen.left_img_share), topImg, 0, 0);
		TextView img_share = layoutTutorialPartMovie.findViewById(R.id.img_share);
		img_share.setLayoutParams(layoutParamImgShare);

		LayoutParams layoutParamImgMore = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParamImgMore.setMargins(getResources().getDimensionPixelSize(R.dimen.left_img_more), topImg, 0, 0);
		TextView img_more = layoutTutorialPartMovie.findViewById(R.id.img_more);
		img_more.setLayoutParams(layoutParamImgMore);
	}

	/**
	 * Fetches the film detail on a background thread and hands it to the main thread.
	 */
	private class LoadMovieOrMoviesDetail extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				// Episode and sequence are requested as 0, with the shared sign and the current
				// access token appended.
				String urlJson = GlobalVariable.urlMovieOrMoviesDetail + movieID + GlobalVariable.urlMovieOrMoviesDetailEP + "0" + GlobalVariable.urlMovieOrMoviesDetailSequence + "0"
						+ GlobalVariable.urlMovieOrMoviesDetailSign + GlobalVariable.sign + GlobalVariable.urlMovieOrMoviesDetailAccesstoken + GlobalVariable.accessToken;
				Log.i(TAG, "url json: " + GlobalVariable.urlMovieOrMoviesDetail + movieID);
				// A failed load leaves movieDetail as it was, null on first open; onPostExecute
				// then throws at its log line, closes the ring and skips the rest.
				movieDetail = GlobalVariable.json.loadJsonMovieOrMoviesDetail(urlJson);
			} catch (Exception e) {
				Log.i(TAG, Log.getStackTraceString(e));
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				Utility.closeRingProcess(myProgress);
				Utility.checkForeign(getFragmentManager(), getActivity());
				Log.i(TAG, "load finish LoadMovieOrMoviesDetail" + movieDetail.getPoster());
				// The server's audio value replaces the one passed to the constructor; play uses
				// it to decide on ";1".
				isAudio = movieDetail.getAudio();
				try {
					// Google Analytics event for the opened film
					ga_is_play_film = movieDetail.getMovieID() + "-" + movieDetail.getMovieName();
					// Analytics failures are swallowed so they cannot stop createDataForView.
					Tracker t = ((UILApplication) getActivity().getApplication()).getTracker(UILApplication.TrackerName.APP_TRACKER);
					t.send(new HitBuilders.EventBuilder().setCategory("Play Film").setAction("Click Button Play").setLabel(ga_is_play_film).build());
				} catch (Exception ex) {
					ex.getMessage();
				}
				createDataForView();
			} catch (Exception e) {
				Utility.closeRingProcess(myProgress);
				Log.i(TAG, Log.getStackTraceString(e));
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Fetches the film's season list; the episode count from the detail is passed on to limitPage.
	 */
	private class LoadMovieForSeason extends AsyncTask<String, Void, String> {
		private int sequence;

		public LoadMovieForSeason(int sequence) {
			this.sequence = sequence;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				String url = GlobalVariable.urlGetMoviesSeason + movieID + GlobalVariable.urlGetMoviesSeasonToken + GlobalVariable.accessToken + GlobalVariable.urlGetMoviesSeasonSign + GlobalVariable.sign;
				Log.i(TAG, "url get season: " + GlobalVariable.urlGetMoviesSeason + movieID);
				// Assigned on the background thread and read only in onPostExecute.
				listMovieSeason = GlobalVariable.json.loadJsonMoviesForSeason(url);
			} catch (Exception e) {
				Log.i(TAG, Log.getStackTraceString(e));
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Sorted by season number before limitPage, which takes the first
				// item as the lowest season.
				Collections.sort(listMovieSeason, new Comparator() {
					@Override
					public int compare(Object o1, Object o2) {
						Movie p1 = (Movie) o1;
						Movie p2 = (Movie) o2;
						// Subtraction orders the parsed season numbers; a non-numeric name throws,
						// and limitPage is skipped with only a log.
						return Integer.parseInt(p1.getSeasonName()) - Integer.parseInt(p2.getSeasonName());
					}
				});
				limitPage(sequence);
			} catch (Exception e) {
				Log.i(TAG, Log.getStackTraceString(e));
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Builds the movieid, accesstokenkey and sign parameters and hands them to the dialog; no
	 * network call is made in this method.
	 */
	private void sendAddMovie() {
		Log.i(TAG, "isFavorite: " + isFavorite);
		ArrayList<KeyValueObj> listparam = new ArrayList<KeyValueObj>();
		KeyValueObj movieIDSend = new KeyValueObj();
		movieIDSend.init("movieid", movieID);
		KeyValueObj accessTokenSend = new KeyValueObj();
		accessTokenSend.init("accesstokenkey", GlobalVariable.accessToken);
		KeyValueObj signSend = new KeyValueObj();
		signSend.init("sign", GlobalVariable.sign);

		listparam.add(movieIDSend);
		listparam.add(accessTokenSend);
		listparam.add(signSend);
		// Without a connection only the no-internet dialog shows.
		if (Utility.checkInternet(getActivity().getApplicationContext())) {
			// Opens dialog type 1 when the movie is already a favourite and type 2 otherwise.
			// isFavorite changes only when the server has done it (Utility.SendTask).
			if (isFavorite)
				Utility.showDialogLogin(getFragmentManager(), getActivity(), 1, getResources().getString(R.string.xoathanhcong), getResources().getString(R.string.co),
						getResources().getString(R.string.khong), listparam);
			else
				Utility.showDialogLogin(getFragmentManager(), getActivity(), 2, getResources().getString(R.string.themthanhcong), getResources().getString(R.string.xacnhan),
						getResources().getString(R.string.dong), listparam);
		} else {
			Utility.showDialogNoInternet(getActivity(), getResources().getString(R.string.not_internet), getResources().getString(R.string.OK));
		}
	}

	/**
	 * Asks the server, for this user, whether interstitials are allowed, and afterwards always
	 * resets onOffAdvertise to 0.
	 */
	private class TurnOnOrOffAd extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// userID and the literal "sign" fill the URL format.
			listData = GlobalVariable.json.loadJsonTurnOnOrOffAd(String.format(GlobalVariable.urlTurnOfOrOffAd, userID, "sign"));
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Any item with id "2", or an empty list, turns interstitials off; otherwise the
				// true set in getUserItem stays. A null list throws into the catch, which also
				// keeps that true.
				if (listData.size() != 0) {
					for (int i = 0; i < listData.size(); i++) {
						UserHDVIP obj = listData.get(i);
						if (obj.getItemId().equals("2")) {
							GlobalVariable.googleInterAllow = false;
							break;
						}
					}
				} else
					GlobalVariable.googleInterAllow = false;
			} catch (Exception e) {
				Log.i(TAG, Log.getStackTraceString(e));
			}
			// Runs after the try, even on failure, so later ItemOffAds checks see 0.
			GlobalVariable.onOffAdvertise = 0;
			super.onPostExecute(result);
		}
	}

	// Refreshes the HDVIP status, then starts playback
	class updateHdvipFromServerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Only what 0 carries a reply to parse; every message still ends by starting playback
			// below.
			switch (msg.what) {
			case 0:
				String result = msg.obj.toString();
				int code = 0;
				try {
					// In the reply, "e" is a code (0 when absent). On code 0, the value in "r" is
					// saved with flag "1"; on code 1, "0 ngày" is saved with flag "0". Both codes
					// refresh the left menu, while other codes and parse errors change nothing.
					JSONObject obj = new JSONObject(result);
					if (obj.has("e")) {
						code = obj.getInt("e");
					}
					switch (code) {
					case 0:
						String date = "";
						if (obj.has("r")) {
							date = obj.getString("r");
						}
						Utility.saveItemupdate(date, "1");
						LeftMenuScreen.updateLeftMenu();
						break;
					case 1:
						Utility.saveItemupdate("0 ngày", "0");
						LeftMenuScreen.updateLeftMenu();
						break;
					default:
						break;
					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
			// Same launch as mClickListennerPlay, but the vip flag is read again after the update
			// above.
			try {
				if (GlobalVariable.shared.getString(GlobalVariable.key_login_accesstoken, null) != null && !GlobalVariable.shared.getString(GlobalVariable.key_login_accesstoken, null).equals("")) {
					GlobalVariable.accessToken = GlobalVariable.shared.getString(GlobalVariable.key_login_accesstoken, null);
				}
				Intent myIntent = new Intent(getActivity(), MainActivity.class);
				String linkPlay = "lanredor://";
				linkPlay += movieID + ";";
				linkPlay += GlobalVariable.accessToken;
				String hdVip = GlobalVariable.shared.getString(GlobalVariable.key_login_vip, "0");
				if (isAudio != null && isAudio.trim().equals("1") && hdVip.trim().equals("1"))
					linkPlay += ";1";
				myIntent.putExtra("LinkPlay", linkPlay);
				if (hdVip.equalsIgnoreCase("0"))
					myIntent.putExtra("ItemOffAds", false);
				else if (hdVip.equalsIgnoreCase("1")) {
					if (!GlobalVariable.googleInterAllow) {
						if (GlobalVariable.onOffAdvertise == 1 || GlobalVariable.onOffAdvertise == 0) {
							myIntent.putExtra("ItemOffAds", true);
							
						} else if (GlobalVariable.onOffAdvertise == 2)
							myIntent.putExtra("ItemOffAds", false);
						
					} else
						myIntent.putExtra("ItemOffAds", true);
				}
				myIntent.putExtra("ContentPlay", 1);
				myIntent.putExtra("UserID", userID);
				startActivity(myIntent);
			} catch (Exception ex) {

			}
		}
	}

}
