package bts.dev.hdvietandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.gallaria.android.Api.Api;

import com.dorvalor.app.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The splash, then the tutorial on the first start and the home screen on a later one. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartShowsTheTutorialAndALaterStartTheHome() throws Exception {
		Api.m_infoConfig = null;
		ActivityController<? extends Activity> first = AppRun.start();
		assertEquals("Version : 2.1.6", ((TextView) first.get().findViewById(R.id.tvVersionname)).getText().toString());
		AppRun.run(3000);
		assertNotNull(Api.m_infoConfig); // the splash fetched the player's config
		FragmentManager fm = ((FragmentActivity) first.get()).getSupportFragmentManager();
		assertNotNull(fm.findFragmentByTag("TutorialScreen"));
		assertNull(fm.findFragmentByTag("HomeScreen"));
		// the user leaves the tutorial, looks at the home, then closes the app
		AppRun.tap(first.get().findViewById(R.id.txtSkip));
		AppRun.run(3000);
		first.pause().stop().destroy();

		ActivityController<? extends Activity> later = AppRun.start();
		AppRun.run(3000);
		fm = ((FragmentActivity) later.get()).getSupportFragmentManager();
		assertNull(fm.findFragmentByTag("TutorialScreen"));
		assertNotNull(fm.findFragmentByTag("HomeScreen"));
		assertTrue(later.get().findViewById(R.id.home_layout).isShown());
	}
}
