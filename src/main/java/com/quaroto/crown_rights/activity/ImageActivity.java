/*
 * Full-screen, swipeable viewer for the image URLs passed in the "ulrs" extra. It opens at the
 * "position" extra, which defaults to 0. Each page is an ImageView filled by one BitmapUtils that
 * caches in memory and in the app cache directory. Tapping any page finishes the activity, and a
 * text indicator follows the current page.
 */
package com.quaroto.crown_rights.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaroto.crown_rights.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 专利图片大图浏览，点击图片关闭
 */
public class ImageActivity extends BaseActivity {
	private ArrayList<String> urls;
	private TextView indicator;
	private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		urls = getIntent().getStringArrayListExtra("ulrs");
		int position = getIntent().getIntExtra("position", 0);
		bitmapUtils = new BitmapUtils(context, getCacheDir().getAbsolutePath()).configMemoryCacheEnabled(true)
				.configDefaultBitmapConfig(Bitmap.Config.RGB_565).configDefaultLoadingImage(R.drawable.loadingpic)
				.configDefaultLoadFailedImage(R.drawable.nonepic);
		indicator = (TextView) findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		// Set the start page first, then fill the indicator directly, because onPageSelected does
		// not fire when the pager is already on that page, as with position 0. For position 2 of 5
		// URLs the indicator receives 3 and 5.
		pager.setCurrentItem(position);
		showIndicator(position);
	}

	private void showIndicator(int position) {
		indicator.setText(getString(R.string.viewpager_indicator, position + 1, urls.size()));
	}

	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so the key and the
			// view are the same object.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(context);
			bitmapUtils.display(imageView, urls.get(position));
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
