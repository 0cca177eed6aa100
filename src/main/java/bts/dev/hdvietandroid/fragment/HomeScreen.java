/*
 * Hosts the two-pane home layout, a left menu pane and the main home pane, inside a custom
 * SlidingPaneLayout. It inflates a tablet or phone layout based on screen size, opens the pane in
 * tablet landscape and doubles its width in tablet portrait. A listener hands the options menu to
 * whichever pane is in front. The menu button opens or closes the pane, and the search button
 * opens the search screen.
 */
package bts.dev.hdvietandroid.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import bts.dev.hdvietandroid.libandanimation.SlidingPaneLayoutCustom;
import bts.dev.hdvietandroid.object.GlobalVariable;

import com.dorvalor.app.android.R;

public class HomeScreen extends Fragment implements OnClickListener {
    private static final String TAG = HomeScreen.class.getName();
    /**
     * Static, so it holds the layout of the most recently created view and stays reachable after
     * that view is destroyed.
     */
    public static SlidingPaneLayoutCustom home_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            Log.d(TAG, "");
            if (isTablet(getActivity())) {
                view = inflater.inflate(R.layout.home_screen_table, null);
            } else {
                view = inflater.inflate(R.layout.home_screen, null);
            }
            // Falls back to the phone layout if inflation returned nothing.
            if(view == null){
                view = inflater.inflate(R.layout.home_screen, null);
            }
            home_layout = view.findViewById(R.id.home_layout);
            home_layout.setSliderFadeColor(Color.TRANSPARENT);
            home_layout.setPanelSlideListener(new PaneListener());
            // A pane that cannot slide shows both panes side by side, so the main home fragment
            // owns the options menu.
            if (!home_layout.isSlideable()) {
                getFragmentManager().findFragmentById(R.id.left_menu_layout).setHasOptionsMenu(false);
                getFragmentManager().findFragmentById(R.id.main_home_layout).setHasOptionsMenu(true);
            }
            Configuration config = getResources().getConfiguration();
            if (GlobalVariable.TABLET_MODE && config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                home_layout.openPane();
            }
            if (GlobalVariable.TABLET_MODE && config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // In tablet portrait the sliding layout is made twice the screen width, so an 800
                // px wide screen gives 1600 px.
                setLayoutDoubleWidth();
            }
            view.findViewById(R.id.btn_menu).setOnClickListener(this);
            view.findViewById(R.id.btn_search).setOnClickListener(this);
        } catch (Exception ex) {
            Log.i(TAG, Log.getStackTraceString(ex));
            view = null;
        }
        return view;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e(TAG,"newConfig.orientation: "+newConfig.orientation);
        // On tablets, rotation opens the pane in landscape and closes it in other orientations;
        // home_layout is null if onCreateView failed.
        if (GlobalVariable.TABLET_MODE && home_layout != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                home_layout.openPane();
            } else {
                home_layout.closePane();
            }
        }
    }

    private void setLayoutDoubleWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels * 2;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
        home_layout.setLayoutParams(layoutParams);
    }

    /**
     * On open, the left menu takes the options menu; on close, the main home fragment takes it
     * back.
     */
    private class PaneListener implements SlidingPaneLayout.PanelSlideListener {
        @Override
        public void onPanelSlide(View view, float v) {
        }

        @Override
        public void onPanelOpened(View view) {
            getFragmentManager().findFragmentById(R.id.left_menu_layout).setHasOptionsMenu(true);
            getFragmentManager().findFragmentById(R.id.main_home_layout).setHasOptionsMenu(false);
        }

        @Override
        public void onPanelClosed(View view) {
            getFragmentManager().findFragmentById(R.id.left_menu_layout).setHasOptionsMenu(false);
            getFragmentManager().findFragmentById(R.id.main_home_layout).setHasOptionsMenu(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_menu:
                // openPane both tries to open the pane and reports a result: when it returns false
                // closePane is called, otherwise openPane is called a second time.
                if (!home_layout.openPane()) {
                    home_layout.closePane();
                }else{
                    home_layout.openPane();
                }
                break;
            case R.id.btn_search:
                GlobalVariable.managerFrag.createSearchScreen(getFragmentManager());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * kiem tra xem thiet bi nay la tablet hay phone
     */
    public static boolean isTablet(final Context context) throws Exception {
        // Treats the large and xlarge screen-size classes as tablets; the size constants rise with
        // screen size, so masking screenLayout and comparing with >= covers both.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

    }
}
