/*
 * A ListView that, when its XML selfScale flag is true, passes itself once to
 * ScaleManager.scaleView on its first attach. It does not scale its children.
 */
package com.cyvenor.tv.lib.baseview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScaleListView extends ListView {
	/** 是否自己缩放 */
	private boolean mSelfScale;

	/**
	 * This calls initAttributes after super, so the flag is set before the view can be attached.
	 */
	public ScaleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public ScaleListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs);
	}

	public ScaleListView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	/**
	 * 初始化属性
	 */
	public void initAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleListView);
			// If the attribute is missing, the default of false leaves the list at its XML size.
			mSelfScale = a.getBoolean(R.styleable.ScaleListView_selfScale, false);
			a.recycle();
		}
	}

	/**
	 * 缩放
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The flag is reset before scaling, so only the first attach applies the scale.
		if (mSelfScale) {
			// 防止意外重复调用
			mSelfScale = false;
			// 尺寸缩放
			ScaleManager.getInstance().scaleView(this);
		}
	}

}
