/*
 * Contract for a page: create its view once, then bind an item.
 */
package com.cyvenor.tv.hotfix.ui;

import android.content.Context;
import android.view.View;

public interface ItemView<T> {
    View createView(Context context);
    void bindView(Context context, int position, T item);
}
