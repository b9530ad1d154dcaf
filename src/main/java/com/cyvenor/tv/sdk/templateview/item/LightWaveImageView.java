/*
 * Image item with a white light wave drawn by the inherited mLightWaveElement, and with stroke
 * width 0 and no stroke shadow. The wave's duration, gradient width, angle and corner radius pass
 * straight to that element. setLayoutParams and setRadius keep its size and corners in step with
 * the view.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.cyvenor.tv.lib.baseview.element.ElementSpec;

public class LightWaveImageView extends SimpleView {

    public LightWaveImageView(Context context) {
        super(context);
    }

    public LightWaveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LightWaveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDuration(int duration) {
        mLightWaveElement.setDuration(duration);
    }
    
    public void setLightWaveWidth(int lightWaveWidth) {
        mLightWaveElement.setGradientWidth(lightWaveWidth);
    }
    
    /**
     * After the view is resized, copies width and height into the wave element's marginLeft and
     * marginTop and redraws; if that element has no spec yet, only the view is resized.
     */
    @Override
    public void setLayoutParams(int width, int height) {
        super.setLayoutParams(width, height);
        ElementSpec lightWaveElementSpec = mLightWaveElement.getLayoutParams();
        if(lightWaveElementSpec == null) {
            return;
        }
        lightWaveElementSpec.marginLeft = width;
        lightWaveElementSpec.marginTop = height;
        invalidate();
    }

    @Override
    public void setRadius(int radius) {
        super.setRadius(radius);
        setLightWaveRadius(radius);
    }

    public void setLightWaveRadius(int lightWaveRadius) {
        mLightWaveElement.setCornerRadius(lightWaveRadius);
    }

    public void setRotate(double lightWaveRotate) {
        mLightWaveElement.setAngle(lightWaveRotate);
    }
    
    @Override
    protected void initElement() {
        super.initElement();
        this.setStrokeWidth(0);
        this.setStrokeShadowEnable(false);
        mLightWaveElement.setColor(Color.WHITE);
    }
}
