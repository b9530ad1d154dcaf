/*
 * Draws a text element over a background painted by a ShaderDrawable that can be a solid color or
 * a gradient with rounded corners. The color, gradient and radius setters forward their values to
 * that drawable and most of them request a redraw. onResize keeps the drawable sized to the
 * element. draw paints the drawable first and the text on top, and skips both when there is no
 * text or no params.
 */
package com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.item.element;

import android.graphics.Canvas;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.element.GradientElement;
import com.cyvenor.tv.lib.baseview.element.TextElement2;

/**
 * Description: 区别于非填充颜色的text文本
 */
public class ShaderTextElement extends TextElement2 {

    /**
     * Owns the background's color, gradient stops, orientation and corner radii; its bounds are
     * set only in onResize.
     */
    private GradientElement.ShaderDrawable mShaderDrawable = new GradientElement.ShaderDrawable();

    public void setColor(int color) {
        mShaderDrawable.setColor(color);
        invalidate();
    }

    public void setColors(int[] colors) {
        mShaderDrawable.setColors(colors);
        invalidate();
    }

    public void setColors(int[] colors, float[] positions) {
        mShaderDrawable.setColors(colors, positions);
        invalidate();
    }

    public void setRadius(int radius) {
        mShaderDrawable.setRadius(radius);
        invalidate();
    }

    public void setTopRadius(int radius) {
        mShaderDrawable.setTopRadius(radius);
        invalidate();
    }

    public void setBottomRadius(int radius) {
        mShaderDrawable.setBottomRadius(radius);
        invalidate();
    }

    /**
     * Expects four per-corner values and doubles each into an x/y pair, e.g. {4, 8, 0, 0} becomes
     * {4, 4, 8, 8, 0, 0, 0, 0}; a shorter non-null array throws ArrayIndexOutOfBoundsException,
     * and null is passed through as null.
     */
    public void setRadius(float[] radius) {
        float[] proactiveRadius = null;
        if (radius != null) {
            proactiveRadius = new float[]{radius[0], radius[0], radius[1], radius[1], radius[2],
                    radius[2], radius[3], radius[3]};
        }
        mShaderDrawable.setRadius(proactiveRadius);
        invalidate();
    }

    public void setOrientation(GradientElement.Orientation orientation) {
        mShaderDrawable.setOrientation(orientation);
    }

    public void setRadiusEnable(boolean radiusEnable) {
        mShaderDrawable.setRadiusEnable(radiusEnable);
    }

    @Override
    public void draw(Canvas canvas) {
        // With empty text or missing params nothing is drawn, not even the background.
        if (StringUtils2.isEmpty(mText) || mParams == null) {
            return;
        }
        // The background goes down first at the element's current alpha so the text from
        // super.draw lands above it.
        mShaderDrawable.draw(canvas, mAlpha);
        super.draw(canvas);
    }

    @Override
    protected void onResize() {
        super.onResize();
        // Sizes the background from (0, 0) to the element's width and height after each resize.
        mShaderDrawable.setBounds(0, 0, getWidth(), getHeight());
    }
}
