/*
 * Builds the network task that fetches a CDN play address: it passes the dispatch parameters to
 * the base task, raises the retry limit to three, parses the JSON reply into a CDNUrlModel, and
 * takes the request path and the fallback paths from those parameters.
 */
package com.cyvenor.tv.shortvideo.net.request;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.shortvideo.b.request.DispatchUrlRequest;
import com.cyvenor.tv.shortvideo.data.model.CDNUrlModel;

import java.util.List;

public class CdnUrlRequest extends NetWorkTask {
    private final int retryCount = 3;
    private DispatchUrlRequest params;

    public CdnUrlRequest(NetworkCallback callback, DispatchUrlRequest params) {
        super(callback, params);
        this.params = params;
        // Replaces the base task's retry limit with retryCount, so a failed request is tried up to
        // 3 times.
        mMaxRetryCount = this.retryCount;
    }

    @Override
    public Object parseData(String json) {
        CDNUrlModel result;
        result = JSON.parseObject(json, CDNUrlModel.class);
        return result;
    }

    @Override
    public List<String> getRetryPaths() {
        // With null params, both this and getRequestPath return null.
        return params == null ? null : params.getRetryPaths();
    }

    @Override
    public String getRequestPath() {
        return params == null ? null :params.getUrl();
    }
}
