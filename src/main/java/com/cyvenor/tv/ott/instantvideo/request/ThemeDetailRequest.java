/*
 * Describes the theme detail call to MgtvRequestWrapper: these overrides give it the API name, the
 * API type and the parser. The callback and parameter go straight to the wrapper.
 */
package com.cyvenor.tv.ott.instantvideo.request;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.adapter.config.api.ApiTypeConstants;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.ott.instantvideo.entity.InstantThemeInfo;
import com.cyvenor.tv.ott.instantvideo.request.parameter.GetThemeDetailParameter;

/**
 * 专题详情请求: the UGC API's theme/getDetail, its data parsed into InstantThemeInfo.
 */
public class ThemeDetailRequest extends MgtvRequestWrapper<InstantThemeInfo> {

    public ThemeDetailRequest(NetworkCallback<InstantThemeInfo> callback, GetThemeDetailParameter parameter) {
        super(callback, parameter);
    }

    @Override
    public InstantThemeInfo parseData(String data) {
        // Reads only the top-level data object; a missing data field gives null, and malformed
        // JSON makes fastjson throw.
        return JSON.parseObject(data).getObject("data", InstantThemeInfo.class);
    }

    @Override
    public String getApiName() {
        return "theme/getDetail";
    }

    @Override
    public String getApiType() {
        return ApiTypeConstants.API_TYPE_UPGC;
    }
}
