package bts.dev.hdvietandroid.control.json;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateUtils;

import bts.dev.hdvietandroid.object.GlobalVariable;
import bts.dev.hdvietandroid.object.UserInfoShopBap;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * Asks the server about the saved user's VIP state (popcorn/mobileapp with the saved token) on a
 * background thread and posts the answer to the caller's handler.
 */
public class DataManager {
	private static DataManager instance;

	public static DataManager getInstance(Context context) {
		if (instance == null) {
			instance = new DataManager();
		}
		return instance;
	}

	/**
	 * Posts msg.what 0 with JSON text: {"e":0,"r":"<n> ngày"} (days of VIP left, as the left menu
	 * shows them) for a VIP, {"e":1} for a user who is not, {"e":-1,"r":"<message>"} when the
	 * server gives no user.
	 */
	public void getHdvip(final Handler handler, final String userId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String token = GlobalVariable.shared.getString(GlobalVariable.key_login_accesstoken, null);
				UserInfoShopBap info = GlobalVariable.json.loadJsonShopBap(String.format(GlobalVariable.urlUserInfo, token, "sign"));
				JSONObject answer = new JSONObject();
				try {
					if (info.getErrorMessage() != null || info.getIdUser() == null) {
						answer.put("e", -1).put("r", info.getErrorMessage());
					} else {
						answer.put("e", info.getStatusUser() == 1 ? 0 : 1).put("r", daysLeft(info.getDateLimit()) + " ngày");
					}
				} catch (Exception e) {
				}
				handler.sendMessage(handler.obtainMessage(0, answer.toString()));
			}
		}).start();
	}

	/** Days from today to the expiry (seconds since 1970, at the start of its day), both counted. */
	private static long daysLeft(int expiry) {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		return Math.round((expiry * 1000.0 - today.getTimeInMillis()) / DateUtils.DAY_IN_MILLIS) + 1;
	}
}
