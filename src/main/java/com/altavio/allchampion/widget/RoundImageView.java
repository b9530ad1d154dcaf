/*
 * An ImageView that draws a yellow ring while it has focus, sized to the padded height. Attribute
 * values in the app namespace set whether the ring is shown and a few other fields.
 */
package com.altavio.allchampion.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
	boolean isAnmi;
	boolean isShowBorder;
	private Paint paint;
	float borderX = 0f;
	float borderY = 0f;

	float scale = 1.05f;

	public RoundImageView(Context context) {
		super(context);
		initView();
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read by raw name, with the defaults given here. The one-argument
		// constructor skips this step, so isShowBorder stays false there and no ring is ever
		// drawn.
		isAnmi = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isAnim", true);
		isShowBorder = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isShowBorder", true);
		borderX = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res-auto", "borderX", 0f);
		borderY = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res-auto", "borderY", 0f);
		scale = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res-auto", "focusScale", 1.05f);
		initView();
	}

	private void initView() {
		// Being focusable lets hasFocus() turn true, which is what enables the ring.
		this.setFocusable(true);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.YELLOW);
		paint.setStyle(Paint.Style.STROKE);
		// The 5-pixel stroke is centred on the radius, so half of it falls outside the circle.
		paint.setStrokeWidth(5f);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer division. At height 100 with paddings 10 and 10, the centre y is 50 and the
		// radius is 40.
		if (hasFocus() && isShowBorder)
			canvas.drawCircle(getMeasuredWidth() / 2, getPaddingTop() + (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2,
					(getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2, paint);
	};

}
