/*
 * Inflates the account-activation layout and registers the fragment as its root's click listener,
 * although onClick takes no action for any view; if inflation fails the stack trace is logged and
 * a null view is returned.
 */
package bts.dev.hdvietandroid.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvalor.app.android.R;

public class ActiveAccountScreen extends Fragment implements
		View.OnClickListener {
	private static final String TAG = ActiveAccountScreen.class.getName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			Log.d(TAG, "");
			View view;
			view = inflater.inflate(R.layout.active_account_screen, null);
			view.findViewById(R.id.active_account_screen_layout)
					.setOnClickListener(this);
			return view;
		} catch (Exception e) {
			Log.i(TAG, Log.getStackTraceString(e));
		}
		return null;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		default:
			break;
		}

	}

}
