/*
 * A FrameLayout that has ScaleManager scale its inflated children once inflation finishes. When
 * the selfScale attribute is true, it also scales its own size once, on first attach to a window.
 * init reads the attribute from the constructor's AttributeSet; without one, only the children are
 * scaled.
 */
package com.cyvenor.tv.lib.baseview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScaleFrameLayout extends FrameLayout {
	/** 是否自己缩放 */
	private boolean mSelfScale = false;

	public ScaleFrameLayout(Context context) {
		super(context);
		init(context, null);
	}

	public ScaleFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ScaleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleFrameLayout);
			mSelfScale = a.getBoolean(R.styleable.ScaleFrameLayout_selfScale, false);
			a.recycle();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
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
			// This runs after super, so the children exist. An exception is only printed, so
			// inflation still completes.
			ScaleManager.getInstance().scaleChildren(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
