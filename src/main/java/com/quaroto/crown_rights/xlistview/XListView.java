/*
 * ListView with pull-to-refresh and load-more. While the list is at the top, the header content's
 * height follows the finger, and releasing past its natural height starts refreshing and calls
 * onRefresh. The footer starts loading on a tap, or after an upward drag of more than 50 px at the
 * bottom, and then calls onLoadMore. The refreshing and loading flags block repeats until the
 * caller calls stopRefresh or stopLoadMore.
 */
package com.quaroto.crown_rights.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quaroto.crown_rights.R;

/**
 * 下拉刷新、上拉加载更多的ListView。第一行是刷新头（所以列表的position要减1），
 * setPullLoadEnable(true)时最后一行是“查看更多”。
 */
public class XListView extends ListView {
	private static final float PULL_RATE = 1.8f;// 手指移动与头部拉开的比例
	private static final int LOAD_MORE_DISTANCE = 50;// 上拉超过这么多像素才加载更多

	private final View header, headerContent, headerArrow, headerProgress;
	private final TextView headerHint, headerTime;
	private final View footer, footerProgress;
	private final TextView footerHint;
	/**
	 * Natural height of the header content taken from its layout; releasing past it starts a
	 * refresh.
	 */
	private final int headerHeight;
	private IXListViewListener listener;
	private boolean pullRefresh = true, pullLoad, refreshing, loading;
	private float lastY = -1;
	/**
	 * Sums upward finger travel at the list bottom during one gesture; it is reset on down and on
	 * release.
	 */
	private float pullUp;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.xlistview_header, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerArrow = header.findViewById(R.id.xlistview_header_arrow);
		headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// The layout height must be read before the header collapses, or the threshold would be 0.
		headerHeight = headerContent.getLayoutParams().height;
		setHeaderHeight(0);
		addHeaderView(header, null, false);
		footer = inflater.inflate(R.layout.xlistview_footer, null);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		// Adds the footer only when the list has no footer yet, so repeated true calls do not
		// stack it; false removes it.
		if (enable && getFooterViewsCount() == 0) {
			addFooterView(footer, null, false);
		} else if (!enable) {
			removeFooterView(footer);
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	public void stopRefresh() {
		refreshing = false;
		headerProgress.setVisibility(View.GONE);
		headerArrow.setVisibility(View.VISIBLE);
		headerHint.setText(R.string.xlistview_header_hint_normal);
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerProgress.setVisibility(View.GONE);
		footerHint.setVisibility(View.VISIBLE);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	// 头部显示的高度：刷新头里内容的高度（列表不按头部本身的0高度测量）
	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerContent.getLayoutParams();
		params.height = Math.max(0, height);
		headerContent.setLayoutParams(params);
	}

	private void startLoadMore() {
		if (pullLoad && !loading) {
			loading = true;
			footerHint.setVisibility(View.GONE);
			footerProgress.setVisibility(View.VISIBLE);
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int shown = headerContent.getLayoutParams().height;
			// The header grows only while the top row is visible, and it can shrink while already
			// open. A downward move of 36 px adds 36 / 1.8 = 20 px, and the hint switches to ready
			// once the height passes headerHeight.
			if (pullRefresh && !refreshing && getFirstVisiblePosition() == 0 && (shown > 0 || dy > 0)) {
				setHeaderHeight((int) (shown + dy / PULL_RATE));
				headerHint.setText(headerContent.getLayoutParams().height > headerHeight ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
				// setSelection(0) keeps the header in view, and returning true skips ListView
				// scrolling for this move.
				setSelection(0);
				return true;
			}
			// At the last row an upward move has negative dy, so subtracting adds travel: two
			// moves of -30 px make pullUp 60, past 50, and the hint reads ready.
			if (pullLoad && !loading && getLastVisiblePosition() == getCount() - 1 && dy < 0) {
				pullUp -= dy;
				footerHint.setText(pullUp > LOAD_MORE_DISTANCE ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release past the threshold the header stays pinned at its natural height until
			// stopRefresh; any shorter pull collapses it.
			if (pullRefresh && !refreshing && headerContent.getLayoutParams().height > headerHeight) {
				refreshing = true;
				headerArrow.setVisibility(View.GONE);
				headerProgress.setVisibility(View.VISIBLE);
				headerHint.setText(R.string.xlistview_header_hint_loading);
				setHeaderHeight(headerHeight);
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			// startLoadMore rechecks pullLoad and loading, so this cannot start a second load.
			if (pullUp > LOAD_MORE_DISTANCE) {
				startLoadMore();
			}
			pullUp = 0;
			break;
		}
		// Every event not consumed above still reaches ListView, so normal scrolling and clicks
		// keep working.
		return super.onTouchEvent(ev);
	}
}
