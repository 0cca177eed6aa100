/*
 * Inflates the play_movies_screen layout and returns it, or null if inflation throws; clicks are
 * not handled.
 */
package bts.dev.hdvietandroid.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvalor.app.android.R;

/**
 * Play movies screen
 */
public class PlayMoviesScreen extends Fragment implements View.OnClickListener {
	private static final String TAG = PlayMoviesScreen.class.getName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		try {
			Log.d(TAG, "");
			// Inflated with a null root, so the container's layout params are not applied to the
			// root view.
			view = inflater.inflate(R.layout.play_movies_screen, null);
		} catch (Exception ex) {
			Log.i(TAG, Log.getStackTraceString(ex));
		}
		return view;
	}

	@Override
	public void onClick(View v) {
	}
}
