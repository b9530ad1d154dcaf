/*
 * Runs a TV search panel with an on-screen keyboard of 13 columns, a horizontal tab row and a
 * result grid of 24 spans, all found and set up in onFinishInflate. Key presses go through
 * onKeyInput, onDelete and onClear into setInputText, which reports the query through
 * ResultListener; the host answers with onDataLoaded, which shows a first page through
 * showSearchResults or appends later pages. switchInputMode toggles between voice mode and
 * keyboard mode, driving an animator that slides the lists up and fades the input row, while the
 * three border listeners decide where D-pad focus goes at each list edge. The busy flag is set
 * while a query or tab request is pending and cleared when results show, and it blocks focus moves
 * between the rows. Clicked results are kept as history, capped at six, and are loaded and saved
 * through SearchHistory.
 */
package com.cyvenor.tv.search.voicesearch.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleRelativeLayout;
import com.cyvenor.tv.lib.function.view.MgtvLoadingView;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.TvGridLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvLinearLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.search.bean.result.ResultBean;
import com.cyvenor.tv.sdk.search.bean.result.ResultDataModel;
import com.cyvenor.tv.sdk.search.bean.result.TabItemBean;
import com.cyvenor.tv.search.R;
import com.cyvenor.tv.search.SearchConstants;
import com.cyvenor.tv.search.controller.SearchVoiceController;
import com.cyvenor.tv.search.view.input.CursorView;
import com.cyvenor.tv.search.voicesearch.model.VoiceSearchState;
import com.cyvenor.tv.search.voicesearch.util.SearchHistory;
import com.cyvenor.tv.search.voicesearch.util.VoiceWaveAnimator;
import com.cyvenor.tv.search.voicesearch.view.CenteredImageSpan;
import com.cyvenor.tv.search.voicesearch.view.FullScreenStatusView;
import com.cyvenor.tv.search.voicesearch.view.SearchHalfStatusView;
import com.cyvenor.tv.search.voicesearch.view.SearchVoiceRecyclerView;
import com.cyvenor.tv.search.voicesearch.view.VoiceKeyBoardRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 搜索结果面板
 */
public class SearchVoicePanel extends ScaleRelativeLayout implements TvRecyclerView.LoadMoreListener, KeyboardAdapter.KeyboardListener {

    /**
     * 结果交互监听
     */
    public interface ResultListener {

        /**
         * Called from showSearchResults after each result set is shown, and also whenever a result
         * item gains focus.
         */
        void onResultsShown();

        /**
         * Fired after onResultClicked for the same click, with the adapter position of the item.
         */
        void onResultSelected(int position, ResultBean item);

        void onResultClicked(ResultBean item);

        void onTabSelected(TabItemBean item);

        /**
         * Receives the new query text; when the input is cleared it is called with the empty or
         * null text after the history list has been shown.
         */
        void onQueryChanged(String query);

        /**
         * Receives the text and page index held in currentPage; only fired from onLoadNext when
         * the last page flagged more data.
         */
        void onLoadPage(String text, int page);

    }

    /**
     * All pixel sizes below are read in initDimens and scaled through ScaleManager, so they are
     * zero until onFinishInflate has run.
     */
    private int tabWidth;
    /**
     * Widest the typed text may measure; onKeyInput drops any key that would make the text wider.
     */
    private int editLineWidth;
    /**
     * The three translate values are the full slide distances the mode animator multiplies by its
     * animated fraction.
     */
    private int tabTranslateY;
    private int itemTranslateY;
    private int loadingTranslateY;
    private int itemSpace;

    //提示文本
    private SpannableString topTipsText;
    private int tipSpanWidth;
    private int tipSpanHeight;
    /**
     * Read in initDimens but not used by any code shown here.
     */
    private String lastPageText;
    private String historyTitle;

    private ResultListener resultListener;

    private SearchVoiceRecyclerView resultRecycler;
    private VoiceKeyBoardRecyclerView keyboardRecycler;
    private SearchVoiceRecyclerView tabRecycler;

    private TvGridLayoutManager resultLayoutManager;
    private TvGridLayoutManager keyboardLayoutManager;
    private TvLinearLayoutManager tabLayoutManager;

    private VoiceResultAdapter resultAdapter;
    private KeyboardAdapter keyboardAdapter;
    private VoiceTabAdapter tabAdapter;

    private CursorView inputCursor;
    private TextView voiceInputText;
    private TextView editHint;
    private TextView topTipsView;
    private TextView topKeyView;
    private View editLine;

    private FullScreenStatusView inputController;

