/*
 * Binds one EPG item to a horizontal poster view, setting its image, title, tag, corner badge and
 * playing marker, and installs a click handler. On a click the handler does nothing without a
 * player listener; otherwise it reports the click to the episode listener, either as a related
 * click or as a normal item click. It then resets the player if the item is already playing, or
 * jumps to the item through VodJumpHelper. The adapter sets the episode listener after bindItem,
 * and the handler reads it only when a click happens.
 */
package com.cyvenor.tv.vod.dynamic.recycle.adapter;

import android.content.Context;
import android.view.View;

import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.data.model.EPG.VideoPLItemModel;
import com.cyvenor.tv.vod.data.model.EPG.VideoRecItemModel;
import com.cyvenor.tv.vod.dynamic.recycle.view.VodDynamicBaseViewHolder;
import com.cyvenor.tv.vod.dynamic.recycle.view.VodEpgHorView;
import com.cyvenor.tv.vod.player.PlayingCache;
import com.cyvenor.tv.vod.player.rect.listener.PlayerEventListener;
import com.cyvenor.tv.vod.player.setting.listener.EpisodeClickListener;
import com.cyvenor.tv.vod.util.PlayerUtils;
import com.cyvenor.tv.vod.util.VodJumpHelper;

public class HorViewHolder extends VodDynamicBaseViewHolder {

    private EpisodeClickListener episodeListener;
    public VodEpgHorView horView;

    public HorViewHolder(VodEpgHorView horView) {
        super(horView);
        this.horView = horView;
    }

    public void setEpisodeListener(EpisodeClickListener episodeListener) {
        this.episodeListener = episodeListener;
    }

    @Override
    public void release() {
        // Hands this holder's view to the base class's releaseElementView.
        releaseElementView(horView);
    }

    @Override
    public void bindItem(final Context context, final IVodEpgBaseItem item,
                     final boolean isNeedTopTag, final int position, final PlayerEventListener listener) {
        super.bindItem(context, item, isNeedTopTag, position, listener);
        if (item == null) {
            return;
        }
        // Data type 13 marks a play-list item, whose top tag shows the play count instead of a
        // bottom description.
        boolean isPlayListItem = item.getDataType() == 13;
        // 设置图片
        PlayerUtils.loadTemplateView(context, horView, item.getImage());

        horView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a player listener a click is ignored completely, and the episode
                // listener is not told either.
                if (listener == null) {
                    return;
                }
                if (episodeListener != null) {
                    if (item instanceof VideoRecItemModel) {
                        episodeListener.onRelatedItemClick(((VideoRecItemModel) item).getRelatedModel(), position);
                    } else {
                        episodeListener.onItemClick(item, position);
                    }
                }
                // Clicking the item that is already playing resets the player instead of jumping
                // to it again.
                if (PlayingCache.Inst.isPlayingItem(item)) {
                    listener.onReset();
                    return;
                }
                VodJumpHelper.jumpToEpgItem(item, context, true, false, listener);
            }
        });

        // Only data types 1, 2, 3 and 14 can show the playing marker; every other type clears it,
        // so a reused view never keeps a stale marker.
        if (item.getDataType() == 1
                || item.getDataType() == 2
                || item.getDataType() == 3
                || item.getDataType() == 14) {
            horView.setPlaying(PlayingCache.Inst.isPlayingItem(item));
        } else {
            horView.setPlaying(false);
        }
        horView.setTitle(item.getName());
        if (isPlayListItem && item instanceof VideoPLItemModel) {
            // The play count is turned into text by joining it to an empty string.
            horView.setTopTag(((VideoPLItemModel) item).getPlcount() + "");
        } else {
            horView.setBottomTag(item.getDesc());
        }
        // The corner colour string goes through parseColorOrDefault, so the badge always gets a
        // colour.
        horView.setShapeTag(item.getCornerFont(), PlayerUtils.parseColorOrDefault(item.getCornerColor()));
    }
}
