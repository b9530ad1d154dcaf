/*
 * Keeps a view group scaled to the latest width and height factors by driving a
 * SelfScaleCalculator. initViewSize records the group and first factors and scales at once. Each
 * updateViewSize then scales by the ratio of new to previous factors, because the views already
 * carry the earlier scaling. initViewSize must come first, since scaling is skipped while no group
 * is set.
 */
package com.cyvenor.tv.ad.library.baseview.utils;

import android.view.ViewGroup;

import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;

/**
 * 缩放工具，支持：
 * 1、依据单独宽高缩放布局尺寸和边距，倍率支持分开设置
 * 2、依据单独宽高缩放字体大小，倍率支持分开设置
 * 3、依据单独宽高缩放控件的最小宽、高，倍率支持分开设置
 */
public class SelfScaleViewTools {
    private String TAG = "AdSelfScaleViewTools";
    //缩放比率 0 存放 宽缩放比例 1 存放 高缩放比例 float数组
    private float[] mScale;
    // viewGroup 需要缩放的 viewGroup
    private ViewGroup viewGroup;
    SelfScaleCalculator mScaleCalculator = new SelfScaleCalculator();
    /**
     * The last factors applied in absolute terms, used as the divisor for the next update; it
     * becomes null after an update with no usable factor.
     */
    private float[] mBaseScale;

    public SelfScaleViewTools() {
    }

    /**
     * 初始化缩放 viewGroup 宽,高的缩放比率
     */
    public void initViewSize(ViewGroup viewGroup, float[] scale) {
        this.viewGroup = viewGroup;
        mScale = scale;
        mBaseScale = scale;
        scaleView();
    }

    public void updateViewSize(float[] scale) {
        //当前数据不符合规范
        if (!isValidData(scale)) {
            return;
        }
        //如果当前有基准值
        if (isValidData(mBaseScale)) {
            // Example: base {1.5, 2.0} and new {3.0, 2.0} give {2.0, 1.0}, doubling widths and
            // leaving heights alone. An axis whose base was 1 or not above 0 uses the new value
            // directly.
            float widthScale = scale[0];
            if (isValidScale(mBaseScale[0])) {
                widthScale = scale[0] / mBaseScale[0];
            }
            float heightScale = scale[1];
            if (isValidScale(mBaseScale[1])) {
                heightScale = scale[1] / mBaseScale[1];
            }
            mScale = new float[]{widthScale, heightScale};

        } else {
            //如果当前没有基准值，则直接使用当前值
            mScale = scale;
        }

        //如果当前的值有一个有效则认为是基准值
        if (isValidScale(scale[0]) || isValidScale(scale[1])) {
            mBaseScale = scale;
        } else {
            mBaseScale = null;
        }
        scaleView();
    }

    private void scaleView() {
        if (viewGroup == null) {
            return;
        }
        if (mScale != null && mScale.length == 2) {
            // Scaling failures are caught and logged so they do not reach the caller.
            try {
                mScaleCalculator.setScale(mScale[0], mScale[1]);
                mScaleCalculator.scaleViewGroup(viewGroup);
            } catch (Exception e) {
                e.printStackTrace();
                AdMGLog.i("AdError", e.getMessage());
            }
        }
    }

    public float scaleTextSize(float textSize) {
        if (mScaleCalculator != null) {
            return mScaleCalculator.scaleTextSize(textSize);
        }
        return textSize;
    }

    private boolean isValidData(float[] scale){
        return scale != null && scale.length == 2;
    }
    private boolean isValidScale(float scale){
        return scale != 1.0f && scale > 0.0f;
    }
}