    //结果为空和错误
    private MgtvLoadingView loadingView;
    private VoiceSearchStatusHelper statusHelper;
    private SearchHalfStatusView halfStatusView;

    /**
     * Backs the span lookup and the placeholder padding; showSearchResults swaps in a fresh list
     * on each new result set, while appendPage edits it in place.
     */
    private List<ResultBean> resultList = new CopyOnWriteArrayList<ResultBean>();
    /**
     * State of the last page shown or appended; onLoadNext uses its recording flag and level to
     * ask for the next page.
     */
    private VoiceSearchState currentPage;
    /**
     * Fresh id made when typing turns empty input into non-empty, cleared again when the input is
     * emptied.
     */
    private String requestId;

    /**
     * Most recently clicked items first, never more than six after recordHistory or saveHistory
     * trims it.
     */
    private List<ResultBean> historyList = new ArrayList<ResultBean>();
    /**
     * Pseudo tab whose selection shows historyList locally instead of asking the listener.
     */
    private TabItemBean historyTab = new TabItemBean();
    private List<TabItemBean> tabList = new ArrayList<TabItemBean>();
    private String inputText;
    /**
     * Set by the first key typed; until then setInputText keeps the edit field blank and shows the
     * text only in topKeyView.
     */
    private boolean inputChanged;

    private boolean voiceMode = true;
    /**
     * True from a query or tab request until results are shown; while set, the tab and keyboard
     * border listeners swallow focus moves.
     */
    private boolean busy = false;

    /**
     * Index of the tab whose results are loaded; selectTab ignores a request for this same index.
     */
    private int currentTabIndex;
    private SearchVoiceController historyManager;


    public SearchVoicePanel(final Context context) {
        super(context);
    }

    public SearchVoicePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchVoicePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run first in onFinishInflate: initTabList uses tabWidth and initTopViews uses
     * topTipsText built here.
     */
    private void initDimens() {
        Resources resource = getResources();
        ScaleManager manager = ScaleManager.getInstance();

        tabWidth = manager.scaleWidth(resource
            .getDimensionPixelSize(R.dimen.search_voice_tab_width));

        editLineWidth = manager.scaleWidth(resource
            .getDimensionPixelSize(R.dimen.search_voice_edit_line_width));

        tabTranslateY = manager.scaleHeight(resource
            .getDimensionPixelSize(R.dimen.search_voice_tab_translate_y));

        itemTranslateY = manager.scaleHeight(resource
            .getDimensionPixelSize(R.dimen.search_voice_item_translate_y));

        loadingTranslateY = manager.scaleHeight(
            resource.getDimensionPixelSize(R.dimen.search_voice_loading_view_translation_y));

        itemSpace = manager.scaleHeight(resource
            .getDimensionPixelSize(R.dimen.search_voice_item_space));

        tipSpanWidth = manager.scaleWidth(resource
            .getDimensionPixelSize(R.dimen.search_voice_tip_image_span_width));

        tipSpanHeight = manager.scaleHeight(resource
            .getDimensionPixelSize(R.dimen.search_voice_tip_image_span_height));

        lastPageText = resource.getString(R.string.search_last_page);

        historyTitle = resource.getString(R.string.search_suggestion_history_title);

        String text = resource.getString(R.string.search_voice_top_tips);
        topTipsText = new SpannableString(text);
        Drawable drawable = getResources().getDrawable(R.drawable.search_back_key_tips);
        drawable.setBounds(0, 0, tipSpanWidth, tipSpanHeight);
        // An image span replaces the single character at index 8 of the tip text, and only when
        // the text is longer than 8 characters.
        int backLength = 8;
        if (topTipsText.length() > backLength) {
            CenteredImageSpan span = new CenteredImageSpan(drawable);
            topTipsText.setSpan(span, backLength, backLength + 1, 1);
        }

        // History is read from storage once at inflate time; reloadHistory reads it again later.
        historyList = SearchHistory.loadResults();
        historyTab.setName(historyTitle);
        historyTab.setValue("history");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The order matters: dimensions and tip text must exist before the recyclers and top views
        // are set up, and the controller is created last once all views exist.
        initDimens();
        initKeyboard();
        initTabList();
        initResultList();
        statusHelper = new VoiceSearchStatusHelper(getContext());
        halfStatusView = (SearchHalfStatusView) findViewById(R.id.search_half_status_view);
        loadingView = (MgtvLoadingView) findViewById(R.id.search_loading_view);
        inputController = new FullScreenStatusView(getContext(), this);
        initTopViews();
        historyManager = SearchVoiceController.create(this);

    }

