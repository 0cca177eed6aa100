/*
 * Splash fragment that shows the app version, animates two logos, starts the remote config request
 * and, after a fixed delay, moves on to the next screen. onCreateView does all of this work. It
 * inflates the layout and fills the version label from the package info. It points the shared Api
 * host at the config URL for the getConfigAsync call and then back at the general API URL. It also
 * posts a delayed task that chooses the tutorial or home screen from a saved preference. The click
 * handler has no cases, so taps on the layout do nothing.
 */
package bts.dev.hdvietandroid.fragment;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import bts.dev.hdvietandroid.object.GlobalVariable;

import com.gallaria.android.Api.Api;
import com.dorvalor.app.android.R;

public class LoadingScreen extends Fragment implements View.OnClickListener {

	private static final String TAG = LoadingScreen.class.getName();
	/**
	 * Delay in milliseconds before the posted task leaves the splash screen: 2000 means the switch
	 * comes about two seconds after onCreateView runs.
	 */
	private static int SPLASH_TIME_OUT = 2000;
	private TextView tvVersionName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View viewLoading = null;
		try {
			Log.d(TAG, "");
			viewLoading = inflater.inflate(R.layout.loading_screen, null);
			viewLoading.findViewById(R.id.loading_screen_layout).setOnClickListener(this);

			// khoi tao
			tvVersionName = viewLoading.findViewById(R.id.tvVersionname);

			String version;
			// A missing package entry only logs the stack trace, and the label then keeps the text
			// it has in the layout.
			try {
				PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
				version = pInfo.versionName;
				tvVersionName.setText("Version : " + version);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			ImageView leftLogo = viewLoading.findViewById(R.id.img_left_logo), rightLogo = viewLoading.findViewById(R.id.img_right_logo);		

			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_move_and_rotate);
			leftLogo.startAnimation(animation);

			animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_move);
			rightLogo.startAnimation(animation);			
			
			// Load api khi khoi dong
			Api.mLinkHostRequest = GlobalVariable.urlApiGetConfig;
			Api.getConfigAsync((Activity) viewLoading.getContext(), GlobalVariable.versionApp);

			try {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						FragmentManager fragmentManager;
						try {
							// A null "first" value opens the tutorial. Any stored value, even an
							// empty string, opens the home screen.
							String firstLoad = GlobalVariable.shared.getString("first", null);
							if(firstLoad==null){
								GlobalVariable.managerFrag.createTutorialScreen(getFragmentManager());
							} else {
							GlobalVariable.managerFrag.createHomeScreen(getFragmentManager());
							}
						} catch (Exception e) {
							fragmentManager = getFragmentManager();
							if (GlobalVariable.managerFrag != null && fragmentManager != null)
								GlobalVariable.managerFrag.createHomeScreen(fragmentManager);
						}
					}
				}, SPLASH_TIME_OUT);
			} catch (Exception e) {
				GlobalVariable.managerFrag.createHomeScreen(getFragmentManager());
			}

			Api.mLinkHostRequest = GlobalVariable.urlApi;
			
		} catch (Exception ex) {
			while (true) {
				Log.i(TAG, Log.getStackTraceString(ex));
				try {
					viewLoading = null;
				} catch (Exception ex2) {
					ex = ex2;
					continue;
				}
				break;
			}
		}
		return viewLoading;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		}
	}
}
