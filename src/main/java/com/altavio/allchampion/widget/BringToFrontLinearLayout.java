/*
 * Adds the step that ties focus to drawing order: when a child, or any view inside it, takes
 * focus, child.bringToFront calls this group's bringChildToFront, so that child is drawn over its
 * siblings before the focus request continues to the parent.
 */
package com.altavio.allchampion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BringToFrontLinearLayout extends BringToFrontLinear {
    public BringToFrontLinearLayout(Context context) {
        super(context);
    }

    public BringToFrontLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BringToFrontLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BringToFrontLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        child.bringToFront();
        super.requestChildFocus(child, focused);
    }
}
