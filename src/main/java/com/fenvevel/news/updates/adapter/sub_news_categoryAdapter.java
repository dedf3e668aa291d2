/*
 * Builds list rows from two parallel lists, showing each title and handing the image reference at
 * the same position to an ImageLoader for the row's ImageView. Rows are recycled as in the
 * category list: a row is inflated only when convertView is null, and its looked-up views are kept
 * in a ViewHolder tag.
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
import com.fenvevel.news.updates.utils.ImageLoader;

import java.util.ArrayList;

public class sub_news_categoryAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater mInflater;
	private ArrayList<String> title_arr;
	private ImageLoader imgLoaderObj;
	private ArrayList<String> media_arr;

	public sub_news_categoryAdapter(Context context, ArrayList<String> title_arr,
			ArrayList<String> media_arr) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.title_arr = title_arr;
		this.media_arr = media_arr;
		// One loader is created per adapter and shared by every row it binds.
		imgLoaderObj=new ImageLoader(mContext);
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
						R.layout.news_sub_category_list_item, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.news_categories_title);
				holder.img = (ImageView) convertView
						.findViewById(R.id.sub_category_list_img);
				
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
				
			}
			// String concatenation turns a null title into the text null rather than throwing.
			holder.title.setText(""+title_arr.get(position));
			// media_arr needs at least as many entries as title_arr, which alone sets getCount; a
			// shorter list throws here, the catch prints the trace, and the row keeps its new
			// title.
			imgLoaderObj.DisplayImage(media_arr.get(position), holder.img);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	static class ViewHolder {
		public ImageView img;
		public TextView title;
	}
}
