package com.cyvenor.tv.sdk.templateview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A video's summary text in a fixed width, in pixel sizes as the scaled layouts give them.
 */
public class SummaryView extends TextView {

    public SummaryView(Context context) {
        this(context, null);
    }

    public SummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextSize(int px) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setTextWidth(int width) {
        setMaxWidth(width);
        setWidth(width);
    }

    /**
     * Extra space between lines, in pixels.
     */
    public void setTextSpaceAdd(int space) {
        setLineSpacing(space, 1f);
    }
}
