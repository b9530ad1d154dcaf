package com.cyvenor.tv.loft.channel.callback;

import android.content.Context;

/**
 * The jump a tile click makes, after the click is reported; true when it was handled.
 */
public interface ChannelClickCallback {
    boolean onClick(Context context);
}
