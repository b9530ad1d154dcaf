package com.cyvenor.tv.loft.channel.controller;

import android.support.v7.widget.RecyclerView;

import com.cyvenor.tv.loft.channel.base.BaseChannelAdapter;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;

/**
 * Plays the focused card's video in place after a short stay of the focus.
 */
public interface AutoPlayController {
    void bindRecyclerView(RecyclerView recyclerView, BaseChannelAdapter adapter);

    void startPlayer(SimpleView currentItemView, String autoPlayId);

    void stopPlayer(boolean needDetail);

    boolean isPlaying();

    boolean isAnimating();
}
