/*
 * An AppCompatImageView that reads a selfScale flag from XML and, only when it is true, passes
 * itself once to ScaleManager.scaleView on its first attach.
 */
package com.cyvenor.tv.lib.baseview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ScaleImageView extends AppCompatImageView {
	/** 是否自己缩放 */
	private boolean mSelfScale;

	public ScaleImageView(final Context context) {
		super(context);
		initAttributes(context, null);
	}

	public ScaleImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public ScaleImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	/**
	 * 初始化属性
	 */
	public void initAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleImageView);
			// The flag defaults to false, and a view built from code with no attributes never
			// scales itself.
			mSelfScale = a.getBoolean(R.styleable.ScaleImageView_selfScale, false);
			a.recycle();
		}
	}

	/**
	 * 缩放
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The flag is cleared first, so re-attaching the view does not apply the scale again.
		if (mSelfScale) {
			// 防止意外重复调用
			mSelfScale = false;
			// 尺寸缩放
			ScaleManager.getInstance().scaleView(this);
		}
	}
}
