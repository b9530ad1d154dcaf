/*
 * A TextView whose text size and line spacing are passed through ScaleManager. Every setTextSize
 * call scales the size it is given, including the call made during construction, and a view with
 * selfScale set in XML also scales its own size once on its first attach.
 */
package com.cyvenor.tv.lib.baseview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 缩放文字
 */
public class ScaleTextView extends AppCompatTextView {
	/** 是否自己缩放 */
	private boolean mSelfScale;

	public ScaleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	public ScaleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public ScaleTextView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			// The attribute is only read when attributes are given; a view built from code keeps
			// the flag false but still has its text and spacing scaled below.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleTextView);
			mSelfScale = a.getBoolean(R.styleable.ScaleTextView_selfScale, false);
			a.recycle();
		}

		// 重新设置字体大小，触发缩放逻辑
		setTextSize(this.getTextSize());

		// getLineSpacingExtra only exists from API 16 on, so older devices keep the unscaled
		// spacing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// 缩放行间距
			float lineSpace = getLineSpacingExtra();
			// The extra spacing is cut to an int before scaling, so an extra of 4.7 px is passed
			// on as 4. The multiplier is reapplied unchanged.
			setLineSpacing(ScaleManager.getInstance().scaleHeight((int) lineSpace), getLineSpacingMultiplier());
		}
	}

	/**
	 * 缩放
	 */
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

	@Override
	public void setTextSize(float size) {
		// The size is forced to pixels. Because getTextSize returns pixels, feeding it back
		// through here scales a size that is already scaled once more.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	@Override
	public void setTextSize(int unit, float size) {
		try {
			// The raw number is scaled whatever its unit, so setTextSize(COMPLEX_UNIT_SP, 12)
			// scales the 12 and then applies the result as sp. On an exception the size goes
			// through unscaled.
			size = ScaleManager.getInstance().scaleSize(size);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The (possibly) scaled value reaches the base class here, with the caller's unit.
		super.setTextSize(unit, size);
	}

}
