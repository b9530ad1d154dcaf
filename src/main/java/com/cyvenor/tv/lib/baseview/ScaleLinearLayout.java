/*
 * A LinearLayout that can scale its own size once on its first attach, when the XML selfScale flag
 * is true. After inflation it always asks ScaleManager to scale its children, and any failure
 * there is printed rather than thrown.
 */
package com.cyvenor.tv.lib.baseview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ScaleLinearLayout extends LinearLayout {
	/** 是否自己缩放 */
	private boolean mSelfScale;

	public ScaleLinearLayout(Context context) {
		super(context);
		init(context, null);
	}

	public ScaleLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ScaleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			// This is only read when attributes exist; a layout built from code keeps mSelfScale
			// false.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleLinearLayout);
			mSelfScale = a.getBoolean(R.styleable.ScaleLinearLayout_selfScale, false);
			a.recycle();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Clearing the flag makes this a one-time step, so moving the layout between parents does
		// not shrink or grow it again.
		if (mSelfScale) {
			// 防止意外重复调用
			mSelfScale = false;
			// 尺寸缩放
			ScaleManager.getInstance().scaleView(this);
		}
	}

	/**
	 * 缩放后实例化child view后调用
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		try {
			// This is called after the XML children are added, which is the earliest point at
			// which they can be scaled.
			ScaleManager.getInstance().scaleChildren(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
