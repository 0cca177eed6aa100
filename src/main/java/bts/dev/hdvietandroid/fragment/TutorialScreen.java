/*
 * Shows a swipeable tutorial of five drawable images in a ViewPager, with a CirclePageIndicator
 * bound to that pager. onCreateView builds the pager and indicator, and ImagePagerAdapter inflates
 * one page per position and decodes its image. A tap on the root layout or the skip label runs
 * onClick, which reads the shared preference "first". When that key is absent it stores "have" and
 * opens the home screen; otherwise it pops the back stack, so the home screen is opened from here
 * only until the key has been stored once.
 */
package bts.dev.hdvietandroid.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bts.dev.hdvietandroid.control.Utility;
import bts.dev.hdvietandroid.libandanimation.CirclePageIndicator;
import bts.dev.hdvietandroid.object.GlobalVariable;

import com.dorvalor.app.android.R;

public class TutorialScreen extends Fragment implements View.OnClickListener{
	private static final String TAG = TutorialScreen.class.getName();
	
	/**
	 * Array order is page order, and getCount returns its length, so each added entry adds one
	 * page.
	 */
	private int[] Images={
			R.drawable.tutorial_0,
			R.drawable.tutorial_1,
			R.drawable.tutorial_2,
			R.drawable.tutorial_3,
			R.drawable.tutorial_4
	};
	
	ViewPager pager;
	CirclePageIndicator mIndicator;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=null;
		try{
			Log.d(TAG, "");
			view=inflater.inflate(R.layout.tutorial_screen, null);
			
			// onClick never checks which view was tapped, so the root layout and the skip label
			// act the same.
			view.findViewById(R.id.tutorail_screen_layout).setOnClickListener(this);
			TextView txtSkip=view.findViewById(R.id.txtSkip);
			txtSkip.setOnClickListener(this);
			
			pager = view.findViewById(R.id.pager);
			pager.setAdapter(new ImagePagerAdapter(Images));
			mIndicator = view.findViewById(R.id.indicator);
	        mIndicator.setViewPager(pager);	             	
	        mIndicator.setSnap(true);
	         
		}
		catch(Exception ex){
			// Any exception while inflating or wiring is logged, and null is returned, so the
			// fragment then has no view.
			Log.i(TAG, Log.getStackTraceString(ex));
			view = null;
		}
		return view;
	}

	/**
	 * Each page view is its own key object, because instantiateItem returns the inflated layout
	 * and isViewFromObject compares by equals.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private int[] images;
		private LayoutInflater inflater;

		ImagePagerAdapter(int[] images) {
			this.images = images;
			// getActivity is called at construction, so the adapter must be built while the
			// fragment is attached; onCreateView meets that.
			inflater = getActivity().getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// The page is inflated without attaching and is then added at index 0 by hand before
			// it is returned.
			View imageLayout = inflater.inflate(R.layout.item_tutorial_page, view, false);
			assert imageLayout != null;
			ImageView imageView = imageLayout.findViewById(R.id.image);
			// The bitmap is decoded again on every instantiation, since destroyItem only removes
			// the view and nothing is cached here.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), images[position]);
		
			imageView.setImageBitmap(bitmap);			
			view.addView(imageLayout, 0);
			return imageLayout;
		}
		

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is kept, and restoreState ignores what it receives.
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		String firstLoad = GlobalVariable.shared.getString("first", null);
		if (firstLoad == null) {
			Utility.saveSharedPreferences("first", "have");			
			GlobalVariable.managerFrag.createHomeScreen(getFragmentManager());
		} else
			getFragmentManager().popBackStack();
	}

}
