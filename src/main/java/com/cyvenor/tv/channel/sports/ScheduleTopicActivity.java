/*
 * Shows a TV schedule of sports games for one topic, with a vertical date tab on one side, a game
 * list beside it and a filter panel opened with the Menu key. onCreate reads the topic id, builds
 * the three lists and starts a paged request. Each page is queued in pendingModels until the
 * server reports no next page; then all games are merged, sorted and flattened into date header
 * rows plus game rows. Border listeners and focus callbacks keep the date tab and the game list
 * pointing at the same date. A delayed handler message reloads everything every five minutes and
 * tries to keep the focused date.
 */
package com.cyvenor.tv.channel.sports;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.lib.tv.imageloader.callback.ResultCallback;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.sports.adapter.DateTabAdapter;
import com.cyvenor.tv.channel.sports.adapter.FilterTypeAdapter;
import com.cyvenor.tv.channel.sports.adapter.GameTopicAdapter;
import com.cyvenor.tv.channel.sports.request.SportTopicParams;
import com.cyvenor.tv.channel.sports.request.SportTopicRequest;
import com.cyvenor.tv.channel.sports.bean.FilterTypeItemBean;
import com.cyvenor.tv.channel.sports.util.AppointDialogs;
import com.cyvenor.tv.channel.sports.util.AppointManager;
import com.cyvenor.tv.channel.sports.util.DpadKeyListener;
import com.cyvenor.tv.channel.sports.util.ExposureTracker;
import com.cyvenor.tv.channel.sports.util.GameUpdateListener;
import com.cyvenor.tv.channel.sports.util.SportGameHelper;
import com.cyvenor.tv.channel.sports.util.SportGameJumper;
import com.cyvenor.tv.channel.sports.util.SportGameReporter;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.function.view.MgtvLoadingView;
import com.cyvenor.tv.lib.reporter.NetworkErrorHelper;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.data.bean.PageInfoBean;
import com.cyvenor.tv.loft.channel.data.bean.SportGameBean;
import com.cyvenor.tv.loft.channel.data.bean.SportTopicModel;
import com.cyvenor.tv.loft.channel.data.bean.SportsTopicItemBean;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;
import com.cyvenor.tv.sdk.burrow.tvapp.params.SportsTopicJumpParams;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.TvLinearLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.templateview.BorderCheckHelper;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScheduleTopicActivity extends TVBaseActivity {
    /**
     * Message code for refreshHandler: scheduleRefresh posts it with a delay, and handleMessage
     * ignores every other code.
     */
    private static final int REFRESH_MSG_TYPE = 3;

    /**
     * Comes from the jump params; when it is empty onCreate stops early, so the lists, adapters,
     * tracker and top bar stay null.
     */
    private String topicId;

    private ViewGroup rootLayout;
    private ImageView topicIconView;
    private SportsTopStatusView topBarController;

    private TvLinearLayoutManager filterLayoutManager;
    private TvRecyclerView filterRecyclerView;
    private View filterDoneButton;
    private ViewGroup filterLayout;
    private FilterTypeAdapter filterAdapter;

    private TvRecyclerView dateTabRecyclerView;
    private TvLinearLayoutManager dateTabLayoutManager;
    private DateTabAdapter dateTabAdapter;

    private TvRecyclerView topicRecyclerView;
    private TvLinearLayoutManager topicLayoutManager;
    private GameTopicAdapter topicAdapter;

    private MgtvLoadingView loadingView;

    private ExposureTracker listPresenter;

    private final String logTag = "sports---";

    private SportTopicRequest dataTask;

    private final int defaultMode = 1;

    /**
     * Full, unfiltered row list from the last buildTopicList; applyFilter rebuilds the shown list
     * from it, and gameUpdateListener patches it alongside the adapter.
     */
    private List<SportsTopicItemBean> topicItems;

    private int itemSpace;
    private int topicScrollOffset;
    private int dateTabScrollOffset;

    /**
     * Starts true: the first selectDate call, usually from the date tab's first focus, only clears
     * it, and while it is true buildTopicList computes the initial scroll and focus rows.
     */
    private boolean autoSelectPending = true;
    /**
     * Index into the date tab list, not an adapter position of the game list; it is replaced by
     * buildTopicList or selectDate before it is used.
     */
    private int selectedDateIndex = 1;
    /**
     * Adapter position of the game row to focus when moving right from the date tab and the list
     * has no remembered focus; -1 means none.
     */
    private int pendingFocusPosition = -1;

    /**
     * Paging cursor: nextIndex is the server's string, pageNum its parsed int; refreshData resets
     * both to the first page.
     */
    private int pageNum = 1;
    private String nextIndex = "0";

    /**
     * Emptied before each use by scrollToDate and passed to requestChildRectangleOnScreen.
     */
    private Rect scrollRect = new Rect();
    /**
     * Makes bindHeaderAndGames run once per load cycle; refreshData clears it so the next full
     * load binds again.
     */
    private boolean headerLoaded;

    /**
     * Plays the bounce animation when focus hits the top or bottom edge of the date tab or game
     * list.
     */
    private BorderCheckHelper focusHelper = new BorderCheckHelper();

    /**
     * Keeps focus inside the filter panel: leaving the list upward or downward lands on the done
     * button, and left and right are consumed.
     */
    private BorderListener filterBorderListener = new BorderListener() {
        @Override
        public boolean onTopBorder() {
            filterDoneButton.requestFocus();
            return true;
        }

        @Override
        public boolean onRightBorder() {
            return true;
        }

        @Override
        public boolean onLeftBorder() {
            return true;
        }

        @Override
        public boolean onBottomBorder() {
            filterDoneButton.requestFocus();
            return true;
        }
    };

    /**
     * Top and bottom edges bounce the focused tab; right tries to move focus into the game list.
     */
    private BorderListener dateTabBorderListener = new BorderListener() {
        @Override
        public boolean onTopBorder() {
            View[] views = {dateTabRecyclerView.findFocus()};
            focusHelper.startTopBorderAnim(views);
            return true;
        }

        @Override
        public boolean onRightBorder() {
            boolean handled = false;

            // Only a positive remembered position is tried, and findViewByPosition gives null when
            // that row is not laid out, so the next step can still run.
            if (topicRecyclerView.getLastFocusPosition() > 0) {
                int position = topicRecyclerView.getLastFocusPosition();
                View view = topicLayoutManager.findViewByPosition(position);
                if (view != null) {
                    handled = view.requestFocus();
                }
            }

            // Fallback to the row chosen by selectDate or buildTopicList; when neither row can
            // take focus, false is returned.
            if (!handled && pendingFocusPosition > 0) {
                int position = pendingFocusPosition;
                View view = topicLayoutManager.findViewByPosition(position);
                if (view != null) {
                    handled = view.requestFocus();
                }
            }

            return handled;
        }

        @Override
        public boolean onLeftBorder() {
            return true;
        }

        @Override
        public boolean onBottomBorder() {
            View[] views = {dateTabRecyclerView.findFocus()};
            focusHelper.startBottomBorderAnim(views);
            return true;
        }
    };

    /**
     * Left returns focus to the selected date tab; top is not consumed; bottom bounces the focused
     * row.
     */
    private BorderListener topicBorderListener = new BorderListener() {
        @Override
        public boolean onLeftBorder() {
            dateTabRecyclerView.requestChildFocusAt(selectedDateIndex);
            return true;
        }

        @Override
        public boolean onRightBorder() {
            return true;
        }

        @Override
        public boolean onTopBorder() {
            return false;
        }

        @Override
        public boolean onBottomBorder() {
            View[] views = {topicRecyclerView.findFocus()};
            focusHelper.startBottomBorderAnim(views);

            return true;
        }
    };

    /**
     * Receives each page of the schedule request; a response flagged by checkAndReport hides the
     * loading view and shows the server error dialog instead of being queued.
     */
    private NetworkCallback<SportTopicModel> dataCallback = new NetworkCallback<SportTopicModel>() {
        @Override
        public void onSuccess(NetworkResponse<SportTopicModel> response) {
            if (NetworkErrorHelper.checkAndReport("S_Sche_Home", response)) {
                Logger.i("ChannelModule",
                        "doRequest success,but result is empty.");
                hideLoading();
                ServerErrorObject serverErrorObject = NetworkErrorHelper.buildServerErrorObject("2010204", "-1", response);
                AppointDialogs.showServerErrorDialog(ScheduleTopicActivity.this, serverErrorObject);
            } else {
                onPageLoaded(response.getResult());
            }
        }

        @Override
        public void onFailure(ErrorObject errorObject, String id) {
            onRequestFailed(errorObject, id);
        }
    };

    /**
     * Created in a field initializer, so it uses the looper of the thread that builds the
     * activity; onDestroy removes its pending messages.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH_MSG_TYPE) {
                refreshData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.sdk_templateview_default_bg);

        setContentView(R.layout.channel_sports_topic_layout);

        topicIconView = (ImageView) findViewById(R.id.channel_sports_topic_img);
        rootLayout = (ViewGroup) findViewById(R.id.channel_sports_topic_root);
        loadingView = (MgtvLoadingView) findViewById(R.id.channel_sports_loading_view);

        // Shown before the topic id is checked, so an empty id leaves only the loading view on
        // screen.
        showLoading();

        readJumpParams();
        if (StringUtils2.isEmpty(this.topicId)) {
            return;
        }

        // Registered here and cleared in onDestroy, so game updates reach this screen only while
        // it lives.
        AppointManager.getInstance().setGameListener(gameUpdateListener);
        createListPresenter();

        // loadDimens must run before initDateTab and initTopicList, which read its offsets and
        // spacing; the lists and adapters exist before requestData because the callback fills
        // them.
        loadDimens();
        initDateTab();
        initTopicList();
        initFilterView();

        requestData();

        initTopBar();
        setupTipViews();
    }

    @Override
    protected void onDestroy() {
        // Checked in onPageLoaded, so responses that arrive after this point are dropped.
        destroyed = true;
        if (listPresenter != null) {
            listPresenter.reportAndReset();
        }
        if (dataTask != null) {
            // Stops the in-flight page request.
            dataTask.stop();
        }
        if (topBarController != null) {
            topBarController.release();
        }
        // Drops any queued five-minute refresh.
        refreshHandler.removeCallbacksAndMessages(null);
        AppointManager.getInstance().setGameListener((GameUpdateListener) null);

        super.onDestroy();
    }

    @Override
    protected boolean handleKeyEvent(KeyEvent event) {
        // Menu toggles the filter panel and still passes the event on; Back and Escape are
        // consumed only when they close an open panel, otherwise hideFilter returns false and the
        // event is not passed to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    if (filterLayout != null && filterLayout.getVisibility() != View.VISIBLE) {
                        showFilter();
                    } else {
                        hideFilter();
                    }
                    break;
                case KeyEvent.KEYCODE_BACK:
                    return hideFilter();
                case KeyEvent.KEYCODE_ESCAPE:
                    return hideFilter();
                default:
                    break;
            }
        }
        return super.handleKeyEvent(event);
    }

    @Override
    protected void reportDuration(long duration, boolean isReportPlayState) {
        super.reportDuration(duration, isReportPlayState);
        // Adds a stay-time report tagged with the topic id to the base report.
        SportGameReporter.reportClick(this.topicId, duration, isReportPlayState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sends a page-view report every time the screen is paused.
        ChannelReportController.getInstance().reportPV("S_Sche_Home", this.topicId, 0, false);
    }

    /**
     * 生产模式下，仅提供遥控按键操作
     *
     * 测试模式下，可以使用点击操作相应的按键
     */
    private void setupTipViews(){
        // In debug mode this adds a back button, moves the icon below it, shows a click target
        // that opens the filter and a back target that closes it, hides the key tips, and makes
        // date tabs clickable.
        boolean debug = GlobalConfig.getDebugMode();
        if(debug){
            ViewHelper2.setupBackButton(this, 0.6f);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topicIconView.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, R.id.action_back_container);
            topicIconView.setLayoutParams(lp);

            View clickTip = findViewById(R.id.channel_sports_click_tip_touch);
            clickTip.setVisibility(View.VISIBLE);
            // The focus background's corner radius is half the scaled top-status item height.
            ViewHelper2.setBackground(clickTip, ViewHelper2.createFocusDrawable(this,
                    DisplayUtils.toScaledWidth(this, R.dimen.channel_home_top_status_item_height) / 2));
            clickTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFilter();
                }
            });
            findViewById(R.id.channel_sports_click_menu_tip).setVisibility(View.GONE);
            findViewById(R.id.channel_sports_filter_back_tip).setVisibility(View.GONE);

            View filterBack = findViewById(R.id.action_back_filter);
            filterBack.setVisibility(View.VISIBLE);
            filterBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideFilter();
                }
            });

            View filterTitle = findViewById(R.id.channel_sports_filter_title);
            lp = (RelativeLayout.LayoutParams) filterTitle.getLayoutParams();
            lp.leftMargin = DisplayUtils.toScaledWidth(this, R.dimen.channel_sports_filter_title_margin_left);
            filterTitle.setLayoutParams(lp);

            dateTabAdapter.setItemClickedListener(new TvRecyclerAdapter.OnItemClickedListener() {
                @Override
                public void onItemClicked(int position) {
                    // Clearing the flag first makes sure the very first click changes the date
                    // instead of being swallowed by selectDate.
                    if(autoSelectPending){
                        autoSelectPending = false;
                    }
                    selectDate(position);
                }
            });
        }
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void createListPresenter() {
        listPresenter = new ExposureTracker(this.topicId);
    }

    /**
     * Hands the full row list to the exposure tracker, then reports what is visible now so the
     * first screen is counted without a scroll.
     */
    private void bindTopics(List<SportsTopicItemBean> items){
        if(listPresenter != null){
            listPresenter.setTopicItems(items);
            reportVisibleRange();
        }
    }

    // ---------- 主题跳转 -----------

    private void readJumpParams() {
        SportsTopicJumpParams params = getJumpParams(SportsTopicJumpParams.class);
        if (params != null) {
            this.topicId = params.getSportTopicId();
        }
    }

    // ---------- 赛事筛选 ----------

    private void showFilter() {
        // Pending exposures are reported and reset before the panel covers the list, and focus
        // starts on the first filter row.
        listPresenter.reportAndReset();
        filterLayout.setVisibility(View.VISIBLE);

        filterRecyclerView.scrollToPosition(0);
        filterRecyclerView.requestChildFocusAt(0);

        SportGameReporter.reportPageEnter(this.topicId);
    }

    /**
     * Returns false when there is no open panel so the caller can let Back fall through; on close
     * it reports the checked state of every filter type and a page exit.
     */
    private boolean hideFilter() {
        if (filterLayout == null || filterLayout.getVisibility() != View.VISIBLE) {
            return false;
        }
        filterLayout.setVisibility(View.GONE);
        List<FilterTypeItemBean> types = filterAdapter.getDataList();
        SportGameReporter.reportFilterSelect(this.topicId, types);
        SportGameReporter.reportPageExit();
        return true;
    }

    /**
     * Rebuilds the shown list from topicItems, keeping games whose type is checked and adding a
     * header before the first kept game of each new raw date. Example: [header A, g1 type 5, g2
     * type 7, header B, g3 type 5] with only type 5 checked gives [A, g1, B, g3] and dates [A, B].
     * Header rows have no bean and are skipped at the null check.
     */
    private void applyFilter() {
        List<FilterTypeItemBean> types = filterAdapter.getDataList();
        List<SportsTopicItemBean> items = new ArrayList<>();
        List<String> dates = new ArrayList<>();
        String curTimeStr = null;
        for (SportsTopicItemBean item : topicItems) {
            SportGameBean gameBean = item.getBean();
            if (gameBean == null) {
                continue;
            }

            for (FilterTypeItemBean type : types) {
                // Stops at the first type with the same id whether or not it is checked, so each
                // game is added at most once; a game whose type is not in the filter list is
                // dropped.
                if (type.getTypeId() == item.getBean().getGameTypeId()) {
                    if (type.isChecked()) {
                        // Compares raw dates, so games of one date share a header only while they
                        // are next to each other in topicItems.
                        if (gameBean.getGameDate() != null && !gameBean.getGameDate().equals(curTimeStr)) {
                            curTimeStr = gameBean.getGameDate();
                            String date = SportGameHelper.formatGameDate(curTimeStr);
                            dates.add(date);
                            items.add(new SportsTopicItemBean(date));
                        }
                        items.add(item);
                    }
                    break;
                }
            }
        }
        // Row positions changed, so ids are reassigned before the adapter gets the list.
        assignItemIds(items);
        topicAdapter.setData(items);
        dateTabAdapter.setData(dates);
    }

    private void initFilterView() {
        Context context = AppContext.getContext();

        filterLayout = (ViewGroup) findViewById(R.id.channel_sports_filter_layout);
        filterRecyclerView = (TvRecyclerView) findViewById(R.id.channel_sports_filter_rv);

        filterDoneButton = findViewById(R.id.channel_sports_filter_done_btn);
        // Left and right focus targets are set to id 0, and down points back at the button; the
        // key listener below handles up and down.
        filterDoneButton.setNextFocusLeftId(0);
        filterDoneButton.setNextFocusRightId(0);
        filterDoneButton.setNextFocusDownId(filterDoneButton.getId());
        filterDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFilter();
            }
        });
        filterDoneButton.setOnKeyListener(new DpadKeyListener() {
            @Override
            public boolean onUpPressed() {
                // Up goes back to the last focused filter row; down wraps to the first row.
                filterRecyclerView.requestChildFocusAt(filterRecyclerView.getLastFocusPosition());
                return true;
            }

            @Override
            public boolean onDownPressed() {
                filterRecyclerView.scrollToPosition(0);
                filterRecyclerView.requestChildFocusAt(0);
                return true;
            }
        });

        filterLayoutManager = new TvLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        filterRecyclerView.setLayoutManager(filterLayoutManager);
        filterRecyclerView.setBorderListener(filterBorderListener);
        filterRecyclerView.setPauseWhenScroll(false);

        filterAdapter = new FilterTypeAdapter(context, null);
        // Every check change re-filters the game list and date tab at once.
        filterAdapter.setOnPositionCheckedListener(new FilterTypeAdapter.OnFilterCheckedListener() {
            @Override
            public void onPositionChecked(int position) {
                applyFilter();
            }
        });
        filterRecyclerView.setAdapter(filterAdapter);
    }

    // ---------- 赛程日期条 ----------

    private void loadDimens() {
        // All three spacings are scaled by screen height.
        itemSpace = ViewHelper2.getScaledDimenByHeight(this, R.dimen.channel_sports_topic_item_space);
        topicScrollOffset = ViewHelper2.getScaledDimenByHeight(this, R.dimen.channel_sports_topic_scroll_offset);
        dateTabScrollOffset = ViewHelper2.getScaledDimenByHeight(this, R.dimen.channel_sports_date_tab_item_scroll_offset);
    }

    private void initDateTab() {
        Context context = AppContext.getContext();

        dateTabRecyclerView = (TvRecyclerView) findViewById(R.id.channel_sports_date_tab_rv);

        dateTabLayoutManager = new TvLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        dateTabRecyclerView.setLayoutManager(dateTabLayoutManager);
        dateTabRecyclerView.setBorderListener(dateTabBorderListener);
        dateTabRecyclerView.setPauseWhenScroll(false);
        dateTabLayoutManager.setSelectedItemOffset(dateTabScrollOffset, dateTabScrollOffset);

        dateTabAdapter = new DateTabAdapter(context, null);
        // Focusing a tab selects that date and scrolls the game list to it, except for the first
        // focus while autoSelectPending is true.
        dateTabAdapter.setItemFocusedChangeListener(new TvRecyclerAdapter.OnItemFocusedListener() {
            @Override
            public void onItemFocused(int position) {
                selectDate(position);
            }
        });
        dateTabRecyclerView.setAdapter(dateTabAdapter);
    }

    /**
     * Picks a date from the tab. The first call only clears autoSelectPending; the same index or a
     * negative one is ignored. Otherwise the list forgets its last focus, scrolls the date's
     * header to the top and marks the row after it, the first game, as pendingFocusPosition.
     * Example: header at position 7 gives scroll to 7 and pending 8; a missing header gives -1 and
     * pending 0, which onRightBorder skips.
     */
    private void selectDate(int pos) {
        if (autoSelectPending) {
            autoSelectPending = false;
            return;
        }

        if (pos == selectedDateIndex) {
            return;
        }

        if (pos < 0) {
            return;
        }

        topicRecyclerView.clearLastFocusPosition();
        selectedDateIndex = pos;

        // Outside debug mode only the old tab is unselected; the new one is marked only in the
        // adapter.
        boolean debug = GlobalConfig.getDebugMode();
        updateDateSelection(selectedDateIndex, debug);

        int scrollTo = findDatePosition(selectedDateIndex);
        topicLayoutManager.scrollToPositionWithOffset(scrollTo, 0);
        pendingFocusPosition = scrollTo + 1;
    }

    // ---------- 赛程列表 ----------

    private void initTopicList() {
        Context context = AppContext.getContext();

        topicRecyclerView = (TvRecyclerView) findViewById(R.id.channel_sports_topic_rv);
        // Each row gets itemSpace below it, and the last row twice that.
        topicRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = itemSpace * 2;
                } else {
                    outRect.bottom = itemSpace;
                }
            }
        });
        topicRecyclerView.setBorderListener(topicBorderListener);

        topicLayoutManager = new TvLinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
                View nextFocus = super.onFocusSearchFailed(focused, direction, recycler, state);
                if (nextFocus != null && !nextFocus.hasFocusable()) {
                    nextFocus = focused;
                }
                return nextFocus;
            }
        };
        topicLayoutManager.setSelectedItemOffset(topicScrollOffset, topicScrollOffset);
        topicRecyclerView.setLayoutManager(topicLayoutManager);

        topicAdapter = new GameTopicAdapter(context, null);
        topicRecyclerView.setAdapter(topicAdapter);
        topicAdapter.setItemClickedListener(topicItemClickListener);
        // Each scroll step reports the visible range to the exposure tracker.
        topicRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                reportVisibleRange();
            }
        });
        // Focusing a game moves the date tab to that game's date label; header rows have no bean
        // and are ignored.
        topicAdapter.setItemFocusedChangeListener(new TvRecyclerAdapter.OnItemFocusedListener() {
            @Override
            public void onItemFocused(int position) {
                SportsTopicItemBean item = topicAdapter.getItemAt(position);
                if (item == null || item.getBean() == null) {
                    return;
                }
                scrollToDate(item.getBean().getShowDate());
            }
        });
    }

    /**
     * Moves the date tab to the tab whose label equals the given date, matching by text. It
     * returns when the date is empty, the selected index is past the list, or the label is already
     * selected or absent.
     */
    private void scrollToDate(String date) {
        List<String> dateList = dateTabAdapter.getDataList();
        if (StringUtils2.isEmpty(date) || !(dateList.size() > this.selectedDateIndex)) {
            return;
        }

        if (date.equals(dateList.get(this.selectedDateIndex))) {
            return;
        }
        
        if (dateList.contains(date)) {
            int pos = dateList.indexOf(date);
            if (pos == this.selectedDateIndex) {
                return;
            }
            this.selectedDateIndex = pos;

            scrollRect.setEmpty();
            dateTabRecyclerView.scrollToPosition(this.selectedDateIndex);
            // Posted so it runs after scrollToPosition has laid out the target tab;
            // findViewByPosition is null until then.
            dateTabRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    View view = dateTabLayoutManager.findViewByPosition(ScheduleTopicActivity.this.selectedDateIndex);
                    if (view != null) {
                        dateTabLayoutManager.requestChildRectangleOnScreen(dateTabRecyclerView, view, scrollRect, true, false);
                    }
                }
            });

            // Unlike selectDate, this path always marks the new tab view as selected.
            updateDateSelection(selectedDateIndex, true);
        }
    }

    /**
     * Only tab views laid out now get their selected flag changed; the adapter keeps nextPosition
     * in every case.
     */
    private void updateDateSelection(int nextPosition, boolean enableSelection){
        int lastPosition = dateTabAdapter.getSelectedPosition();

        View view = dateTabLayoutManager.findViewByPosition(lastPosition);
        if(view != null){
            view.setSelected(false);
        }

        if (enableSelection) {
            view = dateTabLayoutManager.findViewByPosition(nextPosition);
            if(view != null){
                view.setSelected(true);
            }
        }

        dateTabAdapter.setSelectedPosition(nextPosition);
    }

    /**
     * Returns the list position of the first row whose own date string equals the tab label at
     * dateIndex, which is a header row since game rows are told apart by having no date; -1 when a
     * list is missing, the index is out of range, or nothing matches.
     */
    private int findDatePosition(int dateIndex) {
        List<String> dates = dateTabAdapter.getDataList();
        List<SportsTopicItemBean> items = topicAdapter.getDataList();

        if (dates == null || items == null) {
            return -1;
        }

        if (!(dates.size() > dateIndex)) {
            return -1;
        }

        String date = dates.get(dateIndex);
        for (int i = 0; i < items.size(); i++) {
            SportsTopicItemBean item = items.get(i);
            if (item != null && item.getGameDate() != null && item.getGameDate().equals(date)) {
                return i;
            }
        }

        return -1;
    }

    private void reportVisibleRange(){
        int firstPos = topicLayoutManager.findFirstVisibleItemPosition();
        int lastPos = topicLayoutManager.findLastVisibleItemPosition();
        // The tracker gets first and last visible adapter positions, which may be -1 when no row
        // is laid out.
        listPresenter.scheduleExposure(firstPos, lastPos);
    }

    // ---------- 请求 ----------

    private void requestData() {
        // Each request asks for 10 items from the page held in pageNum and nextIndex.
        dataTask = new SportTopicRequest(dataCallback, new SportTopicParams(topicId, 10, pageNum, nextIndex));
        dataTask.execute();
    }

    // ---------- 顶部状态栏 ----------

    private void initTopBar() {
        topBarController = new SportsTopStatusView(this.topicId);
        topBarController.bindLoginView(findViewById(R.id.channel_sports_top_login));
        topBarController.setTimeView(findViewById(R.id.channel_sports_top_time));
        topBarController.bindTopView(findViewById(R.id.channel_sports_top_vip));
        topBarController.refreshLogin();
        topBarController.startTimeDisplay();
    }

    /**
     * Earlier pages already queued in pendingModels stay there; only the loading view is hidden.
     */
    private void onRequestFailed(ErrorObject errorObject, String id) {
        hideLoading();
        AppointDialogs.showErrorDialog(this, errorObject, id);
        SportGameReporter.reportError(errorObject, null);
    }

    private boolean refreshing;
    private boolean destroyed;

    /**
     * Drops the response when the activity is finishing or destroyed (isDestroyed only exists from
     * API 17). Pages are queued; while the server says there is a next page its index becomes the
     * cursor and the next page is requested. Example: page 1 returns next index "2", so pageNum 2
     * is fetched; page 2 has no next page, so both are bound together.
     */
    private void onPageLoaded(SportTopicModel model) {
        if (!(isFinishing() || destroyed || (Build.VERSION.SDK_INT >= 17 && isDestroyed()))) {
            if (pendingModels == null) {
                pendingModels = new ArrayList<>();
            }
            pendingModels.add(model);

            PageInfoBean pageInfo = model.getPageInfo();
            if (pageInfo != null && pageInfo.getHasNextPage()) {
                pageNum = ParseUtils.parseInt(pageInfo.getNextIndex());
                nextIndex = pageInfo.getNextIndex();
                requestData();
            } else {
                // The refresh is scheduled only after a full load, so each load arms the next one.
                scheduleRefresh();
                hideLoading();
                bindHeaderAndGames();
            }
        }
    }

    private void scheduleRefresh() {
        // 300000 ms is five minutes.
        refreshHandler.sendEmptyMessageDelayed(REFRESH_MSG_TYPE, 300000);
    }

    private void refreshData() {
        // Never set back to false, so every later build keeps the current scroll and syncs the
        // date from the focused row.
        refreshing = true;
        pageNum = 1;
        nextIndex = "0";
        headerLoaded = false;
        requestData();
    }

    private List<SportTopicModel> pendingModels;

    /**
     * Uses the first queued page for the icon, background and scene code, concatenates games from
     * all pages, clears the queue and sorts the games before building rows. The headerLoaded check
     * stops a second bind in the same cycle.
     */
    private void bindHeaderAndGames() {
        if (pendingModels == null || pendingModels.size() == 0) {
            return;
        }

        if (headerLoaded) {
            return;
        }

        headerLoaded = true;

        SportTopicModel model;

        model = pendingModels.get(0);
        if (!StringUtils2.isEmpty(model.getImageIcon())) {
            ImageLoader2.getInstance().loadImage(AppContext.getContext(), model.getImageIcon(), topicIconView);
        }

        if (!StringUtils2.isEmpty(model.getImageBackground())) {
            // The background is requested at 1920x1080 scaled by the screen's long- and short-side
            // factors.
            int width = (int) (ScaleManager.getInstance().getLongSideScale() * 1920.0F);
            int height = (int) (ScaleManager.getInstance().getShortSideScale() * 1080.0F);
            ImageLoader2.getInstance().loadArgbDrawableSized(AppContext.getContext(), model.getImageBackground(), width, height, new ResultCallback<Drawable>() {
                @Override
                public void onResult(Drawable result) {
                    if (result != null) {
                        // An animated GIF drawable does not play until start is called.
                        if (result instanceof GifDrawable) {
                            ((GifDrawable) result).start();
                        }
                        rootLayout.setBackgroundDrawable(result);
                    }
                }
            });
        }

        topBarController.setVipLink(model.getSceneCode());

        List<SportGameBean> games = new ArrayList<>();
        for (SportTopicModel model1 : pendingModels) {
            if (model1.getSportGames() != null && model1.getSportGames().size() > 0) {
                games.addAll(model1.getSportGames());
            }
        }
        pendingModels.clear();

        games = SportGameHelper.sortByDateAndTime(games);
        buildTopicList(games);
    }

    /**
     * One pass over the sorted games adds a header row whenever the raw date changes, collects
     * date labels and distinct filter types after the fixed first entry with id -1, and, while
     * autoSelectPending, picks the initial scroll and focus rows. When the date comparison returns
     * 1 and the game has status 3 or starts after now, the search stops there; before adding,
     * items.size() is the game's coming position, so with a new header at 3 the scroll is 3 and
     * focus 4.
     */
    private void buildTopicList(List<SportGameBean> games) {
        List<FilterTypeItemBean> types = new ArrayList<>();
        types.add(new FilterTypeItemBean(-1, getString(R.string.channel_sports_filter_cancel_check_all)));

        List<SportsTopicItemBean> items = new CopyOnWriteArrayList<>();
        List<String> dates = new ArrayList<>();
        String curDate = null;
        String curDateToShow = null;

        int scrollPos = 0;
        int focusPosition = -1;

        int curDateIndex = 0;
        boolean joinDone = false;

        for (SportGameBean bean : games) {
            if (bean == null) {
                continue;
            }

            boolean insertedDate = false;
            if (bean.getGameDate() != null && !bean.getGameDate().equals(curDate)) {
                curDate = bean.getGameDate();
                curDateToShow = SportGameHelper.formatGameDate(curDate);
                if (autoSelectPending) {
                    // curDateIndex ends as the last date for which isDateAfterToday is false, or 0
                    // when there is none.
                    if(!SportGameHelper.isDateAfterToday(curDate)){
                        curDateIndex = dates.size();
                    }
                }
                dates.add(curDateToShow);
                items.add(new SportsTopicItemBean(curDateToShow));
                insertedDate = true;
            }
            // Every game gets its date's display label, which scrollToDate and findNearestIndex
            // match against the tab; a game with no date keeps the previous label.
            bean.setShowDate(curDateToShow);

            boolean canAddType = true;
            // Types are de-duplicated by id with a linear scan, in order of first appearance.
            for (FilterTypeItemBean type : types) {
                if (bean.getGameTypeId() == type.getTypeId()) {
                    canAddType = false;
                    break;
                }
            }
            if (canAddType) {
                types.add(new FilterTypeItemBean(bean.getGameTypeId(), bean.getGameTypeName()));
            }

            if (autoSelectPending && !joinDone) {
                int compareDate = SportGameHelper.compareDateWithToday(bean.getGameDate());
                if (compareDate == 1) {
                    boolean compareTime = false;
                    if (bean.getGameStatus() == 3) {
                        compareTime = true;
                    } else if (SportGameHelper.isStartTimeAfterNow(bean.getStartTime())) {
                        compareTime = true;
                    }

                    if (compareTime) {
                        if (insertedDate) {
                            scrollPos = items.size() - 1;
                        } else {
                            scrollPos = items.size();
                        }
                        focusPosition = items.size();
                        joinDone = true;
                    } else {
                        if (insertedDate) {
                            scrollPos = items.size() - 1;
                            focusPosition = items.size();
                        }
                    }
                } else if (insertedDate && compareDate == 2) {
                    scrollPos = items.size() - 1;
                    focusPosition = items.size();
                }
            }

            items.add(new SportsTopicItemBean(bean));
        }

        assignItemIds(items);

        // On a refresh the date comes from the row nearest focus; on the first load the values
        // computed above are used.
        if(refreshing){
            syncDateFocus(items, dates);
        } else {
            pendingFocusPosition = focusPosition;
            selectedDateIndex = curDateIndex;
        }

        // Only the first load moves the date tab and game list; refreshes keep the user's scroll.
        if (!refreshing) {
            dateTabLayoutManager.setPosition(selectedDateIndex, dateTabRecyclerView);
        }
        updateDateSelection(selectedDateIndex, true);
        dateTabAdapter.setData(dates);

        topicItems = items;
        if (!refreshing) {
            topicLayoutManager.scrollToPositionWithOffset(scrollPos, 0);
        }
        topicAdapter.setData(items);

        filterAdapter.setData(types);

        // The manager gets the merged games before exposure tracking sees the new rows.
        AppointManager.getInstance().onGamesRefreshed(games);
        bindTopics(topicItems);
    }

    /**
     * Headers get ids -2, -3 and so on in order; games get their position minus the headers before
     * them, which is their game ordinal. Example: [A, g, g, B, g] gives -2, 0, 1, -3, 2. A row
     * with neither date nor bean shares the latest header's id.
     */
    private void assignItemIds(List<SportsTopicItemBean> items){
        int isDate = 0;
        for (int index = 0; index < items.size(); index++) {
            SportsTopicItemBean item = items.get(index);
            if (item == null) {
                continue;
            }

            if (!StringUtils2.isEmpty(item.getGameDate())) {
                isDate++;
                item.setItemId(-isDate - 1);
            } else {
                if (item.getBean() != null) {
                    item.setItemId(index - isDate);
                } else {
                    item.setItemId(-isDate - 1);
                }
            }
        }
    }

    /**
     * Finds, in a new row list, the item whose id matches the one nearest focus, then returns the
     * index of its date label in the new dates: a header's own date or a game's showDate. Returns
     * -1 when the focus position lies outside the new list or no id or label matches.
     */
    private int findNearestIndex(List<SportsTopicItemBean> targets, List<String> dates, int id){
        int position = topicAdapter.getNearestFocusPosition();

        if (position < 0 || targets.size() <= position) {
            return -1;
        }

        SportsTopicItemBean görevItem = null;
        for(int i = 0; i < targets.size(); i++){
            SportsTopicItemBean temp = targets.get(i);
            if(temp != null && temp.getItemId() == id){
                görevItem = temp;
                break;
            }
        }

        if(görevItem == null){
            return -1;
        }

        String nearestDate;
        int index = -1;
        for(int i = 0; i < dates.size(); i++){
            if(görevItem.getBean() == null){
                nearestDate = görevItem.getGameDate(); // 日期项
            } else {
                nearestDate = görevItem.getBean().getShowDate();
            }

            if(StringUtils2.isEmpty(nearestDate)){
                continue;
            }

            if(nearestDate.equals(dates.get(i))){
                index = i;
                break;
            }
        }

        return index;
    }

    private void syncDateFocus(List<SportsTopicItemBean> newItems, List<String> newDates){
        // Runs before the adapter gets the new rows, so the id is read from the old data.
        int itemId = (int) topicAdapter.getItemId(topicAdapter.getNearestFocusPosition());
        int index = findNearestIndex(newItems, newDates, itemId);
        // With focus in the list the found date is adopted, and -1 leaves the old one. Without
        // focus, a changed date makes the list forget its last focus and, after the new data is
        // set, scroll to that date's header.
        if(topicRecyclerView.hasFocus()){
            if(index >= 0){
                selectedDateIndex = index;
            }
        } else {
            if(selectedDateIndex != index){
                topicRecyclerView.clearLastFocusPosition();
                topicRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int position = findDatePosition(selectedDateIndex);
                        topicLayoutManager.scrollToPositionWithOffset(position, 0);
                    }
                });
            }
        }
    }

    // ---------- 点击事件回调 ----------

    private TvRecyclerAdapter.OnItemClickedListener topicItemClickListener = new TvRecyclerAdapter.OnItemClickedListener() {
        @Override
        public void onItemClicked(int position) {
            onTopicItemClicked(position);
        }
    };

    /**
     * Header rows and missing rows are ignored; a game opens its target, its row is rebound, and
     * the click is reported.
     */
    private void onTopicItemClicked(int position) {
        SportsTopicItemBean listItem = topicAdapter.getItemAt(position);
        if (listItem == null) {
            return;
        }

        SportGameBean item = listItem.getBean();
        if (item == null) {
            return;
        }

        SportGameJumper.onGameClick(this, item);
        topicAdapter.notifyItemChanged(position);
        SportGameReporter.reportGameClick(this.topicId, item);
    }

    // ---------- 赛事刷新回调 ----------

    private GameUpdateListener gameUpdateListener = new GameUpdateListener() {
        @Override
        public void onGameUpdated(SportGameBean game) {
            int pos = SportGameHelper.indexOfGame(topicAdapter.getDataList(), game.getSportGameId());
            topicAdapter.updateGame(pos, game);

            pos = SportGameHelper.indexOfGame(topicItems, game.getSportGameId());
            if(pos >= 0){
                topicItems.get(pos).setBean(game);
            }
        }
    };

}
