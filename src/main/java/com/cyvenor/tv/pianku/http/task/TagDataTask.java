/*
 * Requests the videos under a tag from pianku/getTagVideos and parses the response's "data" object
 * into a PiankuDataBean, the type its callback is declared with.
 */
package com.cyvenor.tv.pianku.http.task;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.pianku.http.bean.PiankuDataBean;

/**
 * 标签下的片库数据请求
 */
public class TagDataTask extends MgtvRequestWrapper {
    public TagDataTask(NetworkCallback<PiankuDataBean> callback, RequestParams params) {
        super(callback, params);
    }

    @Override
    public Object parseData(String data) {
        // This is the same parse as FilterDataTask; only the API name differs between the two
        // tasks.
        return JSON.parseObject(data).getObject("data", PiankuDataBean.class);
    }

    @Override
    public String getApiName() {
        return "pianku/getTagVideos";
    }

    @Override
    public String getApiType() {
        return "pianku_api_addr";
    }
}