    private void initTopViews() {
        topTipsView = (TextView) findViewById(R.id.search_top_tips);
        topKeyView = (TextView) findViewById(R.id.search_top_key);
        topTipsView.setText(topTipsText);
    }

    private void initTabList() {
        tabRecycler = (SearchVoiceRecyclerView) findViewById(R.id.search_voice_tab_view);
        // A horizontal list whose selected item is kept tabWidth pixels from the start rather than
        // centred.
        tabLayoutManager = new TvLinearLayoutManager(getContext(), TvLinearLayoutManager.HORIZONTAL, false);

        /** 修改默认居中滚动位置 */
        tabLayoutManager.setSelectedItemOffset(0, tabWidth);
        tabRecycler.setLayoutManager(tabLayoutManager);
        tabRecycler.setBorderListener(tabBorderListener);
        tabRecycler.setPauseWhenScroll(false);

        tabAdapter = new VoiceTabAdapter(getContext(), null);

        /** 焦点改变监听，增加监听滚动 */
        tabAdapter.setItemFocusedChangeListener(new TvRecyclerAdapter.OnItemFocusedListener() {
            @Override
            public void onItemFocused(int position) {
                // Debounce: each focus move cancels the pending runnable and reposts it, so a tab
                // is only selected once focus has stayed put for 350 ms.
                MainHandler.getInstance().removeCallbacks(scrollRunnable);
                MainHandler.getInstance().postDelayed(scrollRunnable, 350L);
            }
        });
        tabRecycler.setAdapter(tabAdapter);
    }

    private void initKeyboard() {
        keyboardRecycler = (VoiceKeyBoardRecyclerView) findViewById(R.id.search_voice_keyboard_recycler_view);
        inputCursor = (CursorView) findViewById(R.id.search_voice_input_cursor);
        editHint = (TextView) findViewById(R.id.search_edit_hint);
        inputCursor.setHintTextView(editHint);
        inputCursor.setNullFlick(true);

        editLine = findViewById(R.id.search_edit_line);
        voiceInputText = (TextView) findViewById(R.id.search_voice_input_text);
        voiceInputText.addTextChangedListener(inputCursor);

        // Keyboard keys are laid out 13 per row.
        keyboardLayoutManager = new TvGridLayoutManager(getContext(), 13);
        keyboardRecycler.setLayoutManager(keyboardLayoutManager);
        keyboardAdapter = new KeyboardAdapter(getContext());
        keyboardAdapter.setListener(this);
        keyboardRecycler.setAdapter(keyboardAdapter);
        keyboardRecycler.setPauseWhenScroll(false);
        keyboardRecycler.setBorderListener(keyboardBorderListener);

    }

