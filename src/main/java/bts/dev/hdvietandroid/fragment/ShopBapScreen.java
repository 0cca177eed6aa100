/*
 * Shows the signed-in user's account details and lets them submit a code typed into a text field.
 * On creation, if there is internet and a stored access token, a GetUserInfo background task
 * fetches the user info and its onPostExecute fills in name, id, VIP status and expiry date, or
 * disables the confirm button and asks to leave. The confirm button reads the typed code and
 * starts an ActiveCodeVip task; on error code 0 it reruns GetUserInfo so the shown details
 * refresh. The tasks pass data through fields: each task's background step writes a response field
 * that its onPostExecute reads on the main thread.
 */
package bts.dev.hdvietandroid.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.UserInfoShopBap;
import bts.dev.hdvietandroid.object.responseInfo;

import com.dorvalor.app.android.R;

import java.util.Date;

public class ShopBapScreen extends Fragment implements View.OnClickListener{

	// Hang, Bien dung chung
	private final static String TAG = ShopBapScreen.class.getName();  
    ImageView imgLeftMenu,imgRightMenu;
    
    private TextView txtName, txtId, txtVIP, txtExpireDate;
    private Button btnXacNhan;
    private EditText editTextCode;
    
    /**
     * Written by GetUserInfo in the background and read in its onPostExecute; if the first fetch
     * throws, it stays null, the read throws, and the catch only logs, so the views keep their
     * layout text.
     */
    private UserInfoShopBap responseGetUserInfo = null;
    private String accesstokenkey = null;
    /**
     * Fixed value passed as the second format argument of both request URLs, right after the
     * access token.
     */
    private String sign = "sign";
    /**
     * Read once here at creation, before the user can type, and read again from the field on every
     * confirm click, which is the value ActiveCodeVip sends.
     */
    private String promotionCode = null;
    
    /**
     * The field has the same name as its type; inside this class the bare name refers to the
     * field, which ActiveCodeVip writes in the background and reads in onPostExecute.
     */
    private responseInfo responseInfo;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {    
        View view = null;
        try {
            Log.d(TAG, "");
            // Inflated with no parent, so the root's layout params come from the container that
            // later adds it.
            view = inflater.inflate(R.layout.shop_bap_screen, null);
            view.findViewById(R.id.shop_bap_screen_layout).setOnClickListener(this);  
            
            // Hides the menu button and shows both back controls, so this screen is reached by
            // navigation and left with back.
            view.findViewById(R.id.btn_menu).setVisibility(View.GONE);
            view.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layout_btn_back).setVisibility(View.VISIBLE);
            
            // Back
            view.findViewById(R.id.btn_back).setOnClickListener(this);
            view.findViewById(R.id.layout_btn_back).setOnClickListener(this);
            
            // Right Menu
            imgRightMenu = view.findViewById(R.id.btn_search);
            imgRightMenu.setOnClickListener(this);
  
            // Cac item
            txtName = view.findViewById(R.id.txt_name);
            txtId = view.findViewById(R.id.txt_id_value);
            txtVIP = view.findViewById(R.id.txt_status_value);
            txtExpireDate = view.findViewById(R.id.txt_exp_date_value);
            btnXacNhan = view.findViewById(R.id.btn_xacnhan);
            btnXacNhan.setOnClickListener(this);
            // Starts enabled; GetUserInfo disables it when the fetched info reports getAvailable()
            // == 0.
            btnXacNhan.setEnabled(true);
            
            // Edit
            editTextCode = view.findViewById(R.id.editText);
            promotionCode = editTextCode.getText().toString();
            
            // Load data
            if(Utility.checkInternet(getActivity().getApplicationContext())){   
            	synchronized (this) {
            		accesstokenkey = GlobalVariable.shared.getString(GlobalVariable.key_login_accesstoken, null); // Get Accesstoken
                    // With no saved token no fetch runs, and the detail views keep whatever text
                    // the layout gives them.
                    if (accesstokenkey != null) {
                        GetUserInfo getUserInfo = new GetUserInfo();
                        getUserInfo.execute("");
                    }
				}
            }
            else {
                Utility.showDialogNoInternet(getActivity(), getResources().getString(R.string.not_internet), getResources().getString(R.string.dong));
            }           
        } catch (Exception e) {
            Log.i(TAG, Log.getStackTraceString(e));
            // Any failure while building the screen returns a null view instead of a partly wired
            // one.
            view = null;
        }      
        return view;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_menu:
            {
                // Calls openPane; when that reports false it calls closePane, otherwise it calls
                // openPane a second time.
                if (!HomeScreen.home_layout.openPane()) {
                    HomeScreen.home_layout.closePane();
                } else {
                    HomeScreen.home_layout.openPane();
                }
            }
            break;
            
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
        
