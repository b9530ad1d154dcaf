package com.cyvenor.tv.personal.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * List of the user pages; it remembers the item that last had focus and its position, so a page
 * can return focus there.
 */
public class OttPersonalBaseRecyclerview extends RecyclerView {
    private View curView;
    private int currentPos;

    public OttPersonalBaseRecyclerview(Context context) {
        super(context);
    }

    public OttPersonalBaseRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OttPersonalBaseRecyclerview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public View getCurView() {
        return curView;
    }

    public void setCurView(View curView) {
        this.curView = curView;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }
}
