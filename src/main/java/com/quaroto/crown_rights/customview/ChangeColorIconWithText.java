/*
 * Bottom-tab view that draws its icon and label twice per frame: first in grey at full opacity,
 * then in the selected color at the opacity set by setIconAlpha. onMeasure places the icon square,
 * and onDraw reuses one Paint and the rectangles computed there, so a fade between tabs needs only
 * setIconAlpha calls.
 */
package com.quaroto.crown_rights.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.quaroto.crown_rights.R;

/**
 * 底部Tab：图标和下方的文字，灰色打底，上面按setIconAlpha的透明度盖一层选中颜色
 */
public class ChangeColorIconWithText extends View {
	private static final int GREY = Color.parseColor("#a6a6a6");
	private int color = Color.parseColor("#ef5033");
	private Bitmap icon;
	private String text = "";
	private float alpha;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect iconRect = new Rect();
	private final Rect textBound = new Rect();

	public ChangeColorIconWithText(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChangeColorIconWithText);
		color = a.getColor(R.styleable.ChangeColorIconWithText_color, color);
		// The icon attribute must be a bitmap image; a missing one gives null, and other drawables
		// fail the cast.
		BitmapDrawable drawable = (BitmapDrawable) a.getDrawable(R.styleable.ChangeColorIconWithText_icon);
		icon = drawable.getBitmap();
		if (a.hasValue(R.styleable.ChangeColorIconWithText_text)) {
			text = a.getString(R.styleable.ChangeColorIconWithText_text);
		}
		paint.setTextSize(a.getDimensionPixelSize(R.styleable.ChangeColorIconWithText_text_size, 24));
		a.recycle();
		paint.getTextBounds(text, 0, text.length(), textBound);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The icon is the largest square that fits inside the padding and above the text, centered
		// in that space. For example, width 100, height 120, padding 10 on each side and text
		// height 20 give side 80 and the rect (10,10)-(90,90).
		int side = Math.min(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
				getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - textBound.height());
		int left = (getMeasuredWidth() - side) / 2;
		int top = (getMeasuredHeight() - textBound.height() - side) / 2;
		iconRect.set(left, top, left + side, top + side);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		draw(canvas, GREY, 255);
		// Alpha 0.5 gives ceil(127.5) = 128; at 0 the colored layer is invisible and only the grey
		// shows.
		draw(canvas, color, (int) Math.ceil(255 * alpha));
	}

	private void draw(Canvas canvas, int tint, int alpha) {
		// setColor also sets the paint's alpha, so setAlpha must follow it. SRC_IN keeps the
		// icon's shape while filling its pixels with the tint, and the filter is cleared before
		// the label is drawn.
		paint.setColor(tint);
		paint.setAlpha(alpha);
		paint.setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(icon, null, iconRect, paint);
		paint.setColorFilter(null);
		canvas.drawText(text, (getMeasuredWidth() - textBound.width()) / 2f, iconRect.bottom + textBound.height(), paint);
	}

	/** 选中颜色的透明度，0到1 */
	public void setIconAlpha(float alpha) {
		this.alpha = alpha;
		invalidate();
	}
}
