/*
 * Scroll view that adds a one-time extra offset to the scroll distance computed when a child
 * rectangle is brought on screen.
 */
package com.cyvenor.tv.channel.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.cyvenor.tv.lib.baseview.ScaleScrollView;

public class ChannelMineScrollView extends ScaleScrollView {

    private int offset;

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public ChannelMineScrollView(Context context) {
        super(context);
    }

    public ChannelMineScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelMineScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        int extraScroll = super.computeScrollDeltaToGetChildRectOnScreen(rect);
        // The offset is used once and then cleared: with offset 30 and a base delta of 100, the
        // next call returns 130 and later calls return 100.
        if (offset != 0) {
            extraScroll += offset;
            offset = 0;
        }
        return extraScroll;
    }
}
