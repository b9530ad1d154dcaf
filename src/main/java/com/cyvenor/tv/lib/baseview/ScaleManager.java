/*
 * Measures how far the screen differs from a 1920x1080 reference and resizes views to match:
 * layout sizes, margins, padding and minimum sizes. The single instance reads the display once
 * when it is created. It sorts width and height into a long side and a short side, so portrait and
 * landscape screens get the same scales. scaleWidth and scaleHeight apply those scales, and
 * scaleView and scaleChildren pass a view, or one level of children, through them. The static mode
 * must be set before the first getInstance call, because init reads it only once.
 */
package com.cyvenor.tv.lib.baseview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.ReflectUtils;

import java.lang.reflect.Field;

/**
 * 屏幕适配管理类
 */
public class ScaleManager {
	/** 以16:9为标准， 适配的总宽度 */
	private int longSide = 1920;
	/** 以16:9为标准， 适配的总高度 */
	private int shortSide = 1080;
	/** 实际屏幕的宽高是否等于标准尺寸 */
	private boolean isLongSideStandard = true, isShortSideStandard = true;
	/** 宽度缩放比 */
	private float longSideScale = 1f;
	/** 高度缩放比 */
	private float shortSideScale = 1f;

	/** 屏幕适配的模式：默认采用长短边缩放, 以高度适配宽度，或以宽度适配高度 */
	private static int scaleMode = 0;

	private ScaleManager(Context context) {
		init(context);
	}

	private static ScaleManager instance;

	/**
	 * Creates the shared instance on first use; later calls return the existing one and ignore the
	 * context.
	 */
	private static ScaleManager createInstance(Context context) {
		if (null == instance) {
			instance = new ScaleManager(context);
		}

		return instance;
	}

	public static ScaleManager getInstance() {
		if (instance == null) {
			return createInstance(AppContext.getContext());
		}

		return instance;
	}

	/**
	 * 屏幕适配的模式：默认采用长短边缩放, 以高度适配宽度(1)，或以宽度适配高度(2)
	 */
	public static void setScaleMode(int mode) {
		// Unknown values fall back to 0, where each side keeps its own ratio. Changing the mode
		// after the instance exists does not recompute the scales.
		if (mode == 1 || mode == 2 || mode == 0) {
			scaleMode = mode;
		} else {
			scaleMode = 0;
		}
	}

	private final void init(Context context) {
		DisplayMetrics dm = ChannelUtils.getDisplayMetrics(context);
		// The larger dimension always becomes the long side, so a 1080x1920 portrait screen counts
		// as standard, just like 1920x1080.
		if (dm.widthPixels <= dm.heightPixels) {
			longSide = dm.heightPixels;
			shortSide = dm.widthPixels;
		} else {
			longSide = dm.widthPixels;
			shortSide = dm.heightPixels;
		}

		// 与标准比对,是否相等
		isLongSideStandard = (1920 == longSide);
		isShortSideStandard = (1080 == shortSide);

		// 如果不等，需要算出相应的缩放比
		if (!isLongSideStandard) {
			// E.g. a 1280x720 screen gives longSideScale 1280/1920 ≈ 0.667 and shortSideScale
			// 720/1080 ≈ 0.667.
			longSideScale = (longSide * 1.0f) / 1920;
		} else {
			longSideScale = 1.0f;
		}

		if (!isShortSideStandard) {
			shortSideScale = (shortSide * 1.0f) / 1080;
		} else {
			shortSideScale = 1.0f;
		}

		// 若是强制缩放，直接按长边的缩放比例进行
		if (scaleMode == 1) {
			// Mode 1 copies the long-side scale to the short side and mode 2 does the reverse, so
			// both axes change equally. E.g. 2560x1080 in mode 1 gets 1.333 on both sides, and the
			// short side is no longer treated as standard.
			shortSideScale = longSideScale;
			isShortSideStandard = isLongSideStandard;
		} else if (scaleMode == 2) {
			longSideScale = shortSideScale;
			isLongSideStandard = isShortSideStandard;
		}

	}

