/*
 * Lets the user pick the subtitle size as small, normal or large. Tapping a row saves the choice
 * in shared preferences under key_sub_size through Utility, then repaints the three rows so only
 * the chosen one has the pressed background. On creation the saved value is read back and
 * highlighted the same way, so the screen reopens showing the last choice. Back and search
 * controls work as on the sibling setting screens.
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

public class SizeSetupScreen extends Fragment implements View.OnClickListener{
    // Hang, Bien dung chung
    private final static String TAG = SizeSetupScreen.class.getName();  
 
    /**
     * The three tappable option rows; setBackgroundSize repaints all three, so all must be found
     * in the layout before it runs.
     */
    private LinearLayout txt_size_setup_small;
    private LinearLayout txt_size_setup_normal;
    private LinearLayout txt_size_setup_large;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {    
        View view = null;
        try {
            Log.d(TAG, "");
            view = inflater.inflate(R.layout.size_setup, null);
            // The root layout is also given this fragment as its click listener; its id has no
            // case in onClick, so taps on it fall to default and do nothing.
            view.findViewById(R.id.size_setup_screen_layout).setOnClickListener(this);  
            
            txt_size_setup_small = view.findViewById(R.id.textview_size_setup_small);
            txt_size_setup_normal = view.findViewById(R.id.textview_size_setup_normal);
            txt_size_setup_large = view.findViewById(R.id.textview_size_setup_large);
            
            // Back
            view.findViewById(R.id.btn_menu).setVisibility(View.GONE);
            view.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layout_btn_back).setVisibility(View.VISIBLE);
            
            view.findViewById(R.id.btn_back).setOnClickListener(this);
            view.findViewById(R.id.layout_btn_back).setOnClickListener(this);

            // Search
            view.findViewById(R.id.btn_search).setOnClickListener(this);
           
            // init
            txt_size_setup_small.setOnClickListener(this);
            txt_size_setup_normal.setOnClickListener(this);
            txt_size_setup_large.setOnClickListener(this);
            
            // Highlight the saved subtitle size
            // The empty default matches neither large nor normal, so with nothing saved, small is
            // highlighted.
            setBackgroundSize(GlobalVariable.shared.getString(GlobalVariable.key_sub_size, ""));
        } catch (Exception e) {
            Log.i(TAG, Log.getStackTraceString(e));
            // Any failure while building the screen, such as a missing row, returns a null view.
            view = null;
        }      
        return view;
    }
      
    /**
     * Checks large first, then normal; any other value, including small or an unknown string,
     * highlights small. Every branch sets all three backgrounds, so the earlier highlight is
     * always cleared. typeSize must not be null, since equals is called on it.
     */
    public void setBackgroundSize(String typeSize){
    	if (typeSize.equals(GlobalVariable.sub_size_large)) {
			txt_size_setup_large.setBackgroundResource(R.drawable.linear_setting_press);
			txt_size_setup_normal.setBackgroundResource(R.drawable.linear_setting_normal);
			txt_size_setup_small.setBackgroundResource(R.drawable.linear_setting_normal);
			
		} else if(typeSize.equals(GlobalVariable.sub_size_normal)){
			txt_size_setup_normal.setBackgroundResource(R.drawable.linear_setting_press);
			txt_size_setup_large.setBackgroundResource(R.drawable.linear_setting_normal);
			txt_size_setup_small.setBackgroundResource(R.drawable.linear_setting_normal);
		}
		else{
			txt_size_setup_small.setBackgroundResource(R.drawable.linear_setting_press);
			txt_size_setup_large.setBackgroundResource(R.drawable.linear_setting_normal);
			txt_size_setup_normal.setBackgroundResource(R.drawable.linear_setting_normal);
		}
    }
    
    // Click cac item
    @Override
    public void onClick(View v) {
        switch (v.getId()) {            
            case R.id.layout_btn_back:   
            {
            	getActivity().onBackPressed();            	
            }
            break;
            
            case R.id.btn_back: 
            {
            	getActivity().onBackPressed();            	
            }
            break;
            
            case R.id.btn_search:
            {
            	GlobalVariable.managerFrag.createSearchScreen(getFragmentManager());
            }
            break;
            
            case R.id.textview_size_setup_small:     
            {
            	// Saving comes before repainting, and the saved value is what the next
            	// onCreateView reads to choose the highlight.
            	Utility.saveSharedPreferences(GlobalVariable.key_sub_size, GlobalVariable.sub_size_small);
            	setBackgroundSize(GlobalVariable.sub_size_small);
            }
            break;
            
            case R.id.textview_size_setup_normal: 
            {
            	// Same save-then-highlight order as the small row; the value stored is the one
            	// setBackgroundSize matches on.
            	Utility.saveSharedPreferences(GlobalVariable.key_sub_size, GlobalVariable.sub_size_normal);
            	setBackgroundSize(GlobalVariable.sub_size_normal);
            }
            break;
            
            case R.id.textview_size_setup_large:
            {
            	// Large is the first value setBackgroundSize tests, so a saved large value always
            	// wins the highlight.
            	Utility.saveSharedPreferences(GlobalVariable.key_sub_size, GlobalVariable.sub_size_large);
            	setBackgroundSize(GlobalVariable.sub_size_large);
            }
            break;
        
            default:
                break;
        }
    }
    
    
}
