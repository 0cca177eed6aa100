/*
 * Builds a ViewPager of season pages, each holding one or two seasons, and ties a selection to the
 * separate episode pager. All page layouts are inflated once in the constructor and reused, while
 * instantiateItem fills in labels, images and click listeners. Choosing a season highlights it and
 * clears the highlight on other pages. It also updates the two text views, picks the matching
 * Movie by season number and installs a new episode adapter with 16 numbered entries per page.
 * positionFirst and indexFirst remember the selected page and slot, so a page rebuilt later shows
 * the highlight again.
 */
package bts.dev.hdvietandroid.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bts.dev.hdvietandroid.object.Movie;
import bts.dev.hdvietandroid.object.Season;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvalor.app.android.R;

import java.util.ArrayList;

public class RightMenuSeasonViewPaperAdapter extends PagerAdapter{
	/**
	 * Parallel to listSeasonBig: for page i, entry j is the button for season j on that page.
	 */
	private ArrayList<ArrayList<Button>> listBtn;
	private TextView txt_name_movies;
	private ArrayList<ArrayList<Season>> listSeasonBig;
	private ArrayList<LinearLayout> listLayoutBig;
	private ArrayList<ArrayList<RelativeLayout>> listLayout;
	private ArrayList<ArrayList<ImageView>> listImge;
	/**
	 * Static, so shared by every instance; holds the page of the last clicked season, which
	 * setBackgroundTransparent leaves untouched.
	 */
	private static int indexClick;
	private Context mContext;
	private String accesstoken; 
	private FragmentManager mFM;
	private ViewPager part_movies;
	private static final String TAG = RightMenuSeasonViewPaperAdapter.class.getName();
	private ArrayList<Movie> listMovieSeason;
	private TextView txt_title_season_name;
	/**
	 * Page index of the highlighted season; paired with indexFirst, its slot on that page (0 or
	 * 1).
	 */
	private int positionFirst;
	private int indexFirst;
	
	public RightMenuSeasonViewPaperAdapter(Context mContext,String accesstoken,FragmentManager mFM, ArrayList<ArrayList<Season>> listSeason,ViewPager part_movies,
			TextView txt_title_season_name,TextView txt_name_movies,int positionFirst,int indexFirst,ArrayList<Movie> listMovieSeason) {
		this.mContext = mContext;
		this.accesstoken = accesstoken;
		this.mFM = mFM;
		this.listSeasonBig = listSeason;
		this.part_movies = part_movies;
		this.txt_title_season_name = txt_title_season_name;
		this.txt_name_movies = txt_name_movies;
		this.positionFirst = positionFirst;
		this.indexFirst = indexFirst;
		this.listMovieSeason = listMovieSeason;
		// Views are built eagerly here, so listSeasonBig must already be filled; entries added
		// later get no layout.
		addLayoutForList(mContext);
	}

	private void addLayoutForList(Context mContext) {
		
		listLayoutBig = new ArrayList<LinearLayout>();
		listLayout = new ArrayList<ArrayList<RelativeLayout>>();
		listImge = new ArrayList<ArrayList<ImageView>>();
		listBtn = new ArrayList<ArrayList<Button>>();
		
		for (int i=0;i<listSeasonBig.size();i++){
			
			// One right_menu_season layout per page, later reused for that page every time it is
			// shown.
			LinearLayout view = (LinearLayout) LayoutInflater.from(mContext)
					.inflate(R.layout.right_menu_season, null);
			listLayoutBig.add(view);
			// add layout for each item
			RelativeLayout layout_img_season_1 = view.findViewById(R.id.layout_img_season_1);
			RelativeLayout layout_img_season_2 = view.findViewById(R.id.layout_img_season_2);
			ImageView img_season_1 = view.findViewById(R.id.img_season_1);
			ImageView img_season_2 = view.findViewById(R.id.img_season_2);
			Button btn1 = view.findViewById(R.id.btn_season_1);
			Button btn2 = view.findViewById(R.id.btn_season_2);
			ArrayList<RelativeLayout> list = new ArrayList<RelativeLayout>();
			ArrayList<ImageView> listImg = new ArrayList<ImageView>();
			ArrayList<Button> listBtn = new ArrayList<Button>();
			// Even j maps to slot 1 and odd j to slot 2, so a list of 3 would give slots [1, 2,
			// 1]; instantiateItem only wires sizes 1 and 2.
			for (int j=0;j<listSeasonBig.get(i).size();j++){
				if (j%2==0){
					list.add(layout_img_season_1);
					listImg.add(img_season_1);
					listBtn.add(btn1);
				}else{
					list.add(layout_img_season_2);
					listImg.add(img_season_2);
					listBtn.add(btn2);
				}
			}
			// Since i equals the current list size, these inserts append in page order.
			listLayout.add(i, list);
			listImge.add(i,listImg);
			this.listBtn.add(i,listBtn);
		}
	}

	@Override
	public int getCount() {
		return listSeasonBig.size();
	}

