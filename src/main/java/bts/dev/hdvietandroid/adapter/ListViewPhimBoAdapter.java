/*
 * Lists Category names as left-menu rows. A tap first asks the list to rebind its rows, then
 * recolors the tapped row's text, then asks GlobalVariable.managerFrag to open the advance
 * category screen. It passes that category's name, its ID converted to a string and the
 * numPhimBoOrLe value given at construction. A recycled row view is reused when supplied, with its
 * TextView looked up on every bind.
 */
package bts.dev.hdvietandroid.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bts.dev.hdvietandroid.object.Category;
import bts.dev.hdvietandroid.object.GlobalVariable;

import com.dorvalor.app.android.R;

import java.util.ArrayList;

public class ListViewPhimBoAdapter extends BaseAdapter implements View.OnClickListener{

	private FragmentManager mFM;
	private Context mContext;
	private ArrayList<Category> listCategory;
	/**
	 * Not read by the adapter itself; it is forwarded unchanged to createListAdvanceCategoryScreen
	 * on each tap.
	 */
	private int numPhimBoOrLe;
	
	public ListViewPhimBoAdapter(FragmentManager fm, Context context, ArrayList<Category> listCategory, int numPhimBoOrLe) {
		this.mFM = fm;
		this.mContext = context;
		this.listCategory = listCategory;
		this.numPhimBoOrLe = numPhimBoOrLe;
	}
	
	@Override
	public int getCount() {
		return listCategory.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so the Category is reachable only through the list held
		// here.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.left_menu_list_item, null);
		}
		
		String moviesName = listCategory.get(position).getCategoryName(); 
		Log.i("", "moviesName:" + moviesName);
		
		final TextView txt_child = convertView.findViewById(R.id.txt_child);
		txt_child.setText(moviesName);
		
		// A fresh listener per bind keeps the captured position and TextView in step with what a
		// recycled row now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Requests a rebind of the visible rows before the tapped row's text is given the
				// highlight color.
				notifyDataSetChanged();

				txt_child.setTextColor(mContext.getResources().getColor(R.color.txt_title_leftmenu_item));

				// SHOW GRID VIEW
				String categoryName = listCategory.get(position).getCategoryName();
				// The numeric ID is turned into a string because the screen call takes it that
				// way, e.g. 12 becomes "12".
				String categoryId = String.valueOf(listCategory.get(position).getCategoryID());
				GlobalVariable.managerFrag.createListAdvanceCategoryScreen(mFM, categoryName, categoryId, numPhimBoOrLe);
			}
		});
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		
	}
}
