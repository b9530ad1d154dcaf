package com.cyvenor.tv.lib.util;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Scrolling (marquee) of a title too long for its view, while the view shows or has focus.
 */
public class FocusScaleHelper {

    public static void startMarquee(TextView textView) {
        startMarqueeDelayed(textView, 0L, true);
    }

    /**
     * Starts the scroll after the delay; it repeats for ever, or runs once when repeat is false.
     */
    public static void startMarqueeDelayed(final TextView textView, long delayMs, boolean repeat) {
        if (textView == null) {
            return;
        }
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setMarqueeRepeatLimit(repeat ? -1 : 1);
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                textView.setSelected(true);
            }
        }, delayMs);
    }

    /**
     * A focused title scrolls; focusOut stops it.
     */
    public static void focusIn(TextView textView) {
        startMarquee(textView);
    }

    public static void focusOut(TextView textView) {
        stopMarquee(textView);
    }

    public static void stopMarquee(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setSelected(false);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }
}
