/*
 * A panel over playback that offers an error report and an ad on/off switch, and closes when any
 * of its four outer layouts is tapped. onCreateView reads the login id and VIP flag. For a
 * logged-in user it runs TurnOnOrOffAd, which fetches the user's items and clears
 * GlobalVariable.googleInterAllow if an item with id "2" is present. The ad button is labelled by
 * setBtnAdvertise, after that fetch for logged-in users and right away for others. Tapping the ad
 * button cycles the shared GlobalVariable.onOffAdvertise for hdVip "1", and offers a dialog
 * leading to login when no one is logged in.
 */
package bts.dev.hdvietandroid.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.UserHDVIP;

import com.dorvalor.app.android.R;

import java.util.ArrayList;

/**
 * movieId and ep are set only by the two-argument constructor, so after a rebuild through the
 * empty constructor both are null.
 */
@SuppressLint("ValidFragment")
public class MoreScreen extends Fragment implements View.OnClickListener {
	private static final String TAG = MoreScreen.class.getName();
	private Button btnTurnOffAd, btnError;
	private LinearLayout layout21, layout23;
	private RelativeLayout layout3, layout1;
	/**
	 * Passed unchanged to the error screen.
	 */
	private String movieId, ep;
	private ArrayList<UserHDVIP> listData;
	/**
	 * The code treats a null userId as not logged in; sign is filled only inside the task.
	 */
	private String userId, hdVip, sign;

	/** The system's, when it brings the screen back. */
	public MoreScreen() {
	}

	public MoreScreen(String _movieId, String _ep) {
		movieId = _movieId;
		ep = _ep;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;

		// All setup is inside the try; on any failure the method returns a null view.
		try {
			Log.d(TAG, "");
			view = inflater.inflate(R.layout.more_screen, null);
			view.findViewById(R.id.more_screen_layout).setOnClickListener(this);

			layout21 = view.findViewById(R.id.layout_more_21);
			layout23 = view.findViewById(R.id.layout_more_23);
			layout3 = view.findViewById(R.id.layout_more_3);
			layout1 = view.findViewById(R.id.layout_more_1);

			layout21.setOnClickListener(this);
			layout23.setOnClickListener(this);
			layout3.setOnClickListener(this);
			layout1.setOnClickListener(this);

			btnError = view.findViewById(R.id.btnError);
			btnError.setOnClickListener(this);
			btnTurnOffAd = view.findViewById(R.id.btnTurnOffAd);
			btnTurnOffAd.setOnClickListener(this);

			userId = Utility.checkLogin();

			hdVip = GlobalVariable.shared.getString(GlobalVariable.key_login_vip, null);

			if (userId != null) {
				// Reset to true before each fetch, so only a response containing the item turns it
				// off.
				GlobalVariable.googleInterAllow = true;
				TurnOnOrOffAd turnOnOrOffAd = new TurnOnOrOffAd();
				// The label is set in onPostExecute, so until the task ends the button shows its
				// layout text.
				turnOnOrOffAd.execute("");
			} else {
				setBtnAdvertise();
			}

		} catch (Exception ex) {
			Log.i(TAG, Log.getStackTraceString(ex));
			view = null;
		}
		return view;
	}

	/**
	 * Picks the label from onOffAdvertise and googleInterAllow. With 0 the label is "Mở quảng cáo"
	 * when ads are not allowed and "Tắt quảng cáo" when they are. With any other value and ads
	 * allowed it is always "Tắt quảng cáo". With ads not allowed, 2 gives "Tắt quảng cáo", 1 gives
	 * "Mở quảng cáo", and any other value leaves the text unchanged.
	 */
	public void setBtnAdvertise() {
		if (GlobalVariable.onOffAdvertise == 0) {
			if (!GlobalVariable.googleInterAllow)
				btnTurnOffAd.setText("Mở quảng cáo");
			else
				btnTurnOffAd.setText("Tắt quảng cáo");
		} else {
			if (!GlobalVariable.googleInterAllow) {
				if (GlobalVariable.onOffAdvertise == 2)
					btnTurnOffAd.setText("Tắt quảng cáo");
				else if (GlobalVariable.onOffAdvertise == 1)
					btnTurnOffAd.setText("Mở quảng cáo");
			} else {
				btnTurnOffAd.setText("Tắt quảng cáo");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_screen_layout:
			// stop event click
			break;
		// These four layouts act as the area outside the panel; tapping one closes it through the
		// activity's back handling.
		case R.id.layout_more_21:
		case R.id.layout_more_23:
		case R.id.layout_more_3:
		case R.id.layout_more_1:
			getActivity().onBackPressed();
			break;

		case R.id.btnError:
			// This panel is popped first, then the error screen opens for the same movie and
			// episode.
			getFragmentManager().popBackStack();
			GlobalVariable.managerFrag.createErrorScreen(getFragmentManager(), movieId, ep);
			break;
		case R.id.btnTurnOffAd:
			if (userId != null) {
				// hdVip is compared as text: "0" only shows a toast, "1" toggles, and any other
				// value does nothing.
				if (hdVip.equalsIgnoreCase("0")) {
					Utility.showToast(getActivity(), getResources().getString(R.string.message_vatpham));
				} else if (hdVip.equalsIgnoreCase("1")) {
					// Both 0 and 1 go to 2, and 2 goes to 1, so after the first tap the value
					// alternates and never returns to 0; for example 0 → 2 → 1 → 2.
					if (GlobalVariable.onOffAdvertise == 0) {
						GlobalVariable.onOffAdvertise = 2;
					} else if (GlobalVariable.onOffAdvertise == 1) {
						GlobalVariable.onOffAdvertise = 2;
					} else if (GlobalVariable.onOffAdvertise == 2) {
						GlobalVariable.onOffAdvertise = 1;
					}
					setBtnAdvertise();
				}

			} else {
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
				alert.setTitle(getResources().getString(R.string.thongbao));
				alert.setMessage(getResources().getString(R.string.warning_message));
				alert.setCancelable(false);
				// The positive button only dismisses the dialog; the negative one pops this panel,
				// closes the home pane and opens the login screen.
				alert.setPositiveButton(R.string.huybo, new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				alert.setNegativeButton(R.string.dongy, new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						getFragmentManager().popBackStack();
						HomeScreen.home_layout.closePane();
						GlobalVariable.managerFrag.createMainLoginScreen(getFragmentManager());
					}
				});
				AlertDialog alertDialog = alert.create();
				alertDialog.show();
			}

			break;

		}
	}

	/**
	 * Runs the ad-status request off the main thread; the String result is always null.
	 */
	private class TurnOnOrOffAd extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// sign is set before the URL is formatted with userId and then sign.
			sign = "sign";
			listData = GlobalVariable.json.loadJsonTurnOnOrOffAd(String.format(GlobalVariable.urlTurnOfOrOffAd,
					userId, sign));
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// An empty list shows a toast and leaves googleInterAllow true; otherwise the loop
				// stops at the first item whose id is "2".
				if (listData.size() != 0) {
					for (int i = 0; i < listData.size(); i++) {
						UserHDVIP obj = listData.get(i);
						if (obj.getItemId().equals("2")) {
							GlobalVariable.googleInterAllow = false;
							break;
						}
					}
				} else {
					Utility.showToast(getActivity(), getResources().getString(R.string.message_vatpham));
				}
				// The label is recomputed on both branches.
				setBtnAdvertise();
			} catch (Exception e) {
				Log.i(TAG, Log.getStackTraceString(e));
			}
			super.onPostExecute(result);
		}

	}
}
