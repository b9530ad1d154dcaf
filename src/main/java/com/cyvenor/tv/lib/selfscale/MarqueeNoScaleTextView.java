package com.cyvenor.tv.lib.selfscale;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that is left out of the self-scaling and scrolls as a marquee whenever its owner
 * allows it (setCanMarquee), focused or not; otherwise it ends with an ellipsis.
 */
public class MarqueeNoScaleTextView extends TextView {

    private boolean canMarquee = true;

    public MarqueeNoScaleTextView(Context context) {
        this(context, null);
    }

    public MarqueeNoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setMarqueeRepeatLimit(-1);
        setCanMarquee(true);
    }

    public void setCanMarquee(boolean canMarquee) {
        this.canMarquee = canMarquee;
        setEllipsize(canMarquee ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        setSelected(canMarquee);
    }

    public boolean isCanMarquee() {
        return canMarquee;
    }
}
