/*
 * Shows one button per Season and, on a tap, fetches that episode's playback data in the
 * background and then starts MainActivity with a play link and ad-related extras. The click
 * handler reads the pager's current page, records the tapped position in index and refreshes
 * GlobalVariable.accessToken from shared preferences. It then starts LoadLinkForMovie and asks for
 * a redraw. The field index is shared state: getView compares it to each position, so only the
 * last tapped button keeps the active background. The task's doInBackground computes the absolute
 * episode number and loads the link, and onPostExecute builds and launches the intent on the main
 * thread.
 */
package bts.dev.hdvietandroid.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.Movie;
import bts.dev.hdvietandroid.object.Season;

import com.gallaria.app.android.MainActivity;
import com.dorvalor.app.android.R;

import java.util.ArrayList;

public class RightMenuGridViewAdapter extends BaseAdapter implements View.OnClickListener{

	private static final String TAG = RightMenuGridViewAdapter.class.getName();
	
	private FragmentManager mFM;
	private Context mContext;
	private String accesstoken;
	private ArrayList<Season> listLinkMovies;
	private Movie movieSeason;
	/**
	 * Its current page is read at tap time and turned into a page offset for the episode number.
	 */
	private ViewPager part_movies;
	
	public RightMenuGridViewAdapter(FragmentManager mFM,  Context mContext, String accesstoken, ArrayList<Season> listLinkMovies, Movie movieSeason, ViewPager part_movies) {
		this.mFM = mFM;
		this.mContext = mContext;
		this.accesstoken = accesstoken;
		this.listLinkMovies = listLinkMovies;
		this.movieSeason = movieSeason;
		this.part_movies = part_movies;
	}
	
	@Override
	public int getCount() {
		return listLinkMovies.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override  
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * -1 matches no position, so no button is active until one is tapped.
	 */
	private int index = -1;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.right_menu_gridview_part_movies_item, null);
		}
		
		String name = listLinkMovies.get(position).getNameSeason();
		
		final Button btn = convertView.findViewById(R.id.btn_gridview_part_movies_right_menu_item);
		btn.setText(name);
		
		// Checked on every bind so a recycled button drops a stale active background.
		if(index == position){
			btn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_tap_phim_active));
		}else {
			btn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_tap_phim));
		}
		
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Read at tap time so the offset reflects the page shown when the button was
				// pressed.
				int indexIndicator = part_movies.getCurrentItem();
				
				index = position;
				
				// The tapped button turns active at once; notifyDataSetChanged below redraws the
				// others from index.
				btn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_tap_phim_active));

				// The stored token is copied only when present and non-empty; otherwise
				// GlobalVariable.accessToken keeps its previous value.
				if(GlobalVariable.shared.getString(GlobalVariable.key_login_accesstoken, null) != null && !GlobalVariable.shared.getString(GlobalVariable.key_login_accesstoken, null).equals("")) {
					GlobalVariable.accessToken = GlobalVariable.shared.getString(GlobalVariable.key_login_accesstoken, null);
				}
				new LoadLinkForMovie(position, indexIndicator).execute("");
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * One task runs per tap; the fields it fills in doInBackground are read later in
	 * onPostExecute.
	 */
	private class LoadLinkForMovie extends AsyncTask<String, Void, String>{

		private String movieID;
		private Movie movieLink;
		private int sequence;
		private int indexIndicator;

		public LoadLinkForMovie(int sequence, int indexIndicator) {
			// The zero-based position becomes a one-based episode number within the current page.
			this.sequence = sequence+1;
			this.indexIndicator = indexIndicator;
		}

		@Override
		protected String doInBackground(String... params) {

			// Example: tapping position 2 while the pager shows page 1 gives 3 from the
			// constructor, then 3 + 1 * 16 = 19; the field is updated in place so onPostExecute
			// uses 19 too.
			try {
				
				// each indicator page holds 16 episodes
				sequence = sequence + (indexIndicator * 16);
				Log.i(TAG, "sequence: " + sequence);
				Log.i(TAG, "this.indexIndicator: " + indexIndicator);
				
				movieID = movieSeason.getMovieID();
				
				// The episode segment is always "0"; the episode is picked by sequence, with sign
				// and access token appended.
				String url = GlobalVariable.urlLinkMovie + movieID + GlobalVariable.urlLinkMovieEp + "0" + GlobalVariable.urlLinkMovieSequence + sequence
						+ GlobalVariable.urlLinkMovieSign + GlobalVariable.sign + GlobalVariable.urlLinkMovieToken + GlobalVariable.accessToken;
				// If this throws, the exception is logged and movieLink stays null; onPostExecute
				// then throws on movieLink, lands in its catch and starts no activity.
				movieLink = GlobalVariable.json.loadJsonLinkForMovie(url);
				
				Log.i(TAG, "url load movieLink: " + GlobalVariable.urlLinkMovie + movieID);
				
			} catch (Exception e) {
				Log.i(TAG, Log.getStackTraceString(e));
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			try {

				Log.i(TAG, "movieID: " + movieID);
				Log.i(TAG, "movieLink: " + movieLink.getLinkPlay());

				Intent myIntent = new Intent(mContext, MainActivity.class);

				// The link is the prefix, movieID, "_", sequence, ";" and the token, e.g. movie
				// "123", sequence 19 and token "abc" give the prefix followed by "123_19;abc".
				String linkPlay = "lanredor://";
				linkPlay += movieID + "_" + sequence + ";";
				linkPlay += GlobalVariable.accessToken;

				myIntent.putExtra("LinkPlay", linkPlay);

				// 0: User thuong -> on adver -> off adver
				// 1: User vip -> on adver -> off adver
				String hdVip = GlobalVariable.shared.getString(GlobalVariable.key_login_vip, "0");
				// "0" sets ItemOffAds false. "1" sets it true when googleInterAllow is true, or
				// when it is false and onOffAdvertise is 0 or 1, and false when onOffAdvertise is
				// 2. Any other VIP value leaves the extra unset.
				if(hdVip.equalsIgnoreCase("0")) {
					myIntent.putExtra("ItemOffAds", false);
				} else if(hdVip.equalsIgnoreCase("1")) {
					if(!GlobalVariable.googleInterAllow) {
						if(GlobalVariable.onOffAdvertise == 1 || GlobalVariable.onOffAdvertise == 0) {
							myIntent.putExtra("ItemOffAds", true);
						} else if(GlobalVariable.onOffAdvertise == 2) {
							myIntent.putExtra("ItemOffAds", false);  
						}
					} else {
						myIntent.putExtra("ItemOffAds", true);
					}
				}

				myIntent.putExtra("ContentPlay", 1);
				// The extra is null when no user ID is stored, since null is the default passed to
				// getString.
				myIntent.putExtra("UserID", GlobalVariable.shared.getString(GlobalVariable.key_login_userid, null));

				Log.e("RightMenuGridViewAdapter", "linkPlay:" + movieID + "_" + sequence);

				mContext.startActivity(myIntent);
			} catch (Exception e) {
				Log.i(TAG, Log.getStackTraceString(e));
			}
			super.onPostExecute(result);
		}
	}
}
