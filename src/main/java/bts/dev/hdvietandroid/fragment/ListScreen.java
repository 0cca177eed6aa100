/*
 * Shows a category's movies in a grid and loads more pages as the user scrolls to the bottom. The
 * request URL is urlJsonAfter, then the current offset, then urlJsonBefore. The first page is
 * fetched one second after the view is built, and each later page is fetched by loadDataMore when
 * onScroll sees the last item on screen. Each page is appended to listMoviesListScreen, and the
 * grid gets a new adapter over the whole list. mLoadingMore keeps scrolling from starting a load
 * while one is pending, and once a short page arrives it stops further loads.
 */
package bts.dev.hdvietandroid.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bts.dev.hdvietandroid.adapter.GridViewListScreenAdapter;
import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.Movie;
import bts.dev.hdvietandroid.object.MyProgressBar;

import com.dorvalor.app.android.R;

import java.util.ArrayList;

public class ListScreen extends Fragment implements OnClickListener, OnScrollListener {

	private GridView mGridView;
	private RelativeLayout mFooter;
	private MyProgressBar myProgress;
	private GridViewListScreenAdapter gridViewAdpter;
	private static final String TAG = ListScreen.class.getName();
	/**
	 * listMovies holds only the last fetched page and decides whether another page may exist;
	 * listMoviesListScreen accumulates every page shown in the grid.
	 */
	private ArrayList<Movie> listMovies, listMoviesListScreen;
	private int offset = 0;
	/**
	 * Starts true so scrolling cannot trigger a load before the first page has arrived;
	 * onPostExecute sets it to false.
	 */
	private boolean mLoadingMore = true;
	private boolean mStopLoadingData = false;
	private TextView txt_center;
	private String categoryName;
	private String urlJsonAfter;
	private String urlJsonBefore;
	private ImageView btn_menu, btn_back;

	/** The system's, when it brings the screen back. */
	public ListScreen() {
	}

