/*
 * Draws a text element over a rounded GradientDrawable background that fills the element's width
 * and height. Colors and four corner radii are set separately and take effect on the next draw.
 * Nothing is drawn when there is no text or no params.
 */
package com.cyvenor.tv.loft.channel.views.shape;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.element.TextElement2;

public class RoundedGradientView extends TextElement2 {

    private GradientDrawable gradient = new GradientDrawable();

    private int[] colors;
    private float[] cornerRadii;

    public void setColors(int[] colors) {
        // Compared by reference, so refilling the array that is already set does not request a
        // redraw.
        if (colors == this.colors) {
            return;
        }
        this.colors = colors;
        invalidate();
    }

    public void setCornerRadii(float[] radii) {
        if (radii != null) {
            // Each of the four radii is doubled into an x/y pair, as GradientDrawable expects: {4,
            // 8, 12, 16} becomes {4, 4, 8, 8, 12, 12, 16, 16}. At least four values are read.
            radii = new float[] {radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3]};
        }
        if (radii == cornerRadii) {
            return;
        }
        cornerRadii = radii;
        invalidate();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        super.setColorFilter(cf);
        // Passes the base class's mColorFilter to the background as well.
        gradient.setColorFilter(mColorFilter);
    }

    @Override
    public void draw(Canvas canvas) {
        if (StringUtils2.isEmpty(mText) || mParams == null) {
            return;
        }
        if (colors != null) {
            // Gradient colors need API 16; earlier versions fill with the first color only.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                gradient.setColors(colors);
            } else {
                gradient.setColor(colors[0]);
            }
        }
        gradient.setCornerRadii(cornerRadii);
        getLayoutParams();
        gradient.setBounds(0, 0, getWidth(), getHeight());
        gradient.draw(canvas);
        // The background is drawn before super.draw, so the text paints over it.
        super.draw(canvas);
    }

}
