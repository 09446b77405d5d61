/*
 * ListView adapter for a checkable filter list. Each row shows a display name built from one
 * string, plus a checkbox whose state comes from a map keyed by row position. The list and map
 * passed in are kept as they are, not copied, so reloadListView rewrites the caller's own
 * instances in place and then refreshes the rows.
 */
package com.quaroto.crown_rights.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quaroto.crown_rights.R;
import com.quaroto.crown_rights.utils.GetString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//国别筛选适配器：国家名称和是否选中
public class CnAdapter extends BaseAdapter {
	private ArrayList<String> list;
	private HashMap<Integer, Boolean> isSelected;
	private LayoutInflater inflater = null;

	public CnAdapter(ArrayList<String> list, Context context, HashMap<Integer, Boolean> isSelected) {
		super();
		this.list = list;
		this.isSelected = isSelected;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Row ids are just positions, so they change whenever the list is reloaded.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder;
		// Reused rows carry their viewHolder in the tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null) {
			holder = new viewHolder();
			convertView = inflater.inflate(R.layout.people_item, parent, false);
			holder.item_tv = (TextView) convertView.findViewById(R.id.item_tv);
			holder.item_cb = (CheckBox) convertView.findViewById(R.id.item_cb);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		holder.item_tv.setText(getName(list.get(position)));
		// A position missing from the map, or mapped to null, shows unchecked; Boolean.TRUE.equals
		// avoids unboxing a null.
		holder.item_cb.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
		return convertView;
	}

	// 显示的名称：国家代码换成国家名
	protected String getName(String item) {
		return GetString.getPnc(item);
	}

	// 重新加载列表，选中状态写回构造时给的map
	public void reloadListView(List<String> list, HashMap<Integer, Boolean> isSelected) {
		this.list.clear();
		this.list.addAll(list);
		this.isSelected.clear();
		this.isSelected.putAll(isSelected);
		notifyDataSetChanged();
	}

	class viewHolder {
		TextView item_tv;
		CheckBox item_cb;
	}
}
