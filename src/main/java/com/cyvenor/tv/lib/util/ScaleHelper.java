package com.cyvenor.tv.lib.util;

import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.ad.library.baseview.utils.SelfScaleCalculator;

/**
 * Rescales one view (and its children) with its player window: attachTo sets the view and the
 * factors it is laid out for ({width, height}); each scale call applies the new factors relative
 * to the last ones, as BaseSelfScaleView does for its container.
 */
public class ScaleHelper {

    private View target;
    private float[] lastScales;
    private final SelfScaleCalculator calculator = new SelfScaleCalculator();

    public void attachTo(View view, float[] scales) {
        target = view;
        lastScales = null;
        scale(scales);
    }

    public void scale(float[] scales) {
        if (target == null || scales == null || scales.length != 2) {
            return;
        }
        float widthScale = lastScales != null && lastScales[0] > 0 ? scales[0] / lastScales[0] : scales[0];
        float heightScale = lastScales != null && lastScales[1] > 0 ? scales[1] / lastScales[1] : scales[1];
        lastScales = scales;
        calculator.setScale(widthScale, heightScale);
        if (target instanceof ViewGroup) {
            calculator.scaleViewGroup((ViewGroup) target);
        } else {
            calculator.scaleView(target);
        }
        target.requestLayout();
    }
}
