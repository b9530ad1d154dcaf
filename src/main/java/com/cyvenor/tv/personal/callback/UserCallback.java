/*
 * View callback for loaded user info, redirects and toast messages, on top of the error callback.
 */
package com.cyvenor.tv.personal.callback;

import com.cyvenor.tv.sdk.usercenter.common.UserInfo;

public interface UserCallback extends BaseCallback {
    void onUserInfoLoaded(UserInfo userInfo);

    void onRedirect(String url, String tag);

    void onToast(String errorMsg);
}
