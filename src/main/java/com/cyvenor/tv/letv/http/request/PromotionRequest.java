/*
 * Sends the promotion request to the configured stargazer proxy and turns its JSON reply into a
 * LetvResultBean. The path is the server-side proxy base URL, or a built-in fallback base when
 * none is configured, followed by the promotion API path. parseData hands the raw response body
 * straight to parseResult.
 */
package com.cyvenor.tv.letv.http.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.letv.http.bean.LetvResultBean;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;

/**
 * 弹层数据的请求Request类
 */
public class PromotionRequest extends MgtvRequestWrapper {

    /**
     * Keeps the envelope parsed by the most recent parseResult call; it is overwritten on each
     * response.
     */
    private JSONObject json;

    public PromotionRequest(NetworkCallback mNetworkCallBack, RequestParams params) {
        super(mNetworkCallBack, params);
    }

    @Override
    public Object parseData(String result) {
        return parseResult(result);
    }

    @Override
    public String getApiName() {
        return null;
    }

    @Override
    public String getApiType() {
        return null;
    }

    @Override
    public String getRequestPath() {
        String url = ServerSideConfigs.getLetvStargazerProxyUrl();
        if (StringUtils2.isEmpty(url)) {
            url = "http://promotion-proxy.example/";
        }
        // The base URL must end with a slash, because the API path is appended without one.
        return url + "proxy/api/v1/promotion";
    }

    public LetvResultBean parseResult(String result) {
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        try {

            json = JSON.parseObject(result);
            // Only errno "10000" counts as success; its data field is then parsed into the bean.
            // Any other errno, an empty body or an exception while parsing yields null.
            if ("10000".equals(json.getString("errno"))) {
                return JSON.parseObject(json.getString("data"), LetvResultBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
