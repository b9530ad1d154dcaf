/*
 * Shows the episode list as a single full-row card that holds one EpisodeItemView.
 * setReleaseListener checks that episode data can be loaded for the setting's data type and
 * selected child. While loading is true, binding is skipped. After that, each bind gives the child
 * view the EpisodeSettingItem, the player listener and a click listener that plays or resets items
 * and reports clicks. The last bound view is held weakly: exposure reports read their range from
 * it, and notifyDataEmpty rebinds this card so the view scrolls to the playing item.
 */
package com.cyvenor.tv.vod.dynamic.recycle.section;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.cyvenor.tv.loft.channel.ChannelViewController;
import com.cyvenor.tv.lib.reporter.ReportData;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.data.model.EPG.VideoInfoRelatedPlayModel;
import com.cyvenor.tv.vod.dynamic.recycle.view.VodDynamicListContainer;
import com.cyvenor.tv.vod.player.PlayingCache;
import com.cyvenor.tv.vod.player.controllers.VodEpgDataHelper;
import com.cyvenor.tv.vod.player.rect.listener.PlayerEventListener;
import com.cyvenor.tv.vod.player.setting.EpisodeItemView;
import com.cyvenor.tv.vod.player.setting.listener.EpisodeClickListener;
import com.cyvenor.tv.vod.player.setting.data.EpisodeSettingItem;
import com.cyvenor.tv.vod.player.setting.data.ISettingItem;
import com.cyvenor.tv.vod.util.VodJumpHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 剧集
 */
public class EpisodeAdapter extends ListSection<IVodEpgBaseItem> {

    /**
     * These spacing fields are private and are only set here, so applyItemRect always writes 0 to
     * top and bottom.
     */
    private int topSpacing = 0;

    private int bottomSpacing = 0;

    private PlayerEventListener playerListener;

    /**
     * Stays null when the constructor's item is not an EpisodeSettingItem. setReleaseListener then
     * reports a failed load.
     */
    private EpisodeSettingItem episodeSetting;

    /**
     * A weak reference, so this section does not keep a recycled or detached view alive. A bind
     * replaces it with the newest view.
     */
    private WeakReference<EpisodeItemView> episodeView;

    public EpisodeAdapter(Context context, String title, ISettingItem item,
                          PlayerEventListener listener, int moduleId) {
        super(context, title, moduleId);
        if (item instanceof EpisodeSettingItem) {
            episodeSetting = (EpisodeSettingItem) item;
        }
        playerListener = listener;
        // Starts in the loading state, so bindViewHolder skips the episode binding until loading
        // becomes false.
        loading = true;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.bindViewHolder(viewHolder, position);
        if (loading) {
            return;
        }
        if (viewHolder instanceof EpisodeViewHolder) {
            ((EpisodeViewHolder) viewHolder).bindItem(episodeSetting, playerListener, this);
            // Remembered after binding so getReportItemsInRange can ask this exact view which
            // children fall in a range.
            episodeView = new WeakReference<>(((EpisodeViewHolder) viewHolder).itemView);
        }
    }

    @Override
    public void applyItemRect(int position, Rect rect) {
        // Only top and bottom are set; left and right keep whatever the rect already held.
        rect.top = topSpacing;
        rect.bottom = bottomSpacing;
    }

    @Override
    protected int getItemHeight() {
        return ViewHelper2.getScaledDimenByHeight(getContext(), R.dimen.vod_dynamic_list_episode_height);
    }

    @Override
    protected void setReleaseListener(final LoadCallback callback) {
        // Reports false at once, without a request, when there is no episode setting or no video
        // model.
        if (episodeSetting == null || episodeSetting.getVideoInfoModel() == null) {
            callback.onLoaded(false);
        } else {
            //剧集数据准备
            VodEpgDataHelper.INSTANCE.loadEpgDataByType(context, episodeSetting.getDataType(),
                    episodeSetting.getSelectedChildPosition(), true,
                    new VodEpgDataHelper.EpgDataListener() {
                        @Override
                        public void onEpgLoaded(List<IVodEpgBaseItem> items) {
                            // A null or empty result counts as a failed load.
                            callback.onLoaded(items != null && items.size() > 0);
                        }
                    });
        }
    }

