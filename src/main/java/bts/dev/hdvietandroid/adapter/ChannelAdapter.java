/*
 * Adapts a list of ChannelTV to grid cells: it inflates channel_item when no view is recycled,
 * loads the logo through Utility.displayImage and sets the name text.
 */
package bts.dev.hdvietandroid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.object.ChannelTV;

import com.dorvalor.app.android.R;

import java.util.ArrayList;

/**
 * The TV channel grid: each cell shows the channel's logo and name. The TV screen handles the
 * taps.
 */
public class ChannelAdapter extends BaseAdapter {

	private Activity mActivity;
	/**
	 * The caller's list, not a copy, so its changes show after notifyDataSetChanged; it must not
	 * be null, since getCount calls size on it.
	 */
	private ArrayList<ChannelTV> listChannel;

	public ChannelAdapter(Activity activity, ArrayList<ChannelTV> listChannel) {
		this.mActivity = activity;
		this.listChannel = listChannel;
	}

	@Override
	public int getCount() {
		return listChannel.size();
	}

	@Override
	public Object getItem(int position) {
		return listChannel.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id because the items carry no stable id here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused as they are, and both fields are set again on each call, so no
		// earlier channel's logo or name stays behind.
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.channel_item, parent, false);
		}
		Utility.displayImage(listChannel.get(position).getChannelImage(), (ImageView) convertView.findViewById(R.id.img_channel_logo));
		((TextView) convertView.findViewById(R.id.txt_channel_name)).setText(listChannel.get(position).getChannelName());
		return convertView;
	}
}
