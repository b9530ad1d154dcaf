package com.cyvenor.tv.loft.channel.callback;

import android.support.v7.widget.RecyclerView;

/**
 * A card holder with an inner list, whose visible range the exposure report reads.
 */
public interface ContentRecorderListener {
    RecyclerView.LayoutManager getLayoutManager();
}
