package com.cyvenor.tv.loft.channel.provider;

import android.graphics.Rect;
import android.view.View;

/**
 * The channel list's adapter as its layout and decoration see it: each item's view, span and
 * offsets.
 */
public interface ChannelItemSource {
    View getItemView(int position, View defaultValue);

    int getItemSpan(int position);

    void applyItemRect(int position, Rect outRect);
}
