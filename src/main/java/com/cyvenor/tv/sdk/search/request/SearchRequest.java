package com.cyvenor.tv.sdk.search.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.sdk.search.bean.result.ResultDataModel;
import com.cyvenor.tv.sdk.search.callback.SearchCallback;
import com.cyvenor.tv.sdk.search.util.SearchSeqHelper;

/**
 * A request to the search server (search_api_addr): the reply's data parsed as the given bean.
 * A code other than "0" or "200" is the server's refusal.
 */
public class SearchRequest<T> extends MgtvRequestWrapper<T> {
    private final String apiName;
    private final Class<T> beanClass;

    private SearchRequest(String apiName, Class<T> beanClass, NetworkCallback<T> callback, RequestParams params) {
        super(callback, params);
        this.apiName = apiName;
        this.beanClass = beanClass;
        initial();
    }

    /**
     * Sends the request, tied to the page of the context; the callback gets the bean, or the error. adjust fills in what the bean
     * takes from the request (key, page) before the callback sees it.
     */
    public static <T> void send(Context context, String apiName, Class<T> beanClass, RequestParams params,
                                final Adjuster<T> adjust, final SearchCallback<T> callback) {
        new SearchRequest<T>(apiName, beanClass, new NetworkCallback<T>() {
            @Override
            public void onSuccess(NetworkResponse<T> response) {
                String code = response.getCode();
                if (code != null && !"0".equals(code) && !"200".equals(code)) {
                    ServerErrorObject error = new ServerErrorObject.Builder2().serverCode(code)
                            .errorMessage(response.getMsg()).requestUrl(response.getRequestUrl())
                            .requestParam(response.getRequestParam()).response(response.getResponse()).build();
                    callback.onError(null, error);
                    return;
                }
                T data = response.getResult();
                if (data != null && adjust != null) {
                    adjust.adjust(data);
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(ErrorObject errorObject, String msg) {
                Logger.e("SearchRequest", callback.getTag() + " failed: " + msg);
                callback.onError(errorObject, null);
            }
        }, params).with(context).execute();
    }

    /**
     * A result page takes the key and page it was asked for.
     */
    public static Adjuster<ResultDataModel> keyAndPage(final String key, final int page) {
        return new Adjuster<ResultDataModel>() {
            @Override
            public void adjust(ResultDataModel data) {
                data.setSearchKey(key);
                data.setPageIndex(page);
            }
        };
    }

    public interface Adjuster<T> {
        void adjust(T data);
    }

    @Override
    public T parseData(String data) {
        JSONObject json = JSON.parseObject(data);
        if (json.containsKey("seqid")) {
            SearchSeqHelper.setSeqId(json.getString("seqid"));
        }
        return json.getObject("data", beanClass);
    }

    @Override
    public String getApiName() {
        return apiName;
    }

    @Override
    public String getApiType() {
        return "search_api_addr";
    }
}
