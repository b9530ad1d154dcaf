/*
 * Shows a two-tab, four-column grid of play history on a TV screen, with a delete mode and paged
 * loading. Pages come in through applyHistoryData and appendHistoryData and are kept per tab in
 * firstTabList and secondTabList, along with each tab's hasNext flag and last record time. The
 * list for currentTab is pushed into the adapter and the voice presenter. Scrolling near the end
 * calls OnHistoryPageListener.requestPage with the stored record time, and deletions go out
 * through onHistoryItemDeleted. The first switch to tab 1 shows the loading view and calls
 * onLoadingStarted instead of filling the grid.
 */
package com.cyvenor.tv.history.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.history.R;
import com.cyvenor.tv.history.adapter.HistoryAdapter;
import com.cyvenor.tv.history.voice.HistoryVoicePresenter;
import com.cyvenor.tv.lib.baseview.ScaleRelativeLayout;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.lib.function.view.MgtvLoadingView;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryDataModel;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.TvGridLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.templateview.BorderCheckHelper;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.ArrayList;
import java.util.List;

public class PlayHistoryLayout extends ScaleRelativeLayout {
    private TextView titleTextView;
    private Button deleteButton;
    private TextView firstTab;
    private TextView secondTab;
    private TvRecyclerView recyclerView;
    private View emptyView;
    private HistoryAdapter adapter;
    private MgtvLoadingView loadingView;
    /**
     * When true, clicks on grid items delete them, the button shows the confirm text and Back
     * leaves this mode instead of going back.
     */
    private boolean deleteMode;

    private OnHistoryPageListener pageListener;

