/*
 * Resizes a view tree in place by separate width and height factors, covering layout sizes,
 * margins, padding, minimum sizes and TextView text sizes. scaleViewGroup walks the tree depth
 * first and hands each view to scaleView, which rewrites layout params, padding and text size
 * through scaleWidth and scaleHeight. The two factors set by setScale are the only shared state; a
 * factor equal to 1 or not above 0 disables scaling on its axis. Each pass multiplies the values
 * the views hold now, so running it twice on one tree compounds the factors.
 */
package com.cyvenor.tv.ad.library.baseview.utils;

import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.tv.ad.http.config.ApiDataProvider;
import com.cyvenor.tv.ad.library.baseutil.ReflectionUtils;

import java.lang.reflect.Field;

public class SelfScaleCalculator {
    private static final String TAG = "AdSelfScaleCalculator";
    /**
     * Factors start at 1.0, so a calculator whose setScale was never called leaves views
     * unchanged.
     */
    private float mWidthScale = 1.0f;
    private float mHeightScale = 1.0f;

    /**
     * 设置缩放比例
     */
    public void setScale(float widthScale, float heightScale) {
        mWidthScale = widthScale;
        mHeightScale = heightScale;
    }

    /**
     * 对视图进行缩放，递归缩放所有子View，最后缩放容器本身
     *
     * @param viewGroup
     * 父容器
     */
    public final void scaleViewGroup(final ViewGroup viewGroup) {
        // Children are scaled before the container itself; nested groups recurse, so every
        // descendant is visited once per call.
        if (viewGroup != null && !isBaseSize()) {
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof ViewGroup) {
                    scaleViewGroup((ViewGroup) child);
                } else {
                    scaleView(child);
                }
            }
            scaleView(viewGroup);
        }
    }

    /**
     * 把View进行缩放,缩放规则如下: <br>
     * 1. height>0时按高度比例缩放height；<br>
     * 2. width>0时按宽度比例缩放width； <br>
     * 3. 自动宽或自动高的属性不受影响，如match_parent，wrap_content<br>
     * 4. 字体、最小宽/高、内间距、外间距同样进行缩放<br>
     *
     * @param view
     * 对应View
     * @return 若view为null，返回null，否则返回当前的View
     */
    public final View scaleView(final View view) {
        if (view != null && !isBaseSize()) {
            final ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                // Only positive sizes are scaled; MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 stay
                // as they are.
                int paramsHeight = params.height;
                int paramsWidth = params.width;
                if (paramsHeight > 0 && needScaleHeight()) {
                    params.height = scaleHeight(paramsHeight);
                }
                if (paramsWidth > 0 && needScaleWidth()) {
                    params.width = scaleWidth(paramsWidth);
                }
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    scaleMargin((ViewGroup.MarginLayoutParams) params);
                }
            }

            scalePadding(view);

            if (view instanceof TextView) {
                TextView textView = ((TextView) view);
                // getTextSize is already in pixels, so the result is applied with COMPLEX_UNIT_PX
                // to avoid a second density conversion.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize(textView.getTextSize()));
            }
        }
        return view;
    }

    /**
     * 进行宽度缩放转换
     *
     * @param width
     * 原始宽度
     * @return 修改后的宽度
     */
    public final int scaleWidth(int width) {
        // Rounds to the nearest pixel: 101 at factor 1.5 gives 151.5, which rounds to 152.
        return needScaleWidth() ? Math.round(width * mWidthScale) : width;
    }

    /**
     * 进行高度缩放转换
     *
     * @param height
     * 原始高度
     * @return 修改后的高度
     */
    public final int scaleHeight(int height) {
        return needScaleHeight() ? Math.round(height * mHeightScale) : height;
    }

    /**
     * 修改字体大小，按宽高缩放比例中较大的一个进行缩放
     *
     * @param textSize
     * 像素
     * @return 修改后的大小
     */
    public final int scaleTextSize(float textSize) {
        // Negative sizes clamp to 0, and the fraction of the pixel size is dropped before scaling,
        // so 20.7px is treated as 20.
        if (textSize < 0f) {
            return 0;
        }
        if (isBaseSize()) {
            return (int) textSize;
        }
        // Picks the axis with the larger factor: width 1.5 and height 2.0 turn 20px into 40. If
        // the larger factor is disabled, for example height 1.0 against width 0.5, scaleHeight
        // returns the size unchanged.
        return mHeightScale >= mWidthScale ? scaleHeight((int) textSize) : scaleWidth((int) textSize);
    }

    /**
     * 修改margin值
     *
     * @param params
     * 需要缩放的布局参数
     */
    private final void scaleMargin(final ViewGroup.MarginLayoutParams params) {
        // Margins are scaled whenever non-zero, so negative margins are scaled too, unlike
        // padding, which changes only when positive.
        if (params != null && !isBaseSize()) {
            if (needScaleWidth()) {
                if (params.leftMargin != 0) {
                    params.leftMargin = scaleWidth(params.leftMargin);
                }

                if (params.rightMargin != 0) {
                    params.rightMargin = scaleWidth(params.rightMargin);
                }
            }
            if (needScaleHeight()) {
                if (params.topMargin != 0) {
                    params.topMargin = scaleHeight(params.topMargin);
                }

                if (params.bottomMargin != 0) {
                    params.bottomMargin = scaleHeight(params.bottomMargin);
                }
            }
        }
    }

    /**
     * 缩放Padding属性： <br>
     * 1. padding值独立进行缩放；<br>
     * 2. 最小宽度或最小高度也同样进行缩放；<br>
     */
    private final void scalePadding(View view) {
        if (view != null && !isBaseSize()) {
            int preLeft = view.getPaddingLeft();
            int preTop = view.getPaddingTop();
            int preRight = view.getPaddingRight();
            int preBottom = view.getPaddingBottom();
            int left = preLeft;
            int right = preRight;
            int top = preTop;
            int bottom = preBottom;

            if (needScaleWidth()) {
                // Only positive padding changes; zero or negative sides keep their values when
                // setPadding is called below.
                if (preLeft > 0) {
                    left = scaleWidth(preLeft);
                }
                if (preRight > 0) {
                    right = scaleWidth(preRight);
                }
                // The View minimum width and the TextView minimum width are separate values, so
                // both are scaled.
                int minWidth = getMinimumWidth(view);
                if (minWidth > 0) {
                    view.setMinimumWidth(scaleWidth(minWidth));
                }
                if (view instanceof TextView) {
                    TextView textView = ((TextView) view);
                    int tMinWidth = getMinWidth(textView);
                    if (tMinWidth > 0) {
                        textView.setMinWidth(scaleWidth(tMinWidth));
                    }
                }
            }

            if (needScaleHeight()) {
                if (preBottom > 0) {
                    bottom = scaleHeight(preBottom);
                }
                if (preTop > 0) {
                    top = scaleHeight(preTop);
                }

                int minHeight = getMinimumHeight(view);
                if (minHeight > 0) {
                    view.setMinimumHeight(scaleHeight(minHeight));
                }

                if (view instanceof TextView) {
                    TextView textView = ((TextView) view);
                    int tMinHeight = getMinHeight(textView);
                    if (tMinHeight > 0) {
                        textView.setMinHeight(scaleHeight(tMinHeight));
                    }
                }
            }
            // All four sides are written back even when only one axis is scaled; the sides of the
            // other axis keep their old values.
            view.setPadding(left, top, right, bottom);
        }
    }

    /**
     * On API 15 or older the minimum width is read from the private View field by reflection, and
     * any exception falls back to the view's current width; newer versions use the public getter.
     */
    private Integer getMinimumWidth(View view) {
        Integer result = null;
        if (isIceCreamSandwichMR1OrOld()) {
            try {
                Field minWidthField = View.class.getDeclaredField("mMinWidth");
                result = (Integer) ReflectionUtils.getFieldValueSafely(minWidthField, view);
            } catch (Exception e) {
                result = view.getWidth();
            }
        } else {
            result = view.getMinimumWidth();
        }
        return result;
    }

    private Integer getMinimumHeight(View view) {
        Integer result = null;
        if (isIceCreamSandwichMR1OrOld()) {
            try {
                Field minHeightField = View.class.getDeclaredField("mMinHeight");
                result = (Integer) ReflectionUtils.getFieldValueSafely(minHeightField, view);
            } catch (Exception e) {
                result = view.getHeight();
            }
        } else {
            result = view.getMinimumHeight();
        }
        return result;
    }

    private Integer getMinWidth(TextView tv) {
        Integer result = null;
        if (isIceCreamSandwichMR1OrOld()) {
            try {
                Field field = TextView.class.getDeclaredField("mMinWidth");
                result = (Integer) ReflectionUtils.getFieldValueSafely(field, tv);
            } catch (Exception ex) {
                result = tv.getWidth();
            }
        } else {
            result = tv.getMinWidth();
        }
        return result;
    }

    /**
     * Same pattern as getMinWidth, applied to the TextView minimum height: reflection on old
     * versions with the current height as fallback, the public getter otherwise.
     */
    private Integer getMinHeight(TextView tv) {
        Integer result = null;
        if (isIceCreamSandwichMR1OrOld()) {
            try {
                Field field = TextView.class.getDeclaredField("mMinimum");
                result = (Integer) ReflectionUtils.getFieldValueSafely(field, tv);
            } catch (Exception ex) {
                result = tv.getHeight();
            }
        } else {
            result = tv.getMinHeight();
        }
        return result;
    }

    private boolean isIceCreamSandwichMR1OrOld() {
        // The SDK level comes from ApiDataProvider rather than Build.VERSION.SDK_INT;
        // ICE_CREAM_SANDWICH_MR1 is API 15.
        return ApiDataProvider.getInstance().getAndroidSDKVersion() <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    /**
     * True when neither axis needs scaling, in which case scaleViewGroup and scaleView change
     * nothing.
     */
    private boolean isBaseSize() {
        return !needScaleHeight() && !needScaleWidth();
    }

    private boolean needScaleWidth() {
        // A factor of exactly 1 changes nothing, and 0 or negative factors are ignored instead of
        // shrinking or flipping sizes.
        return (mWidthScale != 1.0f && mWidthScale > 0.0f);
    }

    private boolean needScaleHeight() {
        return (mHeightScale != 1.0f && mHeightScale > 0.0f);
    }
}
