/*
 * Builds the settings menu. Its header shows back and search buttons in place of the menu button,
 * and its three rows open the Sub setup, quality setup and change-password screens through the
 * shared fragment manager helper. The change-password row opens its screen only when
 * Utility.checkLogin returns a non-empty value; otherwise a login dialog is shown.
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

public class SetupScreen extends Fragment implements View.OnClickListener
{
	private static final String TAG=SetupScreen.class.getName();

	public LinearLayout layoutChangePassword,layoutSub,layoutQuality;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
	
		View view=null;
		
		try
		{
			Log.d(TAG, "");
			view=inflater.inflate(R.layout.setup_screen, null);
			
			// The root listener makes empty areas clickable, so their taps are consumed; onClick
			// has no case for this id.
			view.findViewById(R.id.setup_screen_layout).setOnClickListener(this);
			
			//header
			view.findViewById(R.id.btn_menu).setVisibility(View.GONE);
			
			view.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
			
			view.findViewById(R.id.layout_btn_back).setVisibility(View.VISIBLE);
			
			view.findViewById(R.id.btn_back).setOnClickListener(this);
			
			view.findViewById(R.id.layout_btn_back).setOnClickListener(this);
			
			view.findViewById(R.id.btn_search).setOnClickListener(this);
			//end
			
			layoutSub=view.findViewById(R.id.layout_setup_sub);
			
			layoutSub.setOnClickListener(this);
			
			layoutQuality=view.findViewById(R.id.layout_setup_quality);
			
			layoutQuality.setOnClickListener(this);
			
			layoutChangePassword=view.findViewById(R.id.layout_change_password);
			
			layoutChangePassword.setOnClickListener(this);
			
		}
		catch(Exception ex)
		{
			Log.i(TAG,Log.getStackTraceString(ex));
			// On any exception, onCreateView returns a null view, leaving the screen without
			// content.
			view=null;
		}
		
		return view;
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{
		
		// Both back controls run the same action, so tapping either the icon or its surrounding
		// layout goes back.
		case R.id.layout_btn_back:
			getActivity().onBackPressed();
			break;
			
		case R.id.btn_back:
			getActivity().onBackPressed();
			break;
			
		case R.id.btn_search:
			GlobalVariable.managerFrag
					.createSearchScreen(getFragmentManager());
			break;
			
		case R.id.layout_setup_sub:
			
			GlobalVariable.managerFrag.createSubSetupScreen(getFragmentManager());
			
			break;
			
		case R.id.layout_setup_quality:
			
			GlobalVariable.managerFrag.createQualitySetupScreen(getFragmentManager());
			
			break;
			
		case R.id.layout_change_password:
			
			// A null or empty result from checkLogin counts as logged out.
			if (Utility.checkLogin() != null && !Utility.checkLogin().equals("")) {
				
				GlobalVariable.managerFrag.createChangePasswordScreen(getFragmentManager());
					
				
			} else {
				
				// show Dialog hoi dang nhap
				Utility.showDialogLogin(
						getFragmentManager(),
						getActivity(),
						4,
						getResources().getString(R.string.thongbaologin),
						getResources().getString(R.string.OK),
						getResources().getString(R.string.huybo), null);
				
			}
			
			break;
		}
		
	}

}
