/*
 * Shows a screen of sub-categories for one category, each row with its title and a horizontal
 * strip of posters. onCreateView sets up the header and buttons and starts a one-second timer;
 * when it fires, a background task builds the request URL from GlobalVariable parts plus this
 * screen's numOffset, categoryID and sequence, and loads a list of MoviesByCates. With more than
 * one entry, rows are inflated into list_advance_category_body; with one or none, the screen hands
 * off straight to a ListScreen for categoryID. Row titles, "more" icons and posters open further
 * screens through GlobalVariable.managerFrag.
 */
package bts.dev.hdvietandroid.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.Movie;
import bts.dev.hdvietandroid.object.MoviesByCates;
import bts.dev.hdvietandroid.object.MyProgressBar;

import com.dorvalor.app.android.R;

import java.util.ArrayList;

/**
 * Values passed to the three-argument constructor live only in fields, not in the fragment's
 * arguments, so an instance re-created through the empty constructor has a null title and
 * categoryID and a sequence of 0.
 */
@SuppressLint("ValidFragment")
public class ListAdvanceCategoryScreen extends Fragment implements OnClickListener {

	private MyProgressBar myProgress;
	private static final String TAG = ListAdvanceCategoryScreen.class.getName();
	private LinearLayout list_advance_category_body;
	private ArrayList<MoviesByCates> listMoviesAdvanceCategory;
	/**
	 * Paging offset placed in the request URL; nothing in this class changes it, so the load asks
	 * for offset 0.
	 */
	private int numOffset = 0;
	private TextView txt_center;
	private ImageView btn_menu, btn_back;
	private String titleHeader, categoryID;
	private int sequence;
	

	/** The system's, when it brings the screen back. */
	public ListAdvanceCategoryScreen() {
	}

