package com.cyvenor.tv.channel.hugead;

import android.support.v7.widget.RecyclerView;

/**
 * What the huge ad asks of the home page: to give up focus while it shows, and to move the
 * channel list out of its way and back.
 */
public interface ChannelAdCallback {
    void onHugeAdStart();

    void onHugeAdEnd();

    void setAdBlockFocus(boolean block);

    void startEnterAnim(RecyclerView list, AdAnimationCallback callback);

    void startExitAnim(RecyclerView list, AdAnimationCallback callback);
}
