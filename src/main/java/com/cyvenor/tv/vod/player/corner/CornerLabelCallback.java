package com.cyvenor.tv.vod.player.corner;

import com.cyvenor.tv.vod.data.model.EPG.VideoListModel;

/**
 * The corner labels of an episode list are loaded into its items.
 */
public interface CornerLabelCallback {
    void onLabelsLoaded(VideoListModel result);
}