	/**
	 * The category id arrives as a decimal string that is later parsed with Integer.valueOf;
	 * sequence is carried into both kinds of request URL.
	 */
	public ListAdvanceCategoryScreen(String titleHeader, String categoryID, int sequence) {
		this.titleHeader = titleHeader;
		this.categoryID = categoryID;
		this.sequence = sequence;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;

		try {

			Log.d(TAG, "");

			view = inflater.inflate(R.layout.list_advance_category_screen, null);

			list_advance_category_body =
					view.findViewById(R.id.list_advance_category_body);
			view.findViewById(R.id.logo_lanredor).setVisibility(View.GONE);

			// set loading progress
			myProgress = view.findViewById(R.id.layout_show_loading);
			txt_center = view.findViewById(R.id.txt_center);
			txt_center.setVisibility(View.VISIBLE);
			txt_center.setText(titleHeader);
			btn_menu = view.findViewById(R.id.btn_menu);
			btn_back = view.findViewById(R.id.btn_back);
			btn_menu.setVisibility(View.GONE);
			btn_back.setVisibility(View.VISIBLE);
			view.findViewById(R.id.layout_btn_back).setVisibility(View.VISIBLE);
			view.findViewById(R.id.btn_back).setOnClickListener(this);
			view.findViewById(R.id.layout_btn_back).setOnClickListener(this);
			view.findViewById(R.id.btn_search).setOnClickListener(this);

			
			// The first load is started from a timer one second after the view is built; onTick
			// does nothing, and all the work is in onFinish.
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
								.getString(R.string.danh_sach_the_loai),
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

						// The task starts whatever speed was measured, because the slow-connection
						// check above only shows a dialog.
						LoadAdvanceCategory loadAdvanceCategory = new LoadAdvanceCategory();
						loadAdvanceCategory.execute("");
					} else {
						Utility.showDialogNoInternet(getActivity(), getResources().getString(
								R.string.not_internet), getResources().getString(R.string.dong));
						
					}
				}
			};
			count.start();
			
			view.findViewById(R.id.list_advance_category_screen_layout).setOnClickListener(this);

		} catch (Exception ex) {
			// Any failure while building the view is logged, and the fragment gets a null view, so
			// nothing is drawn.
			Log.i(TAG, Log.getStackTraceString(ex));
			view = null;
		}
		return view;
	}

	@Override
	public void onClick(View v) {

		// The back arrow and its wrapping layout both go back, and search opens the search screen;
		// clicks on the root layout fall to default and do nothing.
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

	/* LoadAdvanceCategory(): for AdvanceCategoryScreen */

	private class LoadAdvanceCategory extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			try {
				// Alternates GlobalVariable parameter prefixes with values in this order: offset,
				// categoryID, accessToken, sign, LIMIT, sequence; each value must follow its own
				// prefix.
				String urlJson =
						GlobalVariable.urlGetAdvanceCategory + numOffset
								+ GlobalVariable.urlGetAdvanceCategoryID + categoryID
								+ GlobalVariable.urlGetAdvanceCategoryToken
								+ GlobalVariable.accessToken
								+ GlobalVariable.urlGetAdvanceCategorySign + GlobalVariable.sign
								+ GlobalVariable.urlGetAdvanceCategoryLimit + GlobalVariable.LIMIT
								+ GlobalVariable.urlGetAdvanceCategorySequence + sequence;
				
				
				/*for debug*/
				Log.e(TAG, "json advance category: " + categoryID);

				// Integer.valueOf throws on a non-numeric categoryID; the catch below logs it, and
				// the field is not assigned.
				listMoviesAdvanceCategory =
						GlobalVariable.json.loadJsonMoviesAdvanceCategory(urlJson,
								Integer.valueOf(categoryID));
			} catch (Exception e) {
				Log.i(TAG, Log.getStackTraceString(e));
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				// Two or more sub-categories are drawn as rows; with one or none, e.g. size 1, no
				// rows are built, and a ListScreen for categoryID opens under this screen's title
				// instead.
				if (listMoviesAdvanceCategory.size() > 1) {
					setLayoutMoviesAdvanceCategory(listMoviesAdvanceCategory);

				}
				else{
					
					/*with at most one category => jump to list screen*/
					GlobalVariable.flagNotCategory = true;
					
					// urlJsonAfter ends with the offset prefix and urlJsonBefore starts with the
					// sign prefix, because ListScreen joins them as after + offset + before, so
					// the page offset lands between the two.
					String urlJsonAfter =
							GlobalVariable.urlGetcategoryMoviesOrMovieDetail + categoryID
									+ GlobalVariable.urlGetcategoryMoviesOrMovieDetailSequence
									+ sequence
									+ GlobalVariable.urlGetcategoryMoviesOrMovieDetailLimit
									+ GlobalVariable.LIMIT
									+ GlobalVariable.urlGetcategoryMoviesOrMovieDetailOffset;
								
					String urlJsonBefore =
							GlobalVariable.urlGetcategoryMoviesOrMovieDetailSign
									+ GlobalVariable.sign
									+ GlobalVariable.urlGetcategoryMoviesOrMovieDetailToken
									+ GlobalVariable.accessToken;
					
					GlobalVariable.managerFrag.createListScreen(getFragmentManager(),  
							GlobalVariable.flagNotCategory, titleHeader, urlJsonAfter, urlJsonBefore);
					
				}
				// Runs on both branches, after the rows are built or the list screen is requested.
				Utility.closeRingProcess(myProgress);
				Utility.checkForeign(getFragmentManager(), getActivity());
			} catch (Exception e) {
				Log.i(TAG, Log.getStackTraceString(e));
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onDestroy() {
		// Clears the shared flag that was set when this screen forwarded to a list screen.
		GlobalVariable.flagNotCategory = false;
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
	 * Builds one row per MoviesByCates in list order and appends each to
	 * list_advance_category_body; the loop index is copied to a final local so the click handlers
	 * read their own row.
	 */
	private void setLayoutMoviesAdvanceCategory(final ArrayList<MoviesByCates> listMovies) {

		for (int i = 0; i < listMovies.size(); i++) {

			final int position = i;
			RelativeLayout view =
					(RelativeLayout) LayoutInflater.from(getActivity()).inflate(
							R.layout.list_movies_advance_category_item, null);

			TextView txt_title_movie =
					view.findViewById(R.id.txt_title_movie_advance);

			ImageView img_more = view.findViewById(R.id.img_more);
			
			txt_title_movie.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String categoryAd;
					// With a categoryID below 1, every row opens the list for this screen's own
					// categoryID (e.g. "0" opens category 0 with the row's name as title);
					// otherwise the row's getCategoryIDAd is used.
					if(Integer.valueOf(categoryID) < 1){
						categoryAd = categoryID;
					}
					else{
						categoryAd = listMovies.get(position).getCategoryIDAd();
					}
					
					String urlJsonAfter =
							GlobalVariable.urlGetcategoryMoviesOrMovieDetail + categoryAd
									+ GlobalVariable.urlGetcategoryMoviesOrMovieDetailSequence
									+ sequence
									+ GlobalVariable.urlGetcategoryMoviesOrMovieDetailLimit
									+ GlobalVariable.LIMIT
									+ GlobalVariable.urlGetcategoryMoviesOrMovieDetailOffset;
								
					String urlJsonBefore =
							GlobalVariable.urlGetcategoryMoviesOrMovieDetailSign
									+ GlobalVariable.sign
									+ GlobalVariable.urlGetcategoryMoviesOrMovieDetailToken
									+ GlobalVariable.accessToken;
					
					GlobalVariable.managerFrag.createListScreen(getFragmentManager(), GlobalVariable.flagNotCategory, 
							listMovies.get(position).getCategoryName(), urlJsonAfter, urlJsonBefore);
					
				}

			});
			
			// The more icon builds the same URLs and opens the same screen as the title click
			// above.
			img_more.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String categoryAd;
					if(Integer.valueOf(categoryID) < 1){
						categoryAd = categoryID;
					}
					else{
						categoryAd = listMovies.get(position).getCategoryIDAd();
					}
					
					String urlJsonAfter =
							GlobalVariable.urlGetcategoryMoviesOrMovieDetail + categoryAd
									+ GlobalVariable.urlGetcategoryMoviesOrMovieDetailSequence
									+ sequence
									+ GlobalVariable.urlGetcategoryMoviesOrMovieDetailLimit
									+ GlobalVariable.LIMIT
									+ GlobalVariable.urlGetcategoryMoviesOrMovieDetailOffset;
								
					String urlJsonBefore =
							GlobalVariable.urlGetcategoryMoviesOrMovieDetailSign
									+ GlobalVariable.sign
									+ GlobalVariable.urlGetcategoryMoviesOrMovieDetailToken
									+ GlobalVariable.accessToken;
					
					GlobalVariable.managerFrag.createListScreen(getFragmentManager(),  
							GlobalVariable.flagNotCategory, listMovies.get(position).getCategoryName(), urlJsonAfter, urlJsonBefore);
					
				}
			});

			/* variable categoryName for PartMovieScreen */
			final String categoryName = listMovies.get(i).getCategoryName();
			txt_title_movie.setText(listMovies.get(i).getCategoryName());
			// Each Movie becomes a poster tile in this row's horizontal strip; a row with no
			// movies keeps an empty strip.
			final ArrayList<Movie> arrMovie = listMovies.get(i).getMovies();
			LinearLayout horizontal_list_movies_layout =
					view.findViewById(R.id.horizontal_list_movies_advance_layout);

			for (int j = 0; j < arrMovie.size(); j++) {
				RelativeLayout viewSmall =
						(RelativeLayout) LayoutInflater.from(getActivity()).inflate(
								R.layout.horizontal_list_movies_advance_category_item, null);
				ImageView img_horizontal_list_view_item =
						viewSmall
								.findViewById(R.id.img_horizontal_list_advance_cateogry_item);
				String urlImg = arrMovie.get(j).getPoster();

				Utility.displayImage(urlImg, img_horizontal_list_view_item);

				horizontal_list_movies_layout.addView(viewSmall);

				final Movie movie = arrMovie.get(j);
				viewSmall.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.d(TAG, "categoryName" + categoryName);
						Log.d(TAG, "movie.getMovieID()" + movie.getMovieID());

						// A poster opens the part list for its movie, titled with the row's
						// category name captured above, not this screen's header.
						GlobalVariable.managerFrag.createPartMoviesScreen(getFragmentManager(),
								categoryName, movie.getMovieID(), movie.getAudio());
					}
				});
			}
			// The row is attached only after its strip is filled.
			list_advance_category_body.addView(view);
		}

	}

}
