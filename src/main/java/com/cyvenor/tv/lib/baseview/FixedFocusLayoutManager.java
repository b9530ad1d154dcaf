/*
 * Subclasses LinearLayoutManager without overriding any method, so it lays out exactly as its
 * parent does. Each constructor passes its arguments straight to the matching parent constructor.
 */
package com.cyvenor.tv.lib.baseview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

/**
 * Linear layout manager of the app's focus-driven lists.
 */
public class FixedFocusLayoutManager extends LinearLayoutManager {

    public FixedFocusLayoutManager(Context context) {
        super(context);
    }

    public FixedFocusLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * This four-argument form is the one RecyclerView uses when a layout manager is named in XML.
     */
    public FixedFocusLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
