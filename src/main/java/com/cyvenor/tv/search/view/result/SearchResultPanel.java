/*
 * Shows search results as a row of category tabs above a six-span grid of result items, with an
 * empty state that can add a recommendation text and a link button from server-side config. The
 * host passes the keyword with setSearchParams, then pushes pages through setDataList and
 * appendDataList. The panel asks for data through ResultListener.onLoadData when a tab gains focus
 * or is clicked, and when the grid reaches its load-more offset. Focus moves between tabs, grid
 * and recommend button through two BorderListener objects and a key listener, and left and back
 * keys are handed to the listener. contentData, collsCount, pageIndex, hasMore and selectedTab are
 * shared by the layout math, paging and tab switching.
 */
package com.cyvenor.tv.search.view.result;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager.SpanSizeLookup;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.config.bean.ApkBetaTestInfo;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.lib.baseview.ScaleRelativeLayout;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.function.view.MgtvLoadingView;
import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.UriJumpTools;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.SpaceItemDecoration;
import com.cyvenor.tv.sdk.recyclerview.TvGridLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvLinearLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter.OnItemClickedListener;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter.OnItemFocusedListener;
import com.cyvenor.tv.sdk.search.bean.result.ResultBean;
import com.cyvenor.tv.sdk.search.bean.result.ResultDataModel;
import com.cyvenor.tv.sdk.search.bean.result.TabItemBean;
import com.cyvenor.tv.sdk.templateview.BorderCheckHelper;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.search.R;
import com.cyvenor.tv.search.controller.SearchVoiceController;
import com.cyvenor.tv.search.view.result.adapter.SearchResultAdapter;
import com.cyvenor.tv.search.view.result.adapter.SearchTabAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果面板<br>
 * 此面板由 [分类列表] + [结果列表] + [运营位] 三个区域组成(上下分布)<br>
 * 结果面板提供以下接口:
 * <ul>
 * <li>{@link #setResultListener(ResultListener)} 事件接口, 监听各种事件</li>
 * <li>{@link #showDefaultLayout()} 加载默认视图</li>
 * <li>{@link ResultListener#onLoadData(String, String, int, int)} 监听结果加载</li>
 * <li>{@link #setDataList(ResultDataModel)} 设置结果列表</li>
 * <li>{@link #appendDataList(ResultDataModel)} 追加结果列表</li>
 * </ul>
 *
 */
public class SearchResultPanel extends ScaleRelativeLayout implements
        TvRecyclerView.LoadMoreListener, OnItemClickedListener {

    private final static String TAG = "SearchModule";
    /**
     * 存在两种Item，每一行视频的数量
     */
    private final int videoSpan = 2;
    /**
     * 存在两种Item，每一行合集的数量
     */
    private final int collSpan = 3;
    /**
     * Six divides by both span sizes: an item taking 2 spans fits three per row, and an item
     * taking 3 spans fits two per row.
     */
    private final int gridSpanCount = 6;

    /**
     * 加载更多，底部距离偏移量
     */
    private final int loadOffset = 21;
    /**
     * 列表渐显动画时长
     */
    private int animDuration = 350;
    /**
     * setDataList compares the model's type field with this value to decide whether the model
     * carries a new tab list.
     */
    private final static String KEY_TAB = "0";
    /**
     * scrollContent moves focus here while the grid scrolls, so focus is not held by a child
     * inside the grid.
     */
    private View focusKeeper;
    private LinearLayout defaultLayout;
    private LinearLayout emptyLayout;
    private TvRecyclerView recyclerView;
    private TvRecyclerView tabView;
    private TvLinearLayoutManager tabLayoutManager;
    private TvGridLayoutManager gridLayoutManager;
    private MgtvLoadingView loadingView;
    private SearchTabAdapter tabAdapter;

    private SearchResultAdapter contentAdapter;
    private ResultListener resultListener;
    /**
     * Set from getHasMore() == 1 on every page; when false, onLoadNext sends no request and the
     * bottom border shows the end-of-list hint.
     */
    private boolean hasMore;
    /**
     * When empty, tab changes and paging record state but send no load request.
     */
    private String keyword;
    private int sourceType;
    /**
     * Indexed by adapter position in the span lookup, the item decoration and onItemClicked, so
     * its order must match what contentAdapter shows.
     */
    private List<ResultBean> contentData = new ArrayList<ResultBean>();
    private List<TabItemBean> tabItems = new ArrayList<TabItemBean>();
    /** 当前选中的Tab的位置 */
    private int selectedTab;
    /** 当前加载的页数 */
    private int pageIndex = 1;
    /** 宽度间隔 */
    private int horItemOffset;
    /**
     * horWidth and verWidth are subtracted from each column's width in the item decoration to get
     * the spare space that is spread as left offsets.
     */
    private int horWidth;
    private int verWidth;
    /** Tab之间的padding */
    private int tabDecoration;
    /** 顶部间隔 */
    private int listOffset;

    /**
     * The recommend views appear only in the empty state, and only when the server-side config
     * supplies both texts.
     */
    private ScaleTextView recommendTextView;
    private ScaleTextView recommendButton;

    /**
     * Receives the tab list and the result list each time they change, and is released when the
     * panel leaves the window.
     */
    private SearchVoiceController searchReporter;
    /** 合集项(含占位项)的数量 */
    private int collsCount;
    /**
     * Loaded in showEmptyState; its URL is opened when the recommend button is clicked.
     */
    private ApkBetaTestInfo betaTestInfo;
    /**
     * Changes only when loadingView exists, so it stays false if the layout has no loading view.
     */
    private boolean loading;

    /**
     * Runs the bottom-border animation; its isAnimating check stops the hint toast from repeating
     * while the animation plays.
     */
    private BorderCheckHelper templateHelper = new BorderCheckHelper();

    /**
     * 结果项之间的间隔
     */
    private int itemDecoration;

    /**
     * 结果面板事件接口
     */
    public interface ResultListener {
        /**
         * 左移焦点时触发
         *
         * @return true, 拦截事件; false, 继续传递
         */
        boolean onLeftKey();

        /**
         * 按返回键触发
         */
        void onBackKey2();

        /**
         * 加载结果数据
         *
         * @param keyword 搜索词
         * @param tabId 分类Tab的ID
         * @param pageIndex 页数
         * @param sourceType 搜索类型
         */
        void onLoadData(String keyword, String tabId, int pageIndex, int sourceType);

        /**
         * 点击结果项触发
         *
         * @param model 结果数据模型
         */
        void onResultClicked(ResultBean model);
    }

    /**
     * Child views are looked up in onFinishInflate, so the panel expects to be inflated from a
     * layout holding the ids used there.
     */
    public SearchResultPanel(Context context) {
        super(context);
    }

    public SearchResultPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchResultPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * initDimens must run before initTabView, because SpaceItemDecoration is given tabDecoration
     * when it is built. The voice controller is created last, after every view it may use exists.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        defaultLayout = (LinearLayout) findViewById(R.id.search_result_default_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.search_result_empty_layout);
        focusKeeper = findViewById(R.id.search_focus_keeper);
        initDimens();
        initContentView();
        initTabView();
        initRecommendView();
        initLoadingView();
        searchReporter = SearchVoiceController.create(this);
    }

    private void initLoadingView() {
        loadingView = (MgtvLoadingView) findViewById(R.id.search_result_loading_view);
    }

    /**
     * Each resource dimension is scaled to the screen by DisplayUtils, either by width or by
     * height.
     */
    private void initDimens() {
        horItemOffset = DisplayUtils.toScaledWidth(getContext(),
                R.dimen.search_result_hor_item_offset);
        listOffset = DisplayUtils.toScaledHeight(getContext(), R.dimen.search_result_list_offset);
        tabDecoration = DisplayUtils.toScaledHeight(getContext(),
                R.dimen.search_result_tab_decoration);
        itemDecoration = DisplayUtils.toScaledHeight(getContext(),
                R.dimen.search_result_item_decoration);

        verWidth = DisplayUtils.toScaledWidth(getContext(), R.dimen.search_result_ver_width);
        horWidth = DisplayUtils.toScaledWidth(getContext(), R.dimen.search_result_hor_width);
    }

    /**
     * Tabs are a horizontal list. A focused tab calls onTabChanged, which loads that tab's first
     * page. A clicked tab calls selectTabAt without forcing focus.
     */
    private void initTabView() {
        tabView = (TvRecyclerView) findViewById(R.id.search_result_tab_view);
        tabLayoutManager = new TvLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false);
        tabView.setLayoutManager(tabLayoutManager);
        tabAdapter = new SearchTabAdapter(getContext(), null);
        tabAdapter.setItemFocusedChangeListener(new OnItemFocusedListener() {
            @Override
            public void onItemFocused(int position) {
                onTabChanged(position);
            }
        });
        tabAdapter.setItemClickedListener(new OnItemClickedListener() {
            @Override
            public void onItemClicked(int position) {
                selectTabAt(position, false);
            }
        });
        tabView.addItemDecoration(new SpaceItemDecoration(tabDecoration, false, false));
        tabView.setAdapter(tabAdapter);
        tabView.setBorderListener(tabBorderListener);
        tabView.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                // On hover exit only the adapter's focus flag is reset. Returning false leaves
                // hover handling to the rest of the view.
                if (event != null && MotionEvent.ACTION_HOVER_EXIT == event.getAction()) {
                    tabAdapter.resetFocusFlag();
                }
                return false;
            }
        });
    }

    /**
     * Left hands the key to the host, down moves into the grid or onto the recommend button, and
     * right is consumed so focus stays on the last tab.
     */
    private BorderListener tabBorderListener = new BorderListener() {

        @Override
        public boolean onLeftBorder() {
            tabAdapter.resetFocusFlag();
            // Redraws the remembered tab once its focus flag has been reset.
            tabAdapter.notifyItemChanged(tabAdapter.getNearestFocusPosition());
            if (resultListener != null) {
                return resultListener.onLeftKey();
            }
            return false;
        }

        @Override
        public boolean onBottomBorder() {
            // 重置焦点
            tabAdapter.resetFocusFlag();
            tabAdapter.notifyItemChanged(tabAdapter.getNearestFocusPosition());
            // Focus goes to the first fully visible grid item when the grid has children.
            // Otherwise it goes to the recommend button if that is visible. When neither is
            // possible, false lets the key pass on.
            if (recyclerView != null && recyclerView.getChildCount() > 0) {
                recyclerView.requestChildFocusAt(gridLayoutManager
                        .findFirstCompletelyVisibleItemPosition());
                return true;
            } else {
                if (recommendButton != null && View.VISIBLE == recommendButton.getVisibility()) {
                    recommendButton.requestFocus();
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onRightBorder() {
            return true;
        }

        @Override
        public boolean onTopBorder() {
            return false;
        }

    };

    /**
     * Out-of-range positions are ignored. If the tab is laid out, it is marked selected,
     * remembered and redrawn, and with isForceSelect it also takes focus.
     */
    public void selectTabAt(int tabPosition, boolean isForceSelect) {
        if (tabPosition < 0 || tabPosition >= tabItems.size()) {
            return;
        }
        View selectedItem = tabLayoutManager.findViewByPosition(tabPosition);
        if (null != selectedItem) {
            selectedItem.setSelected(true);
            tabAdapter.setNearestFocusPosition(tabPosition);
            tabAdapter.notifyDataSetChanged();

            if (isForceSelect) {
                selectedItem.requestFocus();
            }
        }
        // Runs even when the tab view is not laid out yet, so data still loads for a tab that is
        // off screen. If a focus callback already switched to this tab, the call returns early
        // because selectedTab matches.
        onTabChanged(tabPosition);
    }

    /**
     * TAB选项切换时，加载结果列表数据，并且更新当前选择的Tab位置
     *
     * @param targetTab 选择的位置
     */
    public void onTabChanged(int targetTab) {
        if (targetTab < 0 || targetTab >= tabItems.size()) {
            return;
        }
        TabItemBean targetItem = tabItems.get(targetTab);
        // Re-selecting the current tab sends no request. selectedTab is reset to 0 when a tab list
        // arrives, so focusing the first tab does not reload it.
        if (targetTab == selectedTab) {
            return;
        }
        // Recorded before the keyword check, so with an empty keyword the tab still counts as
        // selected but nothing loads.
        selectedTab = targetTab;

        if (!StringUtils2.isStringEmpty(keyword)) {
            showLoading();
            if (resultListener != null) {
                // Always asks for page 1; the reply is expected through setDataList, which
                // replaces the list.
                resultListener.onLoadData(keyword, targetItem.getValue(), 1, sourceType);
            }
        }
    }

    private void initContentView() {
        recyclerView = (TvRecyclerView) findViewById(R.id.search_result_recycler_view);
        // No item animator is set, so data updates do not animate items.
        recyclerView.setItemAnimator(null);
        gridLayoutManager = new TvGridLayoutManager(getContext(), gridSpanCount);
        gridLayoutManager.setFocusMemory(true);
        gridLayoutManager.setItemPrefetch(false);
        // Wide items (data type 1 or 5) take 2 of 6 spans, three per row. Every other item,
        // including -1 placeholders and positions beyond contentData, takes 3 spans, two per row.
        gridLayoutManager.setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position < contentData.size() && contentData.get(position) != null) {
                    if (isWideItem(contentData.get(position))) {
                        return videoSpan;
                    }
                }
                return collSpan;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outrect, View view, RecyclerView parent,
                    RecyclerView.State state) {
                // A bottom gap is set for every child, even one whose position has no entry in
                // contentData.
                outrect.bottom = itemDecoration;
                int pos = parent.getChildAdapterPosition(view);
                if (pos < 0 || pos >= contentData.size() || contentData.get(pos) == null) {
                    return;
                }

                // Width inside the padding. For each item this computes the spare space left in
                // one column and spreads it as left offsets across the columns of a row.
                int width = parent.getMeasuredWidth() - parent.getPaddingLeft()
                        - parent.getPaddingRight();
                int spanSize = 0;
                int cellWidth = 0;
                if (isWideItem(contentData.get(pos))) {
                    // Wide items sit three per row, so the column count is 3. Example: width 1200,
                    // verWidth 381 gives cellWidth 19, padding 1 and step 9. Columns get left 0, 9
                    // and 18 + 1 = 19.
                    spanSize = collSpan;
                    cellWidth = width / spanSize - verWidth;
                } else {
                    // Other items sit two per row. With a divisor of 1 the remainder padding is
                    // always 0, so column 1 gets left = cellWidth.
                    spanSize = videoSpan;
                    cellWidth = width / spanSize - horWidth - horItemOffset;
                    // 视频排在合集之后，按视频自身的序号计算列
                    pos -= SearchResultPanel.this.collsCount;
                }
                // 利用求余获取总的间隔，列数-1为间隔数
                int padding = cellWidth % (spanSize - 1);
                int column = pos % spanSize;
                outrect.left = (cellWidth / (spanSize - 1)) * column;
                if (column >= (spanSize - padding)) {
                    outrect.left += 1;
                }
            }
        });
        // The grid calls onLoadNext on this panel when scrolling comes within loadOffset of the
        // bottom. Clicks go to onItemClicked.
        recyclerView.setBorderListener(contentBorderListener);
        recyclerView.setLoadOffset(loadOffset);
        recyclerView.setLoadMoreListener(this);
        gridLayoutManager.setRecycleChildrenOnDetach(true);
        contentAdapter = new SearchResultAdapter(getContext(), null);
        contentAdapter.setItemClickedListener(this);
        recyclerView.setAdapter(contentAdapter);
    }

    /**
     * Left hands the key to the host, and up returns focus to the remembered tab. Down is always
     * consumed, so focus never leaves the grid downward.
     */
    private BorderListener contentBorderListener = new BorderListener() {

        @Override
        public boolean onLeftBorder() {
            if (null != resultListener) {
                return resultListener.onLeftKey();
            }
            return false;
        }

        @Override
        public boolean onRightBorder() {
            return false;
        }

        @Override
        public boolean onTopBorder() {
            if (tabLayoutManager != null && tabAdapter != null && tabView != null) {
                // Uses the tab adapter's remembered position rather than selectedTab.
                tabLayoutManager.setPosition(tabAdapter.getNearestFocusPosition(), tabView);
                return true;
            }
            return false;
        }

        @Override
        public boolean onBottomBorder() {
            // At the end of the results, the focused item plays a border animation and a hint
            // toast appears. Both are skipped while a previous animation is still running.
            if (!hasMore) {
                View[] borderViews = new View[] {
                    recyclerView.findFocus()
                };
                if (!templateHelper.isAnimating() && getContext() != null) {
                    templateHelper.startBottomBorderAnim(borderViews);
                    GradientToast.makeToast(
                            getContext(),
                            getContext().getString(R.string.sdk_templateview_botttom_border_tips),
                            Toast.LENGTH_SHORT,
                            R.drawable.sdk_templateview_toast_icon).show();
                }
            }
            return true;
        }
    };

    /**
     * The recommend button uses the same focus background as template items, built with the normal
     * corner radius.
     */
    private void initRecommendView() {
        recommendTextView = (ScaleTextView) findViewById(R.id.search_result_recommend_text_stv);
        recommendButton = (ScaleTextView) findViewById(R.id.search_result_recommend_button_stv);
        recommendButton.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled. Right and down are consumed so focus stays
                // put. Left goes to the host, and up reuses the grid's top-border handling to jump
                // to the remembered tab.
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            return true;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            return resultListener != null && resultListener.onLeftKey();
                        case KeyEvent.KEYCODE_DPAD_UP:
                            return contentBorderListener != null
                                    && contentBorderListener.onTopBorder();
                        default:
                            return false;
                    }
                }
                return false;
            }
        });
        recommendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is opened only when the config entry exists and has a non-empty URL.
                if (betaTestInfo != null && !StringUtils2.isStringEmpty(betaTestInfo.getUrl())) {
                    UriJumpTools.jump(Uri.parse(betaTestInfo.getUrl()));
                }
            }
        });
        // 推荐按钮背景图的设置
        StateListDrawable focus = ViewHelper2.createFocusDrawable(getContext(),
                ViewHelper2.getScaledDimenByHeight(getContext(), R.dimen.sdk_template_normal_radius));
        ViewHelper2.setBackground(recommendButton, focus);
    }

    /**
     * Hides the default layout and the grid and shows the empty layout. The recommend views are
     * shown only when the beta switch is on, info exists and both texts are non-empty. If any
     * check fails, they keep their previous visibility.
     */
    private void showEmptyState() {
        Logger.error(TAG, "load search result fail or data is null !");
        emptyLayout.setVisibility(View.VISIBLE);
        defaultLayout.setVisibility(View.GONE);
        if (null != recyclerView) {
            recyclerView.setVisibility(View.GONE);
        }

        // 内部版本开关未打开
        if (!ServerSideConfigs.isApkBetaTestEnable()) {
            return;
        }
        betaTestInfo = ServerSideConfigs.getApkBetaTestInfo();
        if (betaTestInfo == null) {
            return;
        }
        String recommendText = betaTestInfo.getIntro();
        String recommendButtonText = betaTestInfo.getButtonTitle();
        Logger.info(TAG, "show recommend layout !recommendText:" + recommendText
                + ",recommendButtonText:" + recommendButtonText);
        if (StringUtils2.isStringEmpty(recommendButtonText) || StringUtils2.isStringEmpty(recommendText)) {
            return;
        }
        recommendTextView.setVisibility(View.VISIBLE);
        recommendTextView.setText(recommendText);
        recommendButton.setVisibility(View.VISIBLE);
        recommendButton.setText(recommendButtonText);
    }

    /**
     * Also hides the recommend views. requestContentFocus and the tab bottom border check their
     * visibility to choose a focus target.
     */
    private void hideEmptyState() {
        emptyLayout.setVisibility(View.GONE);
        if (null != recyclerView) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        recommendTextView.setVisibility(View.GONE);
        recommendButton.setVisibility(View.GONE);
    }

    /**
     * Must be called before tab changes or paging can request data, because both need a non-empty
     * keyword.
     */
    public void setSearchParams(String keyWord, int searchType) {
        this.keyword = keyWord;
        this.sourceType = searchType;
    }

    /**
     * 设置结果列表数据
     *
     * @param dataModel 结果模型
     */
    public void setDataList(ResultDataModel dataModel) {
        // A null model clears tabs and results and shows the empty state.
        if (dataModel == null) {
            clearData();
            showEmptyState();
            return;
        }
        defaultLayout.setVisibility(View.GONE);
        // pageIndex becomes the baseline that appendDataList compares later pages against.
        pageIndex = dataModel.getPageIndex();
        hasMore = dataModel.getHasMore() == 1;
        // Only a tab-type model replaces the tab list; any other model keeps the current tabs.
        boolean isTabData = KEY_TAB.equals(dataModel.getTy());
        if (isTabData) {
            tabItems.clear();
            if (dataModel.getListItems() != null) {
                tabItems.addAll(dataModel.getListItems());
            }

            tabAdapter.updateData(tabItems);

            if (null != searchReporter) {
                searchReporter.updateTabVoice(tabItems);
            }
        }
        contentData.clear();
        // Reset before buildResultList, which adds each page's collection count to it.
        collsCount = 0;
        contentData.addAll(buildResultList(dataModel));
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
            // The grid fades from 0 to 1 over animDuration. Old children are removed without a
            // layout pass before the new data is bound.
            recyclerView.setAlpha(0f);
            recyclerView.animate()
                    .setDuration(animDuration)
                    .alpha(1f)
                    .start();
            recyclerView.removeAllViewsInLayout();
        }
        if (contentData.size() <= 0) {
            // 顶部Tab没有数据认为在切换顶部，需要清空列表
            if (isTabData) {
                clearData();
            }
            showEmptyState();
        } else {
            hideEmptyState();
        }

        if (contentAdapter != null) {
            contentAdapter.updateData(contentData);

        }
        if (contentAdapter != null) {
            gridLayoutManager.scrollToPosition(0);
        }
        if (contentAdapter != null) {
            contentAdapter.setNearestFocusPosition(0);
        }

        // When the tab row does not hold focus and a new tab list arrived, the first tab becomes
        // current. Its later focus then does not trigger a reload.
        if (tabAdapter != null && tabView.getFocusedChild() == null && isTabData) {
            tabAdapter.setNearestFocusPosition(0);
            selectedTab = 0;
        }

        //内容列表拿到数据之后，针对语音数据的多个处理
        if (null != searchReporter) {
            searchReporter.updateResultVoice(contentData);
        }
    }

    /**
     * Returns the panel's own list, not a copy, so changes to it affect span and offset lookups.
     */
    public List<ResultBean> getContentDataList() {
        return contentData;
    }

    /**
     * 追加结果列表数据
     *
     * @param dataModel 结果模型
     */
    public void appendDataList(ResultDataModel dataModel) {
        if (dataModel == null) {
            return;
        }
        // Null pages and pages not newer than the current one are dropped. Example: at page 2, a
        // late page 2 or page 1 is ignored.
        if (dataModel.getPageIndex() <= pageIndex) {
            return;
        }

        pageIndex = dataModel.getPageIndex();
        this.hasMore = dataModel.getHasMore() == 1;
        // New items go after the existing ones. buildResultList also adds their collection count
        // to collsCount.
        List<ResultBean> dataList = buildResultList(dataModel);
        contentData.addAll(dataList);
        // Only the new items are passed, for the adapter's load-more update.
        contentAdapter.updateLoadingMore(dataList);

        //内容列表拿到数据之后，针对语音数据的多个处理
        if (null != searchReporter) {
            searchReporter.updateResultVoice(contentData);
        }
    }

    /**
     * 结果面板当前是否处于默认显示状态
     *
     * @return true,是默认状态, false, 结果列表有显示
     */
    public boolean isDefaultLayoutShowing() {
        return defaultLayout != null && defaultLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置结果面板事件监听
     *
     * @param l 监听器
     */
    public void setResultListener(ResultListener l) {
        this.resultListener = l;
    }

    /**
     * 显示默认视图
     */
    public void showDefaultLayout() {
        // Returns to the initial state: empty lists, no empty layout, and the first tab and first
        // grid item remembered.
        clearData();
        hideEmptyState();
        defaultLayout.setVisibility(View.VISIBLE);
        tabAdapter.setNearestFocusPosition(0);
        contentAdapter.setNearestFocusPosition(0);
        selectedTab = 0;
    }

    /**
     * 请求结果区域的焦点，推荐按钮可见时优先聚焦推荐按钮
     *
     * @return 是否已处理
     */
    public boolean requestContentFocus() {
        // In the empty state the recommend button wins. Otherwise the grid's remembered item takes
        // focus. False is returned only when neither target exists.
        if (recommendButton != null && View.VISIBLE == recommendButton.getVisibility()) {
            recommendButton.requestFocus();
            return true;
        } else if (gridLayoutManager != null && contentAdapter != null && recyclerView != null) {
            gridLayoutManager.focusItemAt(contentAdapter.getNearestFocusPosition(),
                    recyclerView);
            return true;
        }
        return false;
    }

    /**
     * 显示Loading
     */
    public void showLoading() {
        // Hides the default layout even when there is no loading view.
        defaultLayout.setVisibility(View.GONE);
        if (loadingView != null) {
            loadingView.show();
            loading = true;
        }
    }

    /**
     * 返回loading是否正在展示
     * @return loading是否正在展示
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * 隐藏Loading
     */
    public void hideLoading() {
        // Nothing in this class calls this, not even setDataList.
        if (loadingView != null) {
            loadingView.hide();
            loading = false;
        }
    }

    /**
     * 清空数据
     */
    private void clearData() {
        // collsCount is not reset here; setDataList resets it before rebuilding.
        if (tabAdapter != null) {
            tabAdapter.updateData(null);
        }
        tabItems.clear();
        if (contentAdapter != null) {
            contentAdapter.updateData(null);
        }
        contentData.clear();
    }

    /**
     * 获取数据列表
     *
     * @param model 数据返回模型
     * @return 按顺序拼接的结果列表
     */
    private List<ResultBean> buildResultList(ResultDataModel model) {
        // Walks the model's orders: "colls" and "videos" lists are appended in that order, and
        // other keys or null lists are skipped. A placeholder with data type -1 is added to the
        // model's own list, so the model is changed in place.
        List<ResultBean> dataList = new ArrayList<ResultBean>();
        if (model == null) {
            return dataList;
        }
        if (model.getOrders() == null) {
            return dataList;
        }
        for (int i = 0; i < model.getOrders().size(); i++) {
            String key = model.getOrders().get(i);
            if ("colls".equals(key) && model.getColls() != null) {
                int videoSize = model.getColls().size();
                // Example: 7 collections give 7 % 3 = 1, so one placeholder makes 8, and
                // collsCount grows by 8.
                if ((videoSize % 3) == 1) {
                    ResultBean dummyItem = new ResultBean();
                    dummyItem.setDataType(-1);
                    List<ResultBean> coll = model.getColls();
                    coll.add(dummyItem);
                }
                dataList.addAll(model.getColls());
                collsCount += model.getColls().size();
            } else if ("videos".equals(key) && model.getVideos() != null) {
                int videoSize = model.getVideos().size();
                // Example: 5 videos are odd, so one placeholder makes 6, filling the last
                // two-per-row line.
                if ((videoSize % 2) == 1) {
                    ResultBean dummyItem = new ResultBean();
                    dummyItem.setDataType(-1);
                    List<ResultBean> videos = model.getVideos();
                    videos.add(dummyItem);
                }
                dataList.addAll(model.getVideos());
            }
        }

        return dataList;
    }

    /**
     * 是否是占双列的子项
     *
     * @param item 结果项
     * @return 数据类型为1或5时返回true
     */
    private boolean isWideItem(ResultBean item) {
        // Null and placeholders (type -1) count as narrow.
        if (item == null) {
            return false;
        }
        return item.getDataType() == 1
                || item.getDataType() == 5;
    }

    @Override
    public void onItemClicked(int position) {
        // Only a range check is made, so a placeholder item is also passed to the host.
        if (position >= contentData.size() || position < 0) {
            return;
        }
        ResultBean item = contentData.get(position);
        if (resultListener != null) {
            resultListener.onResultClicked(item);
        }
    }

    /**
     * 控制点击第几个item
     * @param position 结果项位置
     * @param isForceSelect 是否同时将焦点移到该项
     */
    public void clickItemAt(int position, boolean isForceSelect) {
        // Runs the click first; focus moves to the item only when asked.
        onItemClicked(position);
        if (isForceSelect) {
            if (gridLayoutManager != null && recyclerView != null) {
                gridLayoutManager.focusItemAt(position, recyclerView);
            }
        }
    }

    @Override
    public void onLoadNext() {
        // The tab comes from the tab adapter's remembered position. Without a tab list no page is
        // requested, even when hasMore is true.
        if (!hasMore) {
            return;
        }
        int position = 0;
        if (tabAdapter != null) {
            position = tabAdapter.getNearestFocusPosition();
        }
        if (position < 0 || position >= tabItems.size()) {
            return;
        }
        TabItemBean targetItem = tabItems.get(position);

        if (!StringUtils2.isStringEmpty(keyword)) {
            if (resultListener != null) {
                // pageIndex only advances in appendDataList, so repeated calls before a reply ask
                // for the same page. appendDataList drops the duplicate replies.
                resultListener.onLoadData(keyword, targetItem.getValue(), pageIndex + 1,
                        sourceType);
            }
        }
    }

    @Override
    public void onLoadLast() {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // With a listener, back or escape key-down goes to onBackKey2 and key-up is consumed, so
        // children see neither half. Without a listener, both go to the default dispatch.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            int action = event.getAction();
            if (resultListener != null) {
                if (action == KeyEvent.ACTION_DOWN) {
                    resultListener.onBackKey2();
                    return true;
                } else if (action == KeyEvent.ACTION_UP) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public boolean scrollContent(boolean isUp) {
        if (recyclerView == null) {
            return false;
        }

        // Focus is parked on focusKeeper before scrolling, so it is not held by a grid child
        // during the scroll.
        if (recyclerView.hasFocus() && focusKeeper != null) {
            focusKeeper.requestFocus();
        }

        if (isUp) {
            // Scrolls by one full grid height, up or down.
            recyclerView.smoothScrollBy(0, -recyclerView.getHeight());
        } else {
            recyclerView.smoothScrollBy(0, recyclerView.getHeight());
        }

        // After animDuration (350 ms) the first fully visible item takes focus. If no item is
        // fully visible, findViewByPosition finds no view and focus stays on focusKeeper.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int firstVisible = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                View view = gridLayoutManager.findViewByPosition(firstVisible);
                if (view != null) {
                    view.requestFocus();
                }
            }
        }, animDuration);
        // Returns true whenever the grid exists, even if it cannot scroll further.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the voice controller created in onFinishInflate.
        if (null != searchReporter) {
            searchReporter.release();
        }
    }
}
