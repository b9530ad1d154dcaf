/*
 * Gives the UP主 detail request its one parameter, the theme id, under the key "themeId".
 */
package com.cyvenor.tv.ott.instantvideo.request.parameter;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * UP主详情请求参数
 */
public class UPDetailParams extends MgtvParameterWrapper {
    private static final String KEY_THEME_ID = "themeId";
    private final String themeId;

    public UPDetailParams(String themeId) {
        this.themeId = themeId;
    }

    @Override
    public RequestParams combineParams() {
        // The key is set before delegating, so the base's combineParams runs with it already in
        // place.
        put(KEY_THEME_ID, themeId);
        return super.combineParams();
    }
}
