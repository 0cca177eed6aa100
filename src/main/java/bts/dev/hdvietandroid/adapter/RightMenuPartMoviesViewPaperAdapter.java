/*
 * Shows one GridView page per inner list of Season entries in a ViewPager, with each page's grid
 * backed by a RightMenuGridViewAdapter. That adapter gets the shared fragment manager, context,
 * token, movie and pager plus the page's own list. Pages are inflated anew on every
 * instantiateItem and dropped in destroyItem, so no page view is kept between uses.
 */
package bts.dev.hdvietandroid.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import bts.dev.hdvietandroid.object.Movie;
import bts.dev.hdvietandroid.object.Season;

import com.dorvalor.app.android.R;

import java.util.ArrayList;

public class RightMenuPartMoviesViewPaperAdapter extends PagerAdapter implements AdapterView.OnItemClickListener {
	private FragmentManager mFM;
	private static final String TAG = RightMenuPartMoviesViewPaperAdapter.class.getName();
	private Context mContext;
	private String accesstoken;
	private ArrayList<ArrayList<Season>> listGridViewBig;
	private Movie movieSeason;
	private ViewPager part_movies;

	public RightMenuPartMoviesViewPaperAdapter(FragmentManager mFM,
			Context mContext, String accesstoken,
			ArrayList<ArrayList<Season>> listGridView, Movie movieSeason,
			ViewPager part_movies) {
		this.mFM = mFM;
		this.mContext = mContext;
		this.accesstoken = accesstoken;
		this.listGridViewBig = listGridView;
		this.movieSeason = movieSeason;
		this.part_movies = part_movies;
	}

	@Override
	public int getCount() {
		// One page per inner list; with the 16-entry pages built by limitPage, for example, 40
		// episodes give 3 pages.
		return listGridViewBig.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Inflated without a parent and cast straight to GridView, so the layout's root must be a
		// GridView; it is attached at child index 0.
		GridView view = (GridView) LayoutInflater.from(container.getContext())
				.inflate(R.layout.right_menu_gridview_part_movies, null);
		((ViewPager) container).addView(view, 0);
		view.setAdapter(new RightMenuGridViewAdapter(mFM, mContext,
				accesstoken, listGridViewBig.get(position),movieSeason,part_movies));
		
		return view;
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so identity comparison is
		// enough.
		return view == object;
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With the default getItemPosition, existing pages are kept as they are; the pager only
		// rechecks the count.
		Log.i("RightMenuPartMoviesViewPaperAdapter", "notifyDataSetChanged");
		notifyDataSetChanged();

	}


}
