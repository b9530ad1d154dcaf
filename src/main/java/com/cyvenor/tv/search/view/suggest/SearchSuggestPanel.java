/*
 * Drives a vertical suggestion panel on a TV search screen. It shows either search history plus
 * recommendations, or suggestions for the typed key, all through one SuggestAdapter list.
 * displayList is rebuilt from historyList, recommendList and suggestList, and each section starts
 * with a title item, so a non-empty list always has a title at position 0 and selection starts at
 * 1. When an item gets focus, its position is recorded and, after a 300 ms debounce on the main
 * handler, its key is reported to SuggestPanelListener. restorePosition can suppress one of these
 * reports through handleNextFocus. History is loaded from SearchHistoryStore on inflate, capped at
 * five entries and written back by saveHistory. Each list rebuild sends an exposure string to
 * SearchReporter.
 */
package com.cyvenor.tv.search.view.suggest;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleRelativeLayout;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.TvLinearLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.search.bean.recommend.RecommendBean;
import com.cyvenor.tv.sdk.search.bean.suggest.SuggestBean;
import com.cyvenor.tv.sdk.search.bean.suggest.SuggestItemBean;
import com.cyvenor.tv.sdk.search.report.SearchReporter;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.search.R;
import com.cyvenor.tv.search.SearchConstants;
import com.cyvenor.tv.search.helper.SearchHistoryStore;
import com.cyvenor.tv.search.view.suggest.adapter.SuggestAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestPanel extends ScaleRelativeLayout implements SuggestAdapter.OnItemActionListener {
    /**
     * Item types used here: history entries are type 1, recommendations type 2 and suggestions
     * type 0. Type 3 is the search-key item that showSuggestList adds after the suggestion title.
     */
    private List<SuggestItemBean> historyList = new ArrayList<>();
    private List<SuggestItemBean> recommendList = new ArrayList<>();
    private List<SuggestItemBean> suggestList = new ArrayList<>();
    private List<SuggestItemBean> displayList = new ArrayList<>();
    private TvLinearLayoutManager layoutManager;
    private SuggestItemBean historyTitleItem;
    private SuggestItemBean recommendTitleItem;
    private SuggestItemBean suggestTitleItem;
    private TvRecyclerView recommendView;
    private SuggestAdapter suggestAdapter;
    private SuggestPanelListener resultListener;

    private int selectedPosition = 1; // 第一个有效的 item 是 1

    private int normalItemPadding;
    private int titleItemPadding;
    /**
     * false means "swallow one focus callback". The next onItemFocused sets it back to true and
     * posts nothing.
     */
    private boolean handleNextFocus = true;
    private String searchKey;
    /**
     * The key captured when focus last landed. selectionRunnable reports it when it fires.
     */
    private String pendingKey;

    public SearchSuggestPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both paddings are read before initRecyclerView, because the item decoration installed
        // there uses them.
        normalItemPadding = ViewHelper2
            .getScaledDimenByHeight(getContext(), R.dimen.search_suggest_normal_item_padding);
        titleItemPadding = ViewHelper2.getScaledDimenByHeight(getContext(), R.dimen.search_suggest_title_item_padding);
        initRecyclerView();
        initData();
    }

    public void setOnSearchResultListener(SuggestPanelListener listener) {
        resultListener = listener;
    }

    public void setSearchKey(String key) {
        searchKey = key;
        // The list is not rebuilt here. The key item's text is built only in showSuggestList, so
        // the new key appears only after setSuggestData runs.
        handleNextFocus = true;
        selectedPosition = 1; // 第一个有效的 index 是 1
    }

    private void initRecyclerView() {
        recommendView = (TvRecyclerView) findViewById(R.id.search_recommend_view);
        layoutManager = new TvLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                false);
        layoutManager.setSelectedItemAtCentered(true);
        recommendView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                    RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                if (parent.getAdapter() == null) {
                    return;
                }
                // View type 1 is given padding above and below. Every other type gets padding only
                // below.
                if (parent.getAdapter().getItemViewType(parent.getChildAdapterPosition(view))
                        == 1) {
                    outRect.top = titleItemPadding;
                    outRect.bottom = titleItemPadding;
                } else {
                    outRect.bottom = normalItemPadding;
                }

                int pos = parent.getChildAdapterPosition(view);
                // The first row's top offset is forced to 0, even for a title, so the list starts
                // flush with the top.
                if (pos == 0) {
                    outRect.top = 0;
                }
            }
        });
        recommendView.setLayoutManager(layoutManager);
        suggestAdapter = new SuggestAdapter(getContext());
        suggestAdapter.setOnItemActionListener(this);
        recommendView.setAdapter(suggestAdapter);
        recommendView.setBorderListener(new BorderListener() {
            @Override
            public boolean onBottomBorder() {
                return true;
            }

            @Override
            public boolean onTopBorder() {
                return true;
            }

            @Override
            public boolean onLeftBorder() {
                return false;
            }

            // The top and bottom borders return true and the left returns false. The right border
            // returns the listener's isAtRightEdge, or false while no listener is set.
            @Override
            public boolean onRightBorder() {
                if (resultListener != null) {
                    return resultListener.isAtRightEdge();
                }
                return false;
            }
        });
    }

    private void initData() {
        initTitleItems();
        // Stored history becomes type-1 items in historyList. They are not shown until
        // refreshDisplayList runs.
        fillItems(SearchHistoryStore.loadHistory(), historyList);
    }

    private void initTitleItems() {
        // "历史记录"标题
        historyTitleItem = new SuggestItemBean(
                getResources().getString(R.string.search_suggestion_history_title));
        historyTitleItem.setTitle(true);
        // "清除历史"
        historyTitleItem.setButtonText(getResources()
                .getString(R.string.search_suggestion_clear_history));
        // "联想"标题
        suggestTitleItem = new SuggestItemBean(
                getResources().getString(R.string.search_suggestion_title));
        suggestTitleItem.setTitle(true);
        // “自动推荐”标题
        recommendTitleItem = new SuggestItemBean(
                getResources().getString(R.string.search_suggestion_recommend_title));
        recommendTitleItem.setTitle(true);
    }

    public void setRecommendData(List<RecommendBean> data) {
        // Titles that are empty are skipped. New items are added to whatever recommendList already
        // holds, and both branches refresh, so null or empty data still shows the history section.
        if (data != null && data.size() > 0) {
            for (RecommendBean bean : data) {
                if (!StringUtils2.isStringEmpty(bean.getTitle())) {
                    SuggestItemBean item = new SuggestItemBean(bean.getTitle());
                    item.setItemType(2);
                    item.setSobody(bean.getSobody());
                    recommendList.add(item);
                }
            }
            refreshDisplayList();
        } else {
            refreshDisplayList();
        }
    }

    public void setSuggestData(List<SuggestBean> data) {
        // The list is cleared first, so null or empty data leaves only the suggestion title and
        // the key item on screen.
        suggestList.clear();
        if (data != null && data.size() > 0) {
            for (SuggestBean bean : data) {
                if (!StringUtils2.isStringEmpty(bean.getTitle())) {
                    SuggestItemBean item = new SuggestItemBean(bean.getTitle());
                    item.setItemType(0);
                    item.setSobody(bean.getSobody());
                    suggestList.add(item);
                }
            }
        }
        showSuggestList();
    }

    public void refreshDisplayList() {
        // Two history entries and three recommendations give [historyTitle, h1, h2,
        // recommendTitle, r1, r2, r3], which is seven rows. When both lists are empty, the adapter
        // gets an empty list.
        displayList.clear();
        if (historyList.size() > 0) {
            displayList.add(historyTitleItem);
            displayList.addAll(historyList);
            // 上报曝光
            reportExposure("0", null);
        }
        if (recommendList.size() > 0) {
            displayList.add(recommendTitleItem);
            displayList.addAll(recommendList);
            // 上报曝光
            reportExposure("6", recommendList);
        }
        notifyAdapter();
    }

    /**
     * 将列表定位到当前选中位置
     *
     * @param handleNextFocus 为 false 时跳过下一次选中回调
     */
    public boolean restorePosition(boolean handleNextFocus) {
        // The flag is stored before the null check, so it stays in effect even when positioning
        // cannot happen.
        this.handleNextFocus = handleNextFocus;

        if (layoutManager == null || recommendView == null) {
            return false;
        }
        layoutManager.setPosition(selectedPosition, recommendView);
        return true;
    }

    private void showSuggestList() {
        displayList.clear();
        displayList.add(suggestTitleItem);
        addSearchKeyItem();
        if (suggestList.size() > 0) {
            displayList.addAll(suggestList);
        }
        notifyAdapter();

        // 上报曝光
        reportExposure("7", suggestList);
    }

    private void addSearchKeyItem() {
        String suggestAll;
        if (!StringUtils2.isStringEmpty(searchKey)) {
            String key = searchKey;
            // Keys longer than 10 characters are cut. For example, a 12-character key becomes its
            // first 10 characters plus "..", and the result is then wrapped in the prefix and
            // suffix.
            if (key.length() > 10) {
                key = searchKey.substring(0, 10) + "..";
            }
            suggestAll = SearchConstants.SUGGEST_KEY_PREFIX + key + SearchConstants.SUGGEST_KEY_SUFFIX;
        } else {
            suggestAll = "全部结果..";
        }
        SuggestItemBean keyItem = new SuggestItemBean(suggestAll);
        keyItem.setItemType(3);
        if (displayList != null) {
            displayList.add(keyItem);
        }
    }

    private void fillItems(List<String> data, List<SuggestItemBean> items) {
        if (items != null) {
            items.clear();
        }
        if (data != null && data.size() > 0) {
            for (String text : data) {
                if (!StringUtils2.isStringEmpty(text) && items != null) {
                    SuggestItemBean item = new SuggestItemBean(text);
                    item.setItemType(1);
                    items.add(item);
                }
            }
        }
    }

    private void notifyAdapter() {
        // 默认选中标题后的第一项
        selectedPosition = 1;
        if (recommendView != null) {
            // Every rebuild scrolls back to the top and resets the selection to 1, so any earlier
            // focus position is dropped.
            recommendView.scrollToPosition(0);
        }
        if (suggestAdapter != null) {
            suggestAdapter.setItems(displayList);
        }
    }

    // 加入历史记录头部, 已存在的相同项先移除
    public void addHistory(String text) {
        if (StringUtils2.isStringEmpty(text)) {
            return;
        }
        SuggestItemBean item = new SuggestItemBean(text);
        item.setItemType(1);
        // Equal items are matched by SuggestItemBean.equals. The new entry then goes to the front,
        // so the newest search comes first.
        removeDuplicate(historyList, item);
        historyList.add(0, item);
        if (historyList.size() > 5) {
            // The list is trimmed to its first five entries. For example, a sixth entry pushes the
            // oldest one out.
            historyList.retainAll(historyList.subList(0, 5));
        }
    }

    private void removeDuplicate(List<SuggestItemBean> list, SuggestItemBean item) {
        if (list == null || item == null || StringUtils2.isStringEmpty(item.getName())) {
            return;
        }
        int size = list.size();
        // The loop walks from the end, and each match removes one equal element, so every copy of
        // the text is gone before re-insertion.
        for (int i = size - 1; i >= 0; i--) {
            SuggestItemBean tmp = list.get(i);
            if (item.equals(tmp)) {
                list.remove(tmp);
            }
        }
    }

    public void saveHistory() {
        if (historyList == null) {
            return;
        }
        // The five-entry cap is applied again here. Null items and items with empty names are
        // skipped, and only the texts are written to SearchHistoryStore.
        if (historyList.size() > 5) {
            historyList.retainAll(historyList.subList(0, 5));
        }
        List<String> texts = new ArrayList<>();
        for (SuggestItemBean item : historyList) {
            if (item != null && !StringUtils2.isEmpty(item.getName())) {
                texts.add(item.getName());
            }
        }
        SearchHistoryStore.saveHistory(texts);
    }

    @Override
    public void onItemFocused(int position, SuggestItemBean item) {
        // The position is recorded before the null and swallow checks, so restorePosition returns
        // here even after a suppressed report.
        selectedPosition = position;
        if (item == null) {
            return;
        }

        // A suppressed callback resets the flag and posts nothing. A runnable that was already
        // pending is not cancelled and still fires.
        if (!handleNextFocus) {
            handleNextFocus = true;
            return;
        }

        // 开启延时获取当前选中的次选项目
        String key = item.getName();
        // For the key item, the full searchKey is reported rather than the truncated display text.
        if (item.getItemType() == 3 && searchKey != null) {
            key = searchKey;
        }
        pendingKey = key;
        if (!StringUtils2.isEmpty(pendingKey)) {
            // Removing and reposting gives a debounce. When focus crosses several items within 300
            // ms, only the last one is reported.
            MainHandler.getInstance().removeCallbacks(selectionRunnable);
            MainHandler.getInstance().postDelayed(selectionRunnable, 300);
        }
    }

    private Runnable selectionRunnable = new Runnable() {
        @Override
        public void run() {
            // selectedPosition and displayList are read when the runnable fires, not when it was
            // posted. indexOf returns -1 for title, history, recommendation and key items.
            if (selectedPosition >= displayList.size() || selectedPosition < 0) {
                return;
            }
            SuggestItemBean bean = displayList.get(selectedPosition);
            if (resultListener != null) {
                resultListener.onSuggestFocused(pendingKey, bean.getItemType(),
                        suggestList.indexOf(bean), suggestList.size());
            }
        }
    };

    @Override
    public void onItemClicked(View view, int position, SuggestItemBean item) {
        // 点击了“清除历史”
        if (view.getId() == SuggestAdapter.titleBtnId) {
            ScaleTextView titleBtn = (ScaleTextView) view;
            String title = titleBtn.getText().toString();
            if (SearchConstants.CLEAR_HISTORY_TEXT.equals(title)) {
                historyList.clear();
                refreshDisplayList();
                return;
            }
        }
        onItemFocused(position, item);
    }

    /**
     * Returns the key item's display text, which may be truncated. It returns null while the
     * history and recommendation view is showing, because that view has no type-3 item.
     */
    public String getSuggestNameAll() {
        if (displayList == null) {
            return null;
        }
        for (SuggestItemBean item : displayList) {
            if (item.getItemType() == 3) {
                return item.getName();
            }
        }
        return null;
    }

    public List<SuggestItemBean> getSuggestList() {
        return suggestList;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Back and Escape are consumed only while a listener is set. ACTION_DOWN calls onBackKey
        // and ACTION_UP is swallowed, so neither half of the press reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            int action = event.getAction();
            if (resultListener != null) {
                if (action == KeyEvent.ACTION_DOWN) {
                    resultListener.onBackKey();
                    return true;
                } else if (action == KeyEvent.ACTION_UP) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void reportExposure(String smod, List<SuggestItemBean> list) {
        // For smod "7" with two items whose sobody values are "a" and "b", the string is
        // "smod=7&a,smod=7&b". An empty list reports an empty string, and a null list reports only
        // "smod=7".
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (SuggestItemBean bean : list) {
                sb.append("smod=").append(smod).append("&").append(bean.getSobody()).append(",");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        } else {
            sb.append("smod=").append(smod);
        }
        SearchReporter.reportEvent(sb.toString());
    }


    /**
     * The host receives three callbacks: a debounced focus report, the back key, and the
     * right-edge query used by the border listener.
     */
    public interface SuggestPanelListener {
        /**
         * @param key  当前选中的项目内容
         * @param type 当前项目的类型
         * @param pos  在联想列表里的位置, -1 表示不在联想响应列表里
         * @param size 联想响应列表的 size
         */
        void onSuggestFocused(String key, int type, int pos, int size);

        void onBackKey();

        // 焦点到达列表右边界时回调
        boolean isAtRightEdge();
    }
}
