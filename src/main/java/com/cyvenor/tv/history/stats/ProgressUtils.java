/*
 * Turns a current and maximum pair into a whole-number percentage string, and applies a background
 * template to a progress view through ViewHelper2.
 */
package com.cyvenor.tv.history.stats;

import android.content.Context;

import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;

import java.text.NumberFormat;

public class ProgressUtils {

    public static String formatPercent(long curr, long max) {
        String ret = "";
        // Empty for non-positive input or once curr reaches max, so unstarted or finished items
        // show no text.
        if (curr <= 0 || max <= 0 || curr >= max) {
            return ret;
        }
        NumberFormat df = NumberFormat.getInstance();
        df.setMaximumFractionDigits(0);
        // 整数除法，结果向下取整
        float value = curr * 100L / max;
        // Example: curr 1, max 3 gives 100 / 3 = 33, shown as 33%; curr 1, max 200 gives 0 and
        // returns empty.
        if (value <= 0) {
            return "";
        }
        return df.format(value) + "%";
    }

    public static void applyTemplate(Context context, SimpleView progressBg, String template){
        ViewHelper2.loadBackground(context, progressBg, template);
    }
}
