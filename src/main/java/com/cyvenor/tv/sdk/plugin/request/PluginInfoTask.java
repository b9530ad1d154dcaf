/*
 * Requests the plug-in list from the server and parses the answer's "data" object into a
 * PluginData. The request parameters and the result callback come from the caller, and the
 * MgtvRequestWrapper base class sends the request.
 */
package com.cyvenor.tv.sdk.plugin.request;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.sdk.plugin.data.PluginData;

/**
 * The server's plug-in list.
 */
public class PluginInfoTask extends MgtvRequestWrapper<PluginData> {

    public PluginInfoTask(NetworkCallback<PluginData> callback, PluginInfoParams params) {
        super(callback, params);
    }

    @Override
    public PluginData parseData(String data) {
        // Only the "data" member of the answer is mapped, so a missing "data" gives a null result.
        return JSON.parseObject(data).getObject("data", PluginData.class);
    }

    @Override
    public String getApiName() {
        return "plugin/getList";
    }

    /**
     * Selects the server address for this request by this key instead of a fixed host.
     */
    @Override
    public String getApiType() {
        return "plugin_api_addr";
    }
}
