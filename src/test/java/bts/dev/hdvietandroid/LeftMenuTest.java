/*
 * Makes a user VIP on TestServer, logs in and saves "first" as "have", then starts the app and
 * waits for the left menu to fill. It compares both category lists with the category/menu
 * responses and checks the user's display name and VIP days against the login response.
 */
package bts.dev.hdvietandroid;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apistub.TestServer;

import com.dorvalor.app.android.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The left menu lists the server's categories and the logged-in user with VIP days. */
@RunWith(RobolectricTestRunner.class)
public class LeftMenuTest {

	@Test
	public void menuListsTheServersCategoriesAndTheUser() throws Exception {
		// a user the test makes VIP, saved as a login leaves it
		TestServer.makeVip("an.nguyen@example.com");
		JSONObject user = AppRun.logIn(AppRun.login("an.nguyen@example.com", "matkhau1"));
		AppRun.save("first", "have");
		final Activity activity = AppRun.start().get();
		// Waits only for linear_phim_le; linear_phim_bo is read right after without its own wait.
		AppRun.runUntil(() -> activity.findViewById(R.id.linear_phim_le) != null
				&& ((ViewGroup) activity.findViewById(R.id.linear_phim_le)).getChildCount() > 0);

		// sequence=1 feeds linear_phim_bo and sequence=0 feeds linear_phim_le.
		assertRows(AppRun.get("category/menu?mini=1&sequence=1").getJSONArray("r"), activity.findViewById(R.id.linear_phim_bo));
		assertRows(AppRun.get("category/menu?mini=1&sequence=0").getJSONArray("r"), activity.findViewById(R.id.linear_phim_le));
		assertEquals(user.getString("DisplayName"), ((TextView) activity.findViewById(R.id.txt_user_name)).getText().toString());
		TextView days = activity.findViewById(R.id.txt_hd_vip_day_remain);
		assertEquals(user.getString("ExpiredTime"), days.getText().toString());
		assertEquals(View.VISIBLE, days.getVisibility());
	}

	/**
	 * Counts must be equal and row i's txt_child must show category i's name.
	 */
	private static void assertRows(JSONArray categories, View list) throws Exception {
		ViewGroup rows = (ViewGroup) list;
		assertEquals(categories.length(), rows.getChildCount());
		for (int i = 0; i < categories.length(); i++) {
			TextView name = rows.getChildAt(i).findViewById(R.id.txt_child);
			assertEquals(categories.getJSONObject(i).getString("CategoryName"), name.getText().toString());
		}
	}
}
