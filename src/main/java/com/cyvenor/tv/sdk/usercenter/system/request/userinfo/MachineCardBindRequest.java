package com.cyvenor.tv.sdk.usercenter.system.request.userinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.MachineCardBindBean;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * 机卡绑定请求
 */
public class MachineCardBindRequest extends UserCenterBaseRequest {

    public MachineCardBindRequest(NetworkCallback<MachineCardBindBean> networkCallback, RequestParams requestParams) {
        super(networkCallback, requestParams);
    }

    @Override
    public MachineCardBindBean parseData(String json) throws JSONException {
        MachineCardBindBean machineCardBind = parseMachineCardBind(json);
        return machineCardBind;
    }

    /*机卡绑定结果，数据在msg字段中*/
    public MachineCardBindBean parseMachineCardBind(String data) throws JSONException {
        // This service reports its result under "err" and puts the payload in "msg", not "data".
        String code = getJsonString(data, "err");
        Logger.debug("UserCenterBaseRequest", "MachineCardBindRequest code=" + code + "_--_response=" + data);
        if ("0".equals(code)) {
            // On success "msg" holds the JSON payload, not a text message.
            String dataJson = getJsonString(data, "msg");
            if (!StringUtils2.isStringEmpty(dataJson)) {
                MachineCardBindBean machineCardBindBean = JSON.parseObject(dataJson, MachineCardBindBean.class);
                machineCardBindBean.setMgtvUserCenterErrorCode(code);
                return machineCardBindBean;
            }
        }
        // Failure takes its code from "status", not "err". When "err" is "0" but "msg" is empty,
        // the error bean carries the status and "".
        return (MachineCardBindBean) fillErrorBean(new MachineCardBindBean(), getJsonString(data, "status"), getJsonString(data, "msg"));
    }

    @Override
    public void startRequest() {
        // Sent as POST instead of the base default.
        execute(NetWorkTask.RequestMethod.POST,false);
    }

    @Override
    public String getApiName() {
        return "open_tvos_server";
    }

    @Override
    public String getApiType() {
        return "aaa_api_addr";
    }

}
