/*
 * Starts and stops the marquee scroll on a TextView. A start posts a delayed runnable that turns
 * on endless marquee scrolling and keeps that runnable in a view tag, so a later start or a reset
 * can cancel the one still pending. A reset also restores end ellipsizing.
 */
package com.cyvenor.tv.ad.library.baseview.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.cyvenor.ott_adsdk.R;

/**
 * 跑马灯小控件
 */

public class MarqueeHelper {

    /**
     * Delay in milliseconds used by the two start methods that take no delay argument.
     */
    private static long DEFAULT_DELAY = 1500;

    /**
     * 开启跑马灯效果
     */
    public static void startMarquee(TextView textView) {
        startMarqueeWithDelay(textView, DEFAULT_DELAY, false);
    }

    /**
     * 开启跑马灯效果，改变EllipsizeMode
     */
    public static void startMarqueeAndChangeEllipsize(TextView textView) {
        startMarqueeWithDelay(textView, DEFAULT_DELAY, true);
    }

    /**
     * 开启跑马灯效果（默认延迟1500）
     * @param textView
     * @param delayMillis 延迟时间
     * @param changeEllipsize 是否改变EllipsizeMode，false：不改变（默认），true：改变
     */
    public static void startMarqueeWithDelay(final TextView textView, long delayMillis, final boolean changeEllipsize) {
        if (textView == null) {
            return;
        }
        // Negative delays are clamped to 0, so the runnable is posted to run as soon as possible.
        long delay = Math.max(delayMillis, 0);
        textView.setSingleLine();
        // With changeEllipsize the marquee ellipsize is set at once; otherwise the text keeps its
        // current ellipsize until the delayed runnable runs.
        if (changeEllipsize) {
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }
        Runnable marqueeRunnable = new Runnable() {
            @Override
            public void run() {
                if (!changeEllipsize) {
                    textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                }
                // -1 repeats the scroll without limit, and selection is what makes a marquee
                // TextView actually scroll.
                textView.setMarqueeRepeatLimit(-1);
                textView.setSelected(true);
            }
        };
        Object oldTag = textView.getTag(R.id.mgunion_tag_ad_marquee_helper);
        if (oldTag instanceof Runnable) {
            textView.removeCallbacks((Runnable) oldTag);
        }
        textView.postDelayed(marqueeRunnable, delay);
        // 用setTag方式保存Runnable，便于remove
        textView.setTag(R.id.mgunion_tag_ad_marquee_helper, marqueeRunnable);
    }

    /**
     * 停止跑马灯效果，恢复ellipsize效果
     */
    public static void resetMarquee(TextView textView) {
        if (textView == null) {
            return;
        }

        // Only a runnable stored under this tag is cancelled. A second start cancels the earlier
        // runnable before overwriting the tag, so only the latest one can still be pending.
        Object tag = textView.getTag(R.id.mgunion_tag_ad_marquee_helper);
        if (tag instanceof Runnable) {
            textView.removeCallbacks((Runnable) tag);
            textView.setTag(R.id.mgunion_tag_ad_marquee_helper, null);
        }
        // Deselecting stops the scroll; END ellipsize then shows a trailing ellipsis in place of
        // the marquee.
        textView.setSelected(false);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

}
