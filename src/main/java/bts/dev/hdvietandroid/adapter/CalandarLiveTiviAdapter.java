/*
 * Builds list rows that each show a time and a name from one MovieTV of the list given to the
 * constructor. The row whose position equals the public currentIndex is drawn in the highlight
 * colors and every other row in the default colors. getView reuses a recycled row through the
 * ViewHolder stored in its tag, so the two TextViews are looked up only when a row is first
 * inflated. Setting currentIndex changes nothing on screen until the rows are drawn again.
 */
package bts.dev.hdvietandroid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bts.dev.hdvietandroid.object.MovieTV;

import com.dorvalor.app.android.R;

import java.util.ArrayList;

public class CalandarLiveTiviAdapter extends BaseAdapter{

	private FragmentManager mFM;
	private Context mContext;
	private ArrayList<MovieTV> listMoive = null;
	/**
	 * -1 matches no position, so no row is highlighted until a caller sets an index.
	 */
	public int currentIndex = -1;

	public CalandarLiveTiviAdapter(FragmentManager fm, Context c, ArrayList<MovieTV> _listMovie) {
		mFM = fm;
		mContext = c;
		listMoive = _listMovie;
	}

	@Override
	public int getCount() {
		return listMoive.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position itself boxed as an Integer rather than the MovieTV, e.g. position 3
		// yields 3.
		int result = 0;
		try{
			result = position;
		}catch(Exception e){
			result = 0;
		}
		return result;
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View result = convertView;
		ViewHolder holder = null;
		LayoutInflater li = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		try {
			// The first-time path inflates the row, caches its TextViews in a holder and stores
			// the holder with setTag so later reuse skips the lookups.
			if (result == null) {
				result = li.inflate(R.layout.item_calandar_screen, null);
				holder = new ViewHolder();
				holder.txt_time = result.findViewById(R.id.txt_time);
				holder.txt_content = result.findViewById(R.id.txt_content);
				result.setTag(holder);
			} else {
				holder = (ViewHolder) result.getTag();
			}
			holder.txt_time.setText(listMoive.get(position).getMovieTime());
			holder.txt_content.setText(listMoive.get(position).getMovieName());
			
			// highlight the currently selected row
			if(currentIndex == position){
				holder.txt_time.setTextColor(Color.parseColor("#E7B744"));
				holder.txt_content.setTextColor(Color.parseColor("#E7B744"));
			}else{
				holder.txt_time.setTextColor(Color.parseColor("#777878"));
				holder.txt_content.setTextColor(Color.parseColor("#AFADAE"));
			}
		} catch (Exception ex) {
			result = null;
		}
		return result;
	}

	/**
	 * Caches the two TextViews of one row; it is attached to the row view as its tag.
	 */
	public static class ViewHolder {
		public TextView txt_time, txt_content;
	}
}
