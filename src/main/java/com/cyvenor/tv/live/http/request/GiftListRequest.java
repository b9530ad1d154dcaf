/*
 * Network task that requests the gift list from the barrage gift path and returns the gift models
 * inside the response envelope.
 */
package com.cyvenor.tv.live.http.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.live.data.model.apibase.BarrageBaseResponseModel;
import com.cyvenor.tv.live.data.model.barragemodel.GiftModel;
import com.cyvenor.tv.loft.live.api.callback.ApiCallback;
import com.cyvenor.tv.loft.live.data.constant.ApiPathConstant;

import java.util.List;

public class GiftListRequest extends NetWorkTask {

    public GiftListRequest(ApiCallback callback, RequestParams params) {
        super(callback, params);
    }

    public BarrageBaseResponseModel<List<GiftModel>> parseGifts(String resultStr) {
        // The anonymous TypeReference subclass keeps the full generic type, so fastjson builds
        // GiftModel elements rather than generic maps.
        return JSON.parseObject(resultStr,
                new TypeReference<BarrageBaseResponseModel<List<GiftModel>>>() {
        });
    }

    @Override
    public String getRequestPath() {
        return ApiPathConstant.PATH_DANMU_GIFT;
    }

    @Override
    public Object parseData(String resultStr) {
        // The callbacks take the data inside the envelope; its code was read by the network task.
        BarrageBaseResponseModel<?> model = parseGifts(resultStr);
        // Returns null when parsing gives no model; otherwise it returns the list from the
        // envelope, which may itself be null.
        return model == null ? null : model.getData();
    }

}
