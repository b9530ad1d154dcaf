/*
 * A GridLayout that passes its inflated children to ScaleManager and, when the selfScale attribute
 * is true, passes itself once on its first window attach; drawing uses bitmap filtering.
 */
package com.cyvenor.tv.lib.baseview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.GridLayout;

public class ScaleGridLayout extends GridLayout {
	/** 是否自己缩放 */
	private boolean mSelfScale = false;

	public ScaleGridLayout(Context context) {
		super(context);
		init(context, null);
	}

	public ScaleGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ScaleGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	/**
	 * With null attributes, as when built in code, selfScale stays false.
	 */
	public void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleGridLayout);
			mSelfScale = a.getBoolean(R.styleable.ScaleGridLayout_selfScale, false);
			a.recycle();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The flag is cleared before scaling, so attaching the same view again does not call
		// scaleView twice.
		if (mSelfScale) {
			// 防止意外重复调用
			mSelfScale = false;
			// 尺寸缩放
			ScaleManager.getInstance().scaleView(this);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Bitmap filtering is added to the canvas, with no paint flags cleared.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));
		super.onDraw(canvas);
	}

	/**
	 * 缩放后实例化child view后调用
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Exceptions from scaleChildren are printed, not rethrown, so the grid still finishes
		// inflating.
		try {
			ScaleManager.getInstance().scaleChildren(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
