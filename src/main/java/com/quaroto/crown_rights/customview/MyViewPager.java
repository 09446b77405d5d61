/*
 * ViewPager whose swiping can be switched off. While pagingEnabled is false, both touch methods
 * return false without calling the pager, so drags neither turn pages nor get consumed.
 */
package com.quaroto.crown_rights.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关闭手势翻页的ViewPager（软键盘弹起时首页关闭），setCurrentItem不受影响
 */
public class MyViewPager extends ViewPager {
	private boolean pagingEnabled = true;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean enabled) {
		pagingEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return pagingEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return pagingEnabled && super.onTouchEvent(ev);
	}
}
