package com.cyvenor.tv.loft.channel.request;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.VideoListModel;

/**
 * 合集视频列表请求
 */
public class PlaylistRequest
        extends MgtvRequestWrapper {

    /**
     * Raw-typed like VideoListRequest, so the callback gets a VideoListModel as a plain Object.
     */
    public PlaylistRequest(
            NetworkCallback callback, RequestParams request) {
        super(callback, request);
    }

    @Override
    public Object parseData(String response) {
        return parsePlaylist(response);
    }

    /**
     * Shares VideoListModel and odin_vod_v2_api_addr with VideoListRequest, so a change to the
     * model affects both.
     */
    public VideoListModel parsePlaylist(String response) {
        return JSON.parseObject(response, VideoListModel.class);
    }

    @Override
    public String getApiName() {
        return "playlist/list";
    }

    @Override
    public String getApiType() {
        return "odin_vod_v2_api_addr";
    }
}
