/*
 * Supplies ViewPager pages, each a single ImageView showing a movie cover. A tap on a page opens
 * the part-movies screen for that movie with the label "Phim Banner". instantiateItem inflates the
 * page, adds it to the pager at index 0 and returns the view itself as the page key. destroyItem
 * removes that same view, and isViewFromObject matches pages by identity.
 */
package bts.dev.hdvietandroid.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.Movie;

import com.dorvalor.app.android.R;

import java.util.ArrayList;

public class PannelAdapter extends PagerAdapter {

	private FragmentManager mFM;
	private ArrayList<Movie> listImage;

	public PannelAdapter(FragmentManager fm, ArrayList<Movie> listImage) {
		this.mFM = fm;
		this.listImage = listImage;
	}

	@Override
	public int getCount() {
		return listImage.size();
	}

	@Override
	public Object instantiateItem(View container, final int position) {

		ImageView view = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.pannel_item, null);

		// prefer the default cover, fall back to the 945x530 one
		if(listImage.get(position).getCover() != null && !listImage.get(position).getCover().equals("")) {
			Utility.displayImage(listImage.get(position).getCover(), view);
		} else if(listImage.get(position).getCover945x530() != null && !listImage.get(position).getCover945x530().equals("")) {
			// Reached only when getCover is null or empty; if the 945x530 cover is also null or
			// empty, no image is loaded for the page.
			Utility.displayImage(listImage.get(position).getCover945x530(), view);
		}

		((ViewPager) container).addView(view, 0);
		// The listener captures this page's position, so each page opens its own movie.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// SHOW PART MOVIES
				GlobalVariable.managerFrag.createPartMoviesScreen(mFM, "Phim Banner", listImage.get(position).getMovieID(), listImage.get(position).getAudio());
			}
		});
		// The view doubles as the page key that destroyItem and isViewFromObject receive.
		return view;
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as its
		// key.
		return view == object;
	}

}
