/*
 * A keyboard key view that can draw an icon resource centered behind its text. The icon is scaled
 * through DisplayUtils and follows the view's drawable state, such as focused or selected.
 */
package com.cyvenor.tv.search.view.input;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.util.DisplayUtils;

/**
 * keyboard上面的view
 */
public class KeyBoardItemView extends ScaleTextView {

    /**
     * Cached resource id; 0 or less means no icon.
     */
    private int imageResource = 0;
    private Drawable drawable;

    public KeyBoardItemView(Context context) {
        super(context);
    }

    public KeyBoardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBoardItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageResource(int resId) {

        // Setting the same id again does nothing. An id of 0 or less clears the icon and triggers
        // a relayout and redraw.
        if (imageResource != resId) {

            imageResource = resId;

            if (imageResource <= 0) {
                drawable = null;

            } else {
                drawable = getResources().getDrawable(imageResource);
                if (drawable != null) {
                    // The new drawable takes the view's current state immediately, so it shows
                    // correctly before the next state change.
                    drawable.setState(getDrawableState());
                } else {
                    return;
                }
            }

            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void drawableStateChanged() {

        super.drawableStateChanged();

        if (drawable != null && drawable.isStateful()) {
            drawable.setState(getDrawableState());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The icon is drawn before super.onDraw, so the key's text paints on top of it.
        drawIcon(canvas);
        super.onDraw(canvas);
    }

    private void drawIcon(Canvas canvas) {

        // Drawables with zero intrinsic width or height are skipped. Example: on a 200x100 view
        // with a scaled 40x40 icon, x = 100 - 20 = 80 and y = 50 - 20 = 30.
        if (drawable != null && drawable.getIntrinsicHeight() != 0 && drawable.getIntrinsicWidth() != 0) {
            int width = DisplayUtils.toScaledWidth(drawable.getIntrinsicWidth());
            int height = DisplayUtils.toScaledHeight(drawable.getIntrinsicHeight());

            drawable.setBounds(0, 0, width, height);

            int x = getWidth() / 2 - width / 2;
            int y = getHeight() / 2 - height / 2;

            canvas.save();
            canvas.translate(x, y);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
