/*
 * Requests the liked list with LikeListParams and maps only the "data" member of the answer into a
 * LikeResponseModel for the NetworkCallback.
 */
package com.cyvenor.tv.sdk.like.e;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.sdk.like.bean.LikeResponseModel;
import com.cyvenor.tv.sdk.like.params.LikeListParams;

/**
 * The videos the user liked. The answer's code is checked by the caller (VideoLikeApiController).
 */
public class LikeListRequest extends MgtvRequestWrapper<LikeResponseModel> {

    public LikeListRequest(NetworkCallback<LikeResponseModel> callback, LikeListParams params) {
        super(callback, params);
    }

    @Override
    public LikeResponseModel parseData(String data) {
        // Only the object under "data" is mapped, so anything else in the body is dropped; if the
        // body has no "data" key, getObject returns null.
        return JSON.parseObject(data).getObject("data", LikeResponseModel.class);
    }

    @Override
    public String getApiName() {
        return "like/list";
    }

    @Override
    public String getApiType() {
        return "like_api_addr";
    }
}
