/*
 * Drives a view's scale on both axes from an animation fraction, mapping each fraction linearly
 * between the start and end scales given to the constructor.
 */
package com.cyvenor.tv.sdk.templateview.View;

import android.view.View;

import com.cyvenor.tv.sdk.templateview.R;

public class ScaleTransition extends FractionListener {
    private float startScaleX = -1;
    private float startScaleY = -1;
    private float deltaScaleX;
    private float deltaScaleY;
    private View view;

    public ScaleTransition(View view, float scaleXStart, float scaleXEnd, float scaleYStart, float scaleYEnd) {
        this.view = view;

        startScaleX = scaleXStart;
        deltaScaleX = scaleXEnd - scaleXStart;

        startScaleY = scaleYStart;
        deltaScaleY = scaleYEnd - scaleYStart;
    }

    @Override
    public void onFractionChanged(float fraction) {
        //判断是否要进行缩放,如果view设置了R.id.tag_view_scaleable,并且为false,则不用继续走
        Object scaleable = view.getTag(R.id.tag_view_scaleable);
        if (scaleable != null && !((boolean) scaleable)) {
            return;
        }
        // An axis is left alone when its start is negative or its start equals its end; otherwise
        // the scale is start plus delta times fraction, so 1.0 to 1.2 at fraction 0.5 sets 1.1.
        if (startScaleX >= 0 && deltaScaleX != 0) {
            if (view != null) {
                view.setScaleX(startScaleX + deltaScaleX * fraction);
            }
        }
        if (startScaleY >= 0 && deltaScaleY != 0) {
            if (view != null) {
                view.setScaleY(startScaleY + deltaScaleY * fraction);
            }
        }
    }
}
