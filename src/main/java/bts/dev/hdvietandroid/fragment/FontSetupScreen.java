/*
 * Lets the user choose one of four fonts. onCreateView previews each font by loading a Typeface
 * from assets onto its label, wires the four option rows and the header buttons, and highlights
 * the row that matches the saved key_font_setup value, using the Arial key when nothing is saved.
 * Tapping a row saves its key through Utility.saveSharedPreferences and then redraws the
 * highlight, so the stored choice and the screen stay in step. Back buttons pop the screen and
 * search opens the search screen.
 */
package bts.dev.hdvietandroid.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.object.GlobalVariable;

import com.dorvalor.app.android.R;

public class FontSetupScreen extends Fragment implements View.OnClickListener{
	private static final String TAG = FontSetupScreen.class.getName();
	/**
	 * These row fields are static, so they hold the rows of whichever instance last inflated.
	 * setBackgroundFontSetup throws NullPointerException if it is called before any view exists.
	 */
	public static  LinearLayout txt_font_myriadpro, txt_font_tahoma, txt_font_corben, txt_font_arial;
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	try {
	Log.d(TAG, "");
	View view = inflater.inflate(R.layout.font_setup, null);

	view.findViewById(R.id.font_setup_layout).setOnClickListener(this);
	txt_font_myriadpro = view.findViewById(R.id.textview_font_setup_myriadpro);
	txt_font_tahoma = view.findViewById(R.id.textview_font_setup_tahoma);
	txt_font_corben = view.findViewById(R.id.textview_font_setup_corben);
	txt_font_arial = view.findViewById(R.id.textview_font_setup_arial);
	
	// createFromAsset throws if the asset path cannot be loaded; the catch below then returns a
	// null view.
	Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), GlobalVariable.path_font_my);
	TextView txt_my = view.findViewById(R.id.txt_font_setup_myriadpro);
	txt_my.setTypeface(tf); 
	
	Typeface tfArial = Typeface.createFromAsset(getActivity().getAssets(), GlobalVariable.path_font_arial);
	TextView txt_arial= view.findViewById(R.id.txt_font_setup_arial);
	txt_arial.setTypeface(tfArial);
	
	Typeface tfCorbel = Typeface.createFromAsset(getActivity().getAssets(), GlobalVariable.path_font_corben);
	TextView txt_corben= view.findViewById(R.id.txt_font_setup_corben);
	txt_corben.setTypeface(tfCorbel);
	
	Typeface tfTahoma = Typeface.createFromAsset(getActivity().getAssets(), GlobalVariable.path_font_tahoma);
	TextView txt_tahoma = view.findViewById(R.id.txt_font_setup_tahoma);
	txt_tahoma.setTypeface(tfTahoma);
	
	// Shared header: the menu button is hidden and both back targets are shown and wired.
	view.findViewById(R.id.btn_menu).setVisibility(View.GONE);
	view.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
	view.findViewById(R.id.layout_btn_back).setVisibility(View.VISIBLE);
	view.findViewById(R.id.btn_back).setOnClickListener(this);
	view.findViewById(R.id.layout_btn_back).setOnClickListener(this);
	view.findViewById(R.id.btn_search).setOnClickListener(this);
	
	txt_font_myriadpro.setOnClickListener(this);
	txt_font_tahoma.setOnClickListener(this);
	txt_font_corben.setOnClickListener(this);
	txt_font_arial.setOnClickListener(this);
	
	// Highlighting waits until all four row fields are assigned, because setBackgroundFontSetup
	// touches every one of them.
	setBackgroundFontSetup(GlobalVariable.shared.getString(GlobalVariable.key_font_setup, GlobalVariable.key_font_setup_arial));
	
	return view;
	
	} catch (Exception ex) {
	Log.i(TAG, Log.getStackTraceString(ex));
	return null;
	}
}

/**
 * Exactly one row gets linear_setting_press and the other three get linear_setting_normal. Any key
 * other than the Arial, Tahoma or Corben key, including an unknown one, highlights the Myriad Pro
 * row. A null keyFont throws on equals.
 */
public void setBackgroundFontSetup(String keyFont){
	if (keyFont.equals(GlobalVariable.key_font_setup_arial)){
		txt_font_arial.setBackgroundResource(R.drawable.linear_setting_press);
		txt_font_myriadpro.setBackgroundResource(R.drawable.linear_setting_normal);
		txt_font_corben.setBackgroundResource(R.drawable.linear_setting_normal);
		txt_font_tahoma.setBackgroundResource(R.drawable.linear_setting_normal);
	}else if (keyFont.equals(GlobalVariable.key_font_setup_tahoma)){
		txt_font_arial.setBackgroundResource(R.drawable.linear_setting_normal);
		txt_font_myriadpro.setBackgroundResource(R.drawable.linear_setting_normal);
		txt_font_corben.setBackgroundResource(R.drawable.linear_setting_normal);
		txt_font_tahoma.setBackgroundResource(R.drawable.linear_setting_press);
	}else if (keyFont.equals(GlobalVariable.key_font_setup_corben)){
		txt_font_arial.setBackgroundResource(R.drawable.linear_setting_normal);
		txt_font_myriadpro.setBackgroundResource(R.drawable.linear_setting_normal);
		txt_font_corben.setBackgroundResource(R.drawable.linear_setting_press);
		txt_font_tahoma.setBackgroundResource(R.drawable.linear_setting_normal);
	}else{
		txt_font_arial.setBackgroundResource(R.drawable.linear_setting_normal);
		txt_font_myriadpro.setBackgroundResource(R.drawable.linear_setting_press);
		txt_font_corben.setBackgroundResource(R.drawable.linear_setting_normal);
		txt_font_tahoma.setBackgroundResource(R.drawable.linear_setting_normal);
	}
}
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.textview_font_setup_myriadpro:
		// The preference is saved before the highlight, so a later onCreateView reads back the
		// same choice shown now.
		Utility.saveSharedPreferences(GlobalVariable.key_font_setup, GlobalVariable.key_font_setup_myriadpro);
		setBackgroundFontSetup(GlobalVariable.key_font_setup_myriadpro);
		break;
	case R.id.textview_font_setup_tahoma:
		Utility.saveSharedPreferences(GlobalVariable.key_font_setup, GlobalVariable.key_font_setup_tahoma);
		setBackgroundFontSetup(GlobalVariable.key_font_setup_tahoma);
		break;
	case R.id.textview_font_setup_corben:
		Utility.saveSharedPreferences(GlobalVariable.key_font_setup, GlobalVariable.key_font_setup_corben);
		setBackgroundFontSetup(GlobalVariable.key_font_setup_corben);
		break;
	case R.id.textview_font_setup_arial:
		Utility.saveSharedPreferences(GlobalVariable.key_font_setup, GlobalVariable.key_font_setup_arial);
		setBackgroundFontSetup(GlobalVariable.key_font_setup_arial);
		break;
	case R.id.layout_btn_back:
		getActivity().onBackPressed();
		break;
	case R.id.btn_back:
		getActivity().onBackPressed();
		break;
	case R.id.btn_search:
		GlobalVariable.managerFrag.createSearchScreen(getFragmentManager());
		break;
	default:
		break;
	}
}
}
