/*
 * Binds an EPG item to a vertical poster view, setting its image, title, bottom description and
 * corner badge, and installs a click handler. Unlike the horizontal holder, it shows no playing
 * marker, and a click on the playing item does nothing at all. A click is reported to the episode
 * listener even when there is no player listener, and the jump then receives that listener as it
 * is.
 */
package com.cyvenor.tv.vod.dynamic.recycle.adapter;

import android.content.Context;
import android.view.View;

import com.cyvenor.tv.sdk.templateview.item.TitleOutVerView;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.data.model.EPG.VideoRecItemModel;
import com.cyvenor.tv.vod.dynamic.recycle.view.VodDynamicBaseViewHolder;
import com.cyvenor.tv.vod.player.PlayingCache;
import com.cyvenor.tv.vod.player.rect.listener.PlayerEventListener;
import com.cyvenor.tv.vod.player.setting.listener.EpisodeClickListener;
import com.cyvenor.tv.vod.util.PlayerUtils;
import com.cyvenor.tv.vod.util.VodJumpHelper;

public class VerViewHolder extends VodDynamicBaseViewHolder {

    private TitleOutVerView verView;
    private EpisodeClickListener episodeListener;

    public VerViewHolder(TitleOutVerView verView) {
        super(verView);
        this.verView = verView;
    }

    @Override
    public void bindItem(final Context context, final IVodEpgBaseItem item,
                     boolean isNeedTopTag, final int position, final PlayerEventListener listener) {
        super.bindItem(context, item, isNeedTopTag, position, listener);

        if (item == null) {
            return;
        }

        PlayerUtils.loadTemplateView(context, verView, item.getImage());
        verView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item that is already playing ignores clicks, and no listener is told about
                // them.
                if (PlayingCache.Inst.isPlayingItem(item)) {
                    return;
                }
                if (episodeListener != null) {
                    if (item instanceof VideoRecItemModel) {
                        episodeListener.onRelatedItemClick(((VideoRecItemModel) item).getRelatedModel(), position);
                    } else {
                        episodeListener.onItemClick(item, position);
                    }
                }
                // The player listener is not checked here, so it may be null when passed to the
                // jump.
                VodJumpHelper.jumpToEpgItem(item, context, true, false, listener);
            }
        });
        verView.setTitle(item.getName());
        verView.setBottomTag(item.getDesc());
        verView.setShapeTag(item.getCornerFont(), PlayerUtils.parseColorOrDefault(item.getCornerColor()));
    }

    public void setEpisodeListener(EpisodeClickListener episodeListener) {
        this.episodeListener = episodeListener;
    }

    @Override
    public void release() {
        // Hands this holder's view to the base class's releaseElementView.
        releaseElementView(verView);
    }
}
