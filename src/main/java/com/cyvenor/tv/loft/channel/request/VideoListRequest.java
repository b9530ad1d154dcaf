package com.cyvenor.tv.loft.channel.request;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.VideoListModel;

/**
 * 视频列表请求
 */
public class VideoListRequest
        extends MgtvRequestWrapper {
    /**
     * Raw-typed, so the callback itself must expect the VideoListModel produced in parseData.
     */
    public VideoListRequest(
            NetworkCallback callback, RequestParams request) {
        super(callback, request);
    }

    @Override
    public Object parseData(String response) {
        return parseVideoList(response);
    }

    /**
     * Same model and API type key as PlaylistRequest; only the API name differs.
     */
    public VideoListModel parseVideoList(String response) {
        return JSON.parseObject(response, VideoListModel.class);
    }

    @Override
    public String getApiName() {
        return "video/list";
    }

    @Override
    public String getApiType() {
        return "odin_vod_v2_api_addr";
    }
}
