/*
 * Contract for a channel content view: it receives a channel data model, follows show, hide,
 * start, stop and destroy calls, and takes bitmap callbacks.
 */
package com.cyvenor.tv.channel.controller;

import com.cyvenor.tv.loft.channel.data.bean.ChannelDataModel;
import com.cyvenor.tv.sdk.templateview.listener.BitmapCallback;

public interface ChannelDataView extends BitmapCallback {

    void setChannelData(ChannelDataModel channelData);

    void onShow();

    void onHide();

    void onStart();

    void onStop();

    void onDestroy();

}
