/*
 * Request wrapper that asks for an MQTT token: it names the API by a type key and a path, turns
 * encryption off, and hands callbacks the MqttTokenResponseModel unwrapped from an
 * MqttBaseResponseModel envelope.
 */
package com.cyvenor.tv.live.http.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.live.data.model.apibase.MqttBaseResponseModel;
import com.cyvenor.tv.live.data.model.barragemodel.MqttTokenResponseModel;
import com.cyvenor.tv.loft.live.api.callback.ApiCallback;

public class MqttTokenRequest extends MgtvRequestWrapper {

    @Override
    public String getApiType() {
        // A fixed string handed to the wrapper base class through this override, as is the api
        // name below.
        return "provider_api_addr";
    }

    @Override
    public String getApiName() {
        return "provider/v1/token";
    }

    public MqttTokenRequest(ApiCallback<MqttTokenResponseModel> callback, RequestParams params) {
        super(callback, params);
    }

    @Override
    public boolean isNeedEncrypt() {
        // Returns false for every instance, with no dependence on the request parameters.
        return false;
    }

    public MqttBaseResponseModel<MqttTokenResponseModel> parseToken(String resultStr) {
        return JSON.parseObject(resultStr, new TypeReference<MqttBaseResponseModel<MqttTokenResponseModel>>() {
        });
    }

    @Override
    public Object parseData(String resultStr) {
        // The callbacks take the data inside the envelope; its code was read by the network task.
        MqttBaseResponseModel<?> model = parseToken(resultStr);
        // Null when no envelope was parsed; otherwise its data.
        return model == null ? null : model.getData();
    }

}
