/*
 * Connects a SearchVoicePanel to SearchRequester. It registers itself as the panel's
 * ResultListener, sends searches when the query, tab or page changes, and passes results or
 * failures back to the panel. Each request uses one of three callbacks. searchCallback handles
 * first-page searches and retries and shows results with append false. loadMoreCallback handles
 * tab switches and shows results with append true. nextPageCallback handles page loads and shows
 * results with append false. On a failure, reachability is checked on a new thread, and either a
 * plain failure or a retry prompt is then posted to the main thread. release pauses and clears
 * images and drops the activity reference.
 */
package com.cyvenor.tv.search.voicesearch.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.NetworkUtils;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.sdk.burrow.tvapp.params.SearchVoiceJumpParams;
import com.cyvenor.tv.sdk.search.bean.result.ResultBean;
import com.cyvenor.tv.sdk.search.bean.result.ResultDataModel;
import com.cyvenor.tv.sdk.search.bean.result.TabItemBean;
import com.cyvenor.tv.sdk.search.callback.SearchCallback;
import com.cyvenor.tv.sdk.search.request.SearchRequester;
import com.cyvenor.tv.search.helper.SearchJumper;

public class VoiceResultController implements SearchVoicePanel.ResultListener {

    private Activity activity;
    private SearchVoicePanel panel;

    /**
     * The current query used by every request. It is set from jump parameters or from
     * onQueryChanged.
     */
    private String searchKey;
    private SearchRequester searchRequester = new SearchRequester();

    /**
     * Used by searchFirstPage and by the retry button. hideLoading runs before the results are
     * handed to the panel.
     */
    private SearchCallback<ResultDataModel> searchCallback = new SearchCallback<ResultDataModel>() {

        @Override
        public void onSuccess(ResultDataModel model) {
            hideLoading();
            showResults(model, false);
        }

        @Override
        public void onError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
            onSearchError(errorObject, serverErrorObject);
        }

