/*
 * Requests the rank list from pianku/getRankList and, unlike the other pianku tasks, keeps the
 * "data" value as text, which matches its String-typed callback.
 */
package com.cyvenor.tv.pianku.http.task;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;

/**
 * 榜单数据请求
 */
public class RankDataTask extends MgtvRequestWrapper {
    public RankDataTask(NetworkCallback<String> callback, RequestParams params) {
        super(callback, params);
    }

    /**
     * The data text is handed on; RankPresenter parses it.
     */
    @Override
    public Object parseData(String data) {
        // getString gives an object or array value as its JSON text, and null when "data" is
        // absent.
        return JSON.parseObject(data).getString("data");
    }

    @Override
    public String getApiName() {
        return "pianku/getRankList";
    }

    @Override
    public String getApiType() {
        return "pianku_api_addr";
    }
}
