/*
 * Fills a detail panel for one movie from a Movie object passed to the constructor. onCreateView
 * inflates the layout, records this class in PartMoviesScreen.tagCurrent, looks up every view, and
 * then calls createDataForView to copy the fields into them. An inner AsyncTask can fetch the
 * detail again by movieID on a worker thread, replace movieDetail, and call createDataForView
 * again on the UI thread. The view lookups must therefore happen before either fill.
 */
package bts.dev.hdvietandroid.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.Movie;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvalor.app.android.R;

public class PartMoviesInfoFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = PartMoviesInfoFragment.class.getName();
	private TextView txt_name_movie, txt_like, txt_eye, txt_imdb, txt_cats, txt_category, txt_country, txt_year_start, txt_content;
	private ImageView img_movie_logo;
	private Movie movieDetail;
	private String movieID;
	/**
	 * Shown only when the movie's audio value is "1".
	 */
	ImageView imgViewDes;
	/**
	 * Shows a quality badge chosen from the movie's hd value.
	 */
	ImageView imgViewQuatity;

	/** The system's, when it brings the screen back. */
	public PartMoviesInfoFragment() {
	}

	public PartMoviesInfoFragment(String _movieID, Movie _movieDetail) {

		this.movieID = _movieID;
		this.movieDetail = _movieDetail;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		try {
			Log.d(TAG, "");
			// Inflated with a null root, so layout params on the XML root are not resolved against
			// the container.
			view = inflater.inflate(R.layout.part_movies_screen_info_fragment, null);
			PartMoviesScreen.tagCurrent = PartMoviesInfoFragment.class.getName();
			txt_name_movie = view.findViewById(R.id.txt_name_movie);
			img_movie_logo = view.findViewById(R.id.img_movie_logo);
			txt_like = view.findViewById(R.id.txt_like);
			txt_eye = view.findViewById(R.id.txt_eye);
			txt_imdb = view.findViewById(R.id.txt_imdb);
			txt_cats = view.findViewById(R.id.txt_cats);
			txt_category = view.findViewById(R.id.txt_category);
			txt_country = view.findViewById(R.id.txt_country);
			txt_year_start = view.findViewById(R.id.txt_year_start);
			txt_content = view.findViewById(R.id.txt_content);
			imgViewQuatity = view.findViewById(R.id.imgViewQuatity);
			imgViewDes = view.findViewById(R.id.imgViewDes);
		} catch (Exception ex) {
			Log.i(TAG, Log.getStackTraceString(ex));
			// If any view lookup fails, no view is returned, and createDataForView is never
			// reached.
			return null;
		}

		try {
			// Exceptions here, such as a null movieDetail, are swallowed without logging. The view
			// is still returned with whatever was set before the failure.
			createDataForView();
		} catch (Exception e) {

		}
		return view;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void createDataForView() {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The same placeholder is used while loading, for an empty URI and on failure. Images are
		// cached both in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_default)
				.showImageForEmptyUri(R.drawable.ic_default).showImageOnFail(R.drawable.ic_default).cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).build();
		imageLoader.displayImage(movieDetail.getPoster100x149(), img_movie_logo, options);
		txt_name_movie.setText(movieDetail.getMovieName());
		// Only the exact string "1" shows imgViewDes; otherwise its visibility is left as the
		// layout sets it.
		if (movieDetail.getAudio() != null) {
			if (movieDetail.getAudio().equals("1")) {
				imgViewDes.setVisibility(View.VISIBLE);
			}
		}
		// Example: hd 720 gives hd720 and 1080 gives hd1080, while any other value (such as 480 or
		// 0) gives the sd badge.
		if (movieDetail.getHd() == 720) {
			imgViewQuatity.setImageResource(R.drawable.hd720);
		} else if (movieDetail.getHd() == 1080) {
			imgViewQuatity.setImageResource(R.drawable.hd1080);
		} else {
			imgViewQuatity.setImageResource(R.drawable.sd);
		}
		String temp = movieDetail.getRuntime();
		// Runtime goes into txt_like; both null and the literal text "null" become "0".
		if (temp == null || temp.equals("null"))
			temp = "0";
		txt_like.setText(temp);
		temp = movieDetail.getImdbVotes();
		// Only a real null is replaced here; the text "null" is shown as it is.
		if (temp == null)
			temp = "0";
		txt_eye.setText(temp);
		temp = movieDetail.getImdbRating();
		if (temp == null)
			temp = "0";
		txt_imdb.setText(temp);
		txt_cats.setText(movieDetail.getCast());
		// Each name is followed by "|", including the last one: ["Action","Drama"] becomes
		// "Action|Drama|", and a null or empty list gives "".
		String categoryNames = "";
		if (movieDetail.getCategoryList() != null && movieDetail.getCategoryList().size() > 0) {
			for (int i = 0; i < movieDetail.getCategoryList().size(); i++) {
				categoryNames += movieDetail.getCategoryList().get(i).getCategoryName();
				categoryNames += "|";
			}
		}
		txt_category.setText(categoryNames);
		// Country, release date and plot are set only when non-null; otherwise the layout's
		// existing text stays.
		if (movieDetail.getCountry() != null) {
			txt_country.setText(movieDetail.getCountry());
		}
		if (movieDetail.getReleaseDate() != null) {
			txt_year_start.setText(movieDetail.getReleaseDate());
		}
		if (movieDetail.getPlotVI() != null) {
			// Plot text is parsed as HTML, so tags and entities in it are rendered rather than
			// shown raw.
			txt_content.setText(Html.fromHtml(movieDetail.getPlotVI()));
		}
	}

	/*
	 * download json with url in background thread
	 */
	private class LoadMovieOrMoviesDetail extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			try {

				// Query is base + movieID + episode key + 0 + sequence key + 0 + sign + access
				// token. The episode and sequence values are both fixed at 0.
				String urlJson = GlobalVariable.urlMovieOrMoviesDetail + movieID + GlobalVariable.urlMovieOrMoviesDetailEP + 0
						+ GlobalVariable.urlMovieOrMoviesDetailSequence + 0 + GlobalVariable.urlMovieOrMoviesDetailSign + GlobalVariable.sign
						+ GlobalVariable.urlMovieOrMoviesDetailAccesstoken + GlobalVariable.accessToken;
				// Replaces the constructor's movieDetail from the worker thread. If the loader
				// throws, the old value is kept.
				movieDetail = GlobalVariable.json.loadJsonMovieOrMoviesDetail(urlJson);
				Log.i(TAG, "url json: " + urlJson);

			} catch (Exception e) {
				Log.i(TAG, Log.getStackTraceString(e));
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Redraws on the UI thread with whatever movieDetail holds now; failures are
				// logged instead of being swallowed as in onCreateView.
				createDataForView();
			} catch (Exception e) {
				Log.i(TAG, Log.getStackTraceString(e));
			}
			super.onPostExecute(result);
		}
	}
}
