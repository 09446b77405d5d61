/*
 * Home screen that hosts a two-page pager, patent search and personal centre, under a bottom bar
 * of two colour-fading tab icons. onCreate enables push messaging, binds the views, triggers the
 * update checks and only then builds the fragment list and its adapter. Swiping fades the icons in
 * proportion to the scroll offset, and tapping a tab resets both icons and jumps to its page. A
 * layout listener on the root collapses the tab bar and locks paging when the window shrinks by
 * more than a third of the screen, as it does when the soft keyboard opens. It restores both once
 * the window grows back.
 */
package com.quaroto.crown_rights.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quaroto.crown_rights.R;
import com.quaroto.crown_rights.customview.ChangeColorIconWithText;
import com.quaroto.crown_rights.customview.MyViewPager;
import com.quaroto.crown_rights.fragment.PatentSearchFragment;
import com.quaroto.crown_rights.fragment.PersonalCenterFragment;
import com.quaroto.crown_rights.utils.UpDateManger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class IndexActivity extends FragmentActivity implements View.OnClickListener,View.OnLayoutChangeListener  {

    private Context context = this;
    private MyViewPager index_viewpager;
    private LinearLayout index_indexactivity;
   /**
    * Tab order in mTabIndicators must match page order: index 0 is search and index 1 is the
    * personal centre.
    */
   private ChangeColorIconWithText index_patentsearch_indexactivity,index_personalcnter_indexactivity;//底部Tabs
   private FragmentManager fm;
    private List<Fragment> fragments;
    private   List<ChangeColorIconWithText> mTabIndicators = new ArrayList<ChangeColorIconWithText>();
    private IndexFragmentAdapter indexfragmentadapter;

    /**
     * Read once in initview from the default display and used only to derive keyHeight.
     */
    private int screenHeight = 0;//屏幕高度
    /**
     * A layout drop or rise larger than this many pixels is treated as the keyboard opening or
     * closing.
     */
    private int keyHeight = 0; //软件盘弹起后所占高度阀值
    private LinearLayout rootLayout;
    /**
     * Pixels per dp, used to turn the 50 dp tab bar height back into pixels.
     */
    private float density;
   private UpDateManger mUpdateManger;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        // Push messaging is started and enabled before the views are built.
        PushAgent.getInstance(context).onAppStart();
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.enable();
        initview();
       
        PushAgent.getInstance(context).onAppStart();
        UmengUpdateAgent.update(context);
        // Update checking runs through both the analytics SDK call above and the app's own
        // UpDateManger.
        mUpdateManger = new UpDateManger(context);
        /**
         * 检查版本更新
         */
        mUpdateManger.checkUpdateInfo();
        // Runs after initview because it sets the adapter on the pager that initview binds.
        initDataRous();


    }

    private void initview() {
        density = getResources().getDisplayMetrics().density;
        // On a 1920-pixel screen keyHeight is 640, so only a change of more than 640 pixels
        // counts.
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        //阀值设置为屏幕高度的1/3
        keyHeight = screenHeight/3;
         index_viewpager = (MyViewPager) findViewById(R.id.index_viewpager);
		index_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
	
			}
	
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// An offset above zero means a page to the right exists, so position + 1 is a
				// valid index. With offset 0.3 from page 0 the search icon gets alpha 0.7 and the
				// personal icon 0.3.
				if (positionOffset > 0) {
					ChangeColorIconWithText left = mTabIndicators.get(position);
					ChangeColorIconWithText right = mTabIndicators.get(position + 1);
					left.setIconAlpha(1 - positionOffset);
					right.setIconAlpha(positionOffset);
		
				}
			}
		
				@Override
				public void onPageScrollStateChanged(int arg0) {
		
				}
			});

        index_patentsearch_indexactivity = (ChangeColorIconWithText) findViewById(R.id.index_patentsearch_indexactivity);

        index_personalcnter_indexactivity = (ChangeColorIconWithText) findViewById(R.id.index_personalcnter_indexactivity);

        
        rootLayout = (LinearLayout) findViewById(R.id.rootLayout);  
        rootLayout.addOnLayoutChangeListener(this);
        index_indexactivity = (LinearLayout)findViewById(R.id.index_indexactivity);

        // Added in the same order as the fragments, so tab i and page i match in onPageScrolled
        // and onClick.
        mTabIndicators.add(index_patentsearch_indexactivity);
        mTabIndicators.add(index_personalcnter_indexactivity);

        	index_patentsearch_indexactivity.setOnClickListener(this);
            index_personalcnter_indexactivity.setOnClickListener(this);
             // The search tab starts highlighted because the pager opens on page 0.
             index_patentsearch_indexactivity.setIconAlpha(1.0f);
    }
    private void resetOtherTabs() {
		// Drops every icon to alpha 0 so that exactly one tab ends up highlighted after a click.
		for (int i = 0; i < mTabIndicators.size(); i++) {
			mTabIndicators.get(i).setIconAlpha(0);
		}
	}
    private void initDataRous() {
		
    	fragments  = new ArrayList<>();
       
	   PatentSearchFragment patentSearchFragment = new PatentSearchFragment();
	   fragments.add(patentSearchFragment);
	 
	   PersonalCenterFragment personalCenterFragment = new PersonalCenterFragment();
	   fragments.add(personalCenterFragment);

        /**
         * viewpager加入适配器
         */
        fm = getSupportFragmentManager();
        indexfragmentadapter = new IndexFragmentAdapter(fm);
        index_viewpager.setAdapter(indexfragmentadapter);
       

    }
    @Override
    public void onClick(View v) {
        resetOtherTabs();
        switch (v.getId()){
            case R.id.index_patentsearch_indexactivity:
			mTabIndicators.get(0).setIconAlpha(1.0f);
			// false jumps without a smooth scroll, and with no scroll the alpha fading in
			// onPageScrolled is skipped, so the click sets the alpha itself.
			index_viewpager.setCurrentItem(0, false);
                break;
            case R.id.index_personalcnter_indexactivity:
			mTabIndicators.get(1).setIconAlpha(1.0f);
			index_viewpager.setCurrentItem(1, false);

                break;
        }
    }

    private class IndexFragmentAdapter extends FragmentPagerAdapter {
        public IndexFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {


            // Pages come from the shared fragments list, which must be built before this adapter
            // is attached.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

   private long exitTime;  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		   if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {  
	            // The first back press shows the "press again to exit" toast and records the time.
	            // A second press within 2000 ms finishes and ends the process, and a later press
	            // only restarts the window.
	            if ((System.currentTimeMillis() - exitTime) > 2000) {  
	                Toast.makeText(context, "再按一次退出", Toast.LENGTH_SHORT)
	                        .show();  
	                exitTime = System.currentTimeMillis();  
	            } else {  
						finish();  
	                System.exit(0);  
	            }  
	            return true;  
	        }  
	        return super.onKeyDown(keyCode, event); 
	}

   @Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,  
            int oldLeft, int oldTop, int oldRight, int oldBottom) {  
        //现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起  
		if(oldBottom != 0 && bottom != 0 &&(oldBottom - bottom > keyHeight)){  
			// Both bottoms must be non-zero to skip the first layout pass. The update is posted so
			// it runs after the current layout pass, where it shrinks the tab bar to 1 pixel and
			// stops swiping while the keyboard is up.
			index_indexactivity.post(new Runnable(){  
              
            @Override  
                public void run() {  
                    ViewGroup.LayoutParams params =index_indexactivity.getLayoutParams();  
                    params.height = 1;  
                   index_indexactivity.setLayoutParams(params); 
                   index_viewpager.setPagingEnabled(false);
                }  
            });            
        }else if(oldBottom != 0 && bottom != 0 &&(bottom - oldBottom > keyHeight)){  
        	// The reverse case, a rise larger than keyHeight, turns paging back on and restores
        	// the bar to its 50 dp height.
        	index_indexactivity.post(new Runnable(){  
                @Override  
                    public void run() {  
                	index_viewpager.setPagingEnabled(true);
                        ViewGroup.LayoutParams params = index_indexactivity.getLayoutParams();  
                        // With density 3.0 this gives a bar of 150 pixels.
                        params.height = (int) (50 * density);
                        index_indexactivity.setLayoutParams(params);  
                    }  
                });             
            }  
    }
	@Override
	protected void onPause() {
		super.onPause();
		// The page name for analytics is the class of the top activity in the running task.
		MobclickAgent.onPageEnd(getRunningActivityName());
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getRunningActivityName());
		MobclickAgent.onResume(context);
	}

	private String getRunningActivityName(){
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Takes the top activity of the single most recent task that getRunningTasks returns.
		String runningActivity = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
		return runningActivity;
	}
	
	   /**
     * 设置字体不随系统改变而改变
     */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config=new Configuration();
		// Each resource lookup resets the configuration to defaults, so the system font scale does
		// not resize this screen's text.
		config.setToDefaults();
		res.updateConfiguration(config,res.getDisplayMetrics() );
		return res;
		
		}

}
