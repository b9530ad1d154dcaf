/*
 * Shows one category's videos as a horizontal list inside a menu row, built around a
 * TouchHorVideoView that this class creates, binds and hands to the menu. The constructor wires
 * clicks and the empty-data callback before the first bind. refreshView repeats that bind with the
 * stored player. The menu reaches the list's focus target, item count and scrolling only through
 * the overrides here, each of which delegates to the list view or its layout manager.
 */
package com.cyvenor.tv.vod.player.setting.subview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvenor.tv.vod.player.rect.listener.PlayerEventListener;
import com.cyvenor.tv.vod.player.setting.EpisodeItemView;
import com.cyvenor.tv.vod.player.setting.TouchHorVideoView;
import com.cyvenor.tv.vod.player.setting.data.ISettingItem;
import com.cyvenor.tv.vod.player.setting.listener.EpisodeClickListener;

/**
 * A video-list row of the menu: the videos of one category in a horizontal list.
 */
public class SettingHorVideoView extends SettingControlBaseSubView {

    private final TouchHorVideoView videoListView;
    private final PlayerEventListener player;

    public SettingHorVideoView(Context context, ISettingItem item, PlayerEventListener player,
                               EpisodeClickListener clickListener) {
        super(context, item);
        this.player = player;
        videoListView = new TouchHorVideoView(context);
        videoListView.setOnClickListener(clickListener);
        // The list reports its own item, but the row passes itself, so the menu learns which row
        // has nothing to show. dataErrorListener is read when the callback fires, so it may be set
        // after construction.
        videoListView.setDataErrorListener(new EpisodeItemView.DataEmptyListener() {
            @Override
            public void onDataEmpty(ISettingItem item) {
                if (dataErrorListener != null) {
                    dataErrorListener.onDataEmpty(SettingHorVideoView.this);
                }
            }
        });
        setContentView(videoListView);
        videoListView.bindSettingItem(item, player);
    }

    @Override
    protected View getContentView() {
        return videoListView;
    }

    @Override
    public void refreshView() {
        videoListView.bindSettingItem(settingItem, player);
    }

    /**
     * The row that was selected before goes back to the playing video when shown again.
     */
    public void updateLastSelectedState() {
        videoListView.markScrollPending();
    }

    @Override
    public View getSelectedChild() {
        // findViewByPosition gives null when the selected position is not laid out, for example
        // when it is scrolled out of view. A list with no layout manager yet also gives null.
        RecyclerView.LayoutManager manager = videoListView.getLayoutManager();
        return manager != null ? manager.findViewByPosition(settingItem.getSelectedChildPosition()) : null;
    }

    @Override
    public int getChildItemCount() {
        // Gives 0 until an adapter is attached.
        return videoListView.getAdapter() != null ? videoListView.getAdapter().getItemCount() : 0;
    }

    @Override
    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        videoListView.addOnScrollListener(listener);
    }

    @Override
    public void removeOnScrollListener(RecyclerView.OnScrollListener listener) {
        videoListView.removeOnScrollListener(listener);
    }
}
