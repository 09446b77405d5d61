/*
 * Binds a list of strings to family_item rows, one row per string. getView recycles rows through a
 * view holder kept in each row's tag. Each row shows the string, a 1-based row number, a label
 * that GetString.getPnc looks up from the string's first two letters, and a banner image read from
 * an asset named after those letters. reloadListView replaces the contents in place and asks the
 * list view to redraw.
 */
package com.quaroto.crown_rights.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaroto.crown_rights.R;
import com.quaroto.crown_rights.utils.GetString;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

//同族关系适配器
public class FamilyAdapter extends BaseAdapter {
	/**
	 * Held by reference, so reloadListView changes the caller's list as well.
	 */
	private List<String> list;
	private Context context;
	private LayoutInflater inflater = null;
	private InputStream open;

	public FamilyAdapter(List<String> list, Context context) {
		super();
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder;
		if (convertView == null) {

			holder = new viewHolder();

			convertView = inflater
					.inflate(R.layout.family_item, parent, false);

			holder.idnum = (TextView) convertView.findViewById(R.id.idnum);
			holder.family_pnc = (TextView) convertView.findViewById(R.id.family_pnc);
			holder.family_pn = (TextView) convertView.findViewById(R.id.family_pn);
			holder.family_banner = (ImageView) convertView.findViewById(R.id.family_banner);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}

		// Every string needs at least two characters or substring throws; "CN123" gives "cn" for
		// both the label lookup and the banner.
		String pnc = list.get(position).substring(0, 2).toLowerCase();

		holder.family_pn.setText(list.get(position));
		holder.idnum.setText((position + 1) + "");
		holder.family_pnc.setText(GetString.getPnc(pnc));
		
		try {
			// Loads "<two letters>.png" from assets; a missing asset leaves the banner empty.
			open = context.getAssets().open(pnc + ".png");
			Bitmap bitmap = BitmapFactory.decodeStream(open);
			open.close();
			holder.family_banner.setImageBitmap(bitmap);
		} catch (IOException e1) {
			e1.printStackTrace();
			holder.family_banner.setImageBitmap(null);
		}

		return convertView;
	}

	// 重新加载列表
	public void reloadListView(List<String> list) {
		// Clear runs before addAll, so passing the adapter's own list leaves it empty.
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	class viewHolder {
		TextView idnum;
		TextView family_pnc;
		TextView family_pn;
		ImageView family_banner;

	}
}
