/*
 * Subtitle settings menu: two buttons switch the subtitle language between Vietnamese and English,
 * and three rows open the font, size and color setting screens through GlobalVariable.managerFrag.
 * The language choice is stored in shared preferences under key_sub_language_setup. The selected
 * language button gets the background_tienganh drawable and the other becomes transparent, both on
 * creation and on every tap. Back and search controls return or open the search screen.
 */
package bts.dev.hdvietandroid.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.object.GlobalVariable;

import com.dorvalor.app.android.R;

public class SubSetupScreen extends Fragment implements View.OnClickListener{

    // Hang, Bien dung chung
    private final static String TAG = SubSetupScreen.class.getName();  
    
    private Button btn_en_setup, btn_vn_setup;
    private LinearLayout btn_font, btn_color, btn_size;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {    
        View view = null;
        try {
            Log.d(TAG, "");
            view = inflater.inflate(R.layout.sub_setup, null);	
            // The root layout gets this fragment as its listener, but its id has no case in
            // onClick, so those taps do nothing.
            view.findViewById(R.id.sub_screen_layout).setOnClickListener(this);   
            
            btn_en_setup = view.findViewById(R.id.btn_sub_en_setup);
            btn_vn_setup = view.findViewById(R.id.btn_sub_vn_setup);
            btn_font = view.findViewById(R.id.btn_sub_font);
            btn_color = view.findViewById(R.id.btn_sub_color);
            btn_size = view.findViewById(R.id.btn_sub_size);
            
            // Back
            view.findViewById(R.id.btn_menu).setVisibility(View.GONE);
            view.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layout_btn_back).setVisibility(View.VISIBLE);
            
            view.findViewById(R.id.btn_back).setOnClickListener(this);
            view.findViewById(R.id.layout_btn_back).setOnClickListener(this);

            // Search
            view.findViewById(R.id.btn_search).setOnClickListener(this);
            
            // Init
            btn_en_setup.setOnClickListener(this);
            btn_vn_setup.setOnClickListener(this);
            
            btn_font.setOnClickListener(this);
            btn_color.setOnClickListener(this);
            btn_size.setOnClickListener(this);
            
            // The Vietnamese value is the default, so with nothing saved Vietnamese is
            // highlighted; any stored value other than it highlights English.
            String subLanguage = GlobalVariable.shared.getString(GlobalVariable.key_sub_language_setup, GlobalVariable.key_sub_vn_language_setup);
            if (subLanguage.equals(GlobalVariable.key_sub_vn_language_setup)) {
				btn_en_setup.setBackgroundColor(Color.TRANSPARENT);
				btn_vn_setup.setBackgroundResource(R.drawable.background_tienganh);

			}else{
				btn_en_setup.setBackgroundResource(R.drawable.background_tienganh);
				btn_vn_setup.setBackgroundColor(Color.TRANSPARENT);;
			}
            
        } catch (Exception e) {
            Log.i(TAG, Log.getStackTraceString(e));
            // Any failure during setup, such as a missing button, returns a null view.
            view = null;
        }      
        return view;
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
        
            case R.id.btn_sub_vn_setup:
            {
				// Saves first, then applies the same highlight as the Vietnamese branch in
				// onCreateView, so the screen and the stored value agree.
				Utility.saveSharedPreferences(GlobalVariable.key_sub_language_setup, GlobalVariable.key_sub_vn_language_setup);

				btn_en_setup.setBackgroundColor(Color.TRANSPARENT);
				btn_vn_setup.setBackgroundResource(R.drawable.background_tienganh);
            }
        	break;
        	
        	case R.id.btn_sub_en_setup:
            {
        		// Stores the English value, which onCreateView treats as "not Vietnamese" and
        		// highlights English.
        		Utility.saveSharedPreferences(GlobalVariable.key_sub_language_setup, GlobalVariable.key_sub_en_language_setup);
        		
        		btn_en_setup.setBackgroundResource(R.drawable.background_tienganh);
				btn_vn_setup.setBackgroundColor(Color.TRANSPARENT);;
            }
        	break;
        	
        	case R.id.btn_sub_font:
            {
        		// Font, size and color each open their own screen through managerFrag with this
        		// fragment's manager; this screen stores nothing for them.
        		GlobalVariable.managerFrag.createFontSetupScreen(getFragmentManager());
            }
        	break;
        	
        	case R.id.btn_sub_size:
            {
        		GlobalVariable.managerFrag.createSizeSetupScreen(getFragmentManager());
            }
        	break;
        	
        	case R.id.btn_sub_color:
            {
        		GlobalVariable.managerFrag.createColorSetupScreen(getFragmentManager());
            }
        	break;
        	
            default:
                break;
        }
    }
        
}
