/*
 * Grid adapter showing one image per URL, each loaded asynchronously by its own BitmapUtils.
 * reloadListView replaces the contents of the URL list the constructor received, which is kept
 * rather than copied, and then redraws the grid.
 */
package com.quaroto.crown_rights.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quaroto.crown_rights.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

//专利图片网格适配器
public class ImageGrideViewAdapter extends BaseAdapter {
	private ArrayList<String> urls;
	private LayoutInflater inflater = null;
	private BitmapUtils bitmapUtils = null;

	public ImageGrideViewAdapter(Context context, ArrayList<String> urls) {
		super();
		this.urls = urls;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Images are decoded to at most 300x300 in RGB_565, which uses 2 bytes per pixel against 4
		// for ARGB_8888. At most 5 loads run in parallel, with placeholders shown while loading
		// and after a failure.
		bitmapUtils = new BitmapUtils(context, context.getCacheDir().getAbsolutePath()).configMemoryCacheEnabled(true)
				.configDefaultBitmapMaxSize(300, 300).configDefaultBitmapConfig(Bitmap.Config.RGB_565)
				.configDefaultLoadingImage(R.drawable.loadingpic).configDefaultLoadFailedImage(R.drawable.nonepic)
				.configThreadPoolSize(5);
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gridview_main, parent, false);
		}
		// No holder is used here, so findViewById runs on every bind. display is called again for
		// recycled cells, so they switch to the new position's URL.
		bitmapUtils.display((ImageView) convertView.findViewById(R.id.imageView_item_icon), urls.get(position));
		return convertView;
	}

	// 重新加载图片地址
	public void reloadListView(ArrayList<String> urls) {
		this.urls.clear();
		this.urls.addAll(urls);
		notifyDataSetChanged();
	}
}
