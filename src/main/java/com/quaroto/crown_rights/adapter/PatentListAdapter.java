/*
 * Binds patent items to list_item rows: pn, ap_or, tio and pd as text, a star rating derived from
 * vlstar, coloured tags for legal statuses, a remote thumbnail and a country banner from assets.
 * The constructor picks a disk cache directory by storage state and builds one BitmapUtils that
 * loads all thumbnails asynchronously with a 300x300 cap. getView recycles rows through a holder
 * kept in each row's tag, clearing and rebuilding the status tags on every call; reloadListView
 * appends to or replaces the list in place.
 */
package com.quaroto.crown_rights.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quaroto.crown_rights.R;
import com.quaroto.crown_rights.bean.PatentItemBean;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

//专利界面适配器
public class PatentListAdapter extends BaseAdapter {
	private List<PatentItemBean> list;
	private Context context;
	private LayoutInflater inflater = null;
	private BitmapUtils bitmapUtils = null;
	private HttpUtils httpUtils = null;
	private SharedPreferences shared;
	/**
	 * Shared across getView calls; it ends up referring to the last row bound.
	 */
	viewHolder holder = null;
	private String discCachePath = "";	
	private InputStream open;
	

	public PatentListAdapter(Context context, List<PatentItemBean> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 判断是否有SD卡，存在则获取SD卡的缓存路径,不存在SD卡则使用存放在内存空间的缓存路径
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			discCachePath = context.getExternalCacheDir().getAbsolutePath();
		} else {
			discCachePath = context.getFilesDir().getAbsolutePath();
		}

		bitmapUtils = // 初始化BitmapUtils
		new BitmapUtils(context, discCachePath)
				.configMemoryCacheEnabled(true) // 设置使用内存缓存
				// 默认最大图片大小
				.configDefaultBitmapMaxSize(300, 300)
				// 默认Bitmap格式
				.configDefaultBitmapConfig(Bitmap.Config.RGB_565)
				// 默认加载过程中显示的图片
				.configDefaultLoadingImage(R.drawable.loadingpic)
				// 加载图片失败显示的图片
				.configDefaultLoadFailedImage(R.drawable.nonepic).
						// 异步加载线程池的大小
						configThreadPoolSize(5);

		shared = context.getSharedPreferences("userinfo", context.MODE_PRIVATE);

		httpUtils = new HttpUtils();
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
		// Positions serve as ids, so an id is not tied to an item once the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			holder = new viewHolder();

			convertView = inflater.inflate(R.layout.list_item, parent, false);

			holder.im_patent = (ImageView) convertView
					.findViewById(R.id.im_patent);
			holder.im_banner = (ImageView) convertView
					.findViewById(R.id.im_banner);
			holder.pn = (TextView) convertView.findViewById(R.id.pn);
			holder.ap_or = (TextView) convertView.findViewById(R.id.ap_or);
			holder.tio = (TextView) convertView.findViewById(R.id.tio);
			holder.pd = (TextView) convertView.findViewById(R.id.pd);
			holder.status = (LinearLayout) convertView
					.findViewById(R.id.status);
			// Here the rating bar is used and the layout's similarity view is never looked up, so
			// it keeps the layout's own visibility.
			holder.ratingbar = (RatingBar)convertView.findViewById(R.id.ratingbar);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		
		
		// Built once per call and shared by every tag in the row: 1 pixel left margin and 10
		// pixels right.
		LinearLayout.LayoutParams para= new LinearLayout.LayoutParams(
				 LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);// 创建一个LayoutParams对象，并设置其宽度和高度
		para.setMargins(1, 0, 10, 0);
		
