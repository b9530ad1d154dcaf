/*
 * Network task that requests the live control configuration from the barrage config path and
 * returns the LiveControlConfigModel held in the response envelope.
 */
package com.cyvenor.tv.live.http.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.live.data.model.apibase.BarrageBaseResponseModel;
import com.cyvenor.tv.live.data.model.barragemodel.LiveControlConfigModel;
import com.cyvenor.tv.loft.live.api.callback.ApiCallback;
import com.cyvenor.tv.loft.live.data.constant.ApiPathConstant;

/**
 * liveControl Config Request
 */
public class LiveControlConfigRequest extends NetWorkTask {

    public LiveControlConfigRequest(ApiCallback callback, RequestParams params) {
        super(callback, params);
    }

    public BarrageBaseResponseModel<LiveControlConfigModel> parseControlConfig(String resultStr) {
        // The anonymous TypeReference keeps the nested generic type, so fastjson fills a
        // LiveControlConfigModel, with its hidden icon beans, rather than a generic JSON object.
        return JSON.parseObject(resultStr, new TypeReference<BarrageBaseResponseModel<LiveControlConfigModel>>() {
        });
    }

    @Override
    public String getRequestPath() {
        return ApiPathConstant.PATH_DANMU_CONFIG;
    }

    @Override
    public Object parseData(String resultStr) {
        // The callbacks take the data inside the envelope; its code was read by the network task.
        BarrageBaseResponseModel<?> model = parseControlConfig(resultStr);
        // Null when parsing gives no envelope; otherwise the envelope's data, which may be null.
        return model == null ? null : model.getData();
    }

}
