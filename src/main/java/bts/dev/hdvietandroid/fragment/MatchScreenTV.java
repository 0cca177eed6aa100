/*
 * Shows one channel's programme schedule for yesterday, today or tomorrow and loads it off the
 * main thread. onCreateView wires the views and starts a one-second timer whose finish runs the
 * first load for the current day, but only when there is internet. Each day button restyles all
 * three buttons, sets day to -1, 0 or 1 and starts a LoadMovieChannel task. The task fetches the
 * list into listMovie in the background and then, on the main thread, builds a fresh adapter from
 * it. Tapping a row moves the adapter's currentIndex and redraws the list.
 */
package bts.dev.hdvietandroid.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import bts.dev.hdvietandroid.adapter.CalandarLiveTiviAdapter;
import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.MovieTV;

import com.dorvalor.app.android.R;

import java.util.ArrayList;

/**
 * Lint is silenced because of the extra constructor; a fragment rebuilt through the empty
 * constructor starts with channelid 0.
 */
@SuppressLint("ValidFragment")
public class MatchScreenTV extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	private static final String TAG = MatchScreenTV.class.getName();
	private ListView listCalandar;
	private CalandarLiveTiviAdapter adapter;
	private Button btnToday, btnYesterday, btnTommorow;
	/**
	 * Day offset from today: -1, 0 or 1 as set by the buttons, starting at 0 so the first load is
	 * today.
	 */
	private int day = 0;
	/**
	 * Stays null until a task's background step finishes, and is replaced as a whole on each load.
	 */
	private ArrayList<MovieTV> listMovie = null;
	private int channelid = 0;

	/** The system's, when it brings the screen back. */
	public MatchScreenTV() {
	}

	/**
	 * @param _channelid channel whose schedule is shown
	 */
	public MatchScreenTV(int _channelid) {
		// Kept only in the field, not in the fragment arguments.
		channelid = _channelid;
	}

	/** {@inheritDoc} */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.match_tv_screen, null);
		// Giving the root a listener makes it consume taps, and onClick ignores them, so they do
		// not reach views underneath.
		view.findViewById(R.id.match_tv_screen_layout).setOnClickListener(this);
		listCalandar = view.findViewById(R.id.listView);
		listCalandar.setOnItemClickListener(this);
		btnToday = view.findViewById(R.id.btnToday);
		btnYesterday = view.findViewById(R.id.btnYesterday);
		btnTommorow = view.findViewById(R.id.btnTomorrow);

		// Total time and interval are both 1000 ms, so onTick has nothing to do and onFinish runs
		// once, about a second after the view is built.
		CountDownTimer count = new CountDownTimer(1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				if (!isAdded()) {
					return; // the screen was left within the second
				}
				// show list calandar in "today"
				if (Utility.checkInternet(getActivity().getApplicationContext())) {
					// Here this is the timer object, not the fragment, so the lock is not shared
					// with the button handlers.
					synchronized (this) {
						LoadMovieChannel task = new LoadMovieChannel();
						// Order matters: doInBackground reads index 0 as the channel and index 1
						// as the day.
						Integer[] params = { channelid, day };
						task.execute(params);
					}
				} else
					Utility.showDialogNoInternet(getActivity(), getResources().getString(R.string.not_internet),
							getResources().getString(R.string.dong));
			}

		};
		count.start();

		// Each day handler marks its own button active (active text colour, butoon_active
		// background) and resets the other two to normal colour and a transparent background
		// before loading.
		btnToday.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// The colour resource is read as a string, so it must resolve to text
				// Color.parseColor accepts, such as a # hex value.
				btnToday.setTextColor(Color.parseColor(getResources().getString(
						R.color.txt_title_day_tivi_active)));
				btnYesterday.setTextColor(Color.parseColor(getResources()
						.getString(R.color.txt_title_day_tivi)));
				btnTommorow.setTextColor(Color.parseColor(getResources()
						.getString(R.color.txt_title_day_tivi)));

				btnToday.setBackgroundResource(R.drawable.butoon_active);
				btnYesterday.setBackgroundResource(R.color.transparent);
				btnTommorow.setBackgroundResource(R.color.transparent);
				day = 0;
				// Each tap starts a new task and earlier ones keep running, so whichever finishes
				// last decides the list shown.
				LoadMovieChannel task = new LoadMovieChannel();
				Integer[] params = { channelid, day };
				task.execute(params);

			}
		});

		btnYesterday.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				btnToday.setTextColor(Color.parseColor(getResources()
						.getString(R.color.txt_title_day_tivi)));
				btnYesterday.setTextColor(Color.parseColor(getResources()
						.getString(R.color.txt_title_day_tivi_active)));
				btnTommorow.setTextColor(Color.parseColor(getResources()
						.getString(R.color.txt_title_day_tivi)));
				btnYesterday.setBackgroundResource(R.drawable.butoon_active);
				btnToday.setBackgroundResource(R.color.transparent);
				btnTommorow.setBackgroundResource(R.color.transparent);

				// One day back; tomorrow uses 1 and today 0.
				day = -1;
				LoadMovieChannel task = new LoadMovieChannel();
				Integer[] params = { channelid, day };
				task.execute(params);
			}
		});

		btnTommorow.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				btnToday.setTextColor(Color.parseColor(getResources().getString(R.color.txt_title_day_tivi)));
				btnYesterday.setTextColor(Color.parseColor(getResources().getString(R.color.txt_title_day_tivi)));
				btnTommorow.setTextColor(Color.parseColor(getResources().getString(R.color.txt_title_day_tivi_active)));
				btnTommorow.setBackgroundResource(R.drawable.butoon_active);
				btnToday.setBackgroundResource(R.color.transparent);
				btnYesterday.setBackgroundResource(R.color.transparent);

				day = 1;
				LoadMovieChannel task = new LoadMovieChannel();
				Integer[] params = { channelid, day };
				task.execute(params);
			}
		});

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// currentIndex marks the highlighted row; the list is redrawn even when the same row is
		// tapped again.
		if (adapter.currentIndex != position) {
			adapter.currentIndex = position;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.match_tv_screen_layout:
			// stop event click
			break;
		}
	}

	/**
	 * Takes channel and day as Integer params, reports no progress and always returns a null
	 * String.
	 */
	private class LoadMovieChannel extends AsyncTask<Integer, Void, String> {

		@Override
		protected String doInBackground(Integer... params) {
			// The params are written back into the fields, and the URL below is formatted from
			// those fields.
			MatchScreenTV.this.channelid = params[0];
			MatchScreenTV.this.day = params[1];
			// Fills urlShowTime's placeholders with channel then day; channel 5 on yesterday gives
			// the arguments 5 and -1 in that order.
			listMovie = GlobalVariable.json.loadJsonMovieChannel(String.format(
					GlobalVariable.urlShowTime, channelid, day));
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// More than one entry is treated as a schedule, while a single entry is read as
				// the carrier of an error message. A null or empty list throws, and the catch
				// below only logs it.
				if (listMovie.size() > 1) {
					// A new adapter on every load, so the highlighted row starts again from the
					// adapter's initial currentIndex.
					adapter = new CalandarLiveTiviAdapter(getFragmentManager(), getActivity(), listMovie);
					listCalandar.setAdapter(adapter);

					Utility.checkForeign(getFragmentManager(), getActivity());
				} else {
					Utility.showToast(getActivity(), listMovie.get(0).getMessageFromError());
				}
			} catch (Exception e) {
				// Failures here, including a fragment that is no longer attached, are only logged
				// and the list keeps its previous content.
				Log.i(TAG, Log.getStackTraceString(e));
			}
			super.onPostExecute(result);
		}

	}
}
