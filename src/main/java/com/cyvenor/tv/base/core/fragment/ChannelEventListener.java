/*
 * Receives view show, hide, focus and enable requests tagged with a ChannelKey;
 * ChannelBaseFragment passes null as the key from its key-less helpers.
 */
package com.cyvenor.tv.base.core.fragment;

import android.view.View;

/**
 * 按频道Key 控制 show/hide/focus/enable 等操作
 */
public interface ChannelEventListener {
    
    void showViews(ChannelKey channelKey, View... view);

    void hideViews(ChannelKey channelKey, View... view);

    void focusViews(ChannelKey channelKey, View... view);

    void enableViews(ChannelKey channelKey, View... view);
}
