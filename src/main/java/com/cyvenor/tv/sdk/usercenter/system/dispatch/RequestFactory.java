package com.cyvenor.tv.sdk.usercenter.system.dispatch;

import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseParams;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * Makes the request that matches a params class; null when none does.
 */
public abstract class RequestFactory {

    public abstract <T extends UserCenterBaseBean> UserCenterBaseRequest createRequest(
            ResultCallback<T> resultCallback, UserCenterBaseParams params);

    /**
     * An answer with no bean that none could be made for reaches the caller as an error with the
     * answer's message.
     */
    protected <T extends UserCenterBaseBean> void handleEmptyResponse(NetworkResponse<T> response,
                                                                      ResultCallback<T> resultCallback) {
        if (resultCallback != null) {
            resultCallback.onError(null, response == null ? null : response.getErrorMsg());
        }
    }
}
