/*
 * Shows an EPG data set as one vertical child list inside the outer card list. setReleaseListener
 * always loads the first page for this module's id and stores it in items. Each bind after loading
 * gives the child list a shared FocusRecord, a load offset of 10, an EpgLoadMoreHandler and the
 * items with their related play model and click listener. Unlike the horizontal version, it never
 * scrolls to the playing item and never changes position reverting.
 */
package com.cyvenor.tv.vod.dynamic.recycle.section;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.data.model.EPG.VideoInfoRelatedPlayModel;
import com.cyvenor.tv.vod.dynamic.recycle.VodChildRecyclerView;
import com.cyvenor.tv.vod.dynamic.recycle.view.EpgVerItemRecyclerView;
import com.cyvenor.tv.vod.player.controllers.VodEpgDataHelper;
import com.cyvenor.tv.vod.player.rect.listener.PlayerEventListener;
import com.cyvenor.tv.vod.player.setting.listener.EpisodeClickListener;

import java.util.List;

/**
 * 竖向视频列表
 */
public class VerVideoAdapter extends ListSection<IVodEpgBaseItem> {

    private final int firstSpacing = 1;
    private final int lastSpacing = 1;
    /**
     * Created once per section, so the focused index survives views being rebound or recycled.
     */
    private VodChildRecyclerView.FocusRecord focusRecorder = new VodChildRecyclerView.FocusRecord();
    private EpgLoadMoreHandler loadMoreHandler;
    private PlayerEventListener playerListener;

    public VerVideoAdapter(Context context, String title, int moduleId, PlayerEventListener listener) {
        super(context, title, moduleId);
        this.playerListener = listener;
        // Uses the module id as the paging data type; only types 3 and 1 page more items.
        loadMoreHandler = new EpgLoadMoreHandler(this, getModuleId());
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.bindViewHolder(viewHolder, position);
        if (!(viewHolder instanceof ChildViewHolder)) {
            return;
        }
        // Binds made while loading keep only the base binding.
        if (loading) {
            return;
        }
        final ChildViewHolder chViewHolder = (ChildViewHolder) viewHolder;
        // Points the pager at the current child adapter. A non-DynamicAdapter leaves the earlier
        // one in place.
        loadMoreHandler.setAdapter(((EpgVerItemRecyclerView) chViewHolder.view).getAdapter());
        //恢复上一次的活动焦点
        ((EpgVerItemRecyclerView) chViewHolder.view).setFocusRecorder(focusRecorder);
        ((EpgVerItemRecyclerView) chViewHolder.view).setLoadOffset(10);
        ((EpgVerItemRecyclerView) chViewHolder.view).setLoadMoreListener(loadMoreHandler);
        ((EpgVerItemRecyclerView) chViewHolder.view).setData(items,
                VodEpgDataHelper.INSTANCE.getRelatedPlayModel(getModuleId()),
                12,
                playerListener, new EpisodeClickListener() {

                    @Override
                    public void onItemClick(IVodEpgBaseItem item, int offset) {
                        if (chViewHolder.getLayoutManager() instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) chViewHolder.getLayoutManager();
                            int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                            int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                            // The click is reported against the size of items held in this
                            // section. Visible positions are passed on only for module 8 when a
                            // player listener exists.
                            reportChildClick(item, offset, items != null ? items.size() : 0);
                            if (getModuleId() == 8 && playerListener != null) {
                                playerListener.onItemClicked(offset, firstCompletelyVisibleItemPosition, lastCompletelyVisibleItemPosition);
                            }
                        }
                    }

                    @Override
                    public void onRelatedItemClick(VideoInfoRelatedPlayModel item, int offset) {
                        reportPlayExpose(item);
                    }

                    @Override
                    public void onPlayClick(VideoInfoRelatedPlayModel item) {
                        reportPlayClick(item);
                    }
                });
    }

    @Override
    public long getItemId() {
        // Has the same form as HorVideoAdapter, so a vertical and a horizontal section with the
        // same module id get the same id.
        return Integer.MAX_VALUE - getModuleId();
    }

    @Override
    protected int getItemHeight() {
        return ViewHelper2.getScaledDimenByHeight(getContext(), R.dimen.vod_dynamic_list_ver_video_height);
    }

    @Override
    protected void setReleaseListener(final LoadCallback callback) {
        // Always requests from index 0 with the flag true. There is no Integer.MAX_VALUE shortcut
        // here.
        VodEpgDataHelper.INSTANCE.loadEpgDataByType(context, getModuleId(), 0, true, new VodEpgDataHelper.EpgDataListener() {
            @Override
            public void onEpgLoaded(List<IVodEpgBaseItem> items) {
                // Stores even a null result, which reports a failed load.
                VerVideoAdapter.this.items = items;
                callback.onLoaded(items != null && items.size() > 0);
            }
        });
    }

    @Override
    public int getDataCount() {
        return 1;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public int getItemSpan(int position) {
        return 1005;
    }

    @Override
    public void applyItemRect(int position, Rect rect) {
    }
}
