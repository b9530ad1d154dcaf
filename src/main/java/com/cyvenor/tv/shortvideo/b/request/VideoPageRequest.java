/*
 * Adds the video id, a fixed page size of 20 and an optional page number to the shared parameters
 * of CommonParamsRequest.
 */
package com.cyvenor.tv.shortvideo.b.request;

import com.cyvenor.tv.base.network.RequestParams;

/**
 * 短视频详情页-热区请求参数
 */

public class VideoPageRequest extends CommonParamsRequest {
    private static final String VID = "vid";
    private static final String PAGE_SIZE = "pageSize";
    private static final String PAGE_NUM = "pageNum";

    private String mVid;
    private int mPageNum;

    public VideoPageRequest(String vid) {
        // Page 0 means no pageNum key is sent.
        this(vid,0);
    }

    public VideoPageRequest(String vid, int pageNum) {
        super();
        mVid = vid;
        mPageNum = pageNum;
    }

    @Override
    public RequestParams combineParams() {
        put(VID, mVid);
        // Only a positive page is sent: 0 or below leaves the key out, and 2 sends pageNum=2.
        if(mPageNum >0){
            put(PAGE_NUM, mPageNum);
        }
        put(PAGE_SIZE, 20);
        return super.combineParams();
    }



}
