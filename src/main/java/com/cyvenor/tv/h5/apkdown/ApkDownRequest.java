/*
 * Asks the server for an app's download details and turns the answer's "data" object into an
 * ApkDownInfo that is handed to the callback.
 */
package com.cyvenor.tv.h5.apkdown;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;

/**
 * 应用下载信息请求
 */
public class ApkDownRequest extends MgtvRequestWrapper {
    public ApkDownRequest(NetworkCallback<ApkDownInfo> callback, ApkDownParams params) {
        super(callback, params);
    }

    @Override
    public Object parseData(String data) {
        // fastjson's getObject gives null when "data" is missing or null.
        return JSON.parseObject(data).getObject("data", ApkDownInfo.class);
    }

    @Override
    public String getApiName() {
        return "client/getDownloadInfo";
    }

    @Override
    public String getApiType() {
        return "in_ott_api_addr";
    }
}
