/*
 * Scales the canvas linearly from startValue to endValue as progress goes from 0 to 1, pivoting on
 * half the rect's width and height (integer division, so width 101 gives 50). With start 1.0, end
 * 1.2 and progress 0.5 the scale is 1.1.
 */
package com.cyvenor.tv.lib.baseview.element.animation;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.cyvenor.tv.lib.baseview.element.BaseElement;

public class ScaleAnimation3 extends AnimationBase {
    @Override // com.cyvenor.tv.lib.baseview.element.animation.AnimationBase
    public void drawWithProgress(Canvas canvas, BaseElement baseElement, Rect rect, float progress) {
        float range = this.endValue - this.startValue;
        float scale = this.startValue + (range * progress);
        canvas.scale(scale, scale, rect.width() / 2, rect.height() / 2);
    }
}
