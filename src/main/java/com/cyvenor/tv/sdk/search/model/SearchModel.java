package com.cyvenor.tv.sdk.search.model;

import android.content.Context;

import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;
import com.cyvenor.tv.sdk.search.bean.recommend.RecommendDataBean;
import com.cyvenor.tv.sdk.search.bean.result.ResultDataModel;
import com.cyvenor.tv.sdk.search.bean.suggest.SuggestDataBean;
import com.cyvenor.tv.sdk.search.callback.SearchCallback;
import com.cyvenor.tv.sdk.search.params.SearchParams;
import com.cyvenor.tv.sdk.search.params.SuggestParams;
import com.cyvenor.tv.sdk.search.request.SearchRequest;

/**
 * The search page's data: hot words, suggestions for the typed key and result pages. Each reply
 * carries the key it answers, so the page can drop replies to an older key.
 */
public class SearchModel {

    public void loadRecommend(Context context, SearchCallback<RecommendDataBean> callback) {
        SearchRequest.send(context, "recommend", RecommendDataBean.class, new MgtvParameterWrapper(), null, callback);
    }

    public void loadSuggest(Context context, final String key, SearchCallback<SuggestDataBean> callback) {
        SearchRequest.send(context, "suggest", SuggestDataBean.class, new SuggestParams(key),
                new SearchRequest.Adjuster<SuggestDataBean>() {
                    @Override
                    public void adjust(SuggestDataBean data) {
                        data.setSearchKey(key);
                    }
                }, callback);
    }

    /**
     * The first page of all results for the key, with the result tabs. type is the kind of key
     * (typed, history, hot word, all suggestions), which the request does not carry.
     */
    public void loadResult(Context context, String key, int type, SearchCallback<ResultDataModel> callback) {
        loadResultPage(context, key, "", 1, type, callback);
    }

    /**
     * A page of the results of one tab (its value, empty for all results).
     */
    public void loadResultPage(Context context, String key, String tabValue, int page, int type,
                               SearchCallback<ResultDataModel> callback) {
        SearchRequest.send(context, "search", ResultDataModel.class, new SearchParams(key, tabValue, page, page == 1),
                SearchRequest.keyAndPage(key, page), callback);
    }
}
