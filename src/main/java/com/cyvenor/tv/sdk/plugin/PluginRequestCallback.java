package com.cyvenor.tv.sdk.plugin;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkResponse;

/**
 * Desc : 插件请求状态的回调
 */
public interface PluginRequestCallback {

    /**
     * 请求结果回调
     */
    public void onResult(NetworkResponse response, ErrorObject error);

    /**
     * 请求失败时回调
     */
    public void onError(String errorMsg);

}
