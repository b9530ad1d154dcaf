package com.cyvenor.tv.sdk.ad.http;

import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.NetworkCallback;

/**
 * A GET of a full ad address (an ad report), answered with the body as it comes.
 */
public class CommonAdRequest extends NetWorkTask<String> {
    private final String url;

    public CommonAdRequest(String url, NetworkCallback<String> callback) {
        super(callback, null);
        this.url = url;
    }

    @Override
    public String getRequestPath() {
        return url;
    }

    @Override
    public String parseData(String data) {
        return data;
    }
}
