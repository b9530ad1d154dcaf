package com.cyvenor.tv.lib.indicator;

/**
 * The view or element an IndicatorDrawer draws for: sizes of its items and a way to redraw.
 */
public interface IndicatorHost {

    int getIndicatorWidth();

    int getIndicatorHeight();

    int getIndicatorCount();

    int getIndicatorInnerPadding();

    float getIndicatorRadius();

    void invalidate();
}
