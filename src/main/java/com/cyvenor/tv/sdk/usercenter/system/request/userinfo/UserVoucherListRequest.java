package com.cyvenor.tv.sdk.usercenter.system.request.userinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserVoucherListBean;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * 获取用户优惠券列表
 */
public class UserVoucherListRequest extends UserCenterBaseRequest {

    public UserVoucherListRequest(NetworkCallback<UserVoucherListBean> networkCallback, RequestParams params) {
        super(networkCallback, params);
    }

    @Override
    public UserVoucherListBean parseData(String json) throws JSONException {
        UserVoucherListBean userVoucherListBean = parseUserVoucherList(json);
        return userVoucherListBean;
    }

    public UserVoucherListBean parseUserVoucherList(String data) throws JSONException {
        // The result is read from "status". Success needs "200" and non-empty "data".
        String code = getJsonString(data, "status");
        if ("200".equals(code)) {
            String dataJson = getJsonString(data, "data");
            if (!StringUtils2.isStringEmpty(dataJson)) {
                UserVoucherListBean infoBean = JSON.parseObject(dataJson, UserVoucherListBean.class);
                // The status value is stored as the error code on success too.
                infoBean.setMgtvUserCenterErrorCode(code);
                return infoBean;
            }
        }
        // "status" is read again here. The root is cached, so this is the same value as code.
        return (UserVoucherListBean) fillErrorBean(new UserVoucherListBean(), getJsonString(data, "status"), getJsonString(data, "msg"));
    }

    @Override
    public void startRequest() {
        // Sent as POST instead of the base default.
        execute(NetWorkTask.RequestMethod.POST,false);
    }

    @Override
    public String getApiName() {
        return "client/voucher/myVoucher";
    }

    @Override
    public String getApiType() {
        return "aaa_api_addr";
    }

}
