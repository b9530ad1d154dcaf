package com.cyvenor.tv.channel.sports.ui;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.element.MultiLineTextElement;

/**
 * 给文字增加drawable的控件
 */
public class DrawableTextElement extends MultiLineTextElement {

    private Drawable backgroundDrawable;

    public void setDrawableBackground(Drawable drawable) {
        // The same instance skips a redundant invalidate.
        if(backgroundDrawable == drawable) {
            return;
        }
        backgroundDrawable = drawable;
        invalidate();
    }

    /**
     * A BitmapDrawable whose bitmap is null or recycled is skipped, since Canvas throws when
     * drawing a recycled bitmap.
     */
    private boolean isDrawableReady(Drawable drawable) {
        if(null == drawable) {
            return false;
        }
        if(drawable instanceof BitmapDrawable) {
            BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
            return (bmpDrawable.getBitmap() != null && !bmpDrawable.getBitmap().isRecycled());
        } else {
            return true;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Without text or layout params nothing is drawn, not even the background. The background
        // is stretched to the element bounds under the text.
        if(StringUtils2.isEmpty(mText) || null == mParams) {
            return;
        }
        if(isDrawableReady(backgroundDrawable)) {
            backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
            backgroundDrawable.draw(canvas);
        }
        super.draw(canvas);
    }
}
