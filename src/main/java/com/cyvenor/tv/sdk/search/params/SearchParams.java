/*
 * Builds the query parameters for a search request. The constructor stores the key, type, page and
 * top-video flag, and combineParams writes them into the wrapper before the parent assembles the
 * RequestParams it returns.
 */
package com.cyvenor.tv.sdk.search.params;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * 搜索参数
 */
public class SearchParams extends MgtvParameterWrapper {
    private String searchKey;
    private String type;
    private int topVideo;
    private int pageIndex;

    private final int TOPVIDEO_RECOMMEND_YES = 1;
    private final int TOPVIDEO_RECOMMEND_NO = 0;

    public SearchParams(String searchKey, String type, int pageIndex, boolean isTopVideo) {
        this.searchKey = searchKey;
        this.type = type;
        this.pageIndex = pageIndex;
        // Sent as an int: true becomes 1 and false becomes 0.
        this.topVideo = isTopVideo ? TOPVIDEO_RECOMMEND_YES : TOPVIDEO_RECOMMEND_NO;
    }

    @Override
    public RequestParams combineParams() {
        // search_key is left out when the key is empty. The other fields are always written, type
        // even when null, and each page holds a fixed 30 items.
        if (!StringUtils2.isStringEmpty(searchKey)) {
            put("search_key", searchKey);
        }
        put("fst_type", type);
        put("topvideo", topVideo);
        put("page", pageIndex);
        put("page_size", 30);
        return super.combineParams();
    }
}
