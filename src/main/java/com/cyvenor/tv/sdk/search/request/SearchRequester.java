package com.cyvenor.tv.sdk.search.request;

import android.content.Context;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.search.bean.result.ResultDataModel;
import com.cyvenor.tv.sdk.search.callback.SearchCallback;
import com.cyvenor.tv.sdk.search.params.SearchParams;

/**
 * The voice search page's result requests: the first page of a key (all results or one tab), a
 * further page, or a failed request again.
 */
public class SearchRequester {

    /**
     * @param tabValue the tab's value, or null for the first search of the key
     */
    public void search(Context context, String key, String tabValue, SearchCallback<ResultDataModel> callback) {
        searchPage(context, key, 1, tabValue == null ? "" : tabValue, callback);
    }

    public void searchAll(Context context, String key, SearchCallback<ResultDataModel> callback) {
        search(context, key, "", callback);
    }

    public void searchPage(Context context, String key, int page, String tabValue,
                           SearchCallback<ResultDataModel> callback) {
        SearchRequest.send(context, "search", ResultDataModel.class, new SearchParams(key, tabValue, page, page == 1),
                SearchRequest.keyAndPage(key, page), callback);
    }

    public void retry(Context context, RequestParams params, SearchCallback<ResultDataModel> callback) {
        SearchRequest.send(context, "search", ResultDataModel.class, params, null, callback);
    }
}
