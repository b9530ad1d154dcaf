/*
 * Shows an EPG data set as one horizontal child list inside the outer card list.
 * setReleaseListener loads the first page for this module and stores it in items. Each bind after
 * loading gives that list the items, the related play model, a click listener and an
 * EpgLoadMoreHandler for paging. A FocusRecord kept for the life of this section carries the
 * focused index from one bind to the next. The first bind that finds the playing item, with no
 * recorded focus, scrolls and focuses it. getPlayingIndex scans items for the entry PlayingCache
 * reports as playing.
 */
package com.cyvenor.tv.vod.dynamic.recycle.section;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvenor.tv.lib.reporter.ReportData;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.data.model.EPG.VideoInfoRelatedPlayModel;
import com.cyvenor.tv.vod.dynamic.recycle.VodChildRecyclerView;
import com.cyvenor.tv.vod.dynamic.recycle.view.EpgHorItemRecyclerView;
import com.cyvenor.tv.vod.player.PlayingCache;
import com.cyvenor.tv.vod.player.controllers.VodEpgDataHelper;
import com.cyvenor.tv.vod.player.rect.listener.PlayerEventListener;
import com.cyvenor.tv.vod.player.setting.listener.EpisodeClickListener;

import java.util.List;

/**
 * 横向视频列表
 */
public class HorVideoAdapter extends ListSection<IVodEpgBaseItem> {

    private final int firstSpacing = 1;
    private final int lastSpacing = 1;

    /**
     * Outlives each child view, so the focus index from one bind can be restored on the next. A
     * negative focusIndex means nothing is recorded yet, which notifyDataEmpty checks.
     */
    private VodChildRecyclerView.FocusRecord focusRecorder = new VodChildRecyclerView.FocusRecord();
    private EpgLoadMoreHandler loadMoreHandler;
    private PlayerEventListener playerListener;