	/**
	 * The two URL halves come from the caller and must join around a numeric offset, as
	 * ListAdvanceCategoryScreen builds them.
	 */
	public ListScreen(String categoryName, String urlJsonAfter,
			String urlJsonBefore) {

		this.categoryName = categoryName;
		this.urlJsonAfter = urlJsonAfter;
		this.urlJsonBefore = urlJsonBefore;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		try {

			Log.d(TAG, "");

			listMoviesListScreen = new ArrayList<Movie>();

			view = inflater.inflate(R.layout.list_screen, null);
			view.findViewById(R.id.logo_lanredor).setVisibility(View.GONE);

			// set loading progress
			myProgress = view.findViewById(R.id.layout_show_loading);

			txt_center = view.findViewById(R.id.txt_center);
			txt_center.setVisibility(View.VISIBLE);
			txt_center.setText(categoryName);

			// Uses the same deferred first load as the category screen, with an isAdded check
			// before touching the activity.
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
						Utility.showRingProcess(myProgress, getActivity(), getResources()
								.getString(R.string.danh_sach_phim),
								getResources().getString(R.string.loading_data));

						/*
						 * check internet speed, warn the user when it is
						 * below 10 Mbps.
						 */
						if (Utility.checkSpeedMbps(getActivity()) < 10) {
							Utility.showDialogNoInternet(getActivity(), getResources()
									.getString(R.string.low_internet), getResources().getString(
									R.string.dong));
						}
						LoadMoviesForListScreen loadMoviesForListScreen = new LoadMoviesForListScreen();
						loadMoviesForListScreen.execute("");
					} else {
						Utility.showDialogNoInternet(getActivity(), getResources().getString(
								R.string.not_internet), getResources().getString(R.string.dong));
					}
				}
			};
			count.start();
			mFooter = view.findViewById(R.id.footer);
			mGridView = view.findViewById(R.id.gridview_list_screen);
			mGridView.setOnScrollListener(this);

			TextView tv = new TextView(getActivity());
			tv.setGravity(Gravity.CENTER);
			tv.setText("Empty View");

			view.findViewById(R.id.list_screen_layout).setOnClickListener(this);

			btn_menu = view.findViewById(R.id.btn_menu);
			btn_back = view.findViewById(R.id.btn_back);
			btn_menu.setVisibility(View.GONE);
			btn_back.setVisibility(View.VISIBLE);
			view.findViewById(R.id.layout_btn_back).setVisibility(View.VISIBLE);
			view.findViewById(R.id.btn_back).setOnClickListener(this);
			view.findViewById(R.id.layout_btn_back).setOnClickListener(this);
			view.findViewById(R.id.btn_search).setOnClickListener(this);

		} catch (Exception ex) {
			Log.i(TAG, Log.getStackTraceString(ex));
			view = null;
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The back arrow and its layout both go back, and search opens the search screen; the root
	 * layout is registered too but falls to default.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.layout_btn_back:
				getActivity().onBackPressed();
				break;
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

	private class LoadMoviesForListScreen extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			try {
				// The offset sits between the halves; e.g. with offset 40 the URL is urlJsonAfter
				// + "40" + urlJsonBefore.
				String url = urlJsonAfter + offset + urlJsonBefore;
				/*for debug*/
				Log.e(TAG, "url listMoviesListScreen: " + urlJsonAfter + offset);
				listMovies = GlobalVariable.json.loadJsonMoviesForListScreen(url);
			} catch (Exception e) {
				Log.i(TAG, Log.getStackTraceString(e));
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				mFooter.setVisibility(View.GONE);
				Utility.closeRingProcess(myProgress);

				// Appends the new page to the accumulated list; the adapter is then rebuilt over
				// all of it rather than updated in place.
				for (int i = 0; i < listMovies.size(); i++) {
					listMoviesListScreen.add(listMovies.get(i));
				}

				gridViewAdpter =
						new GridViewListScreenAdapter(getFragmentManager(), getActivity(),
								listMoviesListScreen, categoryName);
				gridViewAdpter.notifyDataSetChanged();

				// keep the scroll position when the adapter is replaced
				int currentPosition = mGridView.getFirstVisiblePosition();
				mGridView.setAdapter(gridViewAdpter);
				if (currentPosition > 0)
					mGridView.setSelection(currentPosition + 2);

				// Clearing the flag lets the next scroll to the bottom ask for another page.
				mLoadingMore = false;
				Utility.checkForeign(getFragmentManager(), getActivity());

			} catch (Exception e) {
				Log.i(TAG, Log.getStackTraceString(e));
			}
			super.onPostExecute(result);
		}
	}

	private void loadDataMore() {

		int sizeListMovie = 0;

		if (listMovies != null && listMovies.size() > 0)
			sizeListMovie = listMovies.size();

		// Only a full page of LIMIT items starts another load; a shorter page just hides the
		// footer and leaves mLoadingMore true, so onScroll never loads again.
		if (sizeListMovie == GlobalVariable.LIMIT) {
			offset += GlobalVariable.LIMIT;

			if (Utility.checkInternet(getActivity())) {
				LoadMoviesForListScreen loadMoviesForListScreen = new LoadMoviesForListScreen();
				loadMoviesForListScreen.execute("");
			} else {
				// the page is asked again at the next scroll to the bottom
				offset -= GlobalVariable.LIMIT;
				mLoadingMore = false;
				mFooter.setVisibility(View.GONE);
				Utility.showDialogNoInternet(getActivity(), getResources().getString(
						R.string.not_internet), getResources().getString(R.string.dong));
			}
		} else {
			mFooter.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

		// The bottom is reached when the first visible index plus the visible count equals the
		// total, e.g. first 12, visible 8, total 20.
		final int lastInScreen = firstVisibleItem + visibleItemCount;
		if (lastInScreen == totalItemCount && !mLoadingMore) {
			if (!mStopLoadingData) {
				mFooter.setVisibility(View.VISIBLE);
				mLoadingMore = true;
				loadDataMore();
			} else {
				mFooter.setVisibility(View.GONE);
			}
		} else {
			mFooter.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
