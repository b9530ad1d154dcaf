/*
 * Implemented by objects that accept a View focus change listener.
 */
package com.cyvenor.tv.sdk.templateview.listener;

import android.view.View;

public interface FocusListener {
    void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener);
}