		// 将类容置空防止出现重复内容
		holder.status.removeAllViews();

		
		// 状态类型判断
		if(list.get(position).getStatus().length()>0){
			
			// Each comma-separated piece gets one tag; "审中,质押" yields a yellow tag followed by a
			// blue one.
			String[] split = list.get(position).getStatus().split(",");
			for (int i = 0; i < split.length; i++) {
				TextView textView = new TextView(context);
				textView.setLayoutParams(para);
				textView.setTextSize(9);
				textView.setTextColor(Color.parseColor("#ffffff")); // 设置文字颜色
				if (split[i].equals("有效")) {
					textView.setText("有效");
					textView.setBackgroundResource(R.drawable.status_green);
				} else if (split[i].equals("失效")) {
					textView.setText("失效");
					textView.setBackgroundResource(R.drawable.status_gary);
				} else if (split[i].equals("审中")) {
					textView.setText("审中");
					textView.setBackgroundResource(R.drawable.status_yellow);
				} else if (split[i].equals("诉讼")) {
					textView.setText("诉讼");
					textView.setBackgroundResource(R.drawable.status_blue);
				} else if (split[i].equals("质押")) {
					textView.setText("质押");
					textView.setBackgroundResource(R.drawable.status_blue);
				} else if (split[i].equals("转让")) {
					textView.setText("转让");
					textView.setBackgroundResource(R.drawable.status_blue);
				} else if (split[i].equals("许可")) {
					textView.setText("许可");
					textView.setBackgroundResource(R.drawable.status_blue);
				} else if (split[i].equals("复审")) {
					textView.setText("复审");
					textView.setBackgroundResource(R.drawable.status_blue);
				} else if (split[i].equals("无效宣告")) {
					textView.setText("无效宣告");
					textView.setBackgroundResource(R.drawable.status_blue);
				} else if (split[i].equals("无效申请")) {
					textView.setText("无效申请");
					textView.setBackgroundResource(R.drawable.status_blue);
				} else if (split[i].equals("中国同族")) {
					textView.setText("中国同族");
					textView.setBackgroundResource(R.drawable.status_blue);
				} else if (split[i].length() >= 5) {
					textView.setVisibility(View.GONE);
				} else if (split[i].equals("不确定")) {
					textView.setVisibility(View.GONE);
				} else {
					textView.setVisibility(View.GONE);
				}
				// 将TextView对象添加到LinearLayout中
				holder.status.addView(textView);
			}
		}else{
			// With no status a single hidden tag is added, so the row shows no tags.
			TextView textView = new TextView(context);
			textView.setLayoutParams(para);
			textView.setTextSize(9);
			textView.setVisibility(View.GONE);
			textView.setBackgroundResource(R.drawable.status_blue);
			textView.setTextColor(Color.parseColor("#ffffff"));
			// 将TextView对象添加到LinearLayout中
			holder.status.addView(textView);
		}
		
		
		// vlstar must parse as a float; the rating is (v+1)/2 stars, so "9" shows 5 stars, "3"
		// shows 2 and "0" shows half a star.
		holder.ratingbar.setRating((Float.parseFloat(list.get(position).getVlstar())+1)/2);
		holder.pn.setText(list.get(position).getPn());
		holder.ap_or.setText(list.get(position).getAp_or());
		holder.tio.setText(list.get(position).getTio());
		holder.pd.setText(list.get(position).getPd());
		bitmapUtils.display(holder.im_patent, "http://"
				+ list.get(position).getImage());

		try {
			// Drops the outer characters of pnc, so "[US]" loads "us.png" from assets; a missing
			// file leaves the banner empty.
			String pnc = list.get(position).getPnc().substring(1,
					list.get(position).getPnc().length()-1);
			open = context.getAssets().open(pnc.toLowerCase() + ".png");
			Bitmap bitmap = BitmapFactory.decodeStream(open);
			holder.im_banner.setImageBitmap(bitmap);
		} catch (IOException e1) {
			e1.printStackTrace();
			holder.im_banner.setImageBitmap(null);
		} finally {
			if (open != null) {
				try {
					open.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return convertView;
	}

	// 重新加载列表
	public void reloadListView(List<PatentItemBean> list, boolean isClear) {
		// isClear true replaces the contents and false appends; both edit the caller's list, held
		// by reference, then make the list view rebind its rows.
		if (isClear) {
			this.list.clear();
		}
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Holds the row's child views so recycled rows skip findViewById.
	 */
	public class viewHolder {
		ImageView im_patent;
		ImageView im_banner;
		TextView pn;
		TextView ap_or;
		TextView tio;
		TextView pd;
		LinearLayout status;
		RatingBar ratingbar;
	}
}
