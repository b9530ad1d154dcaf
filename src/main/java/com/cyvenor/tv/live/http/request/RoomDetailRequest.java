/*
 * Network task that requests room detail from the room info path, parses the reply with fastjson
 * into a barrage response envelope and gives callbacks the RoomDetailResponseModel inside it.
 */
package com.cyvenor.tv.live.http.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.live.data.model.RoomDetailResponseModel;
import com.cyvenor.tv.live.data.model.apibase.BarrageBaseResponseModel;
import com.cyvenor.tv.loft.live.api.callback.ApiCallback;
import com.cyvenor.tv.loft.live.data.constant.ApiPathConstant;

public class RoomDetailRequest extends NetWorkTask {

    public RoomDetailRequest(ApiCallback callback, RequestParams params) {
        super(callback, params);
    }

    public BarrageBaseResponseModel<RoomDetailResponseModel> parseRoomDetail(String resultStr) {
        // The anonymous TypeReference subclass carries the generic argument past erasure, so the
        // data field becomes a RoomDetailResponseModel.
        return JSON.parseObject(resultStr,
                new TypeReference<BarrageBaseResponseModel<RoomDetailResponseModel>>() {
                });
    }

    @Override
    public String getRequestPath() {
        return ApiPathConstant.PATH_ROOM_INFO;
    }

    @Override
    public Object parseData(String resultStr) {
        // The callbacks take the data inside the envelope; its code was read by the network task.
        BarrageBaseResponseModel<?> model = parseRoomDetail(resultStr);
        // Null if parsing yields no envelope; callers also see null when the envelope has no data.
        return model == null ? null : model.getData();
    }

}
