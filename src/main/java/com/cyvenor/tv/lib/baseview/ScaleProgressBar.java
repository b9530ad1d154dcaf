/*
 * A ProgressBar that scales itself once on its first attach. Unlike its siblings, the flag starts
 * as true, so a bar built from code scales by default, while a bar from XML scales only when
 * selfScale is set.
 */
package com.cyvenor.tv.lib.baseview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ScaleProgressBar extends ProgressBar{
	/** 是否自己缩放 */
	private boolean mSelfScale = true;

	public ScaleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs);
	}

	/**
	 * This goes through this(context, null) and then the three-argument constructor with null
	 * attributes, so initAttributes skips reading and mSelfScale stays true.
	 */
	public ScaleProgressBar(Context context) {
		this(context, null);
	}

	public ScaleProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.progressBarStyle);
	}

	/**
	 * 初始化属性
	 */
	public void initAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			// The flag is read from the ScaleImageView attribute set. When attributes exist, a
			// missing attribute turns the true default into false.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleImageView);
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
		// The flag is cleared first, so the scale is applied at most once per instance.
		if (mSelfScale) {
			// 防止意外重复调用
			mSelfScale = false;
			// 尺寸缩放
			ScaleManager.getInstance().scaleView(this);
		}
	}
}
