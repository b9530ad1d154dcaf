package com.cyvenor.tv.loft.vod.data.item;

/**
 * What tells two played videos apart: their clip and playlist ids.
 */
public interface PlayItem {
    String getClipId();

    String getPlId();
}
