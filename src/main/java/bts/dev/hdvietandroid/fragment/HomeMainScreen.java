/*
 * Builds the home screen: a 16:9 banner pager that advances on its own, followed by one row of
 * posters for each movie category. onCreateView sizes the banner, wraps the content in a
 * ScrollView on tablets in landscape, and calls loadDataHome about one second later. loadDataHome
 * starts two AsyncTasks that read GlobalVariable.urlHome off the main thread and store their
 * results in listPannel and listMoviesByCates. Their onPostExecute callbacks run on the main
 * thread and build the UI from those fields: the pager, the category rows, a one-time tutorial
 * overlay and the tablet scroll position. scrollTo and the static currentBannerPage carry state
 * between these steps.
 */
package bts.dev.hdvietandroid.fragment;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import bts.dev.hdvietandroid.UILApplication;
import bts.dev.hdvietandroid.adapter.PannelAdapter;
import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.libandanimation.CirclePageIndicator;
import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.Movie;
import bts.dev.hdvietandroid.object.MoviesByCates;
import bts.dev.hdvietandroid.object.MyProgressBar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorvalor.app.android.R;

import java.util.ArrayList;

public class HomeMainScreen extends Fragment implements OnClickListener {

    /**
     * Tied to the Looper of the thread that builds the fragment; updateTextRunnable is posted here
     * and removed in onDestroy.
     */
    private Handler handler = new Handler();
    private static final String TAG = HomeMainScreen.class.getName();
    private ViewPager mPager;
    private CirclePageIndicator indicator;
    private ArrayList<MoviesByCates> listMoviesByCates;
    private RelativeLayout pannel_layout;
    private LinearLayout list_movies_item;
    private RelativeLayout home_main_screen_layout;
    private ScrollView scrollViewForTablet;
    private RelativeLayout layout_big_main_home;
    /**
     * On tablets this points to the same object as layout_big_main_home, not a copy, and gets its
     * own layout params so it can be placed straight back under home_main_screen_layout.
     */
    private RelativeLayout layout_big_main_home_backup;
    /**
     * Vertical offset for the tablet landscape ScrollView; while it is 0,
     * addScrollViewTabletLandscape schedules the first scroll.
     */
    private int scrollTo;
    private View layoutTutorialMain;
    private MyProgressBar myProgress;
    private ArrayList<Movie> listPannel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            Log.d(TAG, "");
            view = inflater.inflate(R.layout.home_main_screen, null);
            home_main_screen_layout = view.findViewById(R.id.home_main_screen_layout);
            layout_big_main_home = view.findViewById(R.id.layout_big_main_home);
            // Runs before addScrollViewTabletLandscape so the backup reference and its
            // below-header params exist before the portrait branch can re-add it.
            setRelativeBackup();
            // pannel_layout is still null here, but the scroll runnable this may post runs after
            // onCreateView has assigned it.
            addScrollViewTabletLandscape(getResources().getConfiguration());
            mPager = view.findViewById(R.id.pannel);
            indicator = view.findViewById(R.id.indicator);
            list_movies_item = view.findViewById(R.id.list_movies_item);
            pannel_layout = view.findViewById(R.id.pannel_layout);
            // Must follow the lookup of pannel_layout, which setLayout169 resizes.
            setLayout169();

