package com.cyvenor.tv.loft.channel.provider;

import android.view.View;

/**
 * Tells the channel grid where to align a focused item when it scrolls to it.
 */
public interface ChannelItemHelper {
    int getItemAlignOffset(int position);

    View getAlignedView(int position, View child);
}
