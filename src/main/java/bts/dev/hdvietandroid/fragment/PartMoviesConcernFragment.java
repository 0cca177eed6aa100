/*
 * Shows a grid of movies related to one movie. onCreateView inflates the layout and records this
 * class's name in PartMoviesScreen.tagCurrent. If the internet check passes, it starts a
 * background task; otherwise it shows a no-internet dialog. The task builds a request URL from the
 * stored movie ID and values held in GlobalVariable, then loads the list into listMoviesConcern on
 * a worker thread. onPostExecute then hands that list to the grid adapter on the UI thread.
 * onItemClick indexes the same list, so it depends on the load having finished.
 */
package bts.dev.hdvietandroid.fragment;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import bts.dev.hdvietandroid.adapter.GridViewConcernPartMovieAdapter;
import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.Movie;

import com.dorvalor.app.android.R;

import java.util.ArrayList;

public class PartMoviesConcernFragment extends Fragment implements AdapterView.OnItemClickListener {
	private static final String TAG = PartMoviesConcernFragment.class.getName();
	private GridView mGridView;
	/**
	 * Appended to the request URL to choose whose related movies are loaded.
	 */
	private String movieID;
	private String categoryName;
	/**
	 * Not used by this fragment directly; it is passed through to the grid adapter along with
	 * categoryName.
	 */
	private FragmentManager frag_main_layout;
	/**
	 * Written on the worker thread in doInBackground and read on the UI thread in onPostExecute
	 * and onItemClick; stays null until a load returns a list.
	 */
	private ArrayList<Movie> listMoviesConcern;

	/** The system's, when it brings the screen back. */
	public PartMoviesConcernFragment() {
	}

	public PartMoviesConcernFragment(FragmentManager _frag_main_layout, String _movieID, String _categoryName) {
		this.frag_main_layout = _frag_main_layout;
		this.movieID = _movieID;
		this.categoryName = _categoryName;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		try {
			view = inflater.inflate(R.layout.part_movies_screen_concern_fragment, container, false);
			// Static field shared across screens, recording which child fragment was created last.
			PartMoviesScreen.tagCurrent = PartMoviesConcernFragment.class.getName();
			mGridView = view.findViewById(R.id.gridview_concern);

			if (Utility.checkInternet(getActivity().getApplicationContext())) {

				LoadMoviesConcernForPartMovie loadMoviesConcernForPartMovie = new LoadMoviesConcernForPartMovie();
				// The "" argument is ignored, because doInBackground reads nothing from params.
				loadMoviesConcernForPartMovie.execute("");
			} else {
				// No task is started on this path, so the grid gets no adapter and stays empty.
				Utility.showDialogNoInternet(getActivity(), getResources().getString(R.string.not_internet), getResources().getString(R.string.dong));
			}
		} catch (Exception ex) {
			// Any setup failure is logged and a null view is returned.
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

	/*
	 * add menu on action bar
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.main_menu, menu);
	}

	/*
	 * handle action bar item clicks
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.clear_cache:

			// Returning true marks the item as handled, so it is not passed on to other menu
			// handlers.
			Toast.makeText(getActivity(), R.string.clear_cache_complete_toast, Toast.LENGTH_SHORT).show();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The clicked position indexes listMoviesConcern directly, so adapter order must match
		// list order. The child fragment manager is passed with that movie's category, ID and
		// audio value.
		GlobalVariable.managerFrag.createPartMoviesScreenFromGridView(getChildFragmentManager(), listMoviesConcern.get(position).getCategoryName(),
				listMoviesConcern.get(position).getMovieID(), listMoviesConcern.get(position).getAudio());
	}

	/*
	 * download json with url in background thread
	 */
	private class LoadMoviesConcernForPartMovie extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				// Query is concatenated as base + movieID + limit key + LIMIT + offset key + 0 +
				// sign + access token. The offset is fixed at 0, so only the first page of LIMIT
				// items is requested.
				String url = GlobalVariable.urlMoviesConcern + movieID + GlobalVariable.urlMoviesConcernLimit + GlobalVariable.LIMIT
						+ GlobalVariable.urlMoviesConcernOffset + 0 + GlobalVariable.urlMoviesConcernSign + GlobalVariable.sign
						+ GlobalVariable.urlMoviesConcernAccessToken + GlobalVariable.accessToken;
				// Only the base and the ID are logged, so the sign and the token stay out of the
				// log.
				Log.e(TAG, "url listMoviesConcern: " + GlobalVariable.urlMoviesConcern + movieID);
				listMoviesConcern = GlobalVariable.json.loadJsonMoviesConcernForPartMovie(url);
				// If the loader returns null, size() throws and the catch below logs it, leaving
				// listMoviesConcern null.
				Log.i(TAG, "size listMoviesConcern: " + listMoviesConcern.size());

			} catch (Exception e) {
				Log.i(TAG, Log.getStackTraceString(e));
			}
			// The result is unused; data is passed through the listMoviesConcern field instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Runs on the UI thread after the load. A failed load leaves listMoviesConcern
				// null here, and any exception from building the adapter is logged.
				mGridView.setAdapter(new GridViewConcernPartMovieAdapter(frag_main_layout, listMoviesConcern, categoryName));
			} catch (Exception e) {
				Log.i(TAG, Log.getStackTraceString(e));
			}
			super.onPostExecute(result);
		}
	}
}
