package com.cyvenor.tv.channel.hugead;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;

/**
 * What the home page hands on to the huge (full-screen) ad: its container, its keys, and the
 * default channel page's list and visibility.
 */
public interface HugeAdInputDelegate {
    void onChannelLoaded(RecyclerView rv);

    void onChannelPageVisible(boolean isVisible);

    void setContainer(ViewGroup container);

    boolean handleKeyEvent(KeyEvent event);
}
