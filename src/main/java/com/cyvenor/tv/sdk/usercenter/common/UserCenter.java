/*
 * Single entry point that hands login checks and user-info requests to fixed system
 * implementations, created once in the private constructor. getInstance builds the instance lazily
 * with double-checked locking on a volatile field, so every caller shares the same checker and
 * fetcher.
 */
package com.cyvenor.tv.sdk.usercenter.common;

import com.cyvenor.tv.sdk.usercenter.system.SystemUserInfoFetcher;
import com.cyvenor.tv.sdk.usercenter.system.SystemUserLoginChecker;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseParams;

public final class UserCenter {
    private static final String SERVER_SYSTEM = "system";
    private static volatile UserCenter mInstance;

    private UserLoginChecker mUserLoginImpl;
    private UserInfoFetcher mInfoFetcherImpl;

    private UserCenter() {
        mUserLoginImpl = new SystemUserLoginChecker();
        mInfoFetcherImpl = new SystemUserInfoFetcher();
    }

    public boolean isLogin() {
        return mUserLoginImpl.isLogin();
    }

    public static UserCenter getInstance() {
        if (mInstance == null) {
            synchronized (UserCenter.class) {
                if (mInstance == null) {
                    mInstance = new UserCenter();
                }
            }
        }
        return mInstance;
    }

    public UserInfo getUserInfo() {
        return mInfoFetcherImpl.getUserInfo();
    }

    /**
     * The raw ResultCallback is passed through unchanged. The result type it receives depends on
     * the implementation and the params given.
     */
    public void loginRelate(ResultCallback resultCallback, UserCenterBaseParams baseParams) {
        mUserLoginImpl.loginRelate(resultCallback, baseParams);
    }

    public void fetchUserRelateInfo(ResultCallback resultCallback, UserCenterBaseParams baseParams) {
        mInfoFetcherImpl.fetchUserRelateInfo(resultCallback, baseParams);
    }

}
