package com.cyvenor.tv.lib.baseview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A scaled text view whose marquee can run without focus: while setCanMarquee(true) holds, it
 * counts as focused, so a MARQUEE ellipsize scrolls.
 */
public class MarqueeTextView extends ScaleTextView {

    private boolean mCanMarquee;

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCanMarquee(boolean canMarquee) {
        mCanMarquee = canMarquee;
        setSelected(canMarquee);
    }

    @Override
    public boolean isFocused() {
        return mCanMarquee || super.isFocused();
    }
}
