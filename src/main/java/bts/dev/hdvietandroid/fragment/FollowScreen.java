/*
 * Inflates follow_screen and registers itself as the root layout's click listener. onClick has no
 * cases, so taps on the root are taken and ignored, and an inflation failure is logged and gives a
 * null view.
 */
package bts.dev.hdvietandroid.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvalor.app.android.R;

public class FollowScreen extends Fragment implements View.OnClickListener{
	private static final String TAG = FollowScreen.class.getName();
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	try {
	Log.d(TAG, "");
	View view = inflater.inflate(R.layout.follow_screen, null);
	view.findViewById(R.id.follow_screen_layout).setOnClickListener(this);
	return view;
	
	} catch (Exception ex) {
	Log.i(TAG, Log.getStackTraceString(ex));
	return null;
	}
} 

@Override
public void onClick(View v) {
	switch (v.getId()) {

	default:
		break;
	}
}
}
