/*
 * Builds the query for one page of a clip's listing: clip id and page number, newest first, 100
 * entries per page, showType "1", plus the app version and platform from ServerSideConfigs.
 */
package com.cyvenor.tv.shortvideo.b.request;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.network.RequestParams;

public class ClipPageRequest extends RequestParams {
    private static final String SORT = "sort";
    private static final String VALUE_SORT = "desc";
    private final String VERSION = "version";
    private final String CLIP_ID = "clipId";
    private final String PAGE_SIZE = "pageSize";
    public final String PAGE_NUM = "pageNo";
    private final String TYPE = "type";
    private final String SHOW_TYPE = "showType";
    private String mClipId;
    /**
     * Kept as the string the caller gave and sent unchanged.
     */
    private String mPageNum;

    public ClipPageRequest(String clipId, String pageNum){
        this.mClipId = clipId;
        this.mPageNum = pageNum;
    }

    @Override
    public RequestParams combineParams() {
        put(SORT, VALUE_SORT);
        put(VERSION, ServerSideConfigs.getAppVerName());
        put(CLIP_ID, mClipId);
        put(PAGE_SIZE, 100);
        put(PAGE_NUM,mPageNum);
        put(TYPE, ServerSideConfigs.getPlatform());
        put(SHOW_TYPE, "1");

        // The base class builds the final params after the keys above are put.
        return super.combineParams();
    }
}
