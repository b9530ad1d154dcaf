/*
 * Holds the theme id, the page and an optional sort for an UP主 video page, and writes them as
 * request params. The sort key is added only when a sort was given.
 */
package com.cyvenor.tv.ott.instantvideo.request.parameter;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * UP主视频列表请求参数，页码从1开始
 */
public class UPVideoListParams extends MgtvParameterWrapper {
    private static final String KEY_THEME_ID = "themeId";
    private static final String KEY_PAGE_INDEX = "pageIndex";
    private static final String KEY_SORT_TYPE = "sortType";
    private final String themeId;
    private final String sortType;
    private final int pageIndex;

    public UPVideoListParams(String themeId, int pageIndex) {
        // The two-argument form passes a null sort, so its requests never carry a sortType key.
        this(themeId, null, pageIndex);
    }

    /**
     * The instant video page's request also names the list's sort; an empty sort is the server's.
     */
    public UPVideoListParams(String themeId, String sortType, int pageIndex) {
        this.themeId = themeId;
        this.sortType = sortType;
        this.pageIndex = pageIndex;
    }

    @Override
    public RequestParams combineParams() {
        put(KEY_THEME_ID, themeId);
        put(KEY_PAGE_INDEX, pageIndex);
        // A null sort and an empty sort both leave the key out. For example, "" sends only themeId
        // and pageIndex, while "1" adds sortType=1.
        if (sortType != null && sortType.length() > 0) {
            put(KEY_SORT_TYPE, sortType);
        }
        return super.combineParams();
    }
}