            case R.id.btn_xacnhan:
            {
            	// Takes the text as it is at click time, so ActiveCodeVip sends the code currently
            	// shown in the field.
            	promotionCode = editTextCode.getText().toString();
            	ActiveCodeVip activeCodeVip = new ActiveCodeVip();
            	activeCodeVip.execute("");
            	// The keyboard is hidden right after the task starts, while the request is still
            	// running.
            	Utility.hideSoftKeyboard(getActivity(), editTextCode);
            }
            break;
            
            default:
                break;
        }
    }
    
    // Load Info
    private class GetUserInfo extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {       
            try {         
            	// The URL template takes the access token and the fixed sign value, in that order.
            	responseGetUserInfo = GlobalVariable.json.loadJsonShopBap(String.format(GlobalVariable.urlUserInfo,accesstokenkey, sign));            	
            } catch (Exception e) {
                Log.i(TAG, Log.getStackTraceString(e));
            }
            return null;
        }
 
        @Override
        protected void onPostExecute(String results) {  
            try {
            	// A non-null error message means the fetch failed: only a toast is shown, and the
            	// detail views and button keep their state.
            	if(responseGetUserInfo.getErrorMessage() != null){

            		// ERROR
            		String mess = responseGetUserInfo.getErrorMessage();
            		Utility.showToast(getActivity(), mess);
            	}
            	else{           		
            		txtName.setText(responseGetUserInfo.getDisplayName());
            		txtId.setText(responseGetUserInfo.getIdUser());
            		// Status 1 shows " VIP"; any other status clears the field.
            		if (responseGetUserInfo.getStatusUser() == 1) {
						txtVIP.setText(" VIP");
					}
            		else{
            			txtVIP.setText("");
            		}
            		            		
            		// Only a positive limit is formatted as dd/MM/yyyy with a leading space; zero
            		// or negative clears the field.
            		if (responseGetUserInfo.getDateLimit() >0) {
            			Date date = Utility.convertTimestampDate(responseGetUserInfo.getDateLimit());
            			DateFormat df = new DateFormat();
            			String dateString = df.format("dd/MM/yyyy", date).toString();
                        
            			txtExpireDate.setText(" "+dateString);
					}
            		else{
            			txtExpireDate.setText("");
            		}
            		
            		// Trang thai khi click tat nut len sang, khong dung
            		if (responseGetUserInfo.getAvailable() == 0) {
            			btnXacNhan.setEnabled(false);
            			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            			alert.setTitle(R.string.thongbao);
            			alert.setMessage(responseGetUserInfo.getMessageShopBap()+getResources().getString(R.string.ban_co_muon_thoat_khoi_day));
            			alert.setCancelable(false);  
            			
            			// Dong y
            			alert.setPositiveButton(R.string.dongy, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								getActivity().onBackPressed();
							}
						});
            			
            			// Huy bo
            			alert.setNegativeButton(R.string.huybo, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
            			
            			AlertDialog alertDialog = alert.create();
            			alertDialog.show();
					}
            		
					// Runs on every successful fetch, whether or not the availability dialog was
					// shown.
					Utility.checkForeign(getFragmentManager(), getActivity());
            	}
            } catch (Exception e) {
                Log.i(TAG, Log.getStackTraceString(e));
            }
            super.onPostExecute(results);
        }
    }
    
    // Active Code
    private class ActiveCodeVip extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {   
        	// The URL template takes token, sign and the typed code in that order; this step has
        	// no catch, unlike GetUserInfo.
        	responseInfo = GlobalVariable.json.ActiveCodeVipShopBap(String.format(GlobalVariable.urlActiveCodeVip,accesstokenkey, sign, promotionCode));
            return null;
        }
 
        @Override
        protected void onPostExecute(String results) {     
            // A null response, or a screen already left, shows nothing. Error code 0 is success, and any other code shows the
            // server's response text.
            if (responseInfo != null && isAdded()) {
				if (responseInfo.geterrorCode() == 0) {
										
					// A successful code refreshes the shown status and expiry with a new fetch;
					// the success dialog appears at once, before that fetch finishes.
					GetUserInfo getUserInfo = new GetUserInfo();
					getUserInfo.execute("");
					
					Utility.showDialog(getActivity(), getResources().getString(R.string.thongbao), getResources().getString(R.string.thongbao_activecode_vip_thanhcong), getResources().getString(R.string.dongy));
				} 
				else {
                	String message = responseInfo.getresponse();
                    Utility.showDialog(getActivity(), getResources().getString(R.string.thongbao),message, getResources().getString(R.string.dongy));
				}
			} 
            super.onPostExecute(results);
        }
    }
    
}
