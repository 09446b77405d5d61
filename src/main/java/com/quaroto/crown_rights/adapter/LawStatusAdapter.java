/*
 * Shows a list of maps in law_status_item rows, writing each map's "lgd" value into one text view
 * and its "lge" value into the other. Rows are recycled through a view holder in the row tag, and
 * reloadListView replaces the list contents in place before notifying the list view.
 */
package com.quaroto.crown_rights.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaroto.crown_rights.R;

import java.util.List;
import java.util.Map;

//法律状态适配器
public class LawStatusAdapter extends BaseAdapter {
	private List<Map<String, String>> list;
	private Context context;
	private LayoutInflater inflater = null;

	public LawStatusAdapter(List<Map<String, String>> list, Context context) {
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
					.inflate(R.layout.law_status_item, parent, false);

			holder.law_status_lgd = (TextView) convertView.findViewById(R.id.law_status_lgd);
			holder.law_status_lge = (TextView) convertView.findViewById(R.id.law_status_lge);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}

		// A map without one of these keys yields null, which setText accepts, so that field shows
		// blank.
		holder.law_status_lgd.setText(list.get(position).get("lgd"));
		holder.law_status_lge.setText(list.get(position).get("lge"));

		return convertView;
	}

	// 重新加载列表
	public void reloadListView(List<Map<String, String>> list) {
		// Clear precedes addAll, so the argument must not be the adapter's own list, which would
		// end up empty.
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	class viewHolder {
		TextView law_status_lgd;
		TextView law_status_lge;
	}
}