            myProgress = view.findViewById(R.id.layout_show_loading);
            // One-shot timer: with a 1000 ms total and a 1000 ms interval, onTick does nothing and
            // onFinish calls loadDataHome about one second after creation.
            CountDownTimer count = new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (!isAdded()) {
                        return; // the screen was left within the second
                    }
                    loadDataHome();
                }
            };
            count.start();
            view.findViewById(R.id.home_main_screen_layout).setOnClickListener(this);
            event();
        } catch (Exception ex) {
            Log.i(TAG, Log.getStackTraceString(ex));
            view = null;
        }
        return view;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLayout169();
        addScrollViewTabletLandscape(newConfig);
        // A non-empty stored value means the tutorial was dismissed, so any overlay still attached
        // is taken down after a rotation.
        String huongDanHome = GlobalVariable.shared.getString(GlobalVariable.key_hd_home_screen, null);
        if (huongDanHome != null && !huongDanHome.equals("")) {
            Log.i(TAG, "huongDanHome != null");
            if (layoutTutorialMain != null) {
                home_main_screen_layout.removeView(layoutTutorialMain);
            }
        }
    }

    /**
     * Applies only in tablet mode; the params put the content below header_bar at full size, as it
     * needs when it sits directly in the RelativeLayout instead of inside the ScrollView.
     */
    private void setRelativeBackup() {
        if (GlobalVariable.TABLET_MODE) {
            layout_big_main_home_backup = layout_big_main_home;
            RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layout.addRule(RelativeLayout.BELOW, R.id.header_bar);
            layout_big_main_home_backup.setLayoutParams(layout);
        }
    }

    private void addScrollViewTabletLandscape(Configuration newConfig) {
        try {

            if (GlobalVariable.TABLET_MODE) {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // A View can have only one parent, so the content is detached here before it
                    // goes into the ScrollView; one ScrollView instance is reused across
                    // rotations.
                    home_main_screen_layout.removeView(layout_big_main_home);
                    if (scrollViewForTablet == null) {
                        scrollViewForTablet = new ScrollView(getActivity());
                    }
                    RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    layout.addRule(RelativeLayout.BELOW, R.id.header_bar);
                    scrollViewForTablet.setLayoutParams(layout);
                    home_main_screen_layout.addView(scrollViewForTablet);
                    scrollViewForTablet.addView(layout_big_main_home);
                    // Only the first landscape layout positions the scroll; later rotations keep
                    // the existing scrollTo.
                    if (scrollTo == 0) {
                        scrollViewForTablet.post(new Runnable() {
                            @Override
                            public void run() {
                                // Clamps the offset to half the banner height; with a 400 px
                                // banner, scrollY 0 gives 200, 350 is cut to 200 and 120 stays
                                // 120. post defers this until after layout, so getHeight is
                                // measured.
                                scrollTo = scrollViewForTablet.getScrollY();
                                if (scrollTo <= 0 && pannel_layout != null) {
                                    scrollTo = pannel_layout.getHeight() / 2;
                                } else if (scrollTo > (pannel_layout.getHeight() / 2)) {
                                    scrollTo = pannel_layout.getHeight() / 2;
                                }
                                scrollViewForTablet.scrollTo(0, scrollTo);
                            }
                        });
                    }
                } else {
                    // Portrait only undoes the wrapping if a ScrollView was made earlier;
                    // removeAllViews frees the content so it can be re-added under
                    // home_main_screen_layout with the params from setRelativeBackup.
                    if (scrollViewForTablet != null) {
                        setRelativeBackup();
                        scrollViewForTablet.removeAllViews();
                        home_main_screen_layout.removeView(scrollViewForTablet);
                        home_main_screen_layout.addView(layout_big_main_home_backup);
                    }
                }
            }
        } catch (Exception e) {
            Log.i(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * The banner height is 9/16 of the screen width in pixels; the multiply happens first, so a
     * 1080 px width gives 9720 / 16 = 607 after integer truncation.
     */
    private void setLayout169() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int height = metrics.widthPixels * 9 / 16;
        RelativeLayout.LayoutParams layoutpannel_layout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        layoutpannel_layout.addRule(RelativeLayout.BELOW, R.id.header_bar);
        pannel_layout.setLayoutParams(layoutpannel_layout);
        Log.d(TAG, "height: " + height);
    }

    /**
     * When online, this shows the loading ring and warns if checkSpeedMbps reports below 10, but
     * loads either way. The two tasks write separate fields and fill separate parts of the screen.
     */
    public void loadDataHome() {
        // set data cua man hinh chinh
        if (Utility.checkInternet(getActivity())) {
            Utility.showRingProcess(myProgress, getActivity(), getResources().getString(R.string.trang_chu), getResources().getString(R.string.loading_data));
            if (Utility.checkSpeedMbps(getActivity()) < 10) {
                Utility.showDialogNoInternet(getActivity(), getResources().getString(R.string.low_internet), getResources().getString(R.string.dong));
            }
            // anh ben trong panel animation
            LoadImagePannel loadPannel = new LoadImagePannel();
            loadPannel.execute("");
            // set layout movies danh sach phim
            LoadMoviesHome loadMoviesHome = new LoadMoviesHome();
            loadMoviesHome.execute("");
        } else {
            // Offline, no task starts; a retry dialog is shown instead, with request code 1.
            Utility.showDialogNoInternetRetry(getFragmentManager(),getActivity(),
                    this.getResources().getString(R.string.not_internet),this.getResources().getString(R.string.thu_lai),1);
        }
    }

    /**
     * The listener set on home_main_screen_layout in onCreateView has no action for that id or any
     * other.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_main_screen_layout:

                break;
            default:
                break;
        }
    }



    @Override
    public void onDestroy() {
        // Without this, updateTextRunnable would keep reposting itself every two seconds after the
        // fragment is gone.
        handler.removeCallbacks(updateTextRunnable);
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Static, so every instance shares it; it is written both by the auto-advance loop and by
     * page-scroll events.
     */
    public static int currentBannerPage;

    Runnable updateTextRunnable = new Runnable() {
        public void run() {

            // Cycles through positions 0 to 4: starting at 0, later runs select 1, 2, 3, 4, and
            // the run after 4 resets to 0.
            if (currentBannerPage > 3) {
                currentBannerPage = 0;
                indicator.setCurrentItem(currentBannerPage);

            } else {
                currentBannerPage += 1;
                indicator.setCurrentItem(currentBannerPage);

            }
            // Reschedules itself, so one post keeps the banner advancing every 2000 ms until the
            // callback is removed.
            handler.postDelayed(this, 2000);
        }
    };

    private void event() {
        indicator.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // A manual swipe sets the auto-advance base to the page the user scrolled to, so
                // the next automatic step continues from there.
                currentBannerPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private class LoadImagePannel extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // Runs on a background thread; if loading throws, listPannel keeps its previous
                // value (null on the first load), and that value goes to the adapter.
                listPannel = GlobalVariable.json.loadJsonImgPannel(GlobalVariable.urlHome);
            } catch (Exception e) {
                Log.i(TAG, Log.getStackTraceString(e));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                mPager.setAdapter(new PannelAdapter(getFragmentManager(), listPannel));
                indicator.setViewPager(mPager);
                // Starts the two-second banner loop only after the pager has an adapter and is
                // attached to the indicator.
                handler.post(updateTextRunnable);
            } catch (Exception e) {
                Log.i(TAG, Log.getStackTraceString(e));
            }
            super.onPostExecute(result);
        }
    }

    private class LoadMoviesHome extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // Writes the shared field that onPostExecute reads on the main thread; a failure
                // here leaves the field unchanged.
                listMoviesByCates = GlobalVariable.json.loadJsonMoviesByCates(GlobalVariable.urlHome);

            } catch (Exception e) {
                Log.i(TAG, Log.getStackTraceString(e));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Rows are built before the loading ring is closed, so the ring stays up until the
                // category views exist.
                setLayoutMoviesByCates(listMoviesByCates);
                Utility.closeRingProcess(myProgress);
                Utility.checkForeign(getFragmentManager(),getActivity());
            } catch (Exception e) {
                Log.i(TAG, Log.getStackTraceString(e));
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Inflates one row per category, each with a title and a "more" icon that open the same list
     * screen, and one poster view per movie. It then adds the first-run tutorial overlay and
     * repositions the tablet scroll.
     */
    private void setLayoutMoviesByCates(final ArrayList<MoviesByCates> listMovies) {
        for (int i = 0; i < listMovies.size(); i++) {
            // A final copy of i, so each row's click handlers use their own category index.
            final int position = i;
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_movies_home_item, null);
            TextView txt_title_movie = view.findViewById(R.id.txt_title_movie);
            ImageView imgView = view.findViewById(R.id.img_more);
            final String categoryName = listMovies.get(i).getCategoryName();
            txt_title_movie.setText(listMovies.get(i).getCategoryName());
            txt_title_movie.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joins the base URL, the category's getCategoryIDAd value, the sequence and
                    // limit segments, LIMIT and the offset segment. The sign and token part is
                    // built separately, and both parts go to createListScreen.
                    String urlJsonAfter = GlobalVariable.urlGetcategoryMoviesOrMovieDetail + listMovies.get(position).getCategoryIDAd()
                            + GlobalVariable.urlGetcategoryMoviesOrMovieDetailSequence + GlobalVariable.urlGetcategoryMoviesOrMovieDetailLimit
                            + GlobalVariable.LIMIT + GlobalVariable.urlGetcategoryMoviesOrMovieDetailOffset;
                    String ulrJsonBefore = GlobalVariable.urlGetcategoryMoviesOrMovieDetailSign + GlobalVariable.sign
                            + GlobalVariable.urlGetcategoryMoviesOrMovieDetailToken + GlobalVariable.accessToken;

                    GlobalVariable.managerFrag.createListScreen(getFragmentManager(), GlobalVariable.flagNotCategory, listMovies.get(position).getCategoryName(), urlJsonAfter, ulrJsonBefore);
                }
            });
            imgView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String urlJsonAfter = GlobalVariable.urlGetcategoryMoviesOrMovieDetail + listMovies.get(position).getCategoryIDAd()
                            + GlobalVariable.urlGetcategoryMoviesOrMovieDetailSequence + GlobalVariable.urlGetcategoryMoviesOrMovieDetailLimit
                            + GlobalVariable.LIMIT + GlobalVariable.urlGetcategoryMoviesOrMovieDetailOffset;
                    String ulrJsonBefore = GlobalVariable.urlGetcategoryMoviesOrMovieDetailSign + GlobalVariable.sign
                            + GlobalVariable.urlGetcategoryMoviesOrMovieDetailToken + GlobalVariable.accessToken;


                    GlobalVariable.managerFrag.createListScreen(getFragmentManager(), GlobalVariable.flagNotCategory, listMovies.get(position).getCategoryName(), urlJsonAfter, ulrJsonBefore);
                }
            });
            ArrayList<Movie> arrMovie = listMovies.get(i).getMovies();
            LinearLayout horizontal_list_movies_layout = view.findViewById(R.id.horizontal_list_movies_layout);
            for (int j = 0; j < arrMovie.size(); j++) {
                final RelativeLayout viewSmall = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                        R.layout.horizontal_list_movies_home_item, null);
                ImageView img_horizontal_list_view_item = viewSmall.findViewById(R.id.img_horizontal_list_view_item);
                Utility.displayImage(arrMovie.get(j).getPoster(), img_horizontal_list_view_item);
                horizontal_list_movies_layout.addView(viewSmall);
                // Captured per iteration, so each poster opens its own movie together with the
                // row's categoryName.
                final Movie movie = arrMovie.get(j);
                viewSmall.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "categoryName" + categoryName);
                        Log.d(TAG, "movie.getMovieID()" + movie.getMovieID());
                        GlobalVariable.managerFrag.createPartMoviesScreen(getFragmentManager(),categoryName,movie.getMovieID(),movie.getAudio());
                    }
                });
            }
            list_movies_item.addView(view);
        }
        // Null means the overlay was never dismissed; dismissing it stores "have" so it is not
        // shown again.
        final String huongDanHome = GlobalVariable.shared.getString(GlobalVariable.key_hd_home_screen, null);
        if (huongDanHome == null) {
            Log.i(TAG, "huongDanHome == null");
            // Places the highlight rectangle just below the banner: banner height plus header
            // height plus 6dp, or 10dp on tablets, with each dimension truncated to whole pixels.
            int top = pannel_layout.getHeight() + (int) getResources().getDimension(R.dimen.header_h) + (int) getResources().getDimension(R.dimen._6dp);
            if (GlobalVariable.TABLET_MODE) {
                top = pannel_layout.getHeight() + (int) getResources().getDimension(R.dimen.header_h) + (int) getResources().getDimension(R.dimen._10dp);
            }
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.w_hd_home_rectangle), getResources()
                    .getDimensionPixelSize(R.dimen.h_hd_home_rectangle));
            layoutParam.setMargins(getResources().getDimensionPixelSize(R.dimen._5dp), top, 0, 0);

            layoutTutorialMain = getActivity().getLayoutInflater().inflate(R.layout.huong_dan_home_screen, null);
            TextView rectangle_phim_1 = layoutTutorialMain.findViewById(R.id.rectangle_phim_1);
            rectangle_phim_1.setLayoutParams(layoutParam);
            home_main_screen_layout.addView(layoutTutorialMain);
            layoutTutorialMain.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    home_main_screen_layout.removeView(layoutTutorialMain);
                    Utility.saveSharedPreferences(GlobalVariable.key_hd_home_screen, "have");
                }
            });
        }
        // After the rows are added the content is taller, so the tablet landscape scroll is
        // clamped again to half the banner height.
        if (scrollViewForTablet != null) {
            scrollViewForTablet.post(new Runnable() {
                @Override
                public void run() {
                    scrollTo = scrollViewForTablet.getScrollY();
                    if (scrollTo <= 0 && pannel_layout != null) {
                        scrollTo = pannel_layout.getHeight() / 2;
                    } else if (scrollTo > (pannel_layout.getHeight() / 2)) {
                        scrollTo = pannel_layout.getHeight() / 2;
                    }
                    scrollViewForTablet.scrollTo(0, scrollTo);
                }
            });
        }
    }



    /**
     * Attaches an analytics click handler to the button; the tracker is fetched at click time, and
     * category, action and label are read from string resources.
     */
    private void setupEvent(View v,int resIdButton,final int categoryId, final int actionId, final int labelId) {
        Button pageviewButton = v.findViewById(resIdButton);
        pageviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker t = ((UILApplication) getActivity().getApplication()).getTracker(UILApplication.TrackerName.APP_TRACKER);

                t.send(new HitBuilders.EventBuilder()
                        .setCategory(getString(categoryId))
                        .setAction(getString(actionId))
                        .setLabel(getString(labelId))
                        .build());
            }
        });
    }
}
