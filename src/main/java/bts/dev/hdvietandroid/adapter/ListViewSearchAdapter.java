/*
 * Adapts a list of Movie search results to rows of list_search_item, showing each film's name and
 * its known-as text.
 */
package bts.dev.hdvietandroid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bts.dev.hdvietandroid.object.Movie;

import com.dorvalor.app.android.R;

import java.util.ArrayList;

/**
 * Search results, one row per film: its name and the name it is also known as. The search screen
 * handles the taps.
 */
public class ListViewSearchAdapter extends BaseAdapter {

	/**
	 * The caller's list; getCount calls size on it, so it must not be null.
	 */
	private ArrayList<Movie> listMovies;

	public ListViewSearchAdapter(ArrayList<Movie> listMovies) {
		this.listMovies = listMovies;
	}

	@Override
	public int getCount() {
		return listMovies.size();
	}

	@Override
	public Object getItem(int position) {
		return listMovies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates from the parent's context because the adapter keeps no activity;
			// attachToRoot false lets the ListView add the row itself.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_search_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txt_search_movie_name)).setText(listMovies.get(position).getMovieName());
		((TextView) convertView.findViewById(R.id.txt_search_known_as)).setText(listMovies.get(position).getKnownAs());
		return convertView;
	}
}
