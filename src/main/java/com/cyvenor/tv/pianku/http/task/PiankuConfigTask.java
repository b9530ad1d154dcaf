/*
 * Requests the filter configuration from pianku/getFilterConfig and parses the response's "data"
 * object into a PiankuConfigBean, the type its callback is declared with.
 */
package com.cyvenor.tv.pianku.http.task;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.pianku.http.bean.PiankuConfigBean;

/**
 * 片库筛选配置请求
 */
public class PiankuConfigTask extends MgtvRequestWrapper {
    public PiankuConfigTask(NetworkCallback<PiankuConfigBean> callback, RequestParams params) {
        super(callback, params);
    }

    @Override
    public Object parseData(String data) {
        // A missing "data" key gives null rather than an exception; a body that is not JSON makes
        // fastjson throw.
        return JSON.parseObject(data).getObject("data", PiankuConfigBean.class);
    }

    @Override
    public String getApiName() {
        return "pianku/getFilterConfig";
    }

    @Override
    public String getApiType() {
        return "pianku_api_addr";
    }
}
