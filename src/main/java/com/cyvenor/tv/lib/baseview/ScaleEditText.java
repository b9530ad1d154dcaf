/*
 * An EditText whose text size always goes through ScaleManager's scaleSize, and whose own size
 * ScaleManager scales once on first attach when the selfScale attribute is true. Each constructor
 * calls init, which reads that attribute and then sets the current text size again, so the size
 * from XML or the theme is scaled too.
 */
package com.cyvenor.tv.lib.baseview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

public class ScaleEditText extends EditText {
	/** 是否自己缩放 */
	private boolean mSelfScale = false;

	public ScaleEditText(Context context) {
		super(context);
		init(context, null);
	}

	public ScaleEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ScaleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleEditText);
			mSelfScale = a.getBoolean(R.styleable.ScaleEditText_selfScale, false);
			a.recycle();
		}
		// 重新设置字体大小，触发缩放逻辑
		setTextSize(getTextSize());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The flag is cleared before scaling, so a later attach does not scale the view a second
		// time.
		if (mSelfScale) {
			// 防止意外重复调用
			mSelfScale = false;
			// 尺寸缩放
			ScaleManager.getInstance().scaleView(this);
		}
	}

	/**
	 * A size passed without a unit is taken as pixels, as in ScaleTextView.
	 */
	@Override
	public void setTextSize(float size) {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	@Override
	public void setTextSize(int unit, float size) {
		// The number is scaled whatever the unit, and super then converts it by that unit as
		// usual.
		super.setTextSize(unit, ScaleManager.getInstance().scaleSize(size));
	}
}