    @Override
    public List<ReportData> getReportItemsInRange(int start, int end, boolean onFocus) {
        //从子列表获取曝光数据
        if (null != episodeView && null != episodeView.get()) {
            // The range is passed to the child list, so start and end index episodes, not cards.
            // If no view was ever bound, or it has been collected, the result is an empty list.
            return episodeView.get().getItemsInRange(start, end);
        }
        return new ArrayList<>();
    }

    public void notifyDataEmpty() {
        //标记需要滚动到正在播放的条目
        episodeSetting.setNeedScrollToPlayingItem(true);
        if (getAdapter2() != null) {
            // The card's position in the outer adapter is looked up so only this row is rebound.
            int index = getAdapter2().indexOfCard(EpisodeAdapter.this);
            getAdapter2().notifyItemChanged(index);
        }
    }

    @Override
    public int getDataCount() {
        // One data row: the whole episode list is a single child view, not one row per episode.
        return 1;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public int getItemSpan(int position) {
        return 1006;
    }

    @Override
    public long getItemId() {
        // A fixed id, so the outer list keeps this card stable across changes.
        return Integer.MAX_VALUE - 1;
    }

    /**
     * 剧集child的ViewHolder
     */
    public static class EpisodeViewHolder extends ChildViewHolder<EpisodeItemView> {
        /**
         * Holds the base class's view field with its EpisodeItemView type, so the binding code
         * needs no casts.
         */
        EpisodeItemView itemView;

        public EpisodeViewHolder(VodDynamicListContainer parent, ChannelViewController
                controller) {
            super(parent, controller);
            itemView = view;
            // The left padding and the last item's padding are scaled separately and given to the
            // view once, when the holder is created.
            int itemPadding = ViewHelper2.getScaledDimen(parent.getContext(), R.dimen.vod_dynamic_list_left_padding);
            int lastPadding = ViewHelper2.getScaledDimen(parent.getContext(), R.dimen.vod_episode_list_right_padding);
            itemView.setItemPadding(itemPadding, lastPadding);
        }

        private void bindItem(final EpisodeSettingItem item, final PlayerEventListener listener, final EpisodeAdapter
                adapter) {
            // Reverting is turned off while a scroll to the playing item is pending.
            itemView.setRevertPositionEnable(!item.isNeedScrollToPlayingItem());
            //点击与播放相关回调
            itemView.setItemClickedListener(
                    new EpisodeClickListener() {
                        @Override
                        public void onItemClick(IVodEpgBaseItem item, int offset) {
                            // Clicking the item that is already playing calls onReset instead of
                            // starting it again. Any other item is jumped to with the player
                            // listener. The click is reported in both cases.
                            if (PlayingCache.Inst.isPlayingItem(item)) {
                                listener.onReset();
                            } else {
                                VodJumpHelper.jumpToEpgItem(item, itemView.getContext(),
                                        true, false, listener);
                            }
                            if (null != adapter) {
                                adapter.reportChildClick(item, offset, itemView.getChildItemCount());
                            }
                        }

                        @Override
                        public void onRelatedItemClick(VideoInfoRelatedPlayModel item, int offset) {
                            VodJumpHelper.jumpToRelatedVideo(item, itemView.getContext(), true, false, listener);
                            if (null != adapter) {
                                adapter.reportPlayExpose(item);
                            }
                        }

                        // A play click is only reported here; no jump is started.
                        @Override
                        public void onPlayClick(VideoInfoRelatedPlayModel item) {
                            if (null != adapter) {
                                adapter.reportPlayClick(item);
                            }
                        }
                    });
            // Data is bound after the click listener is set, so the view has its listener when the
            // data is applied.
            itemView.bindData(item);
        }

        @Override
        public void bindFragment(Fragment fragment) {
        }
    }
}
