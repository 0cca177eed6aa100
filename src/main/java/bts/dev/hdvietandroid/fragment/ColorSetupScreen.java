/*
 * Lets the user pick one of six colour swatches and stores the choice in shared preferences under
 * key_color_setup. When the view is created, each swatch gets its drawable and the stored choice
 * is highlighted, with white used when nothing is saved. A swatch click saves that swatch's key
 * and redraws the highlight through setBackground, so the screen always matches the stored value.
 * Highlighting uses fill-after alpha animations: all six swatches are dimmed to 0.3, then the
 * chosen one is held at full opacity.
 */
package bts.dev.hdvietandroid.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.object.GlobalVariable;

import com.dorvalor.app.android.R;

public class ColorSetupScreen extends Fragment implements View.OnClickListener {
	private static final String TAG = ColorSetupScreen.class.getName();
	/**
	 * The six swatch views are assigned in onCreateView, and setBackground dereferences every one
	 * of them, so it must not be called before the view exists.
	 */
	public ImageView imgPin;
	public ImageView imgRed;
	public ImageView imgWhite;
	public ImageView imgYellow;
	public ImageView imgGreen;
	public ImageView imgBlue;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			Log.d(TAG, "");
			View view;
			view = inflater.inflate(R.layout.color_setup, null);
			view.findViewById(R.id.color_setup_layout).setOnClickListener(this);

			imgRed = view.findViewById(R.id.img_color_setup_red);
			imgPin = view.findViewById(R.id.img_color_setup_pin);
			imgYellow = view.findViewById(R.id.img_color_setup_yellow);
			imgWhite = view.findViewById(R.id.img_color_setup_white);
			imgBlue = view.findViewById(R.id.img_color_setup_blue);
			imgGreen = view.findViewById(R.id.img_color_setup_green);

			imgRed.setBackgroundResource(R.drawable.red);
			imgYellow.setBackgroundResource(R.drawable.yellow);
			imgPin.setBackgroundResource(R.drawable.pin);
			imgWhite.setBackgroundResource(R.drawable.white);
			imgGreen.setBackgroundResource(R.drawable.green);
			imgBlue.setBackgroundResource(R.drawable.blue);

			view.findViewById(R.id.btn_menu).setVisibility(View.GONE);
			view.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
			view.findViewById(R.id.layout_btn_back).setVisibility(
					View.VISIBLE);

			view.findViewById(R.id.btn_back).setOnClickListener(this);
			view.findViewById(R.id.layout_btn_back).setOnClickListener(this);
			
			view.findViewById(R.id.btn_search).setOnClickListener(this);

			imgPin.setOnClickListener(this);
			imgYellow.setOnClickListener(this);
			imgRed.setOnClickListener(this);
			imgWhite.setOnClickListener(this);
			imgBlue.setOnClickListener(this);
			 imgGreen.setOnClickListener(this);

			// Restores the saved colour; when the key is absent the white key is used, so white
			// starts highlighted.
			setBackground(GlobalVariable.shared.getString(
					GlobalVariable.key_color_setup,
					GlobalVariable.key_color_setup_white));
			return view;
		} catch (Exception e) {
			Log.i(TAG, Log.getStackTraceString(e));
		}
		return null;
	}

	public void setBackground(String typeColor) {
		// Start and end alpha are equal, so each animation just holds a fixed opacity, and
		// setFillAfter keeps that opacity after it ends.
		AlphaAnimation alphaDown = new AlphaAnimation(0.3f, 0.3f);
		alphaDown.setFillAfter(true);
		AlphaAnimation alphaUp = new AlphaAnimation(1f, 1f);
		alphaUp.setFillAfter(true);

		// Every swatch is dimmed before one is raised, which clears the previous highlight; the
		// same animation instance is shared by all six views.
		imgPin.startAnimation(alphaDown);
		imgYellow.startAnimation(alphaDown);
		imgRed.startAnimation(alphaDown);
		imgWhite.startAnimation(alphaDown);
		imgBlue.startAnimation(alphaDown);
		imgGreen.startAnimation(alphaDown);

		// Compared in a fixed chain. Any value that matches none of the red, pin, white, blue or
		// green keys, including the yellow key, falls to the else branch and highlights yellow.
		if (typeColor.equals(GlobalVariable.key_color_setup_red)) {
			imgRed.startAnimation(alphaUp);
		} else if (typeColor.equals(GlobalVariable.key_color_setup_pin)) {
			imgPin.startAnimation(alphaUp);
		} else if (typeColor.equals(GlobalVariable.key_color_setup_white)) {
			imgWhite.startAnimation(alphaUp);
		} else if (typeColor.equals(GlobalVariable.key_color_setup_blue)) {
			imgBlue.startAnimation(alphaUp);
		} else if (typeColor.equals(GlobalVariable.key_color_setup_green)) {
			imgGreen.startAnimation(alphaUp);
		} else {
			imgYellow.startAnimation(alphaUp);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.img_color_setup_red:
			// Each swatch case saves first and then redraws, so the highlight reflects what was
			// just stored.
			Utility.saveSharedPreferences(GlobalVariable.key_color_setup,
					GlobalVariable.key_color_setup_red);
			setBackground(GlobalVariable.key_color_setup_red);
			break;
		case R.id.img_color_setup_blue:
			Utility.saveSharedPreferences(GlobalVariable.key_color_setup,
					GlobalVariable.key_color_setup_blue);
			setBackground(GlobalVariable.key_color_setup_blue);
			break;
		case R.id.img_color_setup_pin:
			Utility.saveSharedPreferences(GlobalVariable.key_color_setup,
					GlobalVariable.key_color_setup_pin);
			setBackground(GlobalVariable.key_color_setup_pin);
			break;
		case R.id.img_color_setup_white:
			Utility.saveSharedPreferences(GlobalVariable.key_color_setup,
					GlobalVariable.key_color_setup_white);
			setBackground(GlobalVariable.key_color_setup_white);
			break;
		case R.id.img_color_setup_green:
			Utility.saveSharedPreferences(GlobalVariable.key_color_setup,
					GlobalVariable.key_color_setup_green);
			setBackground(GlobalVariable.key_color_setup_green);
			break;
		case R.id.img_color_setup_yellow:
			Utility.saveSharedPreferences(GlobalVariable.key_color_setup,
					GlobalVariable.key_color_setup_yellow);
			setBackground(GlobalVariable.key_color_setup_yellow);
			break;
		// Both the back button and its enclosing layout trigger the activity's back navigation.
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
