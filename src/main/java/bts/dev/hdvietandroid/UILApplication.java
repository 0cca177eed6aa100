/*
 * Sets up the shared image loader once per process, with a 4 MB memory cache and a 50 MB disc
 * cache, and hands out analytics trackers lazily, one per TrackerName.
 */
package bts.dev.hdvietandroid;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;

/**
 * The app's Application: sets up the image loader (memory and disc cache) that the screens use,
 * and keeps the analytics trackers.
 */
public class UILApplication extends Application {

	private static final String ANALYTICS_PROPERTY_ID = "YOUR_ANALYTICS_PROPERTY_ID";

	public enum TrackerName {
		APP_TRACKER
	}

	private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.memoryCacheSize(4 * 1024 * 1024)
				.diskCacheSize(50 * 1024 * 1024)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Synchronized so two callers cannot both build a tracker for the same name; the first call
	 * creates it and later calls return the stored one.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(ANALYTICS_PROPERTY_ID));
		}
		return mTrackers.get(trackerId);
	}
}
