/*
 * Starts user-information lookups by handing the caller's parameters to a UserInfoRequestFactory
 * and firing whatever request it builds. The current user, by contrast, is read straight from the
 * AllUserInfoDao singleton with no network call.
 */
package com.cyvenor.tv.sdk.usercenter.system;

import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.common.UserInfo;
import com.cyvenor.tv.sdk.usercenter.common.UserInfoFetcher;
import com.cyvenor.tv.sdk.usercenter.database.dao.AllUserInfoDao;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import com.cyvenor.tv.sdk.usercenter.system.dispatch.RequestFactory;
import com.cyvenor.tv.sdk.usercenter.system.dispatch.UserInfoRequestFactory;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseParams;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;

/**
 * 获取用户相关信息实现类
 */
public class SystemUserInfoFetcher implements UserInfoFetcher {

    private RequestFactory requestFactory = new UserInfoRequestFactory();

    /**
     * 获取用户相关信息
     *
     * @param resultCallback 回调
     * @param params         参数
     */
    @Override
    public <T extends UserCenterBaseBean> void fetchUserRelateInfo(ResultCallback<T> resultCallback,
                                                                   UserCenterBaseParams params) {
        // The factory picks the request by the exact class name of params and wraps
        // resultCallback, so results arrive later through that callback rather than as a return
        // value.
        UserCenterBaseRequest request = requestFactory.createRequest(resultCallback, params);
        // A null request means the params class matched no case; nothing is sent and the callback
        // is never invoked.
        if (request != null) {
            request.startRequest();
        }
    }

    /**
     * 获取当前用户信息
     */
    @Override
    public UserInfo getUserInfo() {
        // Reads local storage only; a null result here is what SystemUserLoginChecker treats as
        // not logged in.
        return AllUserInfoDao.getInstance().queryUserInfo();
    }
}
