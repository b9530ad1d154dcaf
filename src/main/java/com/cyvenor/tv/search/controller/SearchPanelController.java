/*
 * Coordinates the search screen's input, suggestion and result panels around one SearchModel.
 * Typing in the input panel triggers a suggestion load and a first result load, while focusing a
 * suggestion reloads results for that suggestion and paging asks for further pages. Both callbacks
 * drop responses whose search key no longer matches what the controller is tracking. The key
 * fields inputKey, searchKey and previousKey, the suggestion count and the type flags are shared
 * state that every reported search event reads. release() saves keyboard and history state and
 * drops rootView, after which the load paths that need a context do nothing.
 */
package com.cyvenor.tv.search.controller;

import android.view.View;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.sdk.search.bean.recommend.RecommendDataBean;
import com.cyvenor.tv.sdk.search.bean.result.ResultBean;
import com.cyvenor.tv.sdk.search.bean.result.ResultDataModel;
import com.cyvenor.tv.sdk.search.bean.suggest.SuggestDataBean;
import com.cyvenor.tv.sdk.search.bean.suggest.SuggestItemBean;
import com.cyvenor.tv.sdk.search.callback.SearchCallback;
import com.cyvenor.tv.sdk.search.model.SearchModel;
import com.cyvenor.tv.sdk.search.util.SearchSeqHelper;
import com.cyvenor.tv.sdk.search.report.SearchReporter;
import com.cyvenor.tv.sdk.search.report.params.SearchReportParams;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.search.R;
import com.cyvenor.tv.search.SearchMainFragment;
import com.cyvenor.tv.search.helper.SearchResultReporter;
import com.cyvenor.tv.search.helper.SearchStateListener;
import com.cyvenor.tv.search.view.input.SearchInputPanel;
import com.cyvenor.tv.search.view.result.SearchResultPanel;
import com.cyvenor.tv.search.view.suggest.SearchSuggestPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * search panel controller
 */
public class SearchPanelController implements SearchInputPanel.SearchKeyListener, SearchResultPanel.ResultListener, SearchSuggestPanel.SuggestPanelListener {
    private final String flagTrue;
    private final String flagFalse;
    private SearchSuggestPanel suggestPanel;
    private SearchInputPanel inputPanel;
    private SearchResultPanel resultPanel;
    private SearchModel searchModel;
    private SearchStateListener searchStateListener;

    private View rootView;
    private boolean enabled;
    private int suggestCount;
    /**
     * inputKey is overwritten on every keystroke; previousKey is only updated when a suggestion
     * gains focus, and is reported as lastQuery.
     */
    private String inputKey, previousKey; // the key typed in the input panel, and the search key before the current one
    private String searchKey; // key of the current result, saved to history when a result is clicked
    private boolean isTypeTwo, isTypeOne; // reported as hot word and history flags of the focused suggestion

    /**
     * initViews must run before loadRecommend, because the recommend callback writes into the
     * suggestion and result panels that initViews looks up.
     */
    public SearchPanelController(SearchMainFragment fragment, View rootView) {
        flagTrue = "1";
        flagFalse = "0";
        searchModel = new SearchModel();
        enabled = true;
        inputKey = "";
        previousKey = "";
        searchKey = "";
        isTypeTwo = false;
        isTypeOne = false;

        this.rootView = rootView;
        initViews();
        loadRecommend();

        // In debug mode, a back button is added to the root view through the fragment's activity.
        if (GlobalConfig.getDebugMode()) {
            ViewHelper2.setupBackButton(fragment.getActivity(), this.rootView, 0.6F);
        }
    }

    public void setSearchStateListener(SearchStateListener listener) {
        this.searchStateListener = listener;
    }

    public void clearInput() {
        if (null != inputPanel) {
            inputPanel.prepareKeyboardFocus();
        }
    }

    /**
     * ui init
     */
    private void initViews() {
        inputPanel = rootView.findViewById(R.id.searchboard_left_container);
        inputPanel.setOnSearchKeyListener(this);

        suggestPanel = rootView.findViewById(R.id.search_suggest_panel);
        suggestPanel.setOnSearchResultListener(this);

        resultPanel = rootView.findViewById(R.id.search_result_panel);
        resultPanel.setResultListener(this);
    }

