/*
 * Fills a grid with the full poster of each Movie and, on a tap, asks GlobalVariable.managerFrag
 * to open the part-movies screen for that movie with the category name given at construction. The
 * list can be swapped through setListImagePoster, and getCount and getView always read the list
 * currently held. Each cell caches its ImageView in a ViewHolder tag, so the lookup runs only when
 * a cell is first inflated.
 */
package bts.dev.hdvietandroid.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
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

public class GridViewListScreenAdapter extends BaseAdapter implements View.OnClickListener{

	private FragmentManager mFM;
	private String categoryName;
	private ArrayList<Movie> listImagePoster;

	public ArrayList<Movie> getListImagePoster() {
		return listImagePoster;
	}

	/**
	 * Replaces the list reference; the grid shows the new items only after it redraws, for example
	 * after notifyDataSetChanged.
	 */
	public void setListImagePoster(ArrayList<Movie> listImagePoster) {
		this.listImagePoster = listImagePoster;
	}

	public GridViewListScreenAdapter(FragmentManager fm, Context context,ArrayList<Movie> listImagePoster, String categoryName) {
		this.mFM = fm;
		this.listImagePoster = listImagePoster;
		this.categoryName = categoryName;
	}

	@Override
	public int getCount() {
		return listImagePoster.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself boxed as an Integer, not the Movie.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// The first-time path inflates the cell and stores its holder as the tag so a recycled
		// cell skips findViewById.
		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_list_screen_item, null);
			holder = new ViewHolder();
			holder.imgView = convertView.findViewById(R.id.img_gridview_list_screen_item);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Utility.displayImage(listImagePoster.get(position).getPoster(), holder.imgView);
		
		// The listener is replaced on each bind because the captured position must match the movie
		// the recycled cell now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// SHOW PART MOVIES
				GlobalVariable.managerFrag.createPartMoviesScreen(mFM, categoryName, listImagePoster.get(position).getMovieID(), listImagePoster.get(position).getAudio());

			}
		});
		return convertView;
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Holds the single poster ImageView of one grid cell.
	 */
	static class ViewHolder{
		ImageView imgView;
	}

}
