package bts.dev.hdvietandroid;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvalor.app.android.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the left menu lists the server's categories and the logged-in user with VIP days. */
@RunWith(RobolectricTestRunner.class)
public class LeftMenuTest {

	@Test
	public void menuListsTheServersCategoriesAndTheUser() throws Exception {
		AppRun.save("first", "have");
		AppRun.save("userId", "7");
		AppRun.save("displayName", "Lan Anh");
		AppRun.save("vip", "1");
		AppRun.save("ExpiredTime", "30 ngày");
		final Activity activity = AppRun.start().get();
		AppRun.runUntil(() -> activity.findViewById(R.id.linear_phim_le) != null
				&& ((ViewGroup) activity.findViewById(R.id.linear_phim_le)).getChildCount() > 0);

		assertRows(AppRun.get("category/menu?mini=1&sequence=1").getJSONArray("r"), activity.findViewById(R.id.linear_phim_bo));
		assertRows(AppRun.get("category/menu?mini=1&sequence=0").getJSONArray("r"), activity.findViewById(R.id.linear_phim_le));
		assertEquals("Lan Anh", ((TextView) activity.findViewById(R.id.txt_user_name)).getText().toString());
		TextView days = (TextView) activity.findViewById(R.id.txt_hd_vip_day_remain);
		assertEquals("30 ngày", days.getText().toString());
		assertEquals(View.VISIBLE, days.getVisibility());
	}

	private static void assertRows(JSONArray categories, View list) throws Exception {
		ViewGroup rows = (ViewGroup) list;
		assertEquals(categories.length(), rows.getChildCount());
		for (int i = 0; i < categories.length(); i++) {
			TextView name = (TextView) rows.getChildAt(i).findViewById(R.id.txt_child);
			assertEquals(categories.getJSONObject(i).getString("CategoryName"), name.getText().toString());
		}
	}
}
