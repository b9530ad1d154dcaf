/*
 * Ties focus to drawing order for BringToFrontRelative: when a child, or any view inside it, takes
 * focus, child.bringToFront calls this group's bringChildToFront, so that child is drawn over its
 * siblings before the focus request continues to the parent.
 */
package com.altavio.allchampion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BringToFrontRelativeLayout extends BringToFrontRelative {
    public BringToFrontRelativeLayout(Context context) {
        super(context);
    }

    public BringToFrontRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BringToFrontRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BringToFrontRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        child.bringToFront();
        super.requestChildFocus(child, focused);
    }

}
