package com.cyvenor.tv.sdk.usercenter.system.request.userinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserOrderListBean;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * 获取历史订单信息
 */
public class UserOrderListRequest extends UserCenterBaseRequest {

    public UserOrderListRequest(NetworkCallback<UserOrderListBean> networkCallback, RequestParams params) {
        super(networkCallback, params);
    }

    @Override
    public UserOrderListBean parseData(String json) throws JSONException {
        UserOrderListBean userOrderListBean = parseUserOrderList(json);
        return userOrderListBean;
    }

    public UserOrderListBean parseUserOrderList(String data) throws JSONException {
        // This service reports its result under "status" rather than "code". "200" is success only
        // when "data" is non-empty.
        String code = getJsonString(data, "status");
        Logger.debug("UserCenterBaseRequest", "GetUserPurchaseRequest code=" + code + "_--_response=" + data);
        if ("200".equals(code)) {
            String dataJson = getJsonString(data, "data");
            if (!StringUtils2.isStringEmpty(dataJson)) {
                UserOrderListBean infoBean = JSON.parseObject(dataJson, UserOrderListBean.class);
                // The status value is stored as the error code, so callers test one field on both
                // paths.
                infoBean.setMgtvUserCenterErrorCode(code);
                return infoBean;
            }
        }
        // Error bean with the status and "msg". A missing message becomes "".
        return (UserOrderListBean) fillErrorBean(new UserOrderListBean(), code, getJsonString(data, "msg"));
    }

    @Override
    public void startRequest() {
        // Sent as POST instead of the base default.
        execute(NetWorkTask.RequestMethod.POST,false);
    }

    @Override
    public String getApiName() {
        return "client/user_order_list";
    }

    @Override
    public String getApiType() {
        return "aaa_api_addr";
    }

}
