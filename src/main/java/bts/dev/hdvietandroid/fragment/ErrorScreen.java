/*
 * Shows a form for reporting a problem with a movie or episode. A spinner picks the problem type,
 * one text field takes a minute value, and a second field takes free text for the third choice
 * only. onItemSelected records the choice in index and suggestBadContent, which sendError and the
 * background task read later. Send hides the keyboard, needs Utility.checkLogin to return
 * non-null, checks the minute field, then starts SendErrorOnServer, which posts the fields and
 * closes the screen with a result toast. Cancel, or a tap on any of the four outer layouts, closes
 * the screen without sending.
 */
package bts.dev.hdvietandroid.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.KeyValueObj;
import bts.dev.hdvietandroid.object.responseInfo;

import com.dorvalor.app.android.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment") public class ErrorScreen extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener{
	private static final String TAG = ErrorScreen.class.getName();
	/**
	 * The 1-based spinner position, set by onItemSelected; 3 marks the free-text choice.
	 */
	private int index;
	private responseInfo respond;
	Button btnSend, btnCancel;
	EditText editPhut, editTxtKhac;
	private LinearLayout layout21, layout23;
	private RelativeLayout layout3, layout1;
	/**
	 * Only onItemSelected changes this value; it is sent unchanged as suggest_bad_content.
	 */
	private int suggestBadContent = 1; // neu chon loi khac la 99
	/**
	 * These are set only by the two-argument constructor; through the empty constructor both stay
	 * null.
	 */
	private String movieId, ep;
	/** The system's, when it brings the screen back. */
	public ErrorScreen() {
	}
	public ErrorScreen(String _movieId, String _ep){
		movieId = _movieId; ep = _ep;
	}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	try {

		Log.d(TAG, "");
		View view = inflater.inflate(R.layout.error_screen, null);

		// The root's listener makes it clickable, so it takes taps itself; onClick has no case for
		// it, so those taps do nothing.
		view.findViewById(R.id.error_screen_layout).setOnClickListener(this);
		editTxtKhac = view.findViewById(R.id.edit_khac);
		btnSend = view.findViewById(R.id.btnSend);
		btnSend.setOnClickListener(this);
		btnCancel = view.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		editPhut = view.findViewById(R.id.edit_phut);
		layout21 = view.findViewById(R.id.layout_error_21);
		layout23 = view.findViewById(R.id.layout_error_23);
		layout3 = view.findViewById(R.id.layout_error_3);
		layout1 = view.findViewById(R.id.layout_error_1);
		// These four outer layouts close the screen in onClick.
		layout21.setOnClickListener(this); layout23.setOnClickListener(this);
		layout3.setOnClickListener(this); layout1.setOnClickListener(this);
		
		Spinner dropdownList = view.findViewById(R.id.spinner);
		dropdownList.setOnItemSelectedListener(this);	
		// Position 2 of this array, the third item, is the choice that shows the free-text field.
		String[] items = getResources().getStringArray(R.array.error_list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_text_dropdown_list,
				R.id.textview, items);
		dropdownList.setAdapter(adapter);
		
		return view;
	} catch (Exception ex) {
		Log.i(TAG, Log.getStackTraceString(ex));
		// Any setup failure is logged and leaves the fragment with no view.
		return null;
	}
} 


@Override
public void onItemSelected(AdapterView<?> parent, View view, int position,
		long id) {
	// For example, position 2 gives index 3, suggestBadContent 99 and a visible edit_khac field;
	// position 0 gives index 1, suggestBadContent 1 and a hidden field.
	index = position + 1;
	suggestBadContent = index == 3 ? 99 : 1;
	if (position == 2){
		editTxtKhac.setVisibility(View.VISIBLE);
	}else{
		editTxtKhac.setVisibility(View.GONE);
	}
}

@Override
public void onNothingSelected(AdapterView<?> parent) {
	
}

