/*
 * Adds the video id to the shared parameters of CommonParamsRequest.
 */
package com.cyvenor.tv.shortvideo.b.request;

import com.cyvenor.tv.base.network.RequestParams;

public class VideoDetailRequest extends CommonParamsRequest {
    private static final String VID = "vid";

    private String mVid;

    public VideoDetailRequest(String vid) {
        super();
        mVid = vid;
    }

    @Override
    public RequestParams combineParams() {
        // vid is put before super adds the common keys.
        put(VID, mVid);
        return super.combineParams();
    }



}
