package com.cyvenor.tv.shortvideo.net.request;

import com.cyvenor.tv.adapter.config.api.ApiTypeConstants;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.shortvideo.data.constant.HttpConstant;

/**
 * The recommend service's play (detail) request for one short video, sent when the video is
 * clicked; the recommend feed uses it to learn what was watched.
 */
public class VideoDetailTask extends MgtvRequestWrapper {

    public VideoDetailTask(NetworkCallback callback, RequestParams params) {
        super(callback, params);
    }

    @Override
    public String getApiName() {
        return HttpConstant.API_NAME_RECOMMEND_PLAY;
    }

    @Override
    public String getApiType() {
        return ApiTypeConstants.API_TYPE_SHORT_VIDEO_RECOMMEND;
    }
}
