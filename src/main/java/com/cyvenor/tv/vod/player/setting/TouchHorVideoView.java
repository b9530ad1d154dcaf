/*
 * Shows the episodes of one setting item in a horizontal list and loads them in pages through the
 * shared VodEpgDataHelper, growing the list at either end as the user reaches an edge.
 * bindSettingItem either starts the first load or, if the same data is already held, scrolls
 * straight to the playing episode. Every load result arrives in handleLoadedData, which merges it
 * into dataList, passes it to the base view's adapter and then moves focus. The scrollPending flag
 * links these steps: it is set by a rebind or by markScrollPending and cleared once the list has
 * jumped to the playing item. LoadMoreHandler works out the next or previous offset from the play
 * indexes of the items at each end.
 */
package com.cyvenor.tv.vod.player.setting;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoCategoryModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.vod.data.model.EPG.BaseEpgModel;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.data.model.EPG.VideoInfoRelatedPlayModel;
import com.cyvenor.tv.vod.data.model.EPG.VideoListModel;
import com.cyvenor.tv.vod.player.PlayingCache;
import com.cyvenor.tv.vod.player.controllers.EpgDataModel;
import com.cyvenor.tv.vod.player.controllers.VodEpgDataHelper;
import com.cyvenor.tv.vod.player.rect.listener.PlayerEventListener;
import com.cyvenor.tv.vod.player.setting.data.EpisodeSettingItem;
import com.cyvenor.tv.vod.player.setting.data.ISettingItem;
import com.cyvenor.tv.vod.util.PlayerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal episode list used by the touch style settings panel.
 */
public class TouchHorVideoView extends VodSettingHorRecyclerView {
    /**
     * The singleton helper assigned in initView; every page load and every cached entry lookup
     * goes through it.
     */
    private VodEpgDataHelper epgDataManager;
    private ISettingItem settingItem;
    /**
     * Episodes loaded so far, in display order. Null means nothing has been loaded for the current
     * settingItem, which makes bindSettingItem start a fresh load.
     */
    private List<IVodEpgBaseItem> dataList;
    /**
     * The adapter position to focus after a load. It is set back to -1 once a holder at that
     * position has taken focus.
     */
    private int selectedIndex;
    private PlayerEventListener uiCallback;
    private TvRecyclerView.LoadMoreListener loadMoreListener;
    /**
     * When true, the next bind or load moves the list to the playing episode; the flag is cleared
     * after that move.
     */
    private boolean scrollPending;
    private EpisodeItemView.DataEmptyListener dataErrorListener;

    public TouchHorVideoView(final Context context) {
        this(context, null);
    }

