package com.cyvenor.tv.loft.vod.data.task;

import com.cyvenor.tv.adapter.config.api.ApiTypeConstants;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoModel;

/**
 * 视频信息: the VOD API's video/info, parsed whole into VideoInfoModel (code, msg and the video's
 * data with its categories and definitions).
 */
public class VideoInfoTask extends MgtvRequestWrapper<VideoInfoModel> {

    private static final String API_NAME_INFO_PATH = "video/info";

    public VideoInfoTask(NetworkCallback<VideoInfoModel> callback, RequestParams params) {
        super(callback, params);
    }

    @Override
    public String getApiName() {
        return API_NAME_INFO_PATH;
    }

    @Override
    public String getApiType() {
        return ApiTypeConstants.API_TYPE_ODIN_VOD_V2;
    }
}
