package com.cyvenor.tv.lib.util;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Marquee of a text that does not fit: it scrolls while its view has focus (or is started) and
 * falls back to an ellipsis when stopped.
 */
public class FocusScaleHelper {

    public static void onFocusIn(TextView textView) {
        startMarquee(textView);
    }

    public static void onFocusOut(TextView textView) {
        stopMarquee(textView);
    }

    public static void focusIn(TextView textView) {
        startMarquee(textView);
    }

    public static void focusOut(TextView textView) {
        stopMarquee(textView);
    }

    public static void startMarquee(TextView textView) {
        startMarquee(textView, 0, true);
    }

    /**
     * Starts scrolling after delayMillis; with loop false the text scrolls through once.
     */
    public static void startMarquee(final TextView textView, long delayMillis, final boolean loop) {
        if (textView == null) {
            return;
        }
        Runnable start = new Runnable() {
            @Override
            public void run() {
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                textView.setMarqueeRepeatLimit(loop ? -1 : 1);
                textView.setSelected(true);
            }
        };
        if (delayMillis > 0) {
            textView.postDelayed(start, delayMillis);
        } else {
            start.run();
        }
    }

    public static void startMarqueeDelayed(TextView textView, long delayMillis, boolean loop) {
        startMarquee(textView, delayMillis, loop);
    }

    public static void stopMarquee(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setSelected(false);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }
}
