/*
 * Login checker that always reports logged out and does nothing on loginRelate. It never invokes
 * the callback, so a caller waiting on it gets no answer. The constructor creates a login state
 * source only when its string hash comparison holds.
 */
package com.cyvenor.tv.sdk.usercenter.impl;

import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.common.UserLoginChecker;
import com.cyvenor.tv.sdk.usercenter.impl.stub.ObservableLoginStateSource;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseParams;

public class NullLoginChecker implements UserLoginChecker {

    private LoginStateSource loginSource;

    public NullLoginChecker() {
        if ("MGTV".hashCode() == 2364828) {
            loginSource = new ObservableLoginStateSource();
        }
    }

    @Override
    public <T extends UserCenterBaseBean> void loginRelate(ResultCallback<T> resultCallback,
            UserCenterBaseParams userCenterBaseParams) {}

    @Override
    public boolean isLogin() {
        return false;
    }
}
