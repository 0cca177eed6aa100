/*
 * Fills a grid with one poster image per Movie, loading each movie's 100x149 poster through
 * Utility.displayImage. Tapping a cell asks GlobalVariable.managerFrag to open the part-movies
 * screen from the grid, passing the category name given at construction together with that movie's
 * ID and audio. A recycled cell view is reused when the grid supplies one, but its image view is
 * looked up again on every bind.
 */
package bts.dev.hdvietandroid.adapter;

import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.Movie;

import com.dorvalor.app.android.R;

import java.util.ArrayList;

public class GridViewConcernPartMovieAdapter extends BaseAdapter implements View.OnClickListener{

	private FragmentManager mFM;
	private String categoryName;
	private ArrayList<Movie> listImagePoster;
	
	public GridViewConcernPartMovieAdapter(FragmentManager mFM, ArrayList<Movie> listImagePoster, String categoryName) {
		this.mFM = mFM;
		this.listImagePoster = listImagePoster;
		this.categoryName = categoryName;
	}

	@Override
	public int getCount() {
		return listImagePoster.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers cannot reach the Movie through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_concern_part_movie_item, null);
		}
		
		// This url only feeds the log line below; the image shown comes from getPoster100x149.
		String url = listImagePoster.get(position).getPoster();
		Log.i("", "listImagePoster.get(position).getPoster():" + url);
		
		ImageView imgView = convertView.findViewById(R.id.img_gridview_concern_part_movie_item);
		Utility.displayImage(listImagePoster.get(position).getPoster100x149(), imgView);
		
		
		// A new listener is set on every bind so a recycled cell opens the movie at its current
		// position, not the one it showed first.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// SHOW PART MOVIES
				GlobalVariable.managerFrag.createPartMoviesScreenFromGridView(mFM, categoryName, listImagePoster.get(position).getMovieID(), listImagePoster.get(position).getAudio());
			}
		});
		
		return convertView;
	}
	
	/**
	 * Does nothing; taps are handled by the per-cell listeners set in getView.
	 */
	@Override
	public void onClick(View v) {

	}

}
