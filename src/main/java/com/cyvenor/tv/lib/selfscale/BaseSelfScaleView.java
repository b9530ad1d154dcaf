/*
 * Keeps a container view scaled by a width/height factor pair, which SelfScaleCalculator applies
 * to the container. setScaleTarget sets the container and the base factors. Each later setSizes
 * pair is turned into a ratio against the last meaningful pair before it is applied.
 */
package com.cyvenor.tv.lib.selfscale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyvenor.tv.ad.library.baseview.utils.SelfScaleCalculator;

/**
 * [自适应缩放]<br>
 */
@SuppressWarnings({"UnusedDeclaration", "JavaDoc"})
public class BaseSelfScaleView extends RelativeLayout {
    private ViewGroup mScaleContainer;//需要缩放的容器
    // Holds the factors actually applied, which after setSizes may be a ratio rather than the pair
    // the caller passed.
    private float[] mSizes;//缩放比例，宽高各一个，长度必须是两个，否则不缩放
    // Reference pair for the next setSizes call; null means the next pair is applied as given.
    private float[] mOriginalSizes;//基准比例
    private SelfScaleCalculator mScaleCalculator = new SelfScaleCalculator();

    public BaseSelfScaleView(Context context) {
        super(context);
    }

    public BaseSelfScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSelfScaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * [设置缩放容器和缩放比例]<br>
     *
     * @param v     需要缩放的容器
     * @param sizes 必须是两个数值，宽高各一个
     */
    @SuppressWarnings("WeakerAccess")
    public void setScaleTarget(ViewGroup v, float[] sizes) {
        mScaleContainer = v;
        mSizes = sizes;
        // The same array serves as both the applied factors and the reference for the next
        // setSizes call.
        mOriginalSizes = mSizes;
        applyScale();
    }

    @SuppressWarnings("WeakerAccess")
    public SelfScaleCalculator getScaleCalculator() {
        return mScaleCalculator;
    }

    /**
     * [新缩放比例--新size基于原始size的缩放]<br>
     *
     * @param sizes 新的缩放比例，宽高各一个
     */
    @SuppressWarnings({"WeakerAccess", "UnnecessaryLocalVariable"})
    public void setSizes(float[] sizes) {
        if (!isValidSize(sizes)) {
            return;
        }
        //基于mOriginalSizes的缩放比例
        if (isValidSize(mOriginalSizes)) {
            // Per axis, a reference of 1 or of zero or less leaves the new value unchanged; e.g.
            // reference {2, 1} and new {3, 4} gives applied {1.5, 4}.
            mSizes = new float[]{
                    isScalable(mOriginalSizes[0]) ? sizes[0] / mOriginalSizes[0] : sizes[0],
                    isScalable(mOriginalSizes[1]) ? sizes[1] / mOriginalSizes[1] : sizes[1]};//实际生效的缩放值
        } else {
            mSizes = sizes;
        }
        // A pair such as {1, 1} or {0, 0} clears the reference, so the call after it is applied as
        // passed.
        if (isScalable(sizes[0]) || isScalable(sizes[1])) {
            //设置正确数据之后，就是基准比例
            mOriginalSizes = sizes;
        } else {
            //恢复到原点
            mOriginalSizes = null;
        }
        applyScale();
    }

    private void applyScale() {
        if (mScaleContainer == null) {
            return;
        }
        if (!isValidSize(mSizes)) {
            return;//没有传参数，不缩放
        }
        // Calculator exceptions are printed and not rethrown.
        try {
            mScaleCalculator.setScale(mSizes[0], mSizes[1]);
            mScaleCalculator.scaleViewGroup(mScaleContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isValidSize(float[] sizes) {
        return sizes != null && sizes.length == 2;
    }

    private boolean isScalable(float size) {
        return size != 1 && size > 0;
    }
}
