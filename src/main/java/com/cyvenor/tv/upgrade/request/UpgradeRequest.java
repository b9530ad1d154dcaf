/*
 * Sends an upgrade check through the wrapper to the address type appupdate_api_addr, API
 * upgrade/checkUpgrade, and parseData maps the answer's data field into UpgradeInfo.
 */
package com.cyvenor.tv.upgrade.request;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.upgrade.model.UpgradeInfo;

/**
 * 升级检查请求
 */
public class UpgradeRequest extends MgtvRequestWrapper {
    public UpgradeRequest(NetworkCallback<UpgradeInfo> callback, UpgradeRequestBody params) {
        super(callback, params);
    }

    @Override
    public Object parseData(String data) {
        // Only the data field is mapped; the answer's other top-level fields are not kept here.
        return JSON.parseObject(data).getObject("data", UpgradeInfo.class);
    }

    @Override
    public String getApiName() {
        return "upgrade/checkUpgrade";
    }

    @Override
    public String getApiType() {
        return "appupdate_api_addr";
    }
}