@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.layout_error_1:
	case R.id.layout_error_21:
	case R.id.layout_error_23:
	case R.id.layout_error_3:
		getActivity().onBackPressed();
		break;
	case R.id.btnSend:
		
		// getCurrentFocus can be null, so getWindowToken would throw; the catch lets sending go on
		// with the keyboard still up.
		try {
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
			if(imm != null){
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String userID = Utility.checkLogin();
		 if(userID != null){
			 sendError();
		 }else{
			 Utility.showToast(getActivity(), getResources().getString(R.string.bao_loi));
		 }
		break;
	case R.id.btnCancel:
		try {
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
			if(imm != null){
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		getActivity().onBackPressed();
		break;

	default:
		break;
	}
}

private void sendError(){
	if(Utility.checkInternet(getActivity())){
		// The minute check runs for every choice except index 3. Input "12.5" passes, while an
		// empty or non-numeric field throws NumberFormatException, shows a toast and starts no
		// task.
		if (index != 3){
			// the minute field must hold a number
			try {
				Double.parseDouble(editPhut.getText().toString());
			} catch (NumberFormatException e) {
				Utility.showToast(getActivity(), getResources().getString(R.string.bao_loi_nhap_phut));
				return;
			}
		}
		// A new task is made on each tap, because an AsyncTask instance can run only once; the ""
		// argument is ignored.
		SendErrorOnServer senErrorServer = new SendErrorOnServer();
		senErrorServer.execute("");
	}else{
		Utility.showDialogNoInternet(getActivity(), getResources().getString(R.string.not_internet), getResources().getString(R.string.dong));
	}
}

private class SendErrorOnServer extends AsyncTask<String, Void, String>{

	@Override
	protected String doInBackground(String... params) {
		try {
			// Parameters go in this order: accesstokenkey, movieid, suggest_bad_content, sign, m,
			// ep, and content only when index is 3. The token comes from shared preferences and is
			// null if none is stored.
			ArrayList<KeyValueObj> listParams = new ArrayList<KeyValueObj>();
			KeyValueObj accesstokenkeyObj = new KeyValueObj();
			accesstokenkeyObj.init("accesstokenkey", GlobalVariable.shared.getString(GlobalVariable.key_login_accesstoken, null));
			listParams.add(accesstokenkeyObj);
			
			KeyValueObj movieIdObj = new KeyValueObj();
			movieIdObj.init("movieid", movieId);
			listParams.add(movieIdObj);
			
			KeyValueObj suggetBadContentObj = new KeyValueObj();
			suggetBadContentObj.init("suggest_bad_content", String.valueOf(suggestBadContent));
			listParams.add(suggetBadContentObj);
			
			KeyValueObj signObj = new KeyValueObj();
			signObj.init("sign", "sign");
			listParams.add(signObj);
			
			KeyValueObj minuteObj = new KeyValueObj();
			// The raw minute text is sent as typed, including for index 3, where it was never
			// checked.
			minuteObj.init("m", editPhut.getText().toString());
			listParams.add(minuteObj);
			
			KeyValueObj epObj = new KeyValueObj();
			epObj.init("ep", ep);
			listParams.add(epObj);

			KeyValueObj contentObj = new KeyValueObj();
			if (index == 3){
				contentObj.init("content", editTxtKhac.getText().toString());
				listParams.add(contentObj);
			}
			
			// The reply goes into the outer respond field instead of being returned, so
			// onPostExecute reads it from there.
			respond = GlobalVariable.json.sendToServer(
					GlobalVariable.urlMovieErrorAlert, listParams);
		}  catch (Exception e) {
			Log.i(TAG, Log.getStackTraceString(e));
		}
		return null;
	}
	@Override
	protected void onPostExecute(String result) {
		try {
		
		// Error code 0 gives the success toast and any other code the failure toast. If respond is
		// null, the call throws, the catch logs it, and the screen stays open.
		if(respond.geterrorCode() == 0){
			Utility.showToast(getActivity(), getResources().getString(R.string.bao_loi_thanh_cong));
		}else{
			Utility.showToast(getActivity(), getResources().getString(R.string.da_xay_ra_loi));
		}
		Utility.checkForeign(getFragmentManager(), getActivity());
		getActivity().onBackPressed();
		}catch (Exception e) {
			Log.i(TAG, Log.getStackTraceString(e));
		}
	
		super.onPostExecute(result);
	}
}
}
