/*
 * Shows a paged episode picker: a row of page tabs with labels such as "1-10", an optional
 * recommend tab at the end, and a list of episodes that is a horizontal row or, in big mode, a
 * grid. bindData reads the page layout and models from an EpisodeSettingItem, works out the page
 * of the playing episode, and calls loadData, which asks VodEpgDataHelper for blocks of 100
 * episodes and writes them into the shared items array. The first answer sizes that array and
 * builds the list, tabs and tips views, so most methods do nothing until data has arrived. Two
 * FocusRecord objects hold the focused episode position and the selected page, which keeps the
 * tabs and the list in step. Border listeners move focus from the list to the tabs on the bottom
 * edge and from the tabs to the list on the top edge.
 */
package com.cyvenor.tv.vod.player.setting;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.reporter.ReportData;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoCategoryModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.data.PageTabModel;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.data.model.EPG.BaseEpgModel;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.data.model.EPG.VideoInfoRelatedPlayModel;
import com.cyvenor.tv.vod.data.model.EPG.VideoListModel;
import com.cyvenor.tv.vod.data.model.EPG.VodPageTabModel;
import com.cyvenor.tv.vod.dynamic.recycle.VodChildRecyclerView;
import com.cyvenor.tv.vod.dynamic.recycle.contract.ItemViewProvider;
import com.cyvenor.tv.vod.dynamic.recycle.contract.ScrollHost;
import com.cyvenor.tv.vod.dynamic.recycle.view.VodDynamicListContainer;
import com.cyvenor.tv.vod.player.PlayingCache;
import com.cyvenor.tv.vod.player.controllers.EpgDataModel;
import com.cyvenor.tv.vod.player.controllers.VodEpgDataHelper;
import com.cyvenor.tv.vod.player.setting.listener.EpisodeClickListener;
import com.cyvenor.tv.vod.player.setting.listener.ItemSelectListener;
import com.cyvenor.tv.vod.player.setting.data.EpisodeSettingItem;
import com.cyvenor.tv.vod.player.setting.data.ISettingItem;
import com.cyvenor.tv.vod.player.setting.holder.EpisodeAdapter;
import com.cyvenor.tv.vod.player.setting.holder.SettingEpisodeRecyclerView;
import com.cyvenor.tv.vod.player.setting.holder.SettingEpisodeTabView;
import com.cyvenor.tv.vod.player.setting.subview.EpisodeTipsView;
import com.cyvenor.tv.vod.util.FlavorChecker;
import com.cyvenor.tv.vod.util.PlayerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 剧集选择view，|分页tab|剧集列表|
 */
public class EpisodeItemView extends ScaleFrameLayout implements ItemViewProvider, ScrollHost {
    private static final String TAG = "EpisodeItemView";
    /**
     * Focus record shared with the episode list; focusIndex is the adapter position the list
     * returns focus to, written by tab selection and recordAndScroll, and set to 0 by
     * checkRecyclerBorder when negative.
     */
    private final VodChildRecyclerView.FocusRecord recyclerFocusRecorder = new VodChildRecyclerView.FocusRecord();
    /**
     * Focus record shared with the tab row; focusIndex is a page index, and recordAndScroll
     * compares it with the new page to choose between an offset scroll and a plain scroll.
     */
    private final VodChildRecyclerView.FocusRecord tabFocusRecorder = new VodChildRecyclerView.FocusRecord();
    protected SettingEpisodeRecyclerView recyclerView;
    protected EpisodeAdapter adapter;
    protected SettingEpisodeTabView tabView;
    protected EpisodeTipsView tipsView;
    /**
     * Starting value only; bindData replaces it with rowNum * rowSize before any paging math runs,
     * and getTotalPageSize returns 0 while it is 0.
     */
    protected int pageSize = FlavorChecker.getRetryLimit();
    protected boolean bigMode;
    /**
     * Currently selected page, set by computeSelection, the tab selection listener and
     * resetToFirstPage; groups of ten pages are found with pageIndex / 10.
     */
    private int pageIndex;
    /**
     * One slot per episode, normalSize + extraSize long, filled block by block in loadData; slots
     * not yet loaded stay null. Null until the first load answers, and set back to null when
     * bindData gets a new item.
     */
    private IVodEpgBaseItem[] items;
    private EpisodeClickListener itemClickListener;
    private ChildSelectedListener childSelectedListener;
    private DataEmptyListener dataEmptyListener;
    private VideoInfoDataModel videoInfoModel;
    private VideoInfoCategoryModel categoryModel;
    private VodEpgDataHelper epgDataManager;
    private EpisodeSettingItem settingItem;
    /**
     * Both sizes stay 0 until initWithSizes runs, and computeSelection treats that pair of zeros
     * as "not initialized yet" and takes the total from another source.
     */
    private int normalSize;
    private int extraSize;
    private int paddingLeft;
    private int paddingRight;
    private boolean showRecommend;
    private BorderListener recyclerBorderListener;
    private BorderListener tabBorderListener;
    /**
     * Set by refreshData when the views don't exist yet; onDataChanged then scrolls to the playing
     * episode once and clears it.
     */
    private boolean pendingScrollToPlaying = false;
    /**
     * Kept so that initViews can attach it to a list that is built after addScrollListener was
     * called.
     */
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * 0 means unset; initTabView and initAdapter replace it with the default color resource id.
     */
    private int itemBgColorNormal;
    //焦点画面回退标志位
    private Boolean revertPositionEnable;

