/*
 * Runs a live movie search. Each edit to the text field URL-encodes the text, builds a search URL
 * ending with the sign suffix, and starts a background task that loads matching movies. A finished
 * task installs a new adapter on the list and stores its results in listMoviesSearch, which item
 * clicks use to open the chosen movie's parts screen. The cancel button hides the keyboard and
 * goes back.
 */
package bts.dev.hdvietandroid.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import bts.dev.hdvietandroid.adapter.ListViewSearchAdapter;
import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.Movie;

import com.dorvalor.app.android.R;

import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchScreen extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private static final String TAG = SearchScreen.class.getName();

	private ListView list_search;
	private EditText edit_search;
	private ArrayList<Movie> listMoviesSearch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = null;

		try {
			Log.d(TAG, "");

			view = inflater.inflate(R.layout.search_screen, null);

			edit_search = view.findViewById(R.id.edit_search);

			list_search = view.findViewById(R.id.list_search);

			list_search.setOnItemClickListener(this);

			edit_search.addTextChangedListener(new TextWatcher() {

				public void afterTextChanged(Editable s) {
				}

				// Both this callback and onTextChanged start a request, this one with the text
				// before the edit and the other with the text after it, so each edit launches two
				// tasks.
				public void beforeTextChanged(CharSequence strSearch,
						int start, int count, int after) {

					String textSearch = strSearch.toString();

					try {
						// Encoding keeps spaces and non-ASCII characters valid in the query, for
						// example "a b" becomes "a+b". If encoding throws, the raw text is sent.
						textSearch = URLEncoder.encode(strSearch.toString(),
								"utf-8");
					} catch (Exception e) {
						Log.e(TAG, Log.getStackTraceString(e));
					}

					// The URL is the base URL, then the encoded text, then the sign suffix, then
					// the sign value.
					String url = GlobalVariable.urlGetMoviesSearch
							+ textSearch + GlobalVariable.urlGetMoviesSearchSign + GlobalVariable.sign;

					LoadMoviesForSeach loadMoviesForSearch = new LoadMoviesForSeach(
							url);

					loadMoviesForSearch.execute("");
				}

				@Override
				public void onTextChanged(CharSequence strSearch, int start,
						int before, int count) {
					String textSearch = strSearch.toString();

					try {
						textSearch = URLEncoder.encode(strSearch.toString(),
								"utf-8");
					} catch (Exception e) {
						Log.e(TAG, Log.getStackTraceString(e));
					}

					String url = GlobalVariable.urlGetMoviesSearch
							+ textSearch + GlobalVariable.urlGetMoviesSearchSign + GlobalVariable.sign;

					LoadMoviesForSeach loadMoviesForSearch = new LoadMoviesForSeach(
							url);

					loadMoviesForSearch.execute("");

				}
			});
			view.findViewById(R.id.search_screen_layout)
					.setOnClickListener(this);

			view.findViewById(R.id.btn_cancel).setOnClickListener(this);

		} catch (Exception ex) {
			Log.e(TAG, Log.getStackTraceString(ex));
			view = null;
		}

		return view;
	}

	// load list moview when search
	private class LoadMoviesForSeach extends AsyncTask<String, Void, String> {

		private String url;
		private ArrayList<Movie> found;

		/**
		 * Each task carries its own URL, so tasks started by quick successive edits do not share a
		 * query.
		 */
		public LoadMoviesForSeach(String url) {
			this.url = url;
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				Log.i(TAG, "Url search: " + url);
				// Every finished task replaces the shared list on the UI thread, with the adapter.
				// Whichever request completes last decides both the list shown and the one
				// onItemClick reads.
				found = GlobalVariable.json
						.loadJsonMoviesForSearchScreen(url);

			} catch (Exception e) {
				Log.e(TAG, Log.getStackTraceString(e));
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				// If loading failed, found is null and size() throws. The catch then leaves the
				// earlier adapter and listMoviesSearch unchanged.
				Log.i(TAG, "listMoviesSearch size: " + found.size());
				list_search
						.setAdapter(new ListViewSearchAdapter(found));
				listMoviesSearch = found;

			} catch (Exception e) {
				Log.e(TAG, Log.getStackTraceString(e));
			}

			super.onPostExecute(result);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_cancel:
			hideKeyBoard();
			getActivity().onBackPressed();
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {

		hideKeyBoard();

		// position indexes listMoviesSearch, which is replaced together with the adapter, so the
		// clicked row and the chosen movie match.
		GlobalVariable.managerFrag.createPartMoviesScreen(getFragmentManager(),
				"Search Screen", listMoviesSearch.get(position).getMovieID(),
				listMoviesSearch.get(position).getAudio());

	}

	/**
	 * Tries the input method manager first. If it is unavailable or not accepting text, it falls
	 * back to setting the window's soft-input mode to always hidden.
	 */
	private void hideKeyBoard() {

		InputMethodManager imm = null;

		try {

			// Exceptions here are swallowed and leave imm null, which sends control to the window
			// fallback below.
			imm = (InputMethodManager) getActivity().getSystemService(
					getActivity().INPUT_METHOD_SERVICE);

		} catch (Exception e) {

		}

		if (imm != null) {
			if (imm.isAcceptingText()) {
				imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
			} else {
				getActivity().getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		} else {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}

	}
}
