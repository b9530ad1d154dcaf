/*
 * A GridLayoutManager whose constructors only pass through and whose single change is turning
 * predictive item animations off. The pop window uses it for its vertical, non-focusable title
 * list.
 */
package com.cyvenor.tv.pianku.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class DrawGridLayoutManager extends GridLayoutManager {
    public DrawGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public DrawGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public DrawGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
