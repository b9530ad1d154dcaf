/*
 * Text element that paints a background drawable stretched to its own width and height, then draws
 * its text on top. draw does nothing at all when the text is empty or layout params are missing.
 */
package com.cyvenor.tv.search.view.result;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.element.TextElement2;

public class TagDrawableElement extends TextElement2 {

    private Drawable backgroundDrawable;

    public void setDrawable(Drawable drawable) {
        // The same instance means nothing changed, so the redraw is skipped.
        if (this.backgroundDrawable == drawable) {
            return;
        }
        this.backgroundDrawable = drawable;
        invalidate();
    }

    private boolean isDrawableValid(Drawable drawable) {
        if (drawable == null) {
            return false;
        }
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable temDrawable = (BitmapDrawable) drawable;
            // Canvas throws when asked to draw a recycled bitmap, so such a drawable is skipped
            // and only the text is drawn.
            return temDrawable.getBitmap() != null && !temDrawable.getBitmap().isRecycled();
        } else {
            return true;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (StringUtils2.isEmpty(mText) || mParams == null) {
            return;
        }

        if (isDrawableValid(backgroundDrawable)) {
            backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
            backgroundDrawable.draw(canvas);
        }
        super.draw(canvas);
    }

}
