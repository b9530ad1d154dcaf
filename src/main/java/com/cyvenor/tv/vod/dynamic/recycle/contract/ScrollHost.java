package com.cyvenor.tv.vod.dynamic.recycle.contract;

import android.support.v7.widget.RecyclerView;

/**
 * scroll host interface.
 */
public interface ScrollHost {
    /**
     * scroll event listener
     *
     * @param l onScrollListener
     */
    void addScrollListener(RecyclerView.OnScrollListener l);

    /**
     * remove scroll event listener
     *
     * @param l onScrollListener
     */
    void removeScrollListener(RecyclerView.OnScrollListener l);

    /**
     * get layoutManager
     *
     * @return layoutManager
     */
    RecyclerView.LayoutManager getLayoutManager();
}