	/**
	 * 计算同一个缩放比下的大小
	 */
	public final int scaleSize(float sizePx) {
		// Negative sizes yield 0. The value is truncated to int before scaling, so 12.9 becomes
		// 12.
		if (sizePx < 0) {
			return 0;
		}

		// 标准尺寸的屏幕,直接返回
		if (isStandardScreen()) {
			return (int) sizePx;
		}

		// 若宽度的整数倍数不小于高度的,以高度的计算为准
		if (longSide / 1920 >= shortSide / 1080) {
			// The comparison uses integer division, so only whole multiples of the reference sides
			// count. A 1280x720 screen gives 0 >= 0 and uses the height scale; the width scale is
			// used only when the short side holds more whole multiples of 1080 than the long side
			// holds of 1920.
			return scaleHeight((int) sizePx);

		} else {
			return scaleWidth((int) sizePx);
		}

	}

	/**
	 * 对整个View的子View都进行缩放计算
	 */
	public final void scaleChildren(ViewGroup v) {
		// Only direct children are scaled, so nested groups must be passed in separately. On a
		// standard screen nothing is done.
		if (null == v || isStandardScreen())
			return;

		int len = v.getChildCount();
		for (int i = 0; i < len; i++) {
			scaleView(v.getChildAt(i));
		}

	}

	/**
	 * 对View的宽高和间距等参数进行缩放
	 */
	public final View scaleView(View v) {

		// Each call scales the view's current values again, so calling it twice on the same view
		// scales it twice.
		if (null == v || isStandardScreen())
			return v;

		// -----宽高缩放----开始--------
		ViewGroup.LayoutParams lParams = v.getLayoutParams();
		if (lParams != null) {
			int orgHeight = lParams.height;
			int orgWidth = lParams.width;

			// Only positive sizes are scaled, which leaves MATCH_PARENT (-1) and WRAP_CONTENT (-2)
			// untouched. Each axis is skipped when its side already matches the reference.
			if (orgHeight > 0 && !isShortSideStandard) {
				lParams.height = scaleHeight(orgHeight);
			}

			if (orgWidth > 0 && !isLongSideStandard) {
				lParams.width = scaleWidth(orgWidth);
			}

			if (lParams instanceof ViewGroup.MarginLayoutParams) {
				// -----间距----开始-------
				scaleMargins((ViewGroup.MarginLayoutParams) lParams);
				// -----间距----结束-------
			}
		}
		// -----宽高缩放---结束----

		// -----内置填充区域--开始------
		scalePadding(v);
		// -----内置填充区域--结束------
		return v;
	}

	/**
	 * 缩放间距
	 */
	private final void scaleMargins(ViewGroup.MarginLayoutParams lParams) {

		if (null == lParams || isStandardScreen())
			return;

		// Any nonzero margin is scaled, negative ones included. Left and right use the long-side
		// scale; top and bottom use the short-side scale.
		if (!isLongSideStandard) {
			if (lParams.leftMargin != 0) {
				lParams.leftMargin = scaleWidth(lParams.leftMargin);
			}

			if (lParams.rightMargin != 0) {
				lParams.rightMargin = scaleWidth(lParams.rightMargin);
			}
		}

		if (!isShortSideStandard) {

			if (lParams.topMargin != 0) {
				lParams.topMargin = scaleHeight(lParams.topMargin);
			}

			if (lParams.bottomMargin != 0) {
				lParams.bottomMargin = scaleHeight(lParams.bottomMargin);
			}
		}
	}

	/**
	 * 内置填充区域
	 */
	private final void scalePadding(View v) {
		if (null == v || isStandardScreen())
			return;

		int leftPadding = v.getPaddingLeft();
		int topPadding = v.getPaddingTop();
		int rightPadding = v.getPaddingRight();
		int bottomPadding = v.getPaddingBottom();

		// Horizontal padding and minimum widths follow the long-side scale. The TextView minimum
		// is kept apart from the View minimum, so it is scaled on its own.
		if (!isLongSideStandard) {
			if (leftPadding > 0) {
				leftPadding = scaleWidth(leftPadding);
			}
			if (rightPadding > 0) {
				rightPadding = scaleWidth(rightPadding);
			}

			int mw = readMinWidth(v);
			if (mw > 0) {
				v.setMinimumWidth(scaleWidth(mw));
			}

			if (v instanceof TextView) {
				mw = readTextViewMinWidth((TextView) v);
				if (mw > 0) {
					((TextView) v).setMinWidth(scaleWidth(mw));
				}
			}

		}

		if (!isShortSideStandard) {
			if (bottomPadding > 0) {
				bottomPadding = scaleHeight(bottomPadding);
			}
			if (topPadding > 0) {
				topPadding = scaleHeight(topPadding);
			}
			int mh = readMinHeight(v);
			if (mh > 0) {
				v.setMinimumHeight(scaleHeight(mh));
			}

			if (v instanceof TextView) {
				mh = readTextViewMinHeight((TextView) v);
				if (mh > 0) {
					((TextView) v).setMinHeight(scaleHeight(mh));
				}
			}
		}

		// Padding is written back once with all four values; sides that were not scaled keep their
		// original values.
		v.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
	}

