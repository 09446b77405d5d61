/*
 * Shows a swipeable intro on first launch. It reads the boolean "isfirst" from the preferences
 * file "info", and if it is set, it opens StartActivity and finishes. Otherwise it builds one
 * full-size ImageView per drawable in R.array.imageArr, pages through them, and adds a row of
 * indicator dots where the disabled dot marks the current page. The enter text appears only on the
 * last page; tapping it stores isfirst = true and opens IndexActivity. initView must run before
 * initViewPager, which uses the pager, and initViewPager before initicon, which sizes the dots
 * from totalList.
 */
package com.quaroto.crown_rights.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaroto.crown_rights.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {
	private Context context = this;
	private ViewPager welcome_viewpager;
	private TextView welcome_tv_enter;
	private SharedPreferences sharedPreferences = null;
	/**
	 * Holds one page view per intro image; the adapter returns these same objects as page keys.
	 */
	private List<ImageView> totalList = new ArrayList<ImageView>();
	private LinearLayout icon_layuout;
	private ImageView[] icons=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		sharedPreferences =getSharedPreferences("info", Context.MODE_PRIVATE);
		MobclickAgent.setDebugMode(true);
		// It defaults to false, so a fresh install shows the intro. It is set to true only by the
		// enter text.
		boolean isfirstload = sharedPreferences.getBoolean("isfirst",false);
		if(isfirstload){
			Intent intent = new Intent(context,StartActivity.class);
			startActivity(intent);
			finish();
		}
		setContentView(R.layout.activity_welcome);
		initView();
		initViewPager();
		initicon();
	}

	
	private void initicon() {
		LinearLayout linearlayout=(LinearLayout) findViewById(R.id.activity_welcome_linearLayout);
		// There is one dot per page, so icons[i] and page i share an index.
		icons= new ImageView[totalList.size()];
		for(int i=0;i<icons.length;i++){
			ImageView icon = new ImageView(context);
			// Each dot is 30 × 30 pixels.
			ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(30, 30);
			icon.setLayoutParams(layoutParams);
			icon.setScaleType(ImageView.ScaleType.FIT_XY);
			icon.setMinimumWidth(10);
			icon.setBackgroundResource(R.drawable.selectr);
			icons[i]=icon;
			linearlayout.addView(icon);
			// The tag stores the dot's index, which the click handler reads back to jump to that
			// page.
			icon.setTag(i);
			icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					welcome_viewpager.setCurrentItem((Integer)v.getTag());
				}
			});
		}
		// Page 0 is shown first, so its dot starts disabled.
		icons[0].setEnabled(false);
	}


	private void initViewPager() {
		TypedArray images = getResources().obtainTypedArray(R.array.imageArr);
		for (int i = 0; i < images.length(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageDrawable(images.getDrawable(i));
			totalList.add(imageView);
		}
		// The TypedArray is released once every drawable has been read out of it.
		images.recycle();
		welcome_viewpager.setAdapter(new WelcomeViewPagerAdapter());
		welcome_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Every dot is re-enabled before only the selected one is disabled, so exactly one
				// dot marks the page.
				for(int i=0;i<icons.length;i++){
					icons[i].setEnabled(true);
				}
				icons[position].setEnabled(false);
				// With four images, only position 3 shows the enter text.
				if(position==(icons.length-1)){
					welcome_tv_enter.setVisibility(View.VISIBLE);
				}else{
					welcome_tv_enter.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
	}


	private void initView() {
		welcome_viewpager=(ViewPager) findViewById(R.id.activity_welcome_viewpager);
		welcome_tv_enter=(TextView) findViewById(R.id.activity_welcome_tv_enter);
		welcome_tv_enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putBoolean("isfirst", true);
				edit.commit();
				Intent intent = new Intent(context,IndexActivity.class);
				startActivity(intent);
				finish();
			
			}
		});
	}

	class WelcomeViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return totalList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key is its own ImageView, so an identity check matches them.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the stored view for this position and returns it as the page key used by
			// isViewFromObject and destroyItem.
			container.addView(totalList.get(position));
			return totalList.get(position);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only removes the view from the pager; it stays in totalList for reuse when the page
			// returns.
			container.removeView(totalList.get(position));
		}
	}
}
