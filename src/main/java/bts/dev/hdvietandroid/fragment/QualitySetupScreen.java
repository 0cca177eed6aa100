/*
 * Lets the user choose between two quality options stored in shared preferences under
 * key_quality_setup. onCreateView wires the back, search and option views to onClick, then
 * highlights the stored choice, falling back to the 480 option when nothing is stored. Tapping an
 * option saves it through Utility and then repaints both rows. The two rows are static fields, so
 * setBackground always acts on the views of the most recently created instance.
 */
package bts.dev.hdvietandroid.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.object.GlobalVariable;

import com.dorvalor.app.android.R;

/**
 * QualitySetupScreen screen
 */
public class QualitySetupScreen extends Fragment implements View.OnClickListener {
	/**
	 * Uses SubSetupScreen's name, so log lines from here appear under that class's tag.
	 */
	private static final String TAG = SubSetupScreen.class.getName();
	public static LinearLayout txt_setup_480;
	public static LinearLayout txt_setup_800;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		try {
			Log.d(TAG, "");
			view = inflater.inflate(R.layout.quality_setup, null);
			// Clicks on the root reach onClick and match no case. Having a listener makes the root
			// clickable, so taps on its background are consumed.
			view.findViewById(R.id.quality_setup_layout).setOnClickListener(this);
			txt_setup_480 = view.findViewById(R.id.txt_quality_setup_480);
			txt_setup_800 = view.findViewById(R.id.txt_quality_setup_800);

			view.findViewById(R.id.btn_menu).setVisibility(View.GONE);
			view.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
			view.findViewById(R.id.layout_btn_back).setVisibility(View.VISIBLE);
			view.findViewById(R.id.btn_back).setOnClickListener(this);
			view.findViewById(R.id.layout_btn_back).setOnClickListener(this);
			view.findViewById(R.id.btn_search).setOnClickListener(this);
			txt_setup_480.setOnClickListener(this);
			txt_setup_800.setOnClickListener(this);

			// The second argument is the default, so the 480 row is highlighted when no value has
			// been saved.
			setBackground(GlobalVariable.shared.getString(GlobalVariable.key_quality_setup, GlobalVariable.key_quality_setup_480));

		} catch (Exception ex) {
			Log.i(TAG, Log.getStackTraceString(ex));
			view = null;
		}
		return view;
	}
	/**
	 * Any value other than key_quality_setup_480, including unknown ones, highlights the 800 row.
	 */
	public void setBackground(String type){
		if (type.equals(GlobalVariable.key_quality_setup_480)) {
			txt_setup_480.setBackgroundResource(R.drawable.linear_setting_press);
			txt_setup_800.setBackgroundResource(R.drawable.linear_setting_normal);
		}else{
			txt_setup_480.setBackgroundResource(R.drawable.linear_setting_normal);
			txt_setup_800.setBackgroundResource(R.drawable.linear_setting_press);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_btn_back:
			getActivity().onBackPressed();
			break;
		case R.id.btn_back:
			getActivity().onBackPressed();
			break;
		case R.id.btn_search:
			GlobalVariable.managerFrag.createSearchScreen(getFragmentManager());
			break;
		case R.id.txt_quality_setup_480:
			// Saved before repainting, so the next onCreateView reads the same choice that is
			// shown now.
			Utility.saveSharedPreferences(GlobalVariable.key_quality_setup, GlobalVariable.key_quality_setup_480);
			setBackground(GlobalVariable.key_quality_setup_480);
			break;
		case R.id.txt_quality_setup_800:
			Utility.saveSharedPreferences(GlobalVariable.key_quality_setup, GlobalVariable.key_quality_setup_800);
			setBackground(GlobalVariable.key_quality_setup_800);
			break;
		}
	}
}
