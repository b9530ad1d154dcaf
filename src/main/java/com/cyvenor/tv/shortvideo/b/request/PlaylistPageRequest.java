/*
 * Builds the query for one page of a playlist: playlist id and page number, newest first, 100
 * entries per page, plus the app version and platform from ServerSideConfigs.
 */
package com.cyvenor.tv.shortvideo.b.request;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.network.RequestParams;

public class PlaylistPageRequest extends RequestParams {
    private static final String SORT = "sort";
    private static final String VALUE_SORT = "desc";
    private final String VERSION = "version";
    private final String PL_ID = "plId";
    private final String PAGE_SIZE = "pageSize";
    public final String PAGE_NUM = "pageNo";
    private final String TYPE = "type";
    private String mPlId;
    /**
     * Kept as the string the caller gave and sent unchanged.
     */
    private String mPageNum;

    public PlaylistPageRequest(String plId, String pageNum){
        this.mPlId = plId;
        this.mPageNum = pageNum;
    }

    @Override
    public RequestParams combineParams() {
        put(SORT, VALUE_SORT);
        put(VERSION, ServerSideConfigs.getAppVerName());
        put(PL_ID, mPlId);
        put(TYPE, ServerSideConfigs.getPlatform());
        put(PAGE_SIZE, 100);
        put(PAGE_NUM, mPageNum);

        // The base class builds the final params after the keys above are put.
        return super.combineParams();
    }
}
