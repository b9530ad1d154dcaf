/*
 * Calls the uploadPhone API with the in_ott_api_addr API type and delivers the answer to the
 * callback as a DailyTaskUploadUserInfoResultBean.
 */
package com.cyvenor.tv.channel.data.dailytasks.request;

import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.channel.data.dailytasks.bean.DailyTaskUploadUserInfoResultBean;
import com.cyvenor.tv.channel.data.dailytasks.params.UploadPhoneParams;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;

/**
 * Sends the phone number that a won gift is to be delivered to.
 */
public class PhoneUploadRequest extends MgtvRequestWrapper<DailyTaskUploadUserInfoResultBean> {

    /**
     * Takes UploadPhoneParams, so the request carries the task id and the phone; the answer holds
     * a state and a result string.
     */
    public PhoneUploadRequest(NetworkCallback<DailyTaskUploadUserInfoResultBean> callback, UploadPhoneParams params) {
        super(callback, params);
    }

    @Override
    public String getApiName() {
        return "tvapp/dailyTask/uploadPhone";
    }

    @Override
    public String getApiType() {
        return "in_ott_api_addr";
    }
}
