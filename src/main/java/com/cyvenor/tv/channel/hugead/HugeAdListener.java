package com.cyvenor.tv.channel.hugead;

import android.support.v7.widget.RecyclerView;

/**
 * Told by the default channel page when its list is built and when it shows or hides, so the huge
 * ad can play over it.
 */
public interface HugeAdListener {
    void onChannelLoaded(RecyclerView list);

    void onChannelPageVisible(boolean show);
}
