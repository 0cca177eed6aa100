/*
 * Shows TV channels in a grid and opens a channel when tapped. onCreateView wires the header and
 * grid, then starts a one-second timer; when it ends and the fragment is still attached, it checks
 * the connection and runs LoadChannel. That task fetches the channel list into listChannel in the
 * background, then binds a ChannelAdapter to the grid on the main thread. Taps read the channel id
 * and image from listChannel at the tapped position, so they rely on the list the adapter was
 * built from.
 */
package bts.dev.hdvietandroid.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import bts.dev.hdvietandroid.adapter.ChannelAdapter;
import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.object.ChannelTV;
import bts.dev.hdvietandroid.object.GlobalVariable;

import com.dorvalor.app.android.R;

import java.util.ArrayList;

public class TVScreen extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	// Hang, Bien dung chung
	private final static String TAG = TVScreen.class.getName();
	TextView txtTitle;
	/**
	 * Set by LoadChannel and indexed by grid position in onItemClick, in the same order the
	 * adapter received it.
	 */
	ArrayList<ChannelTV> listChannel = null;
	GridView gridView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		try {
			Log.d(TAG, "");
			view = inflater.inflate(R.layout.tv_screen, null);
			view.findViewById(R.id.tv_screen_layout).setOnClickListener(this);
			view.findViewById(R.id.btn_menu).setVisibility(View.GONE);
			view.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
			view.findViewById(R.id.layout_btn_back).setVisibility(View.VISIBLE);
			// Back
			view.findViewById(R.id.btn_back).setOnClickListener(this);
			view.findViewById(R.id.layout_btn_back).setOnClickListener(this);

			// Search
			view.findViewById(R.id.btn_search).setOnClickListener(this);
			txtTitle = view.findViewById(R.id.txt_TitleHeader);
			txtTitle.setText(getResources().getString(R.string.xemtivi));
			// The title text is set but the view is hidden, so the header shows no title.
			txtTitle.setVisibility(View.INVISIBLE);

			gridView = view.findViewById(R.id.gridView);
			gridView.setOnItemClickListener(this);

			// Total and interval are both 1000 ms and onTick is empty, so the timer only delays
			// loading by one second.
			CountDownTimer count = new CountDownTimer(1000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					if (!isAdded()) {
						return; // the screen was left within the second
					}
					// Load data
					if (Utility.checkInternet(getActivity()
							.getApplicationContext())) {
						// Inside the anonymous timer, this is the CountDownTimer, so the lock is
						// on the timer object, not the fragment.
						synchronized (this) {
							LoadChannel loadChannel = new LoadChannel();
							loadChannel.execute("");
						}
					} else {
						Utility.showDialogNoInternet(getActivity(),
								getResources().getString(R.string.not_internet),
								getResources().getString(R.string.dong));
					}
				}
			};
			count.start();
		} catch (Exception e) {
			Log.i(TAG, Log.getStackTraceString(e));
			view = null;
		}
		return view;
	}

	// Click cac item
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_btn_back: {
			getActivity().onBackPressed();
		}
			break;

		case R.id.btn_back: {
			getActivity().onBackPressed();
		}
			break;

		case R.id.btn_search: {
			GlobalVariable.managerFrag.createSearchScreen(getFragmentManager());
		}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.e("Ttttttt", "vvvvvv :" + position);
		// The channel id comes as a string and is parsed here; a non-numeric id throws
		// NumberFormatException, which this method does not catch.
		int idChannel = Integer.parseInt(listChannel.get(position)
				.getChannelId());
		String imageTV = listChannel.get(position).getChannelImage();
		GlobalVariable.managerFrag.createWatchTV(getFragmentManager(),
				idChannel, imageTV);
	}

	// Load ChannelTV
	private class LoadChannel extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				// If the fetch throws, listChannel keeps its earlier value (null on first load),
				// and onPostExecute's loop then throws into its catch, leaving the grid without an
				// adapter.
				listChannel = GlobalVariable.json
						.loadJsonChannelTivi(GlobalVariable.urlGetListChannel);
			} catch (Exception e) {
				Log.i(TAG, Log.getStackTraceString(e));
			}
			return null;
		}

		@Override
		protected void onPostExecute(String results) {
			try {
				// Name Channel
				for (int i = 0; i < listChannel.size(); i++) {
					Log.e(TAG, "CHANNEL NAME: "
							+ listChannel.get(i).getChannelName());
				}

				ChannelAdapter channelAdapter = new ChannelAdapter(
						getActivity(), listChannel);
				gridView.setAdapter(channelAdapter);

				// Runs only after the adapter is set, since any earlier exception jumps to the
				// catch.
				Utility.checkForeign(getFragmentManager(), getActivity());
			} catch (Exception e) {
				Log.i(TAG, Log.getStackTraceString(e));
			}
			super.onPostExecute(results);
		}
	}

}
