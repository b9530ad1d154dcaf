/*
 * Sets a TextView's text, using an empty string for empty content and doing nothing for a null
 * view.
 */
package com.cyvenor.tv.upgrade.util;

import android.widget.TextView;

import com.cyvenor.tv.base.core.StringUtils2;

public class TextViewUtils {

    public static void setTextOrEmpty(TextView tv, String content) {
        if (tv == null) {
            return;
        }
        tv.setText(StringUtils2.isStringEmpty(content) ? "" : content);
    }
}
