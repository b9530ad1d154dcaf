/*
 * Tab label that draws a centred orange underline under its text when it is selected but not
 * focused, the state that PlayHistoryLayout gives the current tab once focus leaves it.
 */
package com.cyvenor.tv.history.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.cyvenor.tv.history.R;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class TabTextView extends ScaleTextView {
    private Drawable underlineDrawable;
    private int underlineWidth;
    private int underlineHeight;
    private int underlineOffsetTop;

    public TabTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes();
    }

    public TabTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabTextView(Context context) {
        this(context, null);
    }

    /**
     * Sizes are scaled once at construction and reused on every draw.
     */
    private void initSizes() {
        underlineWidth = ViewHelper2.getScaledDimen(getContext(), R.dimen.ott_history_tab_underline_width);
        underlineHeight = ViewHelper2.getScaledDimen(getContext(), R.dimen.ott_history_tab_underline_height);
        underlineOffsetTop = ViewHelper2.getScaledDimen(getContext(), R.dimen.ott_history_tab_underline_offset_top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A focused tab draws no underline because the focus background already marks it.
        if (isSelected() && !isFocused()) {
            // Created once on first need, with a corner radius of half the underline height for
            // rounded ends.
            if (underlineDrawable == null) {
                int radiusX = underlineHeight / 2;
                underlineDrawable = ViewHelper2.createOrangeGradient(getContext(), radiusX);
            }
            // Centred horizontally. For example, a measured width of 200 and an underline width of
            // 40 give left 80 and right 120.
            underlineDrawable.setBounds(getMeasuredWidth() / 2 - underlineWidth / 2, underlineOffsetTop, getMeasuredWidth() / 2 + underlineWidth / 2, underlineOffsetTop + underlineHeight);
            underlineDrawable.draw(canvas);
        }
    }
}
