/*
 * FrameLayout that wraps an activity's content and lets a ViewDragHelper drag it rightward from
 * the left edge. attachToActivity must run before any gesture, since it sets the activity and
 * content that the callbacks use. On release the content settles back to 0 or out to the full
 * width, and reaching the full width finishes the activity.
 */
package com.quaroto.crown_rights.customview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quaroto.crown_rights.myimage.SDK16;

/**
 * 侧滑返回：从屏幕左边缘向右拖动页面，松手时超过三分之一宽度（或向右快速滑动）就关闭页面
 */
public class SwipeBackLayout extends FrameLayout {
	private Activity activity;
	private View content;
	private boolean enableGesture = true;
	private final ViewDragHelper dragHelper;

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
		dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
	}

	/** 把页面的内容放进本布局，本布局放进decorView */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		// The content must leave the decor before addView, because a view can have only one
		// parent.
		decor.removeView(content);
		addView(content);
		decor.addView(this);
	}

	public void setEnableGesture(boolean enable) {
		enableGesture = enable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return enableGesture && dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enableGesture) {
			return super.onTouchEvent(event);
		}
		dragHelper.processTouchEvent(event);
		return true;
	}

	private final Runnable settle = new Runnable() {
		@Override
		public void run() {
			// Runs again through SDK16.postOnAnimation for as long as continueSettling reports the
			// settle still moving.
			if (dragHelper.continueSettling(true)) {
				SDK16.postOnAnimation(SwipeBackLayout.this, this);
			}
		}
	};

	private class DragCallback extends ViewDragHelper.Callback {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return false;// 只从左边缘开始拖动
		}

		@Override
		public void onEdgeDragStarted(int edgeFlags, int pointerId) {
			dragHelper.captureChildView(content, pointerId);
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return getWidth();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Keeps the content between 0 and the layout width, so it cannot move left of its
			// resting place.
			return Math.max(0, Math.min(left, getWidth()));
		}

		@Override
		public void onViewReleased(View child, float xvel, float yvel) {
			// Any rightward release velocity closes the page; otherwise the content must be past a
			// third of the width. For width 900, left 350 closes and left 250 returns to 0.
			boolean close = xvel > 0 || child.getLeft() > getWidth() / 3;
			dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
			SDK16.postOnAnimation(SwipeBackLayout.this, settle);
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			// Position updates keep arriving while the view settles, so isFinishing stops finish
			// from being called more than once.
			if (left >= getWidth() && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