    public HorVideoAdapter(Context context, String title, int moduleId, PlayerEventListener listener) {
        super(context, title, moduleId);
        this.playerListener = listener;
        // The module id is used as the paging data type, so only modules 3 and 1 page when the
        // list nears an end.
        loadMoreHandler = new EpgLoadMoreHandler(this, getModuleId());
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.bindViewHolder(viewHolder, position);
        if (!(viewHolder instanceof ChildViewHolder)) {
            return;
        }

        // Non-child holders and binds made while loading are left with only the base binding.
        if (loading) {
            return;
        }
        final ChildViewHolder chViewHolder = (ChildViewHolder) viewHolder;

        // Points the pager at this child list's adapter on every bind, because the view behind the
        // holder can change.
        loadMoreHandler.setAdapter(((EpgHorItemRecyclerView) chViewHolder.view).getAdapter());

        //恢复上一次的活动焦点
        ((EpgHorItemRecyclerView) chViewHolder.view).setFocusRecorder(focusRecorder);
        ((EpgHorItemRecyclerView) chViewHolder.view).setLoadOffset(10);
        ((EpgHorItemRecyclerView) chViewHolder.view).setData(items,
                VodEpgDataHelper.INSTANCE.getRelatedPlayModel(getModuleId()),
                1,
                playerListener, new EpisodeClickListener() {

                    @Override
                    public void onItemClick(IVodEpgBaseItem item, int offset) {
                        if (chViewHolder.getLayoutManager() instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) chViewHolder.getLayoutManager();
                            // These are the first and last visible positions, with partly shown
                            // items included. For module 8 they are passed to the player listener
                            // along with the clicked offset.
                            int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                            int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                            // The total passed to the report is the size of items held in this
                            // section. Items added later by the pager are not counted.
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
        ((EpgHorItemRecyclerView) chViewHolder.view).setLoadMoreListener(loadMoreHandler);
        // Computed before notifyDataEmpty, which checks for the playing item again on its own.
        int playingIndex = getPlayingIndex();
        // True only on the first bind that finds a playing item with no recorded focus. For
        // example, 30 items with the playing one at 12 and focusIndex -1: the list scrolls so item
        // 12 is at the start, and focusIndex becomes 12. On the next bind the check is false, so
        // reverting is turned back on.
        if (notifyDataEmpty()) {
            ((EpgHorItemRecyclerView) chViewHolder.view).setRevertPositionEnable(false);
            if (((EpgHorItemRecyclerView) chViewHolder.view).getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) ((EpgHorItemRecyclerView) chViewHolder.view).getLayoutManager()).scrollToPositionWithOffset(playingIndex, 0);
            }
            // Recording the index here keeps later binds from scrolling back to the playing item.
            focusRecorder.focusIndex = playingIndex;
            //通知刷新之前，焦点在对应的item上
            if (((EpgHorItemRecyclerView) chViewHolder.view).hasFocus()) {
                ((EpgHorItemRecyclerView) chViewHolder.view).requestChildFocusAt(playingIndex);
            }
        } else {
            ((EpgHorItemRecyclerView) chViewHolder.view).setRevertPositionEnable(true);
        }
    }

    @Override
    public long getItemId() {
        // Each module gets its own stable id: module 1 gets Integer.MAX_VALUE - 1.
        return Integer.MAX_VALUE - getModuleId();
    }

    @Override
    protected int getItemHeight() {
        return ViewHelper2.getScaledDimenByHeight(getContext(), R.dimen.vod_dynamic_list_hor_video_height);
    }

    @Override
    protected void setReleaseListener(final LoadCallback callback) {
        // A module id of Integer.MAX_VALUE counts as loaded without a request, and items are left
        // as they are.
        if (getModuleId() == Integer.MAX_VALUE) {
            callback.onLoaded(true);
            return;
        }
        VodEpgDataHelper.INSTANCE.loadEpgDataByType(context, getModuleId(), 0, true, new VodEpgDataHelper.EpgDataListener() {
            @Override
            public void onEpgLoaded(List<IVodEpgBaseItem> items) {
                // The result is stored even when it is null or empty, in which case the load is
                // reported as failed.
                HorVideoAdapter.this.items = items;
                callback.onLoaded(items != null && items.size() > 0);
            }
        });
    }

    @Override
    public List<ReportData> getReportItemsInRange(int start, int end, boolean onFocus) {
        List<ReportData> printReportDatas = super.getReportItemsInRange(start, end, onFocus);
        // The related play model is appended for module 1 only, and only when the base count does
        // not exceed end - start. For start 0 and end 5, 4 items become 5 and 5 items become 6.
        if (printReportDatas != null && printReportDatas.size() <= end - start) {
            if (getModuleId() == 1) {
                //追加关联播放项用于曝光
                VideoInfoRelatedPlayModel relativeElement = VodEpgDataHelper.INSTANCE.getRelatedPlayModel(getModuleId());
                if (relativeElement != null) {
                    printReportDatas.add(relativeElement);
                }
            }
        }
        return printReportDatas;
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
        return 1004;
    }

    @Override
    public void applyItemRect(int position, Rect rect) {
    }

    private boolean notifyDataEmpty() {
        boolean dataEmpty = false;
        // The first item's data type decides whether to scroll. Types 2, 1 and 3 take part. A null
        // first item returns false at once.
        if (items != null && items.size() > 0) {
            //判断数组中的第一个元素，且数据类型匹配后监测是否需要滚动
            IVodEpgBaseItem firstItem = items.get(0);
            if (null == firstItem) {
                return false;
            }
            int type = firstItem.getDataType();
            if (type == 2 ||
                    type == 1 ||
                    type == 3) {
                //需要判空，在判断是否需要定位
                if (focusRecorder.focusIndex < 0 && getPlayingIndex() >= 0) {
                    dataEmpty = true;
                }
            }
        }
        return dataEmpty;
    }

    /**
     * Returns null when the list or its layout manager is missing, or when nothing is playing.
     * findViewByPosition also gives null when the playing row is not laid out.
     */
    public View findPlayingView(EpgHorItemRecyclerView nestRecyclerView) {
        if (null == nestRecyclerView || null == nestRecyclerView.getLayoutManager()) {
            return null;
        }
        int playingIndex = getPlayingIndex();
        if (playingIndex < 0) {
            return null;
        }
        return nestRecyclerView.getLayoutManager().findViewByPosition(playingIndex);
    }

    /**
     * 通知更新后，替换了data,需得到角标
     *
     * @return index
     */
    private int getPlayingIndex() {
        // Returns the first match, skipping null entries, and -1 when items is null or nothing
        // matches.
        if (items == null) {
            return -1;
        }
        int size = items.size();
        for (int i = 0; i < size; i++) {
            IVodEpgBaseItem item = items.get(i);
            if (item == null) {
                continue;
            }
            if (PlayingCache.Inst.isPlayingItem(item)) {
                //是否为正在播放的条目
                return i;
            }
        }
        return -1;
    }
}