    public EpisodeItemView(Context context) {
        this(context, null);
    }

    public EpisodeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public EpisodeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the frame itself is set up here; the child views are built later, in initWithSizes,
        // once the first data load has answered.
        init();
    }

    @Override
    public View getChildView(int direction) {
        // FOCUS_UP returns the tab row's focus target and FOCUS_DOWN the list's; any other
        // direction, or a view not built yet, gives null.
        if (direction == View.FOCUS_UP && tabView != null) {
            return tabView.getCorrectFocus();
        }
        if (direction == View.FOCUS_DOWN && recyclerView != null) {
            return recyclerView.getCorrectFocus();
        }
        return null;
    }

    @Override
    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        if (recyclerView != null) {
            // Removing first keeps the same listener from being registered twice when this is
            // called again for one instance.
            recyclerView.removeOnScrollListener(listener);
            recyclerView.addOnScrollListener(listener);
        }
        this.scrollListener = listener;
    }

    @Override
    public void removeScrollListener(RecyclerView.OnScrollListener listener) {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(listener);
        }
        // The stored listener is cleared only when it is the same instance, so removing some other
        // listener keeps the one initViews will attach.
        if (this.scrollListener == listener) {
            this.scrollListener = null;
        }
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView != null ? recyclerView.getLayoutManager() : null;
    }

    //获取一定范围内的曝光数据
    public List<ReportData> getItemsInRange(int start, int end) {
        // Clamps start to 0 and end to the last index, then skips null slots. Example: 30 items
        // with start -2 and end 40 reads indices 0 to 29; a start above end gives an empty list.
        if (items == null || items.length == 0) {
            return new ArrayList<>();
        }
        start = start < 0 ? 0 : start;
        end = end < items.length ? end : items.length - 1;

        List<ReportData> result = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            IVodEpgBaseItem item = items[i];
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    //获取recyclerView的全曝光几个位置
    public Pair<Integer, Integer> getExposureItems() {
        // GridLayoutManager extends LinearLayoutManager, so this covers both modes; the positions
        // come from findFirst/LastVisibleItemPosition, which include items only partly on screen
        // and give NO_POSITION when the list is empty.
        if (recyclerView == null || recyclerView.getLayoutManager() == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return new Pair<>(0, 0);
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        return new Pair<>(start, end);
    }

    protected void init() {
        epgDataManager = VodEpgDataHelper.INSTANCE;
        // Turning off clipping lets children and their decorations draw outside this frame's
        // bounds.
        setClipChildren(false);
        setClipToPadding(false);
        setOnHoverListener(new OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaches the border listener instances made in initViews after the view comes back to
        // a window; before the views exist this does nothing.
        if (recyclerView != null) {
            if (tabView != null) {
                recyclerView.setBorderListener(recyclerBorderListener);
                tabView.setBorderListener(tabBorderListener);
            }
        }
    }

    public void bindData(ISettingItem item) {
        // Items of any other type are ignored, so the view keeps its current content.
        if (!(item instanceof EpisodeSettingItem)) {
            return;
        }
        // Same item bound again: either jump to the playing episode and reload its page, or only
        // redraw the existing data. The flag is cleared so the jump happens once per request.
        if (item == settingItem) {
            EpisodeSettingItem episodeItem = (EpisodeSettingItem) item;
            if (episodeItem.isNeedScrollToPlayingItem()) {
                IndexInfo indexInfo = computeSelection();
                recordAndScroll(indexInfo);
                loadData(pageIndex, false, true);
                episodeItem.setNeedScrollToPlayingItem(false);
            } else {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            return;
        }
        // A different item drops the old array and all child views, so the next load answer runs
        // initWithSizes and rebuilds everything.
        if (items != null) {
            items = null;
            removeAllViews();
        }
        this.settingItem = (EpisodeSettingItem) item;
        this.bigMode = settingItem.isBigMode();
        // Example: 2 rows of 5 give pageSize 10, so episode index 23 falls on page 2.
        this.pageSize = settingItem.getRowNum() * settingItem.getRowSize();
        this.showRecommend = settingItem.isShowRecommend();
        this.categoryModel = settingItem.getVideoInfoCategoryModel();
        this.videoInfoModel = settingItem.getVideoInfoModel();
        // Without both models loadData would return at once, so nothing is loaded or shown.
        if (videoInfoModel != null && categoryModel != null) {
            computeSelection();
            if (items == null) {
                // initTab true makes the first answer build the tabs, report empty data and
                // position the playing episode.
                loadData(pageIndex, true, true);
            } else {
                if (adapter != null && recyclerView != null && !recyclerView.isComputingLayout()) {
                    int realPageIndex = tabView.getSelectedPageIndex();
                    if (realPageIndex != pageIndex) {
                        Logger.info(TAG, "update select tab from:" + realPageIndex + " to " + pageIndex);
                        loadData(pageIndex, true, true);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    public void setItemClickedListener(EpisodeClickListener l) {
        this.itemClickListener = l;
    }

    public void setChildSelectedListener(ChildSelectedListener childListener) {
        this.childSelectedListener = childListener;
    }

    public void setDataEmptyListener(DataEmptyListener listener) {
        this.dataEmptyListener = listener;
    }

    public void refreshData() {
        // Re-reads the models from the bound item; if the views are not built yet, the scroll is
        // postponed through pendingScrollToPlaying and done by onDataChanged.
        if (settingItem == null) {
            return;
        }
        this.categoryModel = settingItem.getVideoInfoCategoryModel();
        this.videoInfoModel = settingItem.getVideoInfoModel();
        if (videoInfoModel == null || categoryModel == null) {
            return;
        }
        if (recyclerView == null || tabView == null) {
            pendingScrollToPlaying = true;
        } else {
            IndexInfo indexInfo = computeSelection();
            recordAndScroll(indexInfo);
        }
    }

    public void bindTabs(List<String> data, VideoInfoRelatedPlayModel recommend) {
        // The tab row is hidden only when there are no page labels and no recommend tab; tabView
        // must already exist, as it does when initTabTexts calls this.
        List<VodPageTabModel> tabsData = buildTabModels(data, recommend);
        if (tabsData == null || tabsData.size() <= 0) {
            tabView.setVisibility(GONE);
        } else {
            tabView.setVisibility(VISIBLE);
            tabView.setPageTabs(tabsData, pageIndex);
        }
    }

    /**
     * With init true it scrolls to the episode PlayingCache marks as playing, otherwise to the
     * last recorded focus position; a negative position falls back to 0. The tab row is then
     * scrolled so the current page sits at its start.
     */
    public void scrollToSelected(boolean init) {
        if (recyclerView != null) {
            int scrollPos = recyclerFocusRecorder.focusIndex;
            if (init) {
                scrollPos = findPlayingIndex();
            }
            if (scrollPos < 0 || scrollPos > items.length) {
                scrollPos = 0;
            }
            recyclerView.scrollToPosition(scrollPos);
            recyclerView.requestChildFocusAt(scrollPos);
        }
        if (tabView != null) {
            LinearLayoutManager ll = (LinearLayoutManager) tabView.getLayoutManager();
            ll.scrollToPositionWithOffset(pageIndex, 0);
        }
    }

    public void setRevertPositionEnable(boolean enable){
        // A view that isn't built yet can't take the value, so it is stored in
        // revertPositionEnable and applied when initViews and initTabView create the views.
        if (recyclerView != null){
            recyclerView.setRevertPositionEnable(enable);
        }else{
            revertPositionEnable = enable;
        }
        if(tabView != null){
            tabView.setRevertPositionEnable(enable);
        }else{
            revertPositionEnable = enable;
        }

    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

    //索引当前recyclerView item 索引
    public int getCurrentFocusedItemIndex() {
        int focusedIndex = -1;
        if (recyclerView != null) {
            View view = recyclerView.findFocus();
            if (view != null && view.getParent() != null) {
                View childItem = view.getParent() == recyclerView ? view : (View) view.getParent();
                focusedIndex = recyclerView.getChildAdapterPosition(childItem);
            }
        }
        return focusedIndex;
    }

    /**
     * Only the tab row is scrolled back and pageIndex reset; the list position and both focus
     * records stay as they were.
     */
    public void resetToFirstPage() {
        if (tabView != null) {
            RecyclerView.LayoutManager lm = tabView.getLayoutManager();
            if (lm != null && lm instanceof LinearLayoutManager) {
                ((LinearLayoutManager) lm).scrollToPositionWithOffset(0, 0);
            }
        }
        this.pageIndex = 0;
    }

    //获取当前播放的场次index
    public int getPlayingItemIndex() {
        // -1 when no loaded item is the playing one.
        return findPlayingIndex();
    }

    public boolean getHasTab() {
        // Counts pages of episodes only; the recommend tab does not add to this.
        return getTotalPageSize() > 1;
    }

    public void setItemBgColorNormal(int itemBgColorNormal) {
        this.itemBgColorNormal = itemBgColorNormal;
    }

    /**
     * Chooses the episode to select in this order: the PlayingCache entry for this data type, then
     * the 1-based episode number from the video info minus one. Its page is that index / pageSize,
     * e.g. 23 / 10 gives page 2; -1 / 10 truncates to 0. An index at or past the total keeps page
     * 0. It also writes pageIndex as a side effect.
     */
    private IndexInfo computeSelection() {
        int editSelectedIndex = -1;
        // 询问有没有正在编辑的数据缓存
        IVodEpgBaseItem item = PlayingCache.Inst.getItemByDataType(getDataType());
        // 从编辑的数据缓存中获取当前播放index
        if (item != null) {
            editSelectedIndex = item.getPlayIndex();
        }
        // 如果没有的用videoInfo的playIndex
        if (editSelectedIndex < 0) {
            editSelectedIndex = PlayerUtils.getEpisodeIndex(videoInfoModel, categoryModel) - 1;
        }
        // 定位当前选中index的page
        int findPageIndex = 0;
        int mTotalSize = 0;
        // Before initWithSizes has run, the total comes from the current EPG model (normal plus
        // extra count), or else from the video info.
        if (normalSize == 0 && extraSize == 0) {
            BaseEpgModel curm = VodEpgDataHelper.INSTANCE.getCurrentEpgModel(getDataType());
            if (curm != null) {
                mTotalSize = curm.getTotalSize();
                mTotalSize += curm.getExtraCount();
            } else if (videoInfoModel != null) {
                mTotalSize = videoInfoModel.getTotalSize();
            }
        } else {
            mTotalSize = normalSize + extraSize;
        }
        if (editSelectedIndex < mTotalSize) {
            findPageIndex = editSelectedIndex / pageSize;
            Logger.debug(TAG, "EpisodeItemView bindData index:" + editSelectedIndex + " pageIndex:" + pageIndex);
        } else {
            Logger.debug(TAG, "EpisodeItemView bindData index 0");
        }
        pageIndex = findPageIndex;
        return new IndexInfo(editSelectedIndex, findPageIndex);
    }


    public View getPlayingItemView() {
        // scrollToPosition applies on the next layout pass, so findViewByPosition can still return
        // null right after it when the item was off screen.
        int itemIndex = findPlayingIndex();
        View result = null;
        if (itemIndex != -1 && recyclerView != null) {
            recyclerView.scrollToPosition(itemIndex);
            result = recyclerView.getLayoutManager().findViewByPosition(itemIndex);
        }
        return result;
    }

    @Override
    public void setPadding(int left, int top, int right,
                           int bottom) {
        // Left and right padding are dropped on the frame; horizontal padding goes to the list and
        // tab row through setItemPadding instead.
        super.setPadding(0, top, 0, bottom);
    }

    public void setItemPadding(int left, int right) {
        // Stored as well as applied, so views created later in initViews get the same padding.
        paddingLeft = left;
        paddingRight = right;
        applyPadding();
    }

    public int getChildItemCount() {
        return items != null ? items.length : 0;
    }

    private int getDataType() {
        // -1 when no setting item is bound, which is passed on as the data type to PlayingCache
        // and VodEpgDataHelper.
        return settingItem != null ? settingItem.getDataType() : -1;
    }

    private void initWithSizes(int normalSize, int extraSize) {
        Logger.info(TAG, "init with normalSize:" + normalSize + " ,extraSize:" + extraSize);
        // 根据剧集数allocate集合
        allocateItems(normalSize + extraSize);
        this.normalSize = normalSize;
        this.extraSize = extraSize;
        initViews();
    }

    private void onDataChanged(int pageIndex, boolean initTabs) {
        boolean tabUpdate = initTabs;
        Logger.info(TAG, "onDataChanged, mSelectPageIndex:" + this.pageIndex);
        // Tabs are reselected only when the caller asked and the loaded page is in the current
        // group of ten. Example: loaded page 12 and current page 15 give 1 == 1, so the tab
        // updates; page 22 would not.
        tabUpdate = tabUpdate & (pageIndex / 10 == this.pageIndex / 10);
        // RecyclerView throws if its adapter is notified while it is computing layout, so this
        // update is skipped.
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            Logger.warn(TAG, "onDataChanged, pageIndex:" + pageIndex + ",updateTabState:" + tabUpdate + ", but mRecyclerView.isComputingLayout");
            return;
        }
        //大屏模式下从items中重新取出当前页的数据
        if (bigMode && this.pageIndex == pageIndex) {
            // In big mode the adapter shows only the current page. Example: rowSize 5, rowNum 2,
            // page 3 and 35 items give start 30 and end min(39, 34) = 34, so 5 items are copied.
            int itemsNumPerPage = settingItem.getRowSize() * settingItem.getRowNum();
            int start = pageIndex * itemsNumPerPage;
            int end = (start + itemsNumPerPage - 1) < items.length ? start + itemsNumPerPage - 1 : items.length - 1;
            IVodEpgBaseItem[] pageItems = new IVodEpgBaseItem[end - start + 1];
            System.arraycopy(items, start, pageItems, 0, pageItems.length);
            adapter.setItems(pageItems);
        }
        adapter.notifyDataSetChanged();

        if (tabUpdate && tabView != null) {
            // Posted so the tab selection runs after the work already queued on the UI thread,
            // such as the layout that the data change started.
            tabView.post(new Runnable() {
                @Override
                public void run() {
                    tabView.selectPage(pageIndex, true);
                }
            });
        }

        // Finishes a scroll that refreshData postponed because the views did not exist yet.
        if (pendingScrollToPlaying) {
            scrollToSelected(true);
            pendingScrollToPlaying = false;
        }
    }

    // 选定编辑的index, 未选定时按视频实际播放的剧集
    private int findPlayingIndex() {
        // Linear scan of loaded slots only; the first item PlayingCache reports as playing wins.
        int editSelectedIndex = -1;
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    if (PlayingCache.Inst.isPlayingItem(items[i])) {
                        editSelectedIndex = i;
                        break;
                    }
                }
            }
        }
        return editSelectedIndex;
    }

    private void initViews() {
        final Context context = getContext();
        int tabTopMargin;
        // In big mode a list shorter than one row gets the single-line margin; compact mode always
        // uses its own dimension.
        if (bigMode) {
            int itemSizes = items != null ? items.length : 0;
            if (itemSizes < settingItem.getRowSize()) {
                tabTopMargin = ViewHelper2.getScaledDimenByHeight(context, R.dimen.vodplayer_touch_setting_episode_list_tabs_top_margin_single_line);
            } else {
                tabTopMargin = ViewHelper2.getScaledDimenByHeight(context, R.dimen.vodplayer_touch_setting_episode_list_tabs_top_margin);
            }
        } else {
            tabTopMargin = ViewHelper2.getScaledDimenByHeight(context, R.dimen.vodplayer_dynamic_setting_episode_list_tabs_top_margin);
        }
        recyclerView = new SettingEpisodeRecyclerView(context);
        recyclerView.setFocusRecorder(recyclerFocusRecorder);
        if (revertPositionEnable != null) {
            recyclerView.setRevertPositionEnable(revertPositionEnable);
        }
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
        }
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Children are added as list, tab row, then tips view, so the tips view is drawn above the
        // other two.
        this.addView(recyclerView, layoutParams);

        // The second argument becomes the tab row's height; with a tab height of 0 its top margin
        // equals tabTopMargin.
        initTabView(context, LayoutParams.WRAP_CONTENT, 0, tabTopMargin);
        tabView.setBigMode(bigMode);
        applyPadding();
        initTipsView(context);
        LayoutParams tipsViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(tipsView, tipsViewParams);
        tipsView.hideTips();

        // An index not below the page count, such as the recommend tab, is ignored. Crossing into
        // another group of ten reloads that block; inside a group, big mode re-slices the new page
        // and edge pages preload the next or previous group. Example: page 9 to page 10 gives 0 !=
        // 1, so the block is reloaded.
        tabView.setOnItemSelectedListener(new ItemSelectListener() {
            @Override
            public void onItemSelected(int index, boolean scrollTo) {
                int lastPageIndex = getTotalPageSize();
                Logger.info(TAG, "mTabRecyclerView onItemSelect, mSelectPageIndex: " + pageIndex + ",position:" + index);
                if (lastPageIndex > index) {
                    //10组页面整页切换时更新recyclerView
                    boolean tabUpdate = pageIndex / 10 != index / 10;
                    boolean hasNewPage = pageIndex != index;
                    pageIndex = index;
                    if (tabUpdate) {
                        loadData(index, false, true);
                    } else {
                        //紧凑模式下不此工作
                        if (hasNewPage && bigMode) {
                            onDataChanged(pageIndex, false);
                        }
                        preloadAdjacentPage(index);
                    }

                    // Scrolls the list to the first item of the page, e.g. page 3 with pageSize 10
                    // goes to 30, and moves the focus record there only on a real page change. The
                    // outside scroll listener then gets an idle state, as when a scroll ends.
                    if (scrollTo) {
                        int scroll = pageIndex * pageSize;
                        if (hasNewPage) {
                            recyclerFocusRecorder.focusIndex = scroll;
                        }
                        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                        llm.scrollToPositionWithOffset(scroll, 0);
                        if (scrollListener != null) {
                            scrollListener.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
                        }
                    }
                }
            }
        });

        tabView.setOnRecommendClickListener(itemClickListener);
        if (bigMode) {
            // Grid with rowSize columns in big mode, one horizontal row otherwise.
            GridLayoutManager layout = new GridLayoutManager(context, settingItem.getRowSize());
            recyclerView.setLayoutManager(layout);
        } else {
            LinearLayoutManager layout = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(layout);
        }
        recyclerView.setOnItemSelectedListener(new ItemSelectListener() {
            @Override
            public void onItemSelected(int index, boolean scrollTo) {
                // Keeps the tabs in step with list focus: position 27 with pageSize 10 is page 2,
                // which is recorded and selected in the tab row.
                int pageIndex = index / pageSize;
                if (pageIndex != EpisodeItemView.this.pageIndex) {
                    tabFocusRecorder.focusIndex = pageIndex;
                    tabView.selectPage(pageIndex, true);
                }
            }
        });

        initTabTexts(getContext());

        View.OnFocusChangeListener childFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Reports the adapter position of the newly focused episode and refreshes the tips
                // for it; views not in the adapter give -1 and are not reported.
                if (hasFocus && view != null && recyclerView != null) {
                    int childIndex = recyclerView.getChildAdapterPosition(view);
                    if (childIndex != -1 && childSelectedListener != null) {
                        childSelectedListener.onChildSelected(childIndex);
                    }
                }
                if (view != null) {
                    updateTipsForFocus(view);
                }
            }
        };

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int dx) {
                super.onScrollStateChanged(view, dx);
                // Tips are refreshed only once scrolling stops, because updateTipsForFocus hides
                // them while the list is moving.
                if (dx == RecyclerView.SCROLL_STATE_IDLE) {
                    updateTipsForFocus(recyclerView.findFocus());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The adapter takes the focus listener and the current items array; the click listener is
        // set before the adapter is attached.
        initAdapter(childFocusListener);
        adapter.setItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The listeners are created here and attached at once; onAttachedToWindow later attaches
        // the same instances again.
        initBorderListeners();
        recyclerView.setBorderListener(recyclerBorderListener);
        tabView.setBorderListener(tabBorderListener);
        addItemDecorations();
        // 添加渐变
        if (getParent() instanceof VodDynamicListContainer) {
            recyclerView.setHorizontalFadingEdgeEnabled(true);
            tabView.setHorizontalFadingEdgeEnabled(true);
        }
    }

    private void initBorderListeners() {
        // Bottom edge of the list sends focus to the current page tab; the top edge is not
        // consumed. Left and right always return true, so focus can't leave sideways from either
        // view.
        recyclerBorderListener = new BorderListener() {
            @Override
            public boolean onTopBorder() {
                return checkTabBorder(true);
            }

            @Override
            public boolean onBottomBorder() {
                return checkTabBorder(false);
            }

            @Override
            public boolean onLeftBorder() {
                return true;
            }

            @Override
            public boolean onRightBorder() {
                return true;
            }
        };

        // Top edge of the tab row sends focus back to the recorded list position; the bottom edge
        // is not consumed.
        tabBorderListener = new BorderListener() {
            @Override
            public boolean onTopBorder() {
                return checkRecyclerBorder(true);
            }

            @Override
            public boolean onBottomBorder() {
                return checkRecyclerBorder(false);
            }

            @Override
            public boolean onLeftBorder() {
                return true;
            }

            @Override
            public boolean onRightBorder() {
                return true;
            }
        };
    }

    private void preloadAdjacentPage(final int index) {
        // The first page of a group (10, 20, ...) loads the group before it, and the last page (9,
        // 19, ...) loads the next one. Example: page 19 calls loadData(20), the block of items 200
        // to 299; preload false stops it from chaining.
        if (index % 10 == 0 && index > 0) {
            int preLoadIndex = index - 1;
            Logger.info(TAG, "preLoadLastPage:" + preLoadIndex);
            loadData(preLoadIndex, false, false);
        } else if (index % 10 == 9) {
            // 点击下一组的预加载
            int preLoadIndex = index + 1;
            Logger.info(TAG, "preLoadNextPage:" + preLoadIndex);
            loadData(preLoadIndex, false, false);
        }
    }

    private void updateTipsForFocus(View fouusView) {
        if (fouusView == null) {
            return;
        }
        // Tips show only for a focused view while the list is idle; a view whose tag is missing,
        // not an episode item, or has an empty name hides them.
        if (!fouusView.hasFocus() || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            if (tipsView != null) {
                tipsView.hideTips();
            }
            return;
        }
        Object tag = fouusView.getTag();
        if (tag == null) {
            if (tipsView != null) {
                tipsView.hideTips();
            }
            return;
        }
        if (tag instanceof IVodEpgBaseItem) {
            IVodEpgBaseItem item = (IVodEpgBaseItem) fouusView.getTag();
            if (tipsView != null) {
                if (item != null && !StringUtils2.isStringEmpty(item.getName())) {
                    tipsView.showTips(item.getName(), fouusView);
                } else {
                    tipsView.hideTips();
                }
            }
        } else if (tipsView != null) {
            tipsView.hideTips();
        }
    }

    private void applyPadding() {
        // Only left and right padding are set; the top and bottom of both views are forced to 0.
        if (recyclerView != null) {
            recyclerView.setPadding(paddingLeft, 0, paddingRight, 0);
        }

        if (tabView != null) {
            tabView.setPadding(paddingLeft, 0, paddingRight, 0);
        }
    }

    private void addItemDecorations() {
        // Each list item and each tab gets a right-hand gap of the matching scaled dimension.
        int tabSpaceHorizontal = ViewHelper2.getScaledDimen(getContext(), R.dimen.vod_episode_tab_item_margin);
        int itemSpaceHorizontal = ViewHelper2.getScaledDimen(getContext(), R.dimen.vod_episode_item_margin);
        recyclerView.addItemDecoration(new SpaceItemDecoration(itemSpaceHorizontal));
        tabView.addItemDecoration(new SpaceItemDecoration(tabSpaceHorizontal));
    }

    //true：焦点被消费，false：焦点可以自由编译
    protected boolean checkTabBorder(boolean isTop) {
        // Moving up is never consumed; moving down focuses the current page's tab, and is consumed
        // only when the tab row has children.
        boolean result = false;
        if (isTop) {
            return false;
        } else {
            if (tabView != null && tabView.getChildCount() > 0) {
                tabView.requestChildFocusAt(pageIndex);
                result = true;
            }
        }
        return result;
    }

    //true：焦点被消费，false：焦点可以自由编译
    protected boolean checkRecyclerBorder(boolean isTop) {
        // Moving up focuses the recorded list position, with a negative record clamped to 0, and
        // is reported consumed even when the list doesn't exist; moving down is never consumed.
        if (isTop) {
            if (recyclerView != null) {
                if (recyclerFocusRecorder.focusIndex < 0) {
                    recyclerFocusRecorder.focusIndex = 0;
                }
                recyclerView.requestChildFocusAt(recyclerFocusRecorder.focusIndex);
            }
            return true;
        } else {
            return false;
        }
    }

    protected void initTabView(final Context context, int width, final int tabHeightT,
                               final int marginBottom) {
        tabView = new SettingEpisodeTabView(context);
        tabView.setId(R.id.vod_episode_item_tab);
        // The "width" argument is used as the height here, and the top margin is marginBottom
        // minus tabHeightT.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                width);
        layoutParams.topMargin = -tabHeightT + marginBottom;
        tabView.setFocusRecorder(tabFocusRecorder);
        // 0 means no color was set, so the default color resource id is used for the tabs.
        if (itemBgColorNormal == 0) {
            itemBgColorNormal = R.color.vodplayer_dynamic_setting_episode_list_item_normal_color;
        }
        tabView.setItemBgColorNormal(itemBgColorNormal);
        if (revertPositionEnable != null) {
            tabView.setRevertPositionEnable(revertPositionEnable);
        }
        addView(tabView, layoutParams);
    }

    protected void initTipsView(Context context) {
        tipsView = new EpisodeTipsView(context);
    }

    protected void initAdapter(View.OnFocusChangeListener listener) {
        // Same default as the tab row, so items and tabs share one color when none was set.
        if (itemBgColorNormal == 0) {
            itemBgColorNormal = R.color.vodplayer_dynamic_setting_episode_list_item_normal_color;
        }
        adapter = new EpisodeAdapter(listener, bigMode, itemBgColorNormal);
        adapter.setItems(items);
    }

    /*页签样式：1-10,11-20
    如现在为100集，无需其他条目，则样式为1-10,11-20,...91-100*/
    protected void initTabTexts(Context context) {
        // Example: normalSize 95 and pageSize 10 give lastIndex ceil(9.5) - 1 = 9, labels "1-10"
        // to "81-90" and "91-95". A last page holding one episode shows just its number, e.g.
        // "91". Pages after lastIndex, which hold extra items, get no label, and a single page
        // gets no labels.
        int size = getTotalPageSize();
        List<String> tabsTexts = new ArrayList<>();
        String textTab = context.getResources().getString(com.cyvenor.tv.sdk.templateview.R.string.sdk_templateview_tab_text);
        if (size > 1) {
            int lastIndex = (int) Math.ceil((float) this.normalSize / this.pageSize);
            lastIndex = lastIndex - 1;
            for (int i = 0; i < size; i++) {
                if (i < lastIndex) {
                    tabsTexts.add(String.valueOf(i * pageSize + 1) + textTab + String.valueOf((i + 1) * pageSize));
                } else if (i == lastIndex) {
                    tabsTexts.add(i * pageSize + 1 == this.normalSize ? "" + this.normalSize : i * pageSize + 1 + textTab + normalSize);
                }
            }
        }
        VideoInfoRelatedPlayModel relatedPlayModel = null;
        // The recommend tab is added only when recommendations are enabled and the current EPG
        // entry is a VideoListModel that has data.
        if (showRecommend && epgDataManager != null && categoryModel != null) {
            EpgDataModel epgData = epgDataManager.getEntry(categoryModel.getDataType());
            if (epgData != null) {
                BaseEpgModel baseModel = epgData.getModel();
                if (baseModel != null && baseModel instanceof VideoListModel) {
                    VideoListModel videoListModel = (VideoListModel) baseModel;
                    if (videoListModel.getData() != null) {
                        relatedPlayModel = videoListModel.getData().getRelatedPlay();
                    }
                }
            }
        }
        bindTabs(tabsTexts, relatedPlayModel);

    }

    private void loadData(final int pageIndex, final boolean initTab, final boolean preload) {
        Logger.debug(TAG, "loadData,pageIndex:" + pageIndex);
        // Loads a block of 100 items starting at (pageIndex / 10) * 100, e.g. page 23 loads 200 to
        // 299. The listener answers later, so several loads can be in flight.
        int preLoadCount = 100;
        final int preLoadIndex = (pageIndex / 10) * preLoadCount;
        if (epgDataManager == null || videoInfoModel == null || categoryModel == null) {
            return;
        }
        epgDataManager.loadEpgData(getContext(), videoInfoModel, categoryModel,
                preLoadIndex, preLoadCount, false, new VodEpgDataHelper.EpgDataListener() {
                    @Override
                    public void onEpgLoaded(List<IVodEpgBaseItem> result) {
                        boolean dataInit = false;
                        // The first answer sizes the array from the EPG entry and builds the
                        // views. A missing entry or an empty result reports empty data, but only
                        // when initTab is set.
                        if (items == null) {
                            EpgDataModel curm = epgDataManager.getEntry(categoryModel.getDataType());
                            if (curm == null) {
                                Logger.error(TAG, "init failed, EPGDataModel is null.");
                                if (initTab && dataEmptyListener != null) {
                                    dataEmptyListener.onDataEmpty(settingItem);
                                }
                                return;
                            }
                            initWithSizes(curm.getTotalSize(), curm.getExtraCount());
                            dataInit = initTab;
                        }
                        if (result == null || result.size() == 0) {
                            Logger.error(TAG, "loadData:" + pageIndex + " ,firstLoad:" + initTab);
                            if (initTab && dataEmptyListener != null) {
                                dataEmptyListener.onDataEmpty(settingItem);
                            }
                            return;
                        }
                        for (int i = 0; i < result.size(); i++) {
                            IVodEpgBaseItem item = result.get(i);
                            // Entries that would land past the end of the array are dropped.
                            if (((preLoadIndex + i) < items.length)) {
                                items[preLoadIndex + i] = item;
                            }
                        }
                        onDataChanged(pageIndex, initTab);
                        // dataInit is true only when this answer built the views and initTab was
                        // set, so positioning on the playing episode happens once per bind.
                        if (dataInit) {
                            IndexInfo indexInfo = computeSelection();
                            recordAndScroll(indexInfo);
                        }
                        if (preload) {
                            preloadAdjacentPage(pageIndex);
                        }
                    }
                });
    }

    /**
     * 根据剧集数, 每页剧集数,得到总页数
     */
    private int getTotalPageSize() {
        // Counts normal and extra items; e.g. 95 items with pageSize 10 give ceil(9.5) = 10 pages,
        // and 0 when items is null or pageSize is 0.
        int totalPageSize = 0;
        if (items != null && pageSize != 0) {
            totalPageSize = (int) Math.ceil((double) items.length / (double) pageSize);
        }
        return totalPageSize;
    }

    private int getItemsNum() {
        return items != null ? items.length : 0;
    }

    private void allocateItems(int size) {
        this.items = new IVodEpgBaseItem[size];
    }

    private List<VodPageTabModel> buildTabModels(List<String> data, VideoInfoRelatedPlayModel recommend) {
        // Page tabs come first in label order, then at most one recommend tab, which always sits
        // at the end.
        List<VodPageTabModel> result = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (String name : data) {
                VodPageTabModel model = new VodPageTabModel();
                model.setTabName(name);
                model.setShowType(PageTabModel.ShowType.NORMAL);
                result.add(model);
            }
        }

        if (recommend != null) {
            VodPageTabModel model = new VodPageTabModel();
            model.setRecommend(recommend);
            model.setTabName(recommend.getTitle());
            model.setShowType(PageTabModel.ShowType.RECOMMEND);
            result.add(model);
        }
        return result;
    }

    private void recordAndScroll(IndexInfo indexInfo) {
        int itemIndex = indexInfo.itemIndex;
        int pageIndex = indexInfo.tabIndex;
        //根据编辑剧集播放位置修改page信息
        if (recyclerView == null || tabView == null) {
            return;
        }
        // On a page change the offset scrolls put the item and the page tab at the start;
        // otherwise a plain scroll only brings them into view.
        final boolean pageChanged = tabFocusRecorder.focusIndex != pageIndex;
        recyclerFocusRecorder.focusIndex = itemIndex;
        tabFocusRecorder.focusIndex = pageIndex;
        tabView.setSelectItemIndex(pageIndex);
        Logger.info(TAG, "recordAndScroll,info:" + indexInfo + " ,pageChanged:" + pageChanged);
        if (pageChanged) {
            recyclerView.scrollToItemWithOffset(itemIndex, 0);
            LinearLayoutManager ll = (LinearLayoutManager) tabView.getLayoutManager();
            ll.scrollToPositionWithOffset(pageIndex, 0);
        } else {
            recyclerView.scrollToPosition(itemIndex);
            tabView.scrollToPosition(pageIndex);
        }
        // The tips refresh is posted so it runs after the scroll has been laid out, and only while
        // the list holds focus.
        if (recyclerView.hasFocus()) {
            post(new Runnable() {
                @Override
                public void run() {
                    updateTipsForFocus(recyclerView.findFocus());
                }
            });
        }
    }

    public interface ChildSelectedListener {
        /**
         * Gets the adapter position of the episode that just gained focus.
         */
        void onChildSelected(int index);
    }

    public interface DataEmptyListener {
        /**
         * Gets the bound setting item when a first load finds no EPG entry or no items.
         */
        void onDataEmpty(ISettingItem item);
    }

    /**
     * Puts the same gap to the right of every item, the last one included.
     */
    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent == null) {
                return;
            }
            outRect.right = space;
        }
    }

    /**
     * Item index and page from computeSelection; the index can be -1 or at least the total, in
     * which case the page is 0.
     */
    private static class IndexInfo {
        private int itemIndex;
        private int tabIndex;

        IndexInfo(int itemIndex, int tabIndex) {
            this.itemIndex = itemIndex;
            this.tabIndex = tabIndex;
        }

        @Override
        public String toString() {
            return "IndexInfo{" +
                    "itemIndex=" + itemIndex +
                    ", tabIndex=" + tabIndex +
                    '}';
        }
    }
}
