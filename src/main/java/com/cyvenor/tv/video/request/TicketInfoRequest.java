package com.cyvenor.tv.video.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.adapter.config.api.ApiTypeConstants;
import com.cyvenor.tv.adapter.userpay.brief.TickectInfoModel;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;
import com.cyvenor.tv.video.auth2.AcceptParameter;

/**
 * 票据信息: the user centre's GetTicketInfo for the brief player. The answer's code and msg stay
 * on the response; its data (ticket, acceptance flag, user info) is parsed into TickectInfoModel.
 */
public class TicketInfoRequest extends MgtvRequestWrapper<TickectInfoModel> {

    private static final String API_NAME_TICKET_INFO = "GetTicketInfo";

    public TicketInfoRequest(NetworkCallback<TickectInfoModel> callback, AcceptParameter params) {
        super(callback, params);
    }

    @Override
    public TickectInfoModel parseData(String data) {
        JSONObject body = JSON.parseObject(data);
        return body == null ? null : body.getObject("data", TickectInfoModel.class);
    }

    @Override
    public String getApiName() {
        return API_NAME_TICKET_INFO;
    }

    @Override
    public String getApiType() {
        return ApiTypeConstants.API_TYPE_USER_PAY;
    }
}
