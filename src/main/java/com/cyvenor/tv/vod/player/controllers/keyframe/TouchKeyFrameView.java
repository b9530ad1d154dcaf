/*
 * A SimpleView whose stroke element is a KeyFrameFocusElement in STROKE_IN_RECT mode, so the
 * stroke always reports focus regardless of the view's own state.
 */
package com.cyvenor.tv.vod.player.controllers.keyframe;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvenor.tv.lib.baseview.element.StrokeElement;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;

public class TouchKeyFrameView extends SimpleView {
    public TouchKeyFrameView(Context context) {
        super(context);
    }

    public TouchKeyFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchKeyFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initElement() {
        super.initElement();
        // Assigned after the superclass setup, so this element replaces whatever mStrokeElement
        // held.
        mStrokeElement = new KeyFrameFocusElement();
        mStrokeElement.setMode(StrokeElement.StrokeMode.STROKE_IN_RECT);
    }
}
