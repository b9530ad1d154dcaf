/*
 * User-info fetcher that always returns a null user and ignores fetch requests without calling the
 * callback. A caller relying on onSuccess or onError never hears back. The constructor creates an
 * empty info source only when its string hash comparison holds.
 */
package com.cyvenor.tv.sdk.usercenter.impl;

import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.common.UserInfo;
import com.cyvenor.tv.sdk.usercenter.common.UserInfoFetcher;
import com.cyvenor.tv.sdk.usercenter.impl.stub.EmptyUserInfoSource;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseParams;

public class NullUserInfoFetcher implements UserInfoFetcher {
    private UserInfoSource infoSource;

    public NullUserInfoFetcher() {
        if ("MGTV".hashCode() == 2364828) {
            infoSource = new EmptyUserInfoSource();
        }
    }

    @Override
    public UserInfo getUserInfo() {
        return null;
    }

    @Override
    public <T extends UserCenterBaseBean> void fetchUserRelateInfo(ResultCallback<T> resultCallback,
            UserCenterBaseParams userCenterBaseParams) {}
}