    private void initResultList() {
        resultRecycler = (SearchVoiceRecyclerView) findViewById(R.id.search_voice_recycler_view);
        // Results use 24 spans per row so that both item widths divide it evenly.
        resultLayoutManager = new TvGridLayoutManager(getContext(), 24);
        resultLayoutManager.setFocusSearchEnabled(true);
        resultLayoutManager.setFocusLoopEnabled(false);
        resultLayoutManager.setItemPrefetchEnabled(true);
        resultLayoutManager.setRecycleChildrenOnDetach(true);
        resultLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The bounds and null check guard against the grid asking about positions the list
                // does not hold, such as while the list is being replaced.
                if (position < resultList.size() && resultList.get(position) != null) {
                    final ResultBean data = resultList.get(position);
                    if (SearchConstants.isNarrowItem(data)) {
                        // A narrow item takes 4 of 24 spans, giving 6 per row; every other item,
                        // padding included, takes 6 spans, giving 4 per row.
                        return 4;
                    }
                }
                return 6;
            }
        });
        resultRecycler.setItemAnimator(null);
        resultRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds itemSpace below each item and no extra left margin.
                outRect.bottom = itemSpace;
                outRect.left = 0;
            }
        });
        resultRecycler.setLayoutManager(resultLayoutManager);
        resultRecycler.setBorderListener(leftRightBorderListener);
        // Load-more triggers call onLoadNext on this panel, which registers itself as the listener
        // below.
        resultRecycler.setLoadOffset(21);
        resultRecycler.setLoadMoreListener(this);
        resultAdapter = new VoiceResultAdapter(getContext(), null);
        resultAdapter.setItemListener(new VoiceResultAdapter.ResultItemListener() {
            @Override
            public void onItemClick(ResultBean item, int position) {
                onResultItemClick(false, position);
            }

            @Override
            public void onItemFocus(ResultBean item, int position) {
                if (resultListener != null) {
                    resultListener.onResultsShown();
                }
            }
        });
        resultRecycler.setAdapter(resultAdapter);

    }

    /**
     * Handles both normal clicks, which come from the adapter with longClick false, and external
     * long clicks, which also move grid focus onto the item first.
     */
    public void onResultItemClick(boolean longClick, int position) {
        if (resultAdapter.getDataList() != null) {
            final ResultBean item = resultAdapter.getDataList().get(position);
            if (item != null) {
                // Only non-null items are offered to history, and recordHistory keeps only those
                // of data type 1.
                recordHistory(item);
            }
            if (longClick) {
                resultLayoutManager.setFocusPosition(position, resultRecycler);
            }
            if (resultListener != null) {
                // Both callbacks fire in this order even when the item at the position is null.
                resultListener.onResultClicked(item);
                resultListener.onResultSelected(position, item);
            }
        }
    }

    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    /**
     * Shows a complete result set: replaces resultList, optionally replaces the tabs, resets focus
     * and scroll to the top, makes the lists visible and clears busy.
     */
    private void showSearchResults(
            final VoiceSearchState state,
            List<ResultBean> results,
            List<TabItemBean> tabs) {

        // The list is replaced before the null check, so a null state leaves the grid's span
        // lookup looking at an empty list.
        resultList = new ArrayList<ResultBean>();
        if (state == null) {
            return;
        }
        hideInputMethod();
        currentPage = state;
        if (results != null) {
            resultList.addAll(results);
        }
        // A null tabs list keeps the current tabs; selecting the history tab relies on this so the
        // tab row does not reset.
        if (tabs != null) {
            tabList.clear();
            tabList.addAll(tabs);
            tabAdapter.updateData(tabList);
            if (historyManager != null) {
                historyManager.updateTabVoice(tabList);
            }
        }

        resultAdapter.setFocusedPosition(0);
        resultAdapter.setResults(state, resultList);
        if (resultLayoutManager != null) {
            resultLayoutManager.scrollToPosition(0);
        }
        resultRecycler.setVisibility(VISIBLE);
        tabRecycler.setVisibility(VISIBLE);
        // Undoes the focus block that showStatus sets on the keyboard in keyboard mode.
        keyboardRecycler.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // Only a state with empty text resets the tab focus to the first tab; in keyboard mode an
        // unfinished empty-text state also moves focus to the first result.
        if (StringUtils2.isEmpty(state.getText())) {
            tabAdapter.setNearestFocusPosition(0);
            currentTabIndex = 0;
            if (!state.getFinished() && !voiceMode) {
                resultLayoutManager.setFocusPosition(0, resultRecycler);
            }
        }
        if (halfStatusView != null) {
            halfStatusView.hide();
        }

        if (inputController != null && inputController.isShowing()) {
            inputController.hide();
        }
        // Clearing busy here lets the border listeners move focus between rows again.
        busy = false;
        if (resultListener != null) {
            resultListener.onResultsShown();
        }
        if (historyManager != null) {
            historyManager.updateResultVoice(resultList);
        }

    }

    /**
     * 设置语音状态
     */
    public void setVoiceMode(boolean voiceMode) {
        switchInputMode(voiceMode, true);
    }

    /**
     * No-op when already in the requested mode, so the animator is only driven on a real change.
     */
    public void switchInputMode(boolean voiceMode, boolean resultShown) {
        if (this.voiceMode == voiceMode) {
            return;
        }
        if (voiceMode) {
            topKeyView.setVisibility(GONE);
            inputCursor.setVisibility(VISIBLE);
            topTipsView.setVisibility(INVISIBLE);
            this.voiceMode = true;
            // Back to voice mode: the input cursor returns, the typed-text label and tips are
            // hidden, and focus goes back to the last selected key.
            animatorHelper.toggle();
            keyboardLayoutManager.setFocusPosition(keyboardAdapter.getSelectedIndex(), keyboardRecycler);
        } else {
            inputCursor.setVisibility(GONE);
            topKeyView.setVisibility(VISIBLE);
            topTipsView.setVisibility(VISIBLE);
            this.voiceMode = false;
            if (resultShown) {
                // Keyboard mode passes 300 to the animator when results are shown and 0 otherwise.
                animatorHelper.start(300);
            } else {
                animatorHelper.start(0);
            }
        }
    }

    /**
     * Consumes only a back key press down in keyboard mode with no full-screen status showing; it
     * returns to voice mode and focuses the last key, otherwise returns false so the caller
     * handles back.
     */
    public boolean onBackKey(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (!voiceMode && !inputController.isShowing()) {
                setVoiceMode(true);
                tabAdapter.setKeepSelection();
                tabAdapter.notifyItemChanged(tabAdapter.getNearestFocusPosition());
                keyboardLayoutManager.setFocusPosition(keyboardAdapter.getSelectedIndex(), keyboardRecycler);

                return true;
            }
        }
        return false;
    }

    /**
     * Whatever the tab setting, the result grid is hidden and the loading view shown until
     * showResults or showSearchResults runs.
     */
    public void setTabsVisible(boolean visible) {
        if (!visible) {
            tabRecycler.setVisibility(GONE);
        } else {
            tabRecycler.setVisibility(VISIBLE);
        }
        resultRecycler.setVisibility(GONE);
        loadingView.show();
    }

    public void showResults() {
        busy = false;
        resultRecycler.setVisibility(VISIBLE);
        loadingView.hide();
    }

    /**
     * Keyboard mode uses the full-screen error panel and blocks keyboard focus so the panel keeps
     * focus; voice mode uses the half-height view and hides the tabs instead.
     */
    public void showStatus(View.OnClickListener listener) {
        if (!voiceMode) {
            statusHelper.showNetErrorPanel(inputController, listener, false);
            keyboardRecycler.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        } else {
            statusHelper.showNetError(halfStatusView, listener);
            tabRecycler.setVisibility(GONE);
        }

        resultRecycler.setVisibility(GONE);

    }

    public void showLoadFailed() {
        if (voiceMode) {
            tabRecycler.setVisibility(GONE);
        }
        resultRecycler.setVisibility(GONE);
        topTipsView.setVisibility(View.GONE);
        statusHelper.showEmptyResult(halfStatusView);
        Logger.i("SearchModule", "voice load search result fail or data is null !");
    }


    /**
     * The history tab is offered only when there is history; with none the tab list is emptied and
     * the grid shows an empty set.
     */
    public void showHistory() {
        final VoiceSearchState state = new VoiceSearchState();
        state.setText("history");
        List<TabItemBean> tabs = new ArrayList<TabItemBean>();
        if (historyList.size() > 0) {
            tabs.add(historyTab);
        }
        showSearchResults(state, historyList, tabs);
    }

    /**
     * 选择提示词列表
     *
     * @param position index
     */
    public void selectTab(int position, boolean performDispatch) {
        // Re-selecting the current tab does nothing, so no request is repeated.
        if (currentTabIndex == position) {
            return;
        }
        if (position >= 0 && tabList.size() > position) {

            // busy stays set until results arrive through showSearchResults or showResults.
            busy = true;
            currentTabIndex = position;
            final TabItemBean itemBean = tabList.get(position);
            if (itemBean != null) {
                // The history tab is matched with equals and answered from historyList without
                // calling the listener.
                if (historyTab.equals(itemBean)) {
                    //点击历史直接返回
                    final VoiceSearchState state = new VoiceSearchState();
                    state.setText("history");
                    state.setFinished(true);
                    showSearchResults(state, historyList, null);
                } else {
                    if (resultListener != null) {
                        resultListener.onTabSelected(itemBean);
                    }
                }
            }
            // Only a direct call moves the tab row; the focus debounce passes false because focus
            // is already on that tab.
            if (performDispatch) {
                tabLayoutManager.setPosition(position, tabRecycler);
            }

        }

    }

    private int getPageSize() {
        return voiceMode ? 10 : 20;
    }

    private void recordHistory(ResultBean item) {
        if (item == null) {
            return;
        }
        // Only items of data type 1 are remembered; an item already present is removed and
        // reinserted at the front, so clicking it again moves it up.
        if (item.getDataType() == 1) {
            historyList.remove(item);
            historyList.add(0, item);
            final int maxSize = 6;
            if (historyList.size() > maxSize) {
                // Example: a seventh entry makes the size 7, and keeping the first six drops the
                // oldest entry at the end.
                historyList.retainAll(historyList.subList(0, maxSize));
            }
        }
    }

    /**
     * Replaces the in-memory list with the stored one, so items recorded since the last
     * saveHistory are lost.
     */
    public void reloadHistory() {
        historyList = SearchHistory.loadResults();
    }

    public void saveHistory() {
        if (historyList == null) {
            return;
        }
        final int maxSize = 6;
        if (historyList.size() > maxSize) {
            historyList.retainAll(historyList.subList(0, maxSize));
        }
        SearchHistory.saveResults(historyList);
    }

    public TabItemBean getCurrentTab() {
        if (currentTabIndex >= 0 && currentTabIndex < tabList.size()) {
            return tabList.get(currentTabIndex);
        } else {
            return null;
        }
    }

    /**
     * Runs after the 350 ms focus debounce and loads the tab that currently holds focus.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (tabAdapter != null) {
                selectTab(tabAdapter.getNearestFocusPosition(), false);
            }
        }
    };

    /**
     * Lets the host drop a pending tab selection, for example before it leaves the screen.
     */
    public void cancelPendingScroll() {
        MainHandler.getInstance().removeCallbacks(scrollRunnable);
    }


    private void hideInputMethod() {
        //恢复被暂停的图片加载
        if (ImageLoader2.getInstance().isPaused2(getContext())) {
            ImageLoader2.getInstance().resumeRequests2(getContext());
        }
    }

    /**
     * Appends a typed key to the edit field; starting from empty text also creates a new
     * 32-character request id from a random UUID with its hyphens removed.
     */
    @Override
    public void onKeyInput(String text) {
        inputChanged = true;
        final String sourceText = voiceInputText.getText().toString();
        String targetText = sourceText + text;
        if (StringUtils2.isEmpty(sourceText) && !StringUtils2.isEmpty(targetText)) {
            requestId = UUID.randomUUID().toString().replace("-", "");
        }

        final TextPaint textPaint = voiceInputText.getPaint();
        if (!StringUtils2.isEmpty(targetText) && textPaint != null) {
            float targetWidth = textPaint.measureText(targetText);
            // Keys are dropped rather than truncated: if editLineWidth were 400 and the new text
            // measured 410 pixels, the key is ignored and the text stays as it was.
            if (targetWidth > editLineWidth) {
                return;
            }
        }

        setInputText(targetText);
    }

    @Override
    public void onClear() {
        // Clearing an already empty input does nothing; otherwise stored history is reread before
        // setInputText shows it.
        if (StringUtils2.isEmpty(inputText)) {
            return;
        }
        reloadHistory();
        setInputText(null);
    }

    @Override
    public void onDelete() {
        if (StringUtils2.isEmpty(inputText)) {
            return;
        }
        final String srcText = voiceInputText.getText().toString();
        // If the edit field is blank but inputText is not, which happens while text came from
        // voice input, delete clears the whole query instead of one character.
        setInputText(StringUtils2.isNullOrEmpty(srcText) ? "" : srcText.substring(0, srcText.length() - 1));
    }

    /**
     * Central path for every query change: it updates both text views, then either resets to the
     * history view or marks the panel busy and reports the query.
     */
    public void setInputText(String inputText) {
        this.inputText = inputText;
        topKeyView.setText(inputText);
        if (inputChanged) {
            voiceInputText.setText(inputText);
        } else {
            voiceInputText.setText("");
        }
        // Empty input clears the request id and tabs, shows history and resets the key selection
        // to the first key before reporting the empty query.
        if (StringUtils2.isEmpty(inputText)) {
            requestId = null;
            tabAdapter.updateData(null);
            showHistory();
            keyboardAdapter.setSelectedIndex(0);
            if (resultListener != null) {
                resultListener.onQueryChanged(inputText);
            }
        } else {
            if (resultListener != null) {
                // busy is only set when a listener exists to answer the query.
                busy = true;
                resultListener.onQueryChanged(inputText);
            }
        }
    }

    @Override
    public void onLoadLast() {
        // Do nothing for voice search
    }


    @Override
    public void onLoadNext() {
        if (currentPage == null) {
            return;
        }
        // The recording flag holds the page's has-more value, so once a page reports no more data
        // nothing further is requested.
        if (currentPage.getRecording()) {
            if (resultListener != null) {
                resultListener.onLoadPage(currentPage.getText(), currentPage.getLevel());
            }
        }
    }

    /**
     * Border handling for the result grid: left, right and bottom edges are always consumed so
     * focus stays in the grid.
     */
    private BorderListener leftRightBorderListener = new BorderListener() {

        @Override
        public boolean onLeftBorder() {
            hideInputMethod();
            return true;
        }

        @Override
        public boolean onTopBorder() {
            hideInputMethod();
            // During a long press, moving up past the top row is swallowed instead of jumping to
            // the tabs.
            if (resultRecycler != null && resultRecycler.isLongPress()) {
                return true;
            }

            if (tabAdapter != null && tabLayoutManager != null && tabRecycler != null) {
                tabLayoutManager.setPosition(tabAdapter.getNearestFocusPosition(), tabRecycler);
                return true;
            }
            return false;
        }

        @Override
        public boolean onRightBorder() {
            hideInputMethod();
            return true;
        }

        @Override
        public boolean onBottomBorder() {
            hideInputMethod();
            return true;
        }
    };

    /**
     * Border handling for the tab row: left and right edges are consumed so focus never leaves the
     * row sideways.
     */
    private BorderListener tabBorderListener = new BorderListener() {

        @Override
        public boolean onLeftBorder() {
            return true;
        }

        @Override
        public boolean onTopBorder() {
            if (busy) {
                return true;
            }
            // Moving up from the tabs always lands on the keyboard in voice mode, with the tab
            // selection kept visible.
            if (!voiceMode) {
                setVoiceMode(true);
            }
            if (keyboardAdapter == null || keyboardRecycler == null || keyboardLayoutManager == null) {
                return false;
            }
            keyboardLayoutManager.setFocusPosition(keyboardAdapter.getSelectedIndex(), keyboardRecycler);
            tabAdapter.setKeepSelection();
            tabAdapter.notifyItemChanged(tabAdapter.getNearestFocusPosition());
            return true;
        }

        @Override
        public boolean onRightBorder() {
            return true;
        }

        @Override
        public boolean onBottomBorder() {
            if (busy) {
                return true;
            }
            if (resultLayoutManager == null || resultAdapter == null || resultRecycler == null) {
                return false;
            }
            // Moving down keeps the tab highlight, focuses the last focused result, and defers the
            // switch to keyboard mode with post until after this key event has been handled.
            tabAdapter.setKeepSelection();
            tabAdapter.notifyItemChanged(tabAdapter.getNearestFocusPosition());
            resultLayoutManager.setFocusPosition(resultAdapter.getFocusedPosition(), resultRecycler);
            post(new Runnable() {
                @Override
                public void run() {
                    setVoiceMode(false);
                }
            });
            return true;
        }

    };

    /**
     * Border handling for the keyboard: the top edge is not consumed, so focus may leave the
     * keyboard upward.
     */
    private BorderListener keyboardBorderListener = new BorderListener() {

        @Override
        public boolean onLeftBorder() {
            return true;
        }

        @Override
        public boolean onTopBorder() {

            return false;
        }

        @Override
        public boolean onRightBorder() {
            return true;
        }

        @Override
        public boolean onBottomBorder() {
            if (busy) {
                return true;
            }
            // Down from the keyboard only goes to the tabs when results exist and the tab row is
            // visible; otherwise it returns false.
            if (resultAdapter.getDataList() != null
                    && resultAdapter.getDataList().size() > 0 && tabRecycler.getVisibility() != GONE) {
                if (tabAdapter == null || tabLayoutManager == null || tabRecycler == null) {
                    return false;
                }
                tabLayoutManager.setPosition(tabAdapter.getNearestFocusPosition(), tabRecycler);
                post(new Runnable() {
                    @Override
                    public void run() {
                        setVoiceMode(false);
                    }
                });
                return true;
            }
            return false;
        }
    };


    /**
     * The animated fraction runs from 0 to 1; for example at 0.5 the tabs sit at half of
     * tabTranslateY above their rest place and the input widgets are half transparent.
     */
    private VoiceWaveAnimator animatorHelper = VoiceWaveAnimator.create(new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float ratio = animation.getAnimatedFraction();

            tabRecycler.setTranslationY(-ratio * tabTranslateY);
            resultRecycler.setTranslationY(-ratio * itemTranslateY);
            loadingView.setTranslationY(-ratio * loadingTranslateY);
            halfStatusView.setTranslationY(-ratio * loadingTranslateY);
            voiceInputText.setAlpha(1 - ratio);
            editLine.setAlpha(1 - ratio);
            editHint.setAlpha(1 - ratio);
            keyboardRecycler.setAlpha(1 - ratio);
        }
    });

    public boolean isVoiceMode() {
        return voiceMode;
    }

    public boolean isInputChanged() {
        return inputChanged;
    }

    /**
     * Turns a loaded page into a state: has-more equal to 1 becomes the recording flag, and the
     * page index becomes the level used by onLoadNext.
     */
    public void onDataLoaded(ResultDataModel data, boolean finished) {
        if (data != null) {
            final VoiceSearchState state = new VoiceSearchState();
            state.setRecording(data.getHasMore() == 1);
            state.setLevel(data.getPageIndex());
            state.setText(data.getTy());
            state.setFinished(finished);
            // Pages after the first are appended; a first page replaces the view, or shows the
            // empty state when it builds no items.
            if (data.getPageIndex() > 1) {
                appendPage(data, state);
            } else {
                final List<ResultBean> beanList = buildResultList(data, 0);
                if (beanList != null && beanList.size() > 0) {
                    showSearchResults(state, beanList, data.getListItems());
                } else {
                    showLoadFailed();
                }
            }
        }
    }

    //增量刷新
    private void appendPage(ResultDataModel data, VoiceSearchState state) {
        if (state == null) {
            return;
        }
        // A page is appended only when its search key matches the current input, both empty
        // counting as a match, so pages for an older query are dropped.
        final String text = inputText;
        final String pageText = data.getSearchKey();
        if (StringUtils2.isEmpty(text) && StringUtils2.isEmpty(pageText) || text != null && text.equals(pageText)) {
            currentPage = state;
            // Counts the padding items at the end of the current list; buildResultList needs them
            // still in place to see whether the new page continues the last row.
            int lastColsCount = SearchConstants.getPlaceholderCount(resultList);
            List<ResultBean> toPendList = buildResultList(data, lastColsCount);
            // The old tail padding is removed before the new items go in, and the adapter gets the
            // same count so it can drop those positions too.
            if (lastColsCount > 0 && resultList.size() >= lastColsCount) {
                final int start = resultList.size() - lastColsCount;
                final int end = resultList.size();
                resultList.subList(start, end).clear();
            }
            resultList.addAll(toPendList);
            resultAdapter.appendResults(state, toPendList, lastColsCount);
            if (historyManager != null) {
                historyManager.updateResultVoice(resultList);
            }
        }
    }

    /**
     * Flattens the sections named in the page's order list into one list, padding each section's
     * last row with placeholders: type -2 for colls and type -3 for videos.
     */
    private List<ResultBean> buildResultList(ResultDataModel data, int lastColsCount) {
        List<ResultBean> beanList = new ArrayList<ResultBean>();
        if (data == null) {
            return beanList;
        }

        //按行补齐占位项
        if (data.getOrders() != null) {

            for (int i = 0; i < data.getOrders().size(); i++) {
                String order = data.getOrders().get(i);
                if ("colls".equals(order)) {
                    List<ResultBean> source = data.getColls();
                    if (source != null && source.size() > 0) {
                        int pageSize = SearchConstants.getCollColumnCount();
                        // Padding counts only continue from the previous page when the current
                        // list ends with a placeholder of this section's type; otherwise the
                        // section starts on a fresh row.
                        boolean continueLast = resultList.size() > 0
                                && resultList.get(resultList.size() - 1).getDataType() == -2;
                        if (!continueLast) {
                            lastColsCount = 0;
                        }
                        // Example with 6 columns: 14 items and nothing carried over gives 6 - 14 %
                        // 6 = 4 placeholders, filling 18 cells; a full last row gives counting 6,
                        // and the counting < pageSize test then adds none.
                        final int counting = pageSize - (source.size() - lastColsCount) % pageSize;
                        for (int j = 0; j < counting && j < pageSize && counting < pageSize; j++) {
                            ResultBean pad = new ResultBean();
                            pad.setDataType(-2);
                            // Placeholders are added to the page's own list before it is copied
                            // into the result.
                            source.add(pad);
                        }
                        beanList.addAll(source);
                    }
                } else if ("videos".equals(order)) {
                    List<ResultBean> source = data.getVideos();
                    if (source != null && source.size() > 0) {
                        int pageSize = SearchConstants.getVideoColumnCount();
                        boolean continueLast = resultList.size() > 0
                                && resultList.get(resultList.size() - 1).getDataType() == -3;
                        if (!continueLast) {
                            lastColsCount = 0;
                        }
                        final int counting = pageSize - (source.size() - lastColsCount) % pageSize;
                        for (int j = 0; j < counting && j < pageSize && counting < pageSize; j++) {

                            ResultBean pad = new ResultBean();
                            pad.setDataType(-3);
                            source.add(pad);
                        }
                        beanList.addAll(source);
                    }
                }
            }
        }
        return beanList;
    }

    /**
     * 改变搜索结果页面定位
     */
    public boolean scrollResults(boolean up) {
        // Scrolls the grid by one visible height up or down; returns false only before the grid
        // has been found.
        if (resultRecycler == null) {
            return false;
        }
        if (up) {
            resultRecycler.smoothScrollBy(0, -resultRecycler.getHeight());
        } else {
            resultRecycler.smoothScrollBy(0, resultRecycler.getHeight());
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the controller created in onFinishInflate when the panel leaves the window.
        if (historyManager != null) {
            historyManager.release();
        }
    }
}
