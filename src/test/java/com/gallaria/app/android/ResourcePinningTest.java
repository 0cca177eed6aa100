package com.gallaria.app.android;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcePinningTest {

	@Test
	public void playerLayoutInflatesWithTheGivenIds() {
		Application app = RuntimeEnvironment.getApplication();
		View root = LayoutInflater.from(app).inflate(R.layout.screen_loading, null);
		ProgressBar loading = (ProgressBar) root.findViewById(R.id.waitingLoading);
		assertNotNull(loading);
	}
}
