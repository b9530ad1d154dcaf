package com.cyvenor.tv.sdk.usercenter.system.request.userinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.MachineCardInfoBean;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * 获取机卡信息
 */
public class MachineCardInfoRequest extends UserCenterBaseRequest {

    public MachineCardInfoRequest(NetworkCallback<MachineCardInfoBean> networkCallback, RequestParams requestParams) {
        super(networkCallback, requestParams);
    }

    @Override
    public MachineCardInfoBean parseData(String json) throws JSONException {
        MachineCardInfoBean machineCardInfoBean = parseMachineCardInfo(json);
        return machineCardInfoBean;
    }

    /*获取机卡信息，数据在msg字段中*/
    public MachineCardInfoBean parseMachineCardInfo(String data) throws JSONException {
        // This service reports its result under "err" and puts the payload in "msg" rather than
        // "data".
        String code = getJsonString(data, "err");
        Logger.debug("UserCenterBaseRequest", "MachineCardInfoBean code=" + code + "_--_response=" + data);
        if ("0".equals(code)) {
            // On success "msg" holds the JSON payload, not a text message.
            String dataJson = getJsonString(data, "msg");
            if (!StringUtils2.isStringEmpty(dataJson)) {
                MachineCardInfoBean machineCardInfoBean = JSON.parseObject(dataJson, MachineCardInfoBean.class);
                machineCardInfoBean.setMgtvUserCenterErrorCode(code);
                return machineCardInfoBean;
            }
        }
        // Failure takes its code from "status", not "err". On other errors "msg" is passed on as
        // the message text.
        return (MachineCardInfoBean) fillErrorBean(new MachineCardInfoBean(), getJsonString(data, "status"), getJsonString(data, "msg"));
    }

    @Override
    public void startRequest() {
        // Sent as POST instead of the base default.
        execute(NetWorkTask.RequestMethod.POST,false);
    }

    @Override
    public String getApiName() {
        return "tvos_can_open";
    }

    @Override
    public String getApiType() {
        return "aaa_api_addr";
    }
}
