/*
 * Contract for checking login state and for running a login-related request whose typed result
 * arrives through ResultCallback.
 */
package com.cyvenor.tv.sdk.usercenter.common;

import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseParams;

public interface UserLoginChecker {
    <T extends UserCenterBaseBean> void loginRelate(ResultCallback<T> resultCallback, UserCenterBaseParams centerBaseParams);

    boolean isLogin();
}
