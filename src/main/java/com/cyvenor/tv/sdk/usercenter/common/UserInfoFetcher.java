/*
 * Contract for reading the cached user and requesting user data asynchronously. The caller's
 * callback type chooses the result bean type.
 */
package com.cyvenor.tv.sdk.usercenter.common;

import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseParams;

public interface UserInfoFetcher {
    UserInfo getUserInfo();

    <T extends UserCenterBaseBean> void fetchUserRelateInfo(ResultCallback<T> resultCallback, UserCenterBaseParams centerBaseParams);
}