	@SuppressWarnings("deprecation")
	@Override
	public Object instantiateItem(View container, final int position) {
		
		// The cached view is re-added on each instantiation; destroyItem removes it from the pager
		// first, so it never has two parents through this adapter.
		final LinearLayout view = listLayoutBig.get(position);
		((ViewPager) container).addView(view, 0);
		// Container of the second slot, hidden when the page holds only one season.
		RelativeLayout layout_btn_img_season_2 = view.findViewById(R.id.layout_btn_img_season_2);
		
		// A page whose list has any other size, such as empty, is added with no labels, images or
		// listeners.
		if (listSeasonBig.get(position).size()==2){
			
			final RelativeLayout layout_img_season_1 = listLayout.get(position).get(0);
			final RelativeLayout layout_img_season_2 = listLayout.get(position).get(1);
			final ImageView img_season_1 = listImge.get(position).get(0);
			final Button btn1 = listBtn.get(position).get(0);
			final Button btn2 = listBtn.get(position).get(1);
			loadImageForLayout(img_season_1,btn1,position,0);
			Log.i("RightMenuSeasonViewPaperAdapter", "positionFirst: " + positionFirst);
			Log.i("RightMenuSeasonViewPaperAdapter", "indexFirst: " + indexFirst);
			Log.i("RightMenuSeasonViewPaperAdapter", "position: " + position);
			// Highlights the chosen season (at first the current one) when its page is built. The title and episode
			// pages are not touched here.
			if (positionFirst==position){
				if (indexFirst==0){
					proccessClickFirst(layout_img_season_1, layout_img_season_2, btn1, btn2, positionFirst, indexFirst);
				}else{
					proccessClickFirst(layout_img_season_2, layout_img_season_1, btn2, btn1, positionFirst, indexFirst);
				}
			}
			// The button and the image of a slot run the same selection, after which
			// setBackgroundTransparent clears every other page.
			btn1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					proccessClick(layout_img_season_1, layout_img_season_2, btn1, btn2, position,0);
					setBackgroundTransparent();
				}
			});
			img_season_1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					proccessClick(layout_img_season_1, layout_img_season_2, btn1, btn2, position,0);
					setBackgroundTransparent();
				}
			});
			final ImageView img_season_2 = listImge.get(position).get(1);
			loadImageForLayout(img_season_2,btn2,position,1);
			btn2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					proccessClick(layout_img_season_2, layout_img_season_1, btn2, btn1, position,1);
					setBackgroundTransparent();
				}
			});
			img_season_2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					proccessClick(layout_img_season_2, layout_img_season_1, btn2, btn1, position,1);
					setBackgroundTransparent();
				}
			});
			
		}else if (listSeasonBig.get(position).size()==1){
			
			final RelativeLayout layout_img_season_1 = listLayout.get(position).get(0);
			final ImageView img_season_1 = listImge.get(position).get(0);
			final Button btn1 = listBtn.get(position).get(0);
			loadImageForLayout(img_season_1,btn1,position,0);
			if (positionFirst==position){
				// proccessClickFirst ignores its position and index, so passing 0, 0 here has no
				// effect.
				proccessClickFirst(layout_img_season_1, null, btn1, null, 0,0);
			}
			btn1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					proccessClick(layout_img_season_1, null, btn1, null, position,0);
					setBackgroundTransparent();
				}
			});
			img_season_1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					proccessClick(layout_img_season_1, null, btn1, null, position,0);	
					setBackgroundTransparent();
				}
			});
			layout_btn_img_season_2.setVisibility(View.GONE);
		}
		
		return view;
	}

	/**
	 * The button shows the season name; the image is loaded through Universal Image Loader, with
	 * ic_default shown while loading, for an empty URI and on failure, and cached in memory and on
	 * disk.
	 */
	private void loadImageForLayout(ImageView img_season_1,Button btn1,int position,int index) {
		btn1.setText(listSeasonBig.get(position).get(index).getNameSeason());
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_default)
				.showImageForEmptyUri(R.drawable.ic_default)
				.showImageOnFail(R.drawable.ic_default).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();
		imageLoader.displayImage(listSeasonBig.get(position).get(index).getImageSeason(), img_season_1, options);
	}

	/**
	 * Only styles the views; null for the second layout or button means a single-slot page.
	 */
	private void proccessClickFirst(final RelativeLayout layout1,
			final RelativeLayout layout2, final Button btn1,
			final Button btn2,int position,int index) {
		
		if (layout2!=null&&btn2!=null){
			setBackgroundFor2Layout(layout1, layout2, btn1, btn2);
		}else{
			setBackgroundForLayout(layout1, btn1);
		}
	}

	/**
	 * Any exception, such as a non-numeric season number or sequence, or a season number outside
	 * listMovieSeason, is logged and ends the method; steps already done, like the title text,
	 * stay changed.
	 */
	private void proccessClick(final RelativeLayout layout1,
			final RelativeLayout layout2, final Button btn1,
			final Button btn2,int position,int index) {
		try {
			// The title is the localized string resource followed by a space and the season name,
			// upper-cased as a whole.
			String txt = mContext.getResources().getString(R.string.cac_tap_phim) + " "+listSeasonBig.get(position).get(index).getNameSeason();
			txt = txt.toUpperCase();
			txt_title_season_name.setText(txt);
			
			Movie movieSeasonChoose = null;
			if (listSeasonBig.size()>0){
				txt_name_movies.getText().toString();
				int numSeason = Integer.valueOf(listSeasonBig.get(position).get(index).getNumSeason());
				String txtNameTitle = listSeasonBig.get(position).get(index).getNameSeason();
				txt_name_movies.setText(txtNameTitle);
				// Season numbers are 1-based: a season number of 3 selects listMovieSeason.get(2).
				movieSeasonChoose = listMovieSeason.get(numSeason-1);
			}else{
				movieSeasonChoose = listMovieSeason.get(0);
			}
			
			// Recording the selection lets a rebuilt page re-highlight it and lets
			// setBackgroundTransparent skip this page.
			indexClick = position;
			positionFirst = position;
			indexFirst = index;
			if (layout2!=null&&btn2!=null){
				setBackgroundFor2Layout(layout1, layout2, btn1, btn2);
			}else{
				setBackgroundForLayout(layout1, btn1);
			}
			ArrayList<ArrayList<Season>> listGridViewBig = new ArrayList<ArrayList<Season>>();
	
			ArrayList<Season> listGridView = null;
			// The season's sequence is read as its episode count and drives the episode pages.
			int sequence = Integer.valueOf(listSeasonBig.get(position).get(index).getSequence());
			limitPage(sequence, listGridView, listGridViewBig,movieSeasonChoose);
		} catch (Exception ex) {
			Log.e(TAG, Log.getStackTraceString(ex));
		}
		
	}

	/**
	 * Gives layout1 and btn1 the active style and resets layout2 and btn2 to the plain style and
	 * black text.
	 */
	private void setBackgroundFor2Layout(final RelativeLayout layout1,
			final RelativeLayout layout2, final Button btn1,
			final Button btn2) {
		layout1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.right_menu_film_active));
		layout2.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		Drawable dBtnActive = mContext.getResources().getDrawable(R.drawable.btn_season_active);
		Drawable dBtn = mContext.getResources().getDrawable(R.drawable.btn_season);
		btn1.setBackgroundDrawable(dBtnActive);
		btn1.setTextColor(mContext.getResources().getColor(R.color.txt_title_leftmenu_item));
		btn2.setBackgroundDrawable(dBtn);
		btn2.setTextColor(mContext.getResources().getColor(R.color.black));
	}

	/**
	 * Styles only the chosen slot; nothing else is reset here.
	 */
	private void setBackgroundForLayout(final RelativeLayout layout1, final Button btn1) {
		layout1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.right_menu_film_active));
		
		btn1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_season_active));
		btn1.setTextColor(mContext.getResources().getColor(R.color.txt_title_leftmenu_item));
		
	}

	/**
	 * Resets both slots on every page except indexClick; the other slot on the clicked page is
	 * reset by setBackgroundFor2Layout instead.
	 */
	@SuppressWarnings("deprecation")
	private void setBackgroundTransparent() {
		Drawable dBtn = mContext.getResources().getDrawable(R.drawable.btn_season);
		for (int i=0;i<listLayout.size();i++){
			if (indexClick != i){
				listLayout.get(i).get(0).setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
				listBtn.get(i).get(0).setBackgroundDrawable(dBtn);
				listBtn.get(i).get(0).setTextColor(mContext.getResources().getColor(R.color.black));
				if (listLayout.get(i).size()==2){
					listLayout.get(i).get(1).setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
					listBtn.get(i).get(1).setBackgroundDrawable(dBtn);
					listBtn.get(i).get(1).setTextColor(mContext.getResources().getColor(R.color.black));
				}
			}
		}
	}

	/**
	 * Splits episodes 1..sequence into pages of 16: sequence 35 gives pages 1–16, 17–32 and 33–35,
	 * while 0 gives no pages. listGridView arrives null, but g = 0 always creates the first list
	 * before anything is added.
	 */
	private void limitPage(int sequence,ArrayList<Season> listGridView,ArrayList<ArrayList<Season>> listGridViewBig,Movie movieSeasonChoose) {
		
		for (int g = 0; g < sequence; g++) {
			if (g % 16 == 0) {
				listGridView = new ArrayList<Season>();
				listGridViewBig.add(listGridView);
			}
			Season season = new Season();
			season.setNameSeason(""+(g+1));
			listGridView.add(season);
		}
		// Each selection replaces the episode pager's adapter with a new one built for the chosen
		// Movie.
		part_movies.setAdapter(new RightMenuPartMoviesViewPaperAdapter(mFM,mContext,accesstoken,listGridViewBig,movieSeasonChoose,part_movies));
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so identity comparison is
		// enough.
		return view == object;
	}
}
