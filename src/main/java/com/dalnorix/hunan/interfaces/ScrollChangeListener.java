package com.dalnorix.hunan.interfaces;

/**
 * Interface definition for a callback to be invoked when the scroll position
 * changes.
 */
public interface ScrollChangeListener {
    /**
     * Receives the current page index and the total page count.
     */
    public void onScrollChanged(int pageIndex, int totalPage);
}
