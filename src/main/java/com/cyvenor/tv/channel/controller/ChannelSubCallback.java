package com.cyvenor.tv.channel.controller;

import android.graphics.Bitmap;
import android.view.View;

import com.cyvenor.tv.loft.channel.data.bean.ChannelDataModel;

/**
 * What a channel page (ChannelActivity) hears from its channel fragment: the channel's data, and
 * the title to show when the list is back at its top and to hide when it leaves the top.
 */
public interface ChannelSubCallback extends ChannelDataView {

    void onChannelDataLoaded(ChannelDataModel channelDataModel);

    void onShowTitle();

    void onHideTitle();

    @Override
    default void setChannelData(ChannelDataModel channelData) {
        onChannelDataLoaded(channelData);
    }

    /**
     * The list left its top.
     */
    @Override
    default void onShow() {
        onHideTitle();
    }

    /**
     * The list is back at its top.
     */
    @Override
    default void onDestroy() {
        onShowTitle();
    }

    @Override
    default void onHide() {
    }

    @Override
    default void onStart() {
    }

    @Override
    default void onStop() {
    }

    @Override
    default void onBitmapLoaded(Bitmap bitmap, View view) {
    }

    @Override
    default void onViewReady(View view) {
    }
}
