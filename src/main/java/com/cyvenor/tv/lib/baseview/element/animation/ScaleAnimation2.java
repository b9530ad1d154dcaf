package com.cyvenor.tv.lib.baseview.element.animation;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.cyvenor.tv.lib.baseview.element.BaseElement;
import com.cyvenor.tv.lib.util.DisplayUtils;

/**
 * Scales its targets together around one centre: the anchor element's centre, or the view's when
 * no anchor is set. ScaleAnimation3 scales each element around its own centre instead.
 */
public class ScaleAnimation2 extends AnimationBase {
    private final Rect anchorRect = new Rect();

    @Override
    public void drawWithProgress(Canvas canvas, BaseElement baseElement, Rect rect, float progress) {
        float scale = this.startValue + (this.endValue - this.startValue) * progress;
        float centerX;
        float centerY;
        if (anchorElement != null && view != null) {
            DisplayUtils.computeElementBounds(anchorElement, view, anchorRect);
            centerX = anchorRect.exactCenterX();
            centerY = anchorRect.exactCenterY();
        } else if (view != null) {
            centerX = view.getWidth() / 2f;
            centerY = view.getHeight() / 2f;
        } else {
            centerX = rect.exactCenterX();
            centerY = rect.exactCenterY();
        }
        // The canvas is at the element's top left: move the centre into its coordinates.
        canvas.scale(scale, scale, centerX - rect.left, centerY - rect.top);
    }
}
