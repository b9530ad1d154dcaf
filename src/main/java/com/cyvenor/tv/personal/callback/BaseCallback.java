/*
 * Error callback that each presenter here uses to pass server or network failures to its view.
 */
package com.cyvenor.tv.personal.callback;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;

public interface BaseCallback {
    void showErrorMsg(ErrorObject errorObject, UserCenterBaseBean bean, String errorCode, String errorMsg);
}
