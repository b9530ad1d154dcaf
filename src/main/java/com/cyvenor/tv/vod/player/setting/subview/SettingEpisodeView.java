/*
 * Wraps an EpisodeItemView as the content of a menu row and links the two both ways. The list's
 * child selections are written into the row's setting item. Its empty-data signal goes to the
 * row's DataErrorListener so the menu can drop the row. Data is bound once during construction and
 * again on each refreshView. Focus, exposure and scroll-listener calls are passed through to the
 * episode view.
 */
package com.cyvenor.tv.vod.player.setting.subview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;

import com.cyvenor.tv.vod.player.setting.EpisodeItemView;
import com.cyvenor.tv.vod.player.setting.data.ISettingItem;
import com.cyvenor.tv.vod.player.setting.listener.EpisodeClickListener;

/**
 * The episodes row of the menu: the page tabs over the episodes of one category.
 */
public class SettingEpisodeView extends SettingControlBaseSubView {

    private final EpisodeItemView episodeView;

    public SettingEpisodeView(Context context, ISettingItem item, EpisodeClickListener clickListener) {
        super(context, item);
        episodeView = new EpisodeItemView(context);
        episodeView.setItemClickedListener(clickListener);
        episodeView.setChildSelectedListener(new EpisodeItemView.ChildSelectedListener() {
            @Override
            public void onChildSelected(int index) {
                // Keeps the item's selected child in step with the list, so later binds return to
                // it.
                settingItem.onChildSelected(index);
            }
        });
        episodeView.setDataEmptyListener(new EpisodeItemView.DataEmptyListener() {
            @Override
            public void onDataEmpty(ISettingItem item) {
                if (dataErrorListener != null) {
                    // Passes this row view rather than the item, so the menu can remove the view
                    // itself.
                    dataErrorListener.onDataEmpty(SettingEpisodeView.this);
                }
            }
        });
        setContentView(episodeView);
        // The first bind happens in the constructor, so the row has content before the menu first
        // shows it.
        episodeView.bindData(item);
    }

    @Override
    protected View getContentView() {
        return episodeView;
    }

    @Override
    public void refreshView() {
        episodeView.bindData(settingItem);
    }

    /**
     * The row that was selected before shows the playing episode again.
     */
    public void updateLastSelectedState() {
        episodeView.scrollToSelected(false);
    }

    @Override
    public View getSelectedChild() {
        // Prefers the playing episode's cell, falling back to the child the episode view gives for
        // focus arriving downward. If both are null, the base class waits for layout before moving
        // focus.
        View playing = episodeView.getPlayingItemView();
        return playing != null ? playing : episodeView.getChildView(View.FOCUS_DOWN);
    }

    @Override
    public int getChildItemCount() {
        return episodeView.getChildItemCount();
    }

    @Override
    public Pair<Integer, Integer> getExposureItems() {
        return episodeView.getExposureItems();
    }

    @Override
    public Object buildExposureBody(int start, int end) {
        // The body is the episode items between the bounds that getExposureItems reported.
        return episodeView.getItemsInRange(start, end);
    }

    @Override
    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        // Scroll listeners attach to the episode view, so events come from the list that actually
        // scrolls.
        episodeView.addScrollListener(listener);
    }

    @Override
    public void removeOnScrollListener(RecyclerView.OnScrollListener listener) {
        episodeView.removeScrollListener(listener);
    }
}
