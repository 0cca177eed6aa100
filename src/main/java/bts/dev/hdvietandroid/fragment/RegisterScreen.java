/*
 * Inflates register_screen and sets this fragment as the click listener on its root layout, so
 * taps there are consumed, although onClick only reads the view ID and takes no action. Returns
 * null if inflation or the lookup throws.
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
 * RegisterScreen screen
 */
public class RegisterScreen extends Fragment implements View.OnClickListener {
	private static final String TAG = RegisterScreen.class.getName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		try {
			Log.d(TAG, "");
			view = inflater.inflate(R.layout.register_screen, null);
			// Having a listener makes the root clickable, so touches on it are not passed to views
			// underneath.
			view.findViewById(R.id.register_screen_layout).setOnClickListener(this);
		} catch (Exception ex) {
			Log.i(TAG, Log.getStackTraceString(ex));
			view = null;
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}