	/**
	 * Returns the view's minimum width. On API 16 and later it uses the public getter; on older
	 * versions it reads the private field by reflection and falls back to the current laid-out
	 * width if that throws.
	 */
	private Integer readMinWidth(View v) {
		Integer value = 0;
		// 兼容处理
		if (isOldSdk()) {
			try {
				Field mMinWidth = View.class.getDeclaredField("mMinWidth");
				if (mMinWidth != null) {
					value = (Integer) ReflectUtils.getFieldValue(mMinWidth, v);
				}
				return value;
			} catch (Exception e) {
				return v.getWidth();
			}
		} else {
			return v.getMinimumWidth();
		}
	}

	/**
	 * Same pattern as readMinWidth, for the view's minimum height.
	 */
	private Integer readMinHeight(View v) {
		Integer value = 0;
		// 兼容处理
		if (isOldSdk()) {
			try {
				Field mMinHeight = View.class.getDeclaredField("mMinHeight");
				if (mMinHeight != null) {
					value = (Integer) ReflectUtils.getFieldValue(mMinHeight, v);
				}
				return value;
			} catch (Exception e) {
				return v.getHeight();
			}
		} else {
			return v.getMinimumHeight();
		}
	}

	/**
	 * Same pattern as readMinWidth, for the TextView's own minimum width.
	 */
	private Integer readTextViewMinWidth(TextView v) {
		Integer value = 0;
		// 兼容处理
		if (isOldSdk()) {
			try {
				Field mMinWidth = TextView.class.getDeclaredField("mMinWidth");
				if (mMinWidth != null) {
					value = (Integer) ReflectUtils.getFieldValue(mMinWidth, v);
				}
				return value;
			} catch (Exception e) {
				return v.getWidth();
			}
		} else {
			return v.getMinWidth();
		}
	}

	/**
	 * Same reflection-with-fallback pattern as readMinWidth, for the TextView minimum height on
	 * older versions.
	 */
	private Integer readTextViewMinHeight(TextView v) {
		Integer value = 0;
		// 兼容处理
		if (isOldSdk()) {
			try {
				Field mHeight = TextView.class.getDeclaredField("mMinimum");
				if (mHeight != null) {
					value = (Integer) ReflectUtils.getFieldValue(mHeight, v);
				}
				return value;
			} catch (Exception e) {
				return v.getHeight();
			}
		} else {
			return v.getMinHeight();
		}
	}

	private boolean isOldSdk() {
		return ChannelUtils.getSdkVersion() <= 15;
	}

	/**
	 * 宽度的缩放比计算
	 */
	public final int scaleWidth(int w) {
		// Math.round rounds to the nearest value: on a 1280x720 screen 30 px becomes round(20.0) =
		// 20 and 31 px becomes round(20.67) = 21.
		return isLongSideStandard ? w : Math.round(w * longSideScale);
	}

	/**
	 * 高度的缩放比计算
	 */
	public final int scaleHeight(int h) {
		return isShortSideStandard ? h : Math.round(h * shortSideScale);
	}

	public final int getScaleMode() {
		return scaleMode;
	}

	public final float getLongSideScale() {
		return longSideScale;
	}

	public final float getShortSideScale() {
		return shortSideScale;
	}

	/**
	 * 实际屏幕分辨率就是标准分辨率
	 */
	private final boolean isStandardScreen() {
		// True only when both sides equal the reference; the public entry points return early in
		// that case.
		return isLongSideStandard && isShortSideStandard;
	}

}
