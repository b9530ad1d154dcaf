package com.cyvenor.tv.vod.player.setting.listener;

import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.data.model.EPG.VideoInfoRelatedPlayModel;

/**
 * Clicks in an episode list: an episode, the related video at the list's end, and the related
 * video being shown.
 */
public interface EpisodeClickListener {
    void onItemClick(IVodEpgBaseItem item, int offset);

    void onRelatedItemClick(VideoInfoRelatedPlayModel item, int offset);

    void onPlayClick(VideoInfoRelatedPlayModel item);
}
