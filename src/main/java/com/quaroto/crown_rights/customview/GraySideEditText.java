/*
 * Outlines an EditText with a 2-pixel rounded frame whose colour depends on focus, drawn before
 * the normal text so the text paints over it.
 */
package com.quaroto.crown_rights.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 灰色的边的editText
 */
public class GraySideEditText extends EditText {

	public GraySideEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);// 设置画笔的宽度
		if (isFocused()) {
			paint.setColor((Color.parseColor("#ef5033")));
		} else {
			paint.setColor((Color.rgb(0, 173, 173)));
		}
		// Adding the scroll offset keeps the frame on the visible area as the text scrolls; a
		// 200x50 view at scroll 0 gets the box from 2,2 to 197,49.
		canvas.drawRoundRect(
				new RectF(getScrollX() + 2, getScrollY() + 2, getWidth() - 3 + getScrollX(), getHeight() + getScrollY() - 1),
				3, 3, paint);
		super.onDraw(canvas);
	}
}
