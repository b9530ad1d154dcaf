/*
 * A plain View that reads a selfScale flag from XML and, only when it is true, passes itself once
 * to ScaleManager.scaleView on its first attach. It is the base of WaveIndicatorView.
 */
package com.cyvenor.tv.lib.baseview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

public class ScaleView extends View {
	/** 是否自己缩放 */
	private boolean mSelfScale;

	public ScaleView(Context context) {
		super(context);
		init(context, null);
	}

	public ScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			// Without attributes the flag stays false, so a view built from code does not scale
			// its own size.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleView);
			mSelfScale = a.getBoolean(R.styleable.ScaleView_selfScale, false);
			a.recycle();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The flag is cleared before scaling, so only the first attach applies it.
		if (mSelfScale) {
			// 防止意外重复调用
			mSelfScale = false;
			// 尺寸缩放
			ScaleManager.getInstance().scaleView(this);
		}
	}

}
