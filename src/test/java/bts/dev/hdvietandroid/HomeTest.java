/*
 * Starts the home and compares it with the server's homepage JSON: the banner count, one row per
 * category in the same order, and each row's title and poster count.
 */
package bts.dev.hdvietandroid;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvalor.app.android.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen shows the server's banners and one row of posters per category. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void homeShowsTheServersBannersAndCategoryRows() throws Exception {
		Activity activity = AppRun.home().get();

		JSONObject home = AppRun.get("movie/homepage").getJSONObject("r");
		ViewPager banners = activity.findViewById(R.id.pannel);
		assertEquals(home.getJSONArray("Movies_Banners").length(), banners.getAdapter().getCount());
		JSONArray cates = home.getJSONArray("MoviesByCates");
		ViewGroup rows = activity.findViewById(R.id.list_movies_item);
		// Rows follow the order of MoviesByCates, so index i pairs each row with its category.
		assertEquals(cates.length(), rows.getChildCount());
		for (int i = 0; i < cates.length(); i++) {
			TextView title = rows.getChildAt(i).findViewById(R.id.txt_title_movie);
			ViewGroup posters = rows.getChildAt(i).findViewById(R.id.horizontal_list_movies_layout);
			assertEquals(cates.getJSONObject(i).getString("CategoryName"), title.getText().toString());
			assertEquals(cates.getJSONObject(i).getJSONArray("Movies").length(), posters.getChildCount());
		}
	}
}