        @Override
        public String getTag() {
            return "mgtv-search-search";
        }
    };

    /**
     * Used for tab switches. It passes append true to panel.onDataLoaded.
     */
    private SearchCallback<ResultDataModel> loadMoreCallback = new SearchCallback<ResultDataModel>() {

        @Override
        public void onSuccess(ResultDataModel model) {
            hideLoading();
            showResults(model, true);
        }

        @Override
        public void onError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
            onSearchError(errorObject, serverErrorObject);
        }

        @Override
        public String getTag() {
            return "mgtv-search-search";
        }
    };

    /**
     * Used for page loads. Unlike the other two callbacks, it shows the results before calling
     * hideLoading, and it passes append false.
     */
    private SearchCallback<ResultDataModel> nextPageCallback =
            new SearchCallback<ResultDataModel>() {

                @Override
                public void onSuccess(ResultDataModel model) {
                    showResults(model, false);
                    hideLoading();
                }

                @Override
                public void onError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
                    onSearchError(errorObject, serverErrorObject);
                }
            };

    public VoiceResultController(Activity activity,
            SearchVoicePanel panel, SearchVoiceJumpParams jumpParams) {
        this.activity = activity;
        this.panel = panel;
        this.panel.setResultListener(this);
        // With null jump parameters searchKey stays null, so load goes to the history branch.
        if (jumpParams != null) {
            this.searchKey = jumpParams.getSearchKey();
        }
    }

    /**
     * reset controller parameters with jump params
     */
    public void onNewParams(SearchVoiceJumpParams jumpParams) {
        if (jumpParams != null) {
            this.searchKey = jumpParams.getSearchKey();
        }
        // Runs even when jumpParams is null, reusing the previous searchKey.
        load();
    }

    public boolean onKeyEvent(KeyEvent keyEvent) {
        // Only the panel's back-key handling is consulted. The return value tells the caller
        // whether the event was consumed.
        if (panel.onBackKey(keyEvent)) {
            return true;
        }
        return false;
    }

    @Override
    public void onQueryChanged(String query) {
        this.searchKey = query;
        // An empty query still replaces searchKey but sends no request and leaves the tabs as they
        // are.
        if (!StringUtils2.isStringEmpty(searchKey)) {
            searchFirstPage();
            // Hides the tabs while the first page loads.
            setLoadingState(false);
        }
    }

    @Override
    public void onTabSelected(TabItemBean tab) {
        if (tab != null) {
            // An empty tab value searches all categories, and any other value limits the search to
            // that tab. The tabs are made visible even when tab is null and no request is sent.
            if (StringUtils2.isStringEmpty(tab.getValue())) {
                searchRequester.searchAll(activity, searchKey, loadMoreCallback);
            } else {
                searchRequester.search(activity, searchKey, tab.getValue(), loadMoreCallback);
            }
        }
        setLoadingState(true);
    }

    @Override
    public void onResultClicked(ResultBean result) {
        if (result == null) {
            return;
        }

        SearchJumper.jump(result);
    }

    @Override
    public void onResultSelected(int tabIndex, ResultBean result) {}

    @Override
    public void onLoadPage(String tabId, int pageIndex) {
        // Page indices below 1 are ignored. Otherwise the page after the given index is requested;
        // for example, pageIndex 1 requests page 2.
        if (pageIndex >= 1) {
            searchRequester.searchPage(activity, searchKey, pageIndex + 1, tabId, nextPageCallback);
        }
    }

    @Override
    public void onResultsShown() {}

    public void release() {
        // Pauses the activity's image requests and clears the panel's images before the activity
        // reference is dropped.
        ImageLoader2.getInstance().pauseRequests2(activity);
        ImageLoader2.getInstance().clearView(activity, panel);
        panel.cancelPendingScroll();
        activity = null;
    }

    /**
     * With a query, the tabs are hidden and the input mode is chosen. If the panel's input has not
     * changed it switches to non-voice mode; otherwise it keeps the current mode. Without a query,
     * the current mode is kept and history is reloaded.
     */
    public void load() {
        if (!StringUtils2.isStringEmpty(searchKey)) {
            Logger.info("SearchVoiceResultUIController", "request search result data");
            setLoadingState(false);
            if (!panel.isInputChanged()) {
                panel.switchInputMode(false, false);
            } else {
                panel.switchInputMode(panel.isVoiceMode(), false);
            }
        } else {
            panel.switchInputMode(panel.isVoiceMode(), false);
            hideResults();
        }
        // Runs in both branches, after the mode switch. A null searchKey is passed through as it
        // is.
        panel.setInputText(searchKey);
    }

    private void hideResults() {
        if (panel != null) {
            panel.reloadHistory();
        }
    }

    public void restorePanel() {
        if (panel != null) {
            panel.saveHistory();
        }
    }

    private void searchFirstPage() {
        searchRequester.search(activity, searchKey, null, searchCallback);
    }

    private void onSearchError(final ErrorObject error, final ServerErrorObject serverError) {
        // The reachability check runs on a new thread. Both outcomes post their UI work back to
        // the main thread through MainHandler.
        ThreadUtils2.runOnNewThread(new Runnable() {
            @Override
            public void run() {
                // If the network is reachable, a plain load failure is shown. Otherwise a status
                // with a retry action is shown.
                if (NetworkUtils.isPingAvailable()) {
                    showError(error);
                } else {
                    showRetryableError(error);
                }
            }
        });
    }

    /**
     * true shows the tab row and false hides it.
     */
    private void setLoadingState(boolean viewInput) {
        if (panel != null) {
            panel.setTabsVisible(viewInput);
        }
    }

    /**
     * Ends the loading state by switching the panel to its results view.
     */
    private void hideLoading() {
        if (panel != null) {
            panel.showResults();
        }
    }

    private void showResults(ResultDataModel resultModel, boolean append) {
        if (panel != null) {
            Logger.info("SearchVoiceResultUIController", "load data to UI");
            panel.onDataLoaded(resultModel, append);
        }
    }

    private void showError(final ErrorObject error) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                if (panel != null) {
                    panel.showLoadFailed();
                }
            }
        });
    }

    private void showRetryableError(final ErrorObject error) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                if (panel != null) {
                    panel.showStatus(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A retry needs the failed request's parameters. It always goes
                            // through searchCallback, so its result is shown with append false
                            // whichever request failed.
                            if (error != null && error.getRequestParam() != null) {
                                searchRequester.retry(activity, error.getRequestParam(),
                                        searchCallback);
                            }
                        }
                    });
                }
            }
        });
    }

}
