/*
 * Callbacks the bind-mobile presenter drives: bind URL to show, completion, timeout, errors with a
 * server bean or network error, and plain messages.
 */
package com.cyvenor.tv.ott.pay.bindmobile;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;

public interface BindMobileView {
    interface Callback {

        void onBindComplete();

        void onError(ErrorObject errorObject, UserCenterBaseBean bean, String errorNum, String errorMsg);

        void onBindUrl(String bindUrl);

        void showErrorMessage(String value, String defaultCode);

        void onBindTimeout();
    }
}
