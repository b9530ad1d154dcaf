package com.cyvenor.tv.ott.instantvideo.request.parameter;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * UP主视频列表请求参数，页码从1开始
 */
public class UPVideoListParams extends MgtvParameterWrapper {
    private static final String KEY_THEME_ID = "themeId";
    private static final String KEY_PAGE_INDEX = "pageIndex";
    private final String themeId;
    private final int pageIndex;

    public UPVideoListParams(String themeId, int pageIndex) {
        this.themeId = themeId;
        this.pageIndex = pageIndex;
    }

    @Override
    public RequestParams combineParams() {
        put(KEY_THEME_ID, themeId);
        put(KEY_PAGE_INDEX, pageIndex);
        return super.combineParams();
    }
}
