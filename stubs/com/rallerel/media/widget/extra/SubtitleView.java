/*
 * Stand-in for a class of the vendor player core (com.rallerel.media), which no registry serves:
 * only the members the app calls.
 */
package com.rallerel.media.widget.extra;

import android.content.Context;
import android.widget.TextView;

import com.rallerel.media.caption.CaptionStyle;

public class SubtitleView extends TextView {
    public SubtitleView(Context context) {
        super(context);
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void setStyle(CaptionStyle style) {
        setTextColor(style.foregroundColor);
        setBackgroundColor(style.backgroundColor);
    }

    public void setUserDefaultTextSize() {
    }

    public void clear() {
        setText("");
    }
}