    public TouchHorVideoView(final Context context, final AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TouchHorVideoView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Binding a different item drops the held list and sets scrollPending, so a new load starts.
     * Binding the same item while a list is held reuses that list and, if a scroll is pending,
     * jumps to the playing item without loading. A load starts only when getDataType is not -1,
     * which means the item is an EpisodeSettingItem.
     */
    public void bindSettingItem(final ISettingItem settingItem, final PlayerEventListener uiCallback) {
        if (this.settingItem != null) {
            if (settingItem != this.settingItem && dataList != null) {
                dataList.clear();
                dataList = null;
                scrollPending = true;
            }
        }
        this.settingItem = settingItem;
        this.uiCallback = uiCallback;

        if (dataList == null) {
            final int dataType = getDataType();
            if (dataType != -1) {
                int startIndex = 0;
                // Data type 2 always starts at offset 0. The page of the playing episode is used
                // only when dataType matches the type now playing, because only then does the
                // episode index refer to this list.
                if (scrollPending && settingItem instanceof EpisodeSettingItem && dataType != 2) {
                    final EpisodeSettingItem epItem = (EpisodeSettingItem) settingItem;
                    final VideoInfoDataModel videoInfo = epItem.getVideoInfoModel();
                    final VideoInfoCategoryModel categoryModel = epItem.getVideoInfoCategoryModel();
                    final int curDataType = PlayingCache.Inst.getDataType();
                    // start from the 100-item page that holds the playing episode
                    if (videoInfo != null && categoryModel != null && dataType == curDataType) {
                        int index = PlayerUtils.getEpisodeIndex(videoInfo, categoryModel);
                        // Pages hold 100 items. For example, episode index 250 gives (250 - 1) /
                        // 100 = 2 and offset 200; indexes 1 to 100 give page 0; index 0 gives -1 /
                        // 100, which Java truncates to 0.
                        startIndex = (index - 1) / 100;
                    }
                }
                // The first load passes true for both isLoadNext and isInit, so handleLoadedData
                // appends the items and hands the whole list to setData.
                epgDataManager.loadEpgDataByType(getContext(), dataType, startIndex * 100, true, new VodEpgDataHelper.EpgDataListener() {
                    @Override
                    public void onEpgLoaded(List<IVodEpgBaseItem> epgList) {
                        handleLoadedData(epgList, true, true);
                    }
                });
            }
        } else if (scrollPending && this.settingItem != null) {
            // getPlayingItemIndex returns 0 when no loaded item is playing, so in that case the
            // list rests at its start.
            final int index = getPlayingItemIndex();
            RecyclerView.LayoutManager manager = getLayoutManager();
            if (manager != null && manager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) manager).scrollToPositionWithOffset(index, 0);
            }
            // Keeps the item's remembered child position in line with the position just scrolled
            // to.
            this.settingItem.onChildSelected(index);
            scrollPending = false;
        }
    }

    /**
     * Makes the next bind or load jump to the playing episode, even when the same item is bound
     * again.
     */
    public void markScrollPending() {
        scrollPending = true;
    }

    public void setDataErrorListener(EpisodeItemView.DataEmptyListener listener) {
        dataErrorListener = listener;
    }

    @Override
    protected void applyLayout(final Context context) {
        // Replaces the base layout with full width and wrap-content height, without the base
        // class's fixed height and margins.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Runs after the super constructor has finished the base setup, which includes the overridden
     * applyLayout and the adapter creation, so setBigMode can reach the adapter here.
     */
    private void initView() {
        epgDataManager = VodEpgDataHelper.INSTANCE;
        setBigMode(true);
        loadMoreListener = new LoadMoreHandler();
        setLoadMoreListener(loadMoreListener);
    }

    /**
     * Returns -1 when there is no item or the item is not an EpisodeSettingItem; callers treat -1
     * as a reason to skip loading.
     */
    private int getDataType() {
        int type = -1;
        if (settingItem != null && settingItem instanceof EpisodeSettingItem) {
            final EpisodeSettingItem item = (EpisodeSettingItem) settingItem;
            type = item.getDataType();
        }
        return type;
    }

    /**
     * Returns the position of the first loaded item that PlayingCache reports as playing, or 0
     * when there is none or no list.
     */
    private int getPlayingItemIndex() {
        if (dataList != null) {
            for (IVodEpgBaseItem item : dataList) {
                if (PlayingCache.Inst.isPlayingItem(item)) {
                    return dataList.indexOf(item);
                }
            }
        }
        return 0;
    }

    /**
     * isLoadNext chooses between appending and prepending. isInit sends the whole list through
     * setData; otherwise only the new chunk is passed to the adapter. An empty result raises the
     * data error only when nothing has been loaded yet, so a failed edge page leaves the shown
     * list as it is.
     */
    private void handleLoadedData(List<IVodEpgBaseItem> curData, boolean isLoadNext, boolean isInit) {
        if (curData == null || curData.size() == 0) {
            Logger.i("TouchHorVideoHolder", "loadEPGData but no data.");
            if (dataList == null || dataList.size() == 0) {
                notifyDataError();
            }
            return;
        }
        // When the chunk is appended, the playing item's position is offset by the items already
        // held. For example, with 100 items held and the playing item at i = 3, the position is
        // 103. If no item in the chunk is playing, the earlier selectedIndex is scrolled to.
        if (scrollPending) {
            IVodEpgBaseItem playingItem = null;
            for (int i = 0; i < curData.size(); i++) {
                playingItem = curData.get(i);
                if (PlayingCache.Inst.isPlayingItem(playingItem)) {
                    selectedIndex = isLoadNext ? (getDataSize() + i) : i;
                    if (settingItem != null) {
                        settingItem.onChildSelected(selectedIndex);
                    }
                    break;
                }
            }
            scrollToPosition(selectedIndex);
            scrollPending = false;
        }

        if (dataList == null) {
            dataList = new ArrayList<IVodEpgBaseItem>();
        }
        // selectedIndex takes the item's remembered child position. A prepend shifts every held
        // item right by the chunk size, so remembered 5 with 100 prepended becomes 105.
        int cacheIndex = settingItem.getSelectedChildPosition();
        if (isLoadNext) {
            dataList.addAll(curData);
            selectedIndex = cacheIndex;
        } else {
            dataList.addAll(0, curData);
            selectedIndex = cacheIndex + curData.size();
        }

        // While the RecyclerView is computing layout, the adapter is not told about the change,
        // but dataList already holds the new items.
        if (!isComputingLayout()) {
            if (isInit) {
                // Items that are not EpisodeSettingItem use show type 1.
                int showType = settingItem instanceof EpisodeSettingItem ? ((EpisodeSettingItem) settingItem).getShowType() : 1;
                setData(dataList, getRelatedPlayModel(), showType, uiCallback);
            } else {
                if (isLoadNext) {
                    appendItems(curData);
                } else {
                    prependItems(curData);
                }
                scrollToPosition(selectedIndex);
            }
        }

        // Focus is requested in a posted runnable so the new position can be laid out first. If no
        // holder exists by then, selectedIndex stays set.
        if (selectedIndex != -1) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (focusItem(selectedIndex)) {
                        selectedIndex = -1;
                    }
                }
            });
        }
    }

    /**
     * Returns the related-play model only for an EpisodeSettingItem with recommendations turned
     * on, and only when the helper holds a VideoListModel entry with data for the category's data
     * type. Otherwise it returns null, and setData receives that null.
     */
    private VideoInfoRelatedPlayModel getRelatedPlayModel() {
        if (!(settingItem instanceof EpisodeSettingItem)) {
            return null;
        }
        final EpisodeSettingItem item = (EpisodeSettingItem) settingItem;
        if (!item.isShowRecommend()) {
            return null;
        }
        final VideoInfoCategoryModel model = item.getVideoInfoCategoryModel();
        if (epgDataManager != null && model != null) {
            final EpgDataModel data = epgDataManager.getEntry(model.getDataType());
            if (data != null) {
                BaseEpgModel epgModel = data.getModel();
                if (epgModel != null && epgModel instanceof VideoListModel) {
                    final VideoListModel video = (VideoListModel) epgModel;
                    if (video.getData() != null) {
                        return video.getData().getRelatedPlay();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns true only when a holder is bound at that adapter position; positions that have no
     * holder return false.
     */
    private boolean focusItem(final int index) {
        final ViewHolder holder = findViewHolderForAdapterPosition(index);
        if (holder != null) {
            holder.itemView.requestFocus();
            return true;
        }
        return false;
    }

    private int getDataSize() {
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    /**
     * Passes the current settingItem so the listener knows which item has no episodes.
     */
    private void notifyDataError() {
        if (dataErrorListener != null) {
            dataErrorListener.onDataEmpty(settingItem);
        }
    }

    /**
     * Called at the list edges. The offsets it sends are episode play indexes, not list positions.
     */
    private class LoadMoreHandler implements TvRecyclerView.LoadMoreListener {

        @Override
        public void onLoadNext() {
            // The next offset is the last held play index plus one, so a last index of 199 gives
            // 200; an empty list starts at 0. The load stops when the helper's total size for this
            // type is at most that offset; if the helper has no entry, the load still runs.
            int position = 0;
            if (dataList != null && dataList.size() > 0) {
                position = dataList.get(dataList.size() - 1).getPlayIndex() + 1;
            }
            final EpgDataModel model = epgDataManager.getEntry(getDataType());
            if (model != null && model.getTotalSize() <= position) {
                Logger.d("TouchHorVideoHolder", "onLoadNext but has no next.");
                return;
            }
            epgDataManager.loadEpgDataByType(getContext(), getDataType(), position, true, new VodEpgDataHelper.EpgDataListener() {
                @Override
                public void onEpgLoaded(List<IVodEpgBaseItem> epgList) {
                    handleLoadedData(epgList, true, false);
                }
            });
        }

        @Override
        public void onLoadLast() {
            // The offset is the first held play index, sent with the direction flag set to false
            // so handleLoadedData prepends the result. An index of 0, or an empty list, means
            // there is nothing earlier to load.
            int position = 0;
            if (dataList != null && dataList.size() > 0) {
                position = dataList.get(0).getPlayIndex();
            }
            if (position <= 0) {
                Logger.d("TouchHorVideoHolder", "onLoadLast but has no last.");
                return;
            }
            epgDataManager.loadEpgDataByType(getContext(), getDataType(), position, false, new VodEpgDataHelper.EpgDataListener() {
                @Override
                public void onEpgLoaded(List<IVodEpgBaseItem> epgList) {
                    handleLoadedData(epgList, false, false);
                }
            });
        }

    }
}
