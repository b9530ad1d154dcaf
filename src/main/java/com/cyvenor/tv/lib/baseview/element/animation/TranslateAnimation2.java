/*
 * Moves the canvas origin in a straight line from (startX, startY) to (endX, endY) as progress
 * goes from 0 to 1, interpolating each axis on its own.
 */
package com.cyvenor.tv.lib.baseview.element.animation;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.cyvenor.tv.lib.baseview.element.BaseElement;

public class TranslateAnimation2 extends AnimationBase {
    private float endX;
    private float endY;
    private float startX;
    private float startY;

    /**
     * Arguments come as start/end pairs per axis, X first: (startX, endX, startY, endY), not
     * (startX, startY, endX, endY).
     */
    public TranslateAnimation2(float startX, float endX, float startY, float endY) {
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
    }

    @Override // com.cyvenor.tv.lib.baseview.element.animation.AnimationBase
    public void drawWithProgress(Canvas canvas, BaseElement baseElement, Rect rect, float progress) {
        float y;
        float x = this.startX;
        // An axis whose start equals its end stays fixed. Otherwise startX 0, endX 100 and
        // progress 0.25 give x 25.
        if (x != this.endX) {
            x += (this.endX - x) * progress;
        }
        float fromY = this.startY;
        if (fromY != this.endY) {
            y = ((this.endY - fromY) * progress) + fromY;
        } else {
            y = fromY;
        }
        canvas.translate(x, y);
    }
}
