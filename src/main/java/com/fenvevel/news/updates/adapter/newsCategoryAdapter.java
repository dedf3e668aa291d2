/*
 * Builds list rows that pair each title with the icon at the same index in a fixed drawable array.
 * getView inflates a row only when no recycled view is given, and keeps the row's looked-up views
 * in a ViewHolder stored as its tag.
 */
package com.fenvevel.news.updates.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvevel.news.updates.R;

import java.util.ArrayList;

public class newsCategoryAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<String> title_arr;
	/**
	 * Icons are matched to titles by index, so the title at position 0 gets the first drawable,
	 * and only positions 0 to 5 have an icon.
	 */
	private int[] category_img_arr = { R.drawable.general,
			R.drawable.sports, R.drawable.polotics,
			R.drawable.entertainment, R.drawable.jokes, R.drawable.quotes};

	public newsCategoryAdapter(Context context, ArrayList<String> title_arr) {
		mInflater = LayoutInflater.from(context);
		this.title_arr = title_arr;
	}

	@Override
	public int getCount() {
		return title_arr.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		try {
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.news_category_list_item, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.news_categories_title);
				holder.cateogry_icon_img = (ImageView) convertView
						.findViewById(R.id.cateogry_icon_img);
				convertView.setTag(holder);
			} else {

				// A recycled row already carries the holder that was set when it was inflated, so
				// findViewById is not run again.
				holder = (ViewHolder) convertView.getTag();

			}
			holder.title.setText("" + title_arr.get(position));
			// A position of six or more throws here; the catch prints the trace and the row is
			// still returned with its title set but its icon unchanged.
			holder.cateogry_icon_img.setImageResource(category_img_arr[position]);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	static class ViewHolder {
		public ImageView cateogry_icon_img;
		public TextView title;
	}
}
