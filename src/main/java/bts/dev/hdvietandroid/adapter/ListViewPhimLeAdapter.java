/*
 * Shows Category names as left-menu rows and opens the advance category screen through
 * GlobalVariable.managerFrag when one is tapped. The category name, its ID as a string and the
 * numPhimBoOrLe value from the constructor are passed on. On a tap the adapter first calls
 * notifyDataSetChanged, then sets the highlight text color on the tapped row, then opens the
 * screen. Row views are reused when the list hands one back.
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

public class ListViewPhimLeAdapter extends BaseAdapter implements View.OnClickListener{

	private FragmentManager mFM;
	private Context mContext;
	private ArrayList<Category> listCategory;
	/**
	 * Never used for display here; it is only handed on to createListAdvanceCategoryScreen.
	 */
	private int numPhimBoOrLe;

	public ListViewPhimLeAdapter(FragmentManager fm, Context context, ArrayList<Category> listCategory, int numPhimBoOrLe) {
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
		// Every position yields null; the list is read directly by getView and the click handler.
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
		
		// Replacing the listener each bind means a recycled row opens the category at its current
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Rows are asked to rebind before the tapped row's text is recolored below.
				notifyDataSetChanged();

				txt_child.setTextColor(mContext.getResources().getColor(R.color.txt_title_leftmenu_item));

				// SHOW GRID VIEW
				String categoryName = listCategory.get(position).getCategoryName();
				// String.valueOf converts the numeric ID for the screen call, e.g. 7 becomes "7".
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
