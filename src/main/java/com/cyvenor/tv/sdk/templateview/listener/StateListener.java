/*
 * Receives index changes, focus changes of a view, and visibility changes.
 */
package com.cyvenor.tv.sdk.templateview.listener;

import android.view.View;

public interface StateListener {
    void onIndexChanged(int index);
    void onFocusChanged(View view, boolean hasFocus);
    void onVisibilityChanged(boolean visible);
}
