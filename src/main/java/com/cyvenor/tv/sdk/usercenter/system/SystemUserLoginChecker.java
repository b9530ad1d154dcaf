/*
 * Runs login-related network requests through a LoginRequestFactory and decides login state from
 * local storage alone: a user record in AllUserInfoDao counts as logged in, with no server check.
 */
package com.cyvenor.tv.sdk.usercenter.system;

import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.common.UserInfo;
import com.cyvenor.tv.sdk.usercenter.common.UserLoginChecker;
import com.cyvenor.tv.sdk.usercenter.database.dao.AllUserInfoDao;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import com.cyvenor.tv.sdk.usercenter.system.dispatch.LoginRequestFactory;
import com.cyvenor.tv.sdk.usercenter.system.dispatch.RequestFactory;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseParams;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

public class SystemUserLoginChecker implements UserLoginChecker {

    private RequestFactory requestFactory = new LoginRequestFactory();

    @Override
    public <T extends UserCenterBaseBean> void loginRelate(ResultCallback<T> resultCallback, UserCenterBaseParams params) {
        // The exact class name of params selects the request, and resultCallback receives the
        // outcome asynchronously once startRequest runs.
        UserCenterBaseRequest request = requestFactory.createRequest(resultCallback, params);
        // An unrecognised params class yields null, so the call does nothing and no callback
        // fires.
        if (request != null) {
            request.startRequest();
        }
    }

    @Override
    public boolean isLogin() {
        //数据库中存在账户信息即为已登录
        UserInfo userInfo = AllUserInfoDao.getInstance().queryUserInfo();
        // Any non-null record counts as logged in, whatever its fields contain.
        if (userInfo != null) {
            return true;
        } else {
            return false;
        }
    }
}
