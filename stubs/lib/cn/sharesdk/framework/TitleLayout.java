// Stand-in for ShareSDK's social-share service (not rebuilt): the title bar of its share page.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleLayout extends LinearLayout {
	private final TextView tvTitle;

	public TitleLayout(Context context) {
		super(context);
		setBackgroundColor(Color.parseColor("#3b8ed8"));
		tvTitle = new TextView(context);
		tvTitle.setTextSize(18);
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.setPadding(20, 20, 20, 20);
		addView(tvTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public TextView getTvTitle() {
		return tvTitle;
	}
}
