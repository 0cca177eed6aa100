/*
 * Shows one TV channel: its image as background and logo through Universal Image Loader, a child
 * area that switches between match and comment fragments, and a play icon that starts
 * MainActivity. The channel id and image URL come from the two-argument constructor; the
 * no-argument one leaves the id 0 and the URL null. onCreateView reads the login and VIP state,
 * then getUserItem sets GlobalVariable.googleInterAllow, either from GlobalVariable.onOffAdvertise
 * or through the background query TurnOnOrOffAd. When play is tapped, the ItemOffAds extra comes
 * from hdVip, googleInterAllow and onOffAdvertise.
 */
package bts.dev.hdvietandroid.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import bts.dev.hdvietandroid.control.ScaleImageView;
import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.UserHDVIP;

import com.gallaria.app.android.MainActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvalor.app.android.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class WatchTVScreen extends Fragment implements View.OnClickListener {

	private static final String TAG = WatchTVScreen.class.getName();
	private String userID;
	private String hdVip;
	private Button btnMatch;
	private Button btnComment;
	private Button btnPlay;
	/**
	 * Used in the play link, the match screen and the comment URL.
	 */
	private int idChannel;
	private String imgURlChannel;
	/**
	 * Written on the background thread in doInBackground and read on the main thread in
	 * onPostExecute.
	 */
	private ArrayList<UserHDVIP> listData;

	/** The system's, when it brings the screen back. */
	public WatchTVScreen() {
	}

	public WatchTVScreen(int _id, String _imgURL) {
		idChannel = _id;
		imgURlChannel = _imgURL;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "");

		View view = inflater.inflate(R.layout.watchtv_screen, null);
		view.findViewById(R.id.watchtv_screen_layout).setOnClickListener(this);
		userID = Utility.checkLogin();
		// Defaults to "0" when the key is absent; onClick sets ItemOffAds only for "0" or "1".
		hdVip = GlobalVariable.shared.getString(GlobalVariable.key_login_vip, "0");

		btnMatch = view.findViewById(R.id.btnMatch);
		btnMatch.setOnClickListener(this);
		btnComment = view.findViewById(R.id.btnComment);
		btnComment.setOnClickListener(this);

		// header back, find go to search screen
		view.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
		view.findViewById(R.id.btn_menu).setVisibility(View.GONE);
		view.findViewById(R.id.layout_btn_back).setVisibility(View.VISIBLE);
		view.findViewById(R.id.btn_back).setOnClickListener(this);
		view.findViewById(R.id.btn_search).setOnClickListener(this);

		btnPlay = view.findViewById(R.id.iconPlay);
		btnPlay.setOnClickListener(this);

		ImageView bgChannel = view.findViewById(R.id.bgVideo);
		ScaleImageView logoChannel = view.findViewById(R.id.imgLogoChannel);

		// The default drawable is shown while loading, for an empty URI (such as the null URL from
		// the no-argument constructor) and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_default)
				.showImageForEmptyUri(R.drawable.ic_default)
				.showImageOnFail(R.drawable.ic_default).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(imgURlChannel, bgChannel, options);
		
		ImageLoader.getInstance().displayImage(imgURlChannel, logoChannel, options);

		getUserItem();
		
		// The match tab starts active: yellow #F9D542 marks the active button and white the other,
		// the same pairing onClick uses.
		GlobalVariable.managerFrag.createMatchTVScreen(getChildFragmentManager(), idChannel);
		btnMatch.setTextColor(Color.parseColor("#F9D542"));	
		btnComment.setTextColor(Color.parseColor("#FFFFFF"));
		return view;
	}
	
	/**
	 * Does nothing when userID is null. Otherwise it sets googleInterAllow true; then
	 * onOffAdvertise 1 makes it false, 2 keeps it true, and any other value, such as 0, starts the
	 * query, which may set it false later.
	 */
	public void getUserItem() {
		if (userID != null) {
			GlobalVariable.googleInterAllow = true;
			if (GlobalVariable.onOffAdvertise == 1) {
				GlobalVariable.googleInterAllow = false;
			} else if (GlobalVariable.onOffAdvertise == 2) {
				GlobalVariable.googleInterAllow = true;
			} else {
				TurnOnOrOffAd query = new TurnOnOrOffAd();
				query.execute("");
			}
		}
	}
	
	private class TurnOnOrOffAd extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Fills urlTurnOfOrOffAd with userID and the literal "sign".
			listData = GlobalVariable.json
					.loadJsonTurnOnOrOffAd(String.format(
							GlobalVariable.urlTurnOfOrOffAd, userID, "sign"));
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// An empty list sets googleInterAllow false, as does any item whose id is "2";
				// otherwise it stays true. A null list throws, which is caught, and the flag is
				// left unchanged.
				if (listData.size() != 0) {
					for (int i = 0; i < listData.size(); i++) {
						UserHDVIP obj = listData.get(i);
						if (obj.getItemId().equals("2")) {
							GlobalVariable.googleInterAllow = false;
							break;
							
						}
					}
				} else {
					GlobalVariable.googleInterAllow = false;
				}
			} catch (Exception e) {
				Log.i(TAG, Log.getStackTraceString(e));
			}

			// Reset whatever the result, so the next getUserItem with a logged-in user runs the
			// query again.
			GlobalVariable.onOffAdvertise = 0;
			super.onPostExecute(result);
		}

	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			getActivity().onBackPressed();
			break;
		case R.id.btn_search:
			GlobalVariable.managerFrag.createSearchScreen(getFragmentManager());
			break;
		case R.id.iconPlay:
			String token = "";
			// A stored non-empty access token replaces GlobalVariable.accessToken; otherwise the
			// earlier global value is used.
			if (GlobalVariable.shared.getString(GlobalVariable.key_login_accesstoken,
					null) != null
					&& !GlobalVariable.shared.getString(
							GlobalVariable.key_login_accesstoken, null).equals(""))
				GlobalVariable.accessToken = GlobalVariable.shared.getString(
						GlobalVariable.key_login_accesstoken, null);

			token = GlobalVariable.accessToken;
			String userId = GlobalVariable.shared.getString(
					GlobalVariable.key_login_userid, null);
			Intent myIntent = new Intent(v.getContext(), MainActivity.class);
			String linkPlay = "lanredor://";
			linkPlay += idChannel + ";";
			linkPlay += token;
			myIntent.putExtra("LinkPlay", linkPlay);
			// With hdVip "0", ItemOffAds is false. With "1" it is true when googleInterAllow is
			// true; when it is false, onOffAdvertise 0 or 1 gives true and 2 gives false. Any
			// other hdVip adds no extra.
			if(hdVip.equalsIgnoreCase("0")){
				myIntent.putExtra("ItemOffAds", false);
			}else if (hdVip.equalsIgnoreCase("1")){

				if (!GlobalVariable.googleInterAllow) {				
					if (GlobalVariable.onOffAdvertise == 1 || GlobalVariable.onOffAdvertise == 0)
						myIntent.putExtra("ItemOffAds", true);
					else if (GlobalVariable.onOffAdvertise == 2)
						myIntent.putExtra("ItemOffAds", false);
				}else{
					myIntent.putExtra("ItemOffAds", true);
				}
			}
			myIntent.putExtra("ContentPlay", 2);
			// Read from preferences and may be null.
			myIntent.putExtra("UserID", userId);
			startActivity(myIntent);
			break;

		case R.id.btnMatch:
			// Recreates the child fragment through managerFrag and swaps the two highlight colors.
			GlobalVariable.managerFrag.createMatchTVScreen(getChildFragmentManager(), idChannel);
			btnMatch.setTextColor(Color.parseColor("#F9D542"));
			btnComment.setTextColor(Color.parseColor("#FFFFFF"));
			break;

		case R.id.btnComment:
			// The comment URL is urlCommentTivi followed by the channel id.
			GlobalVariable.managerFrag.createCommentTVScreen(getChildFragmentManager(),
					GlobalVariable.urlCommentTivi + String.valueOf(idChannel));
			btnComment.setTextColor(Color.parseColor("#F9D542"));
			btnMatch.setTextColor(Color.parseColor("#FFFFFF"));
			break;
		}

	}

	

}
