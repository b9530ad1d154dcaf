/*
 * Returns the child view at an index within a given item view.
 */
package com.cyvenor.tv.sdk.templateview.listener;

import android.view.View;

public interface ChildViewProvider {
    View getChildView(View itemView, int index);
}