    /**
     * Keeps the empty view, grid and delete button in step with the adapter's item count whenever
     * the whole set or a range of items changes.
     */
    RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            updateEmptyState();
        }
    };
    /**
     * Guards register and unregister so the observer is attached at most once and only removed
     * while attached.
     */
    private boolean observerRegistered = false;

    /**
     * Set by the first switch to tab 1, which shows the loading view instead of filling the grid.
     */
    private boolean dataLoaded = false;
    /**
     * 1 shows firstTabList and 0 shows secondTabList. Tab type 0 fills firstTabList and tab type 1
     * fills secondTabList.
     */
    private int currentTab = 0;

    /**
     * Set when a page request is sent and cleared when any page arrives, so scrolling cannot send
     * a second request meanwhile.
     */
    private boolean loadingMore;
    private List<PlayHistoryModel> secondTabList = new ArrayList<>();
    private List<PlayHistoryModel> firstTabList = new ArrayList<>();
    /**
     * A value of 1 means another page exists for that list. Any other value makes hasNoMoreData
     * true.
     */
    private int secondHasNext;
    private int firstHasNext;
    /**
     * Sent as the first argument of requestPage to fetch the page after the last one received.
     */
    private int secondLastRecordTime;
    private int firstLastRecordTime;
    private BorderCheckHelper borderHelper = new BorderCheckHelper();
    private HistoryVoicePresenter presenter;

    /**
     * Static, so all instances share these texts, and each inflation reloads them from resources.
     */
    private static String deleteBtnText;
    private static String confirmDeleteBtnText;

    public PlayHistoryLayout(Context context) {
        super(context);
    }

    public PlayHistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayHistoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Children must be looked up before the init helpers run, because each helper dereferences
     * them. The loading view is added last, so it sits above the grid and the tabs.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setFocusable(true);
        // The layout itself takes focus only when none of its children can.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        titleTextView = (TextView) findViewById(R.id.ott_history_top_title_text_view);
        deleteButton = (Button) findViewById(R.id.ott_history_delete_btn);
        firstTab = (TextView) findViewById(R.id.search_tab_1);
        secondTab = (TextView) findViewById(R.id.search_tab_2);
        recyclerView = (TvRecyclerView) findViewById(R.id.ott_history_grid_view);
        emptyView = findViewById(R.id.ott_history_page_empty_txt);

        titleTextView.setTypeface(com.cyvenor.tv.lib.util.FocusUtils.getTypeface());
        loadDeleteTexts();
        initDeleteButton();
        initTabs();
        initRecyclerView();
        focusCurrentTab();

        loadingView = new MgtvLoadingView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(params);
        addView(loadingView);

        presenter = HistoryVoicePresenter.create(this);
    }

    public void setOnHistoryPageListener(OnHistoryPageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Picks the tab type whose list the current tab shows: current tab 0 gives type 1, which is
     * secondTabList.
     */
    public void setHistoryData(PlayHistoryDataModel historyDataList) {
        applyHistoryData(historyDataList, currentTab == 0 ? 1 : 0);
    }

    /**
     * Stores the page in the list for tabType and replaces what was there. It updates the grid and
     * the presenter only if the page belongs to the list the current tab shows.
     */
    public void applyHistoryData(PlayHistoryDataModel historyDataList, int tabType) {
        // Cleared even for empty results, so the next scroll to the end can request again.
        loadingMore = false;
        // With no list, the adapter is refreshed with unchanged items and the stored lists and
        // paging state stay as they were.
        if (historyDataList == null || historyDataList.getPlayList() == null) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            Logger.i("PlayHistoryLayout", "PlayHistoryLayout setHistoryData() is null");
            return;
        }
        List<PlayHistoryModel> infoList = historyDataList.getPlayList();
        if (tabType == 1) {
            secondTabList.clear();
            secondTabList.addAll(infoList);
            secondHasNext = historyDataList.getHasNext();
            secondLastRecordTime = historyDataList.getLastRecondTime();
        } else {
            firstTabList.clear();
            firstTabList.addAll(infoList);
            firstHasNext = historyDataList.getHasNext();
            firstLastRecordTime = historyDataList.getLastRecondTime();
        }
        // The stored data is kept, but it is not shown. For example, current tab 1 shows
        // firstTabList, so a page of type 1 (secondTabList) stops here.
        if (currentTab == 0 && tabType == 0 || (currentTab == 1 && tabType == 1)) {
            Logger.i("PlayHistoryLayout", "tab not match,invalid data !");
            return;
        }
        if (adapter != null) {
            if (currentTab == 1) {
                adapter.setItems(firstTabList);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setItems(secondTabList);
                adapter.notifyDataSetChanged();
            }
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (presenter != null) {
            presenter.updateHistoryData(currentTab == 1 ? firstTabList : secondTabList);
        }
    }

    /**
     * Adds a further page to the list for tabType. The adapter and presenter always get the
     * current tab's list, whatever tabType the page had.
     */
    public void appendHistoryData(PlayHistoryDataModel historyDataList, int tabType) {
        loadingMore = false;
        if (historyDataList == null || historyDataList.getPlayList() == null) {
            Logger.i("PlayHistoryLayout loadHistoryMoreData() is null");
            return;
        }
        List<PlayHistoryModel> infoList = historyDataList.getPlayList();
        if (tabType == 1) {
            secondTabList.addAll(infoList);
            secondHasNext = historyDataList.getHasNext();
            secondLastRecordTime = historyDataList.getLastRecondTime();
        } else {
            firstTabList.addAll(infoList);
            firstHasNext = historyDataList.getHasNext();
            firstLastRecordTime = historyDataList.getLastRecondTime();
        }
        // The adapter is dereferenced without a null check here, so this needs initRecyclerView to
        // have run.
        if (currentTab == 1) {
            adapter.setItems(firstTabList);
            adapter.refreshItems();
        } else {
            adapter.setItems(secondTabList);
            adapter.refreshItems();
        }
        if (presenter != null) {
            presenter.updateHistoryData(currentTab == 1 ? firstTabList : secondTabList);
        }
    }

    public MgtvLoadingView getLoadingView() {
        return loadingView;
    }

    /**
     * Must be called after onFinishInflate, because the adapter is created there. Until then the
     * call does nothing.
     */
    public void registerDataObserver() {
        if (adapter != null && adapterObserver != null && !observerRegistered) {
            adapter.registerAdapterDataObserver(adapterObserver);
            observerRegistered = true;
        }
    }

    public void unregisterDataObserver() {
        if (adapter != null && adapterObserver != null && observerRegistered) {
            adapter.unregisterAdapterDataObserver(adapterObserver);
            observerRegistered = false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // In delete mode, Back is consumed on both down and up. Down leaves delete mode, and up is
        // swallowed so the release does not also reach the page.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && deleteMode) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                setDeleteStatus(false);
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    /**
     * Keeps the flag, the button text and the adapter's delete mode in step. Every mode change
     * goes through here except the button toggle, which sets the flag first.
     */
    private void setDeleteStatus(boolean tag) {
        deleteMode = tag;
        if (!tag) {
            deleteButton.setText(deleteBtnText);
        } else {
            deleteButton.setText(confirmDeleteBtnText);
        }
        if (adapter != null) {
            adapter.setDeleteMode(tag);
        }
    }

    private void loadDeleteTexts() {
        deleteBtnText = getResources().getString(R.string.ott_history_delete_btn_text);
        confirmDeleteBtnText = getResources().getString(R.string.ott_history_confirm_delete_btn);
    }

    private void initDeleteButton() {
        deleteButton.setFocusable(true);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the call, so setDeleteStatus receives and stores the
                // new value.
                deleteMode = !deleteMode;
                setDeleteStatus(deleteMode);
            }
        });
        deleteButton.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled, and releases fall through to default handling.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                // Down or Left from the button moves focus back to the current tab instead of the
                // default focus search.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    focusCurrentTab();
                    return true;
                }
                return false;
            }
        });
        // Stays hidden until updateEmptyState finds items in the adapter.
        deleteButton.setVisibility(View.GONE);
        // Half the scaled button height as the corner radius gives fully rounded ends.
        int roundRadius = DisplayUtils.toScaledWidth(getContext(), R.dimen.ott_history_delete_btn_height) / 2;
        ViewHelper2.setBackground(deleteButton, ViewHelper2.createFocusDrawable(getContext(), roundRadius));
    }

    private void initTabs() {
        // The first tab maps to index 1 and the second tab to index 0, matching how currentTab
        // picks the lists.
        firstTab.setOnFocusChangeListener(new TabFocusListener(1));
        firstTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(1, true);
            }
        });
        secondTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(0, true);
            }
        });
        secondTab.setOnFocusChangeListener(new TabFocusListener(0));

        StateListDrawable background = createTabBackground();
        ViewHelper2.setBackground(firstTab, background);
        // A new drawable is built for the second tab because a drawable keeps the state of the one
        // view it is attached to.
        background = createTabBackground();
        ViewHelper2.setBackground(secondTab, background);
        ViewHelper2.recycleViews(new View[] { deleteButton, firstTab, secondTab });
    }

    private StateListDrawable createTabBackground() {
        int roundRadius = DisplayUtils.toScaledWidth(getContext(), R.dimen.ott_history_tab_item_height) / 2;
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] { android.R.attr.state_focused }, ViewHelper2.createOrangeGradient(getContext(), roundRadius));
        // StateListDrawable uses the first state set that matches, and an empty set matches
        // everything, so this no-background entry must come after the focused entry.
        background.addState(new int[] {}, null);
        return background;
    }

    /**
     * Focusing a tab switches to it without requesting focus again. Blurring the current tab marks
     * it selected, which TabTextView draws as an underline.
     */
    private class TabFocusListener implements View.OnFocusChangeListener {
        private int tabIndex = 0;

        TabFocusListener(int index) {
            tabIndex = index;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!(v instanceof ScaleTextView)) {
                return;
            }
            ScaleTextView tabView = (ScaleTextView) v;
            Logger.d("PlayHistoryLayout", "tab onFocusChange --> " + tabView.getText());
            if (hasFocus) {
                // Cleared so the underline is not drawn while the tab has focus.
                v.setSelected(false);

                if (currentTab != tabIndex) {
                    switchTab(tabIndex, false);
                }
                FocusUtils.animateFocusScale(tabView, true, 0);
            } else {
                if (currentTab == tabIndex) {
                    v.setSelected(true);
                }
                FocusUtils.animateFocusScale(tabView, false, 0);
            }
        }
    }

    /**
     * Switches the visible list, the selected tab and currentTab. animate true moves focus to the
     * tab, while false only sets the selected flags.
     */
    public void switchTab(int tabIndex, boolean animate) {
        if (recyclerView != null) {
            // A switch asked for during scrolling or layout is dropped entirely, and currentTab
            // stays unchanged.
            if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || recyclerView.isComputingLayout()) {
                return;
            }
            recyclerView.clearLastFocusPosition();
            // Fades the grid in from transparent over 350 ms.
            recyclerView.setAlpha(0f);
            recyclerView.animate().setDuration(350L).alpha(1f).start();

        }
        if (tabIndex == 1) {
            if (animate) {
                // Requesting focus fires TabFocusListener, which calls switchTab with animate
                // false while currentTab still differs. This call then finishes afterwards.
                firstTab.requestFocus();
            } else {
                firstTab.setSelected(true);
                secondTab.setSelected(false);
            }
            currentTab = 1;
            // The first visit to tab 1 shows loading and leaves the grid untouched. Later visits
            // show firstTabList at once.
            if (!dataLoaded) {
                showLoading();
                dataLoaded = true;
            } else {
                if (adapter != null) {
                    adapter.setItems(firstTabList);
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            if (animate) {
                secondTab.requestFocus();
            } else {
                firstTab.setSelected(false);
                secondTab.setSelected(true);
            }
            currentTab = 0;
            if (adapter != null) {
                adapter.setItems(secondTabList);
                adapter.notifyDataSetChanged();
            }
        }
        // Jumps back to the top only when the global debug mode is on.
        if(GlobalConfig.getDebugMode() && recyclerView != null && recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    private void focusCurrentTab() {
        if (currentTab == 1) {
            firstTab.requestFocus();
        } else {
            secondTab.requestFocus();
        }
    }

    /**
     * Hides both the grid and the empty view so only the loading view is visible, then tells the
     * listener to fetch data.
     */
    private void showLoading() {
        if (loadingView != null) {
            loadingView.show();
        }

        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        if (pageListener != null) {
            pageListener.onLoadingStarted();
        }
    }

    private void initRecyclerView() {
        // Four columns; the decoration below and the modulo 4 in it depend on this count.
        TvGridLayoutManager manager = new TvGridLayoutManager(getContext(), 4);
        manager.setFocusScrollEnabled(true);
        manager.setLoopFocusEnabled(false);
        recyclerView.setLayoutManager(manager);
        final int marginHorizontal = DisplayUtils.toScaledHeight(getContext(), R.dimen.ott_history_item_margin_horizontal);
        final int marginVertical = DisplayUtils.toScaledHeight(getContext(), R.dimen.ott_history_item_margin_vertical);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect,
                    View view,
                    RecyclerView parent,
                    RecyclerView.State state) {
                // The horizontal margin is split so each item gets three quarters of it in total.
                // For example, with margin 40, columns 0 to 3 get left 0, 10, 20, 30 and right 30,
                // 20, 10, 0, so every gap between columns is 40 and the outer edges are 0.
                int index = parent.getChildAdapterPosition(view) % 4;
                outRect.left = index * marginHorizontal / 4;
                outRect.right = marginHorizontal - (index + 1) * marginHorizontal / 4;
                outRect.bottom = marginVertical;
            }
        });
        adapter = new HistoryAdapter(getContext());
        adapter.setOnItemClickListener(new HistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PlayHistoryModel item, int positions) {
                // Outside delete mode a click does nothing here. The item is removed from both
                // lists, whichever tab it came from.
                if (deleteMode) {
                    firstTabList.remove(item);
                    secondTabList.remove(item);
                    if (pageListener != null) {
                        pageListener.onHistoryItemDeleted(item);
                    }
                }

            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.setFocusable(true);
        recyclerView.setRecordFocusable(true);
        recyclerView.setLoadOffset(12);
        recyclerView.setLoadMoreListener(new TvRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadNext() {
                if (loadingMore) {
                    return;
                }
                // Each tab asks for the next page of the list it shows, with that list's tab type.
                // Current tab 0 requests type 1 from secondLastRecordTime.
                if (currentTab == 0 && secondHasNext == 1) {
                    if(pageListener != null) {
                        pageListener.requestPage(secondLastRecordTime, 1);
                    }
                    loadingMore = true;
                } else if (currentTab == 1 && firstHasNext == 1) {
                    if(pageListener != null) {
                        pageListener.requestPage(firstLastRecordTime, 0);
                    }
                    loadingMore = true;
                }
            }

            @Override
            public void onLoadLast() {
            }
        });
        // Returning true consumes the key at every edge, so focus never leaves the grid sideways
        // or downward.
        recyclerView.setBorderListener(new BorderListener() {
            @Override
            public boolean onTopBorder() {
                focusCurrentTab();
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
                // At the bottom with no more pages, the focused item plays a bounce and a toast
                // appears. The isAnimating check keeps repeated presses from restarting both.
                if (hasNoMoreData()) { // there has no more data to load.
                    View[] praisedViews = new View[] { recyclerView.findFocus() };
                    if (!borderHelper.isAnimating()) {
                        borderHelper.startBottomBorderAnim(praisedViews);
                        if (getContext() != null) {
                            GradientToast.makeToast(getContext(),
                                    getContext().getString(R.string.sdk_templateview_botttom_border_tips),
                                    0,
                                    R.drawable.sdk_templateview_toast_icon)
                                    .show();
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * For the current tab only: any hasNext value other than 1 counts as the end.
     */
    private boolean hasNoMoreData() {
        return (currentTab == 0 && secondHasNext != 1) || (currentTab == 1 && firstHasNext != 1);
    }

    /**
     * requestPage gets a last record time as page and the tab type of the list to fill. Loading is
     * reported through onLoadingStarted, and deletions through onHistoryItemDeleted.
     */
    public interface OnHistoryPageListener {
        void requestPage(int page, int type);

        void onHistoryItemDeleted(PlayHistoryModel historyModel);

        void onLoadingStarted();
    }

    /**
     * An empty adapter shows the empty view and hides the grid and the delete button. Any items
     * reverse this. It does nothing before the views are bound.
     */
    private void updateEmptyState() {
        if (emptyView == null) {
            return;
        }
        if (adapter != null && adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    public TvRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Passes the click to the adapter, then applies the same delete-mode removal and notification
     * as a grid item click.
     */
    public void removeItem(PlayHistoryModel item, int position) {
        if (adapter != null) {
            adapter.onItemClicked(item, position);
        }
        if (deleteMode) {
            firstTabList.remove(item);
            secondTabList.remove(item);
            if (pageListener != null) {
                pageListener.onHistoryItemDeleted(item);
            }
        }
    }

    /**
     * Releases the voice presenter, which is created only in onFinishInflate.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.release();
        }
    }
}