    /**
     * load recommend data
     */
    private void loadRecommend() {
        if (null == rootView || null == rootView.getContext()) {
            return;
        }

        // Success and error both leave the result panel on its default layout. A null bean or an
        // error both pass null recommend data to the suggestion panel.
        searchModel.loadRecommend(rootView.getContext(), new SearchCallback<RecommendDataBean>() {
            @Override
            public void onSuccess(RecommendDataBean bean) {
                if (null != resultPanel) {
                    resultPanel.showDefaultLayout();
                }
                if (null != suggestPanel) {
                    if (bean != null) {
                        suggestPanel.setRecommendData(bean.getRecommend());
                    } else {
                        suggestPanel.setRecommendData(null);
                    }
                }
            }

            @Override
            public void onError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
                if (null != resultPanel) {
                    resultPanel.showDefaultLayout();
                }
                if (null != suggestPanel) {
                    suggestPanel.setRecommendData(null);
                }
            }
        });
    }

    /**
     * suggest callback
     */
    private SearchCallback<SuggestDataBean> suggestCallback = new SearchCallback<SuggestDataBean>() {
        @Override
        public void onSuccess(SuggestDataBean bean) {
            if (null == suggestPanel) {
                return;
            }
            // A null bean is handled before the stale check, so even a late null response clears
            // the suggestion area to null recommend data.
            if (bean == null) {
                suggestPanel.setRecommendData(null);
                return;
            }
            // Drops the response when the box is empty or now holds another key; typing "ab" after
            // "a" makes a late response for "a" do nothing.
            if (StringUtils2.isEmpty(inputKey) || false == inputKey.equals(bean.getSearchKey())) {
                return;
            }
            if (bean.getSuggest() == null) {
                suggestPanel.setRecommendData(null);
                return;
            }
            // suggestCount changes only here, so after an error or a null list it keeps the
            // previous response's count, which reportSearchEvent reports as the "has suggestion"
            // flag.
            suggestCount = bean.getSuggest().size();
            suggestPanel.setSuggestData(bean.getSuggest());
        }

        @Override
        public void onError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
            if (null != suggestPanel) {
                suggestPanel.setSuggestData(null);
            }
        }
    };

    /**
     * result callback
     */
    private SearchCallback<ResultDataModel> resultCallback = new SearchCallback<ResultDataModel>() {
        @Override
        public void onSuccess(ResultDataModel model) {
            // The loading indicator is hidden before any check, so stale or null responses also
            // end the loading state.
            clearResultLoading();
            if (null == resultPanel) {
                return;
            }
            if (null == model) {
                resultPanel.setDataList(null);
                return;
            }
            // A response is kept if its key equals either the typed key or the current search key.
            // For example, with "ab" typed and suggestion "abc" focused, responses for both "ab"
            // and "abc" pass. Once the input is emptied, both keys are empty and every later
            // response is dropped.
            if ((StringUtils2.isEmpty(inputKey) || false == inputKey.equals(model.getSearchKey())) && (StringUtils2.isEmpty(searchKey) || false == searchKey.equals(model.getSearchKey()))) {
                return;
            }
            // Pages above 1 are appended to the current list; page 0 or 1 replaces it, and only
            // that replacing load triggers the CH flavor scenario report.
            if (model.getPageIndex() > 1) {
                // show next page
                resultPanel.appendDataList(model);
            } else {
                resultPanel.setDataList(model);
                if (FlavorUtil.isCHFlavor()) {
                    // scenario report for CH
                    SearchResultReporter.report(searchKey, resultPanel.getContentDataList());
                }
            }
        }

        @Override
        public void onError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
            clearResultLoading();
            if (null != resultPanel) {
                resultPanel.setDataList(null);
            }
        }
    };

    private void showResultLoading() {
        if (null != resultPanel) {
            resultPanel.showLoading();
        }
    }

    private void clearResultLoading() {
        if (null != resultPanel) {
            resultPanel.hideLoading();
        }
    }

    /**
     * Only asks the suggestion panel to save its history; nothing is removed here.
     */
    public void clearSuggest() {
        if (null != suggestPanel) {
            suggestPanel.saveHistory();
        }
    }

    /**
     * rootView is dropped last so that onKeyTextChanged, onSuggestFocused and onLoadData, which
     * all check it, stop issuing loads; the panel fields stay set.
     */
    public void release() {
        if (null != inputPanel) {
            inputPanel.saveKeyboardType();
        }
        if (null != suggestPanel) {
            suggestPanel.saveHistory();
        }
        searchStateListener = null;
        rootView = null;
    }

    @Override
    public void onKeyTextChanged(String key) {
        inputKey = key;
        // Until a suggestion is focused, the search key follows the typed key, so history and
        // reports use what was typed.
        searchKey = inputKey;
        if (null != suggestPanel) {
            suggestPanel.setSearchKey(key);
        }
        if (null != resultPanel) {
            // Type 0 marks a typed search, as opposed to the suggestion types passed in
            // onSuggestFocused.
            resultPanel.setSearchParams(inputKey, 0);
        }

        // Clearing the input resets searchKey to "" so that the stale check in resultCallback
        // rejects any result still in flight.
        if (StringUtils2.isEmpty(key)) {
            // empty
            searchKey = "";
            if (null != suggestPanel) {
                suggestPanel.refreshDisplayList();
            }
            if (null != resultPanel) {
                resultPanel.showDefaultLayout();
            }
            clearResultLoading();
        } else if (null != rootView && null != rootView.getContext()) {
            // suggest and result
            searchModel.loadSuggest(rootView.getContext(), key, suggestCallback);
            // Suggestions and the first result page are requested together for the same key, with
            // type 0.
            searchModel.loadResult(rootView.getContext(), key, 0, resultCallback);

            showResultLoading();

            // A typed search is reported with suggest type "0", no suggestion name, index 0 and
            // page 1.
            reportSearchEvent(flagFalse, "", 0, 1);
        }
    }

    @Override
    public boolean onRightEdge() {
        // Right from the keyboard's edge goes to the suggestions.
        return null != suggestPanel && suggestPanel.restorePosition(false);
    }

    public boolean handleBack() {
        // back logic in suggest
        if (null != suggestPanel && null != resultPanel) {
            // Whether the result panel shows its default layout is passed to the suggestion panel,
            // and its answer is returned as the back-handling result.
            return suggestPanel.restorePosition(resultPanel.isDefaultLayoutShowing());
        } else if (null != suggestPanel) {
            return suggestPanel.restorePosition(false);
        }

        return false;
    }

    @Override
    public void onSuggestFocused(String key, int type, int index, int weight) {
        if (StringUtils2.isEmpty(key)) {
            return;
        }
        // The key being replaced is kept as previousKey, so the report carries both the new and
        // the prior query.
        previousKey = searchKey;
        searchKey = key;
        // type 1 is reported as history, type 2 as hot word
        isTypeOne = type == 1;
        isTypeTwo = type == 2;

        // refresh result
        if (null != resultPanel) {
            resultPanel.setSearchParams(key, type);
        }
        if (null != rootView && null != rootView.getContext()) {
            // The suggestion type is passed through to the result load, unlike a typed search,
            // which always sends 0.
            searchModel.loadResult(rootView.getContext(), key, type, resultCallback);

            if (null != resultPanel) {
                resultPanel.showLoading();
            }

            // For type 3 the report carries all suggestion names joined by the panel; otherwise it
            // carries the name at the index. The position is reported 1-based, so index 0 is sent
            // as "1".
            reportSearchEvent(flagFalse, type == 3 ? suggestPanel.getSuggestNameAll() : getSuggestName(index), index + 1, 1);
        }
    }

    @Override
    public void onBackKey() {
        // switch to keyboard panel
        if (null != inputPanel) {
            inputPanel.prepareKeyboardFocus();
        }
    }

    @Override
    public boolean isAtRightEdge() {
        // While results are still loading, the method returns true without moving focus; otherwise
        // it returns whether the content area accepted focus.
        if (null != resultPanel) {
            if (resultPanel.isLoading()) {
                return true;
            }

            return resultPanel.requestContentFocus();
        }
        return false;
    }

    @Override
    public boolean onLeftKey() {
        boolean result = false;
        if (null != suggestPanel) {
            result = suggestPanel.restorePosition(false);
        }
        return result;
    }

    @Override
    public void onBackKey2() {
        // clear and switch to keyboard panel.
        if (null != inputPanel) {
            // The input is cleared before focus returns to the keyboard, and the result panel then
            // falls back to its default layout.
            inputPanel.onClear();
            inputPanel.prepareKeyboardFocus();
        }
        if (null != resultPanel) {
            resultPanel.showDefaultLayout();
        }
    }

    @Override
    public void onResultClicked(ResultBean bean) {
        if (null != suggestPanel) {
            // save to history
            suggestPanel.addHistory(searchKey);
        }
        // notify to fragment
        if (null != searchStateListener) {
            searchStateListener.onResultClicked(bean);
        }
    }

    @Override
    public void onLoadData(String key, String previousKey, int tabId, int page) {
        if (null != rootView && null != rootView.getContext()) {
            // The result panel supplies the key, prior key, tab and page for the next page load.
            // The response goes through resultCallback, where pages above 1 are appended.
            searchModel.loadResultPage(rootView.getContext(), key, previousKey, tabId, page, resultCallback);

            reportSearchEvent(flagFalse, "", 0, page);
        }
    }

    /**
     * reports a search event
     */
    private void reportSearchEvent(String suggestType, String suggestKey, int suggestIndex, int pageIndex) {
        String hasSuggest = flagFalse;
        if (suggestCount > 0) {
            hasSuggest = flagTrue;
        }

        SearchReportParams.Builder builder = new SearchReportParams.Builder();
        builder.input(inputKey)
                .has(hasSuggest)
                .suggest(suggestKey)
                .suggestIdx(String.valueOf(suggestIndex))
                .query(searchKey)
                .lastQuery(previousKey)
                .history(boolToFlag(isTypeOne))
                .page(String.valueOf(pageIndex))
                .hw(boolToFlag(isTypeTwo))
                .ty(suggestType)
                .seqid(SearchSeqHelper.getSeqId());
        SearchReporter.reportSearch(builder.build());
    }

    /**
     * @param index position in suggest
     * @return suggest key name
     */
    private String getSuggestName(int index) {
        // When there is no suggestion panel the list stays empty, so any index falls through to
        // "".
        List<SuggestItemBean> suggestList = new ArrayList<>();
        if (null != suggestPanel) {
            suggestList = suggestPanel.getSuggestList();
        }
        // Negative or too-large indices return "" instead of throwing; with three suggestions,
        // index 3 gives "".
        if (index < 0 || index >= suggestList.size()) {
            return "";
        }

        SuggestItemBean bean = suggestList.get(index);
        if (null != bean) {
            return bean.getName();
        }

        return "";
    }

    private String boolToFlag(boolean flag) {
        if (flag) {
            return flagTrue;
        }
        return flagFalse;
    }
}
