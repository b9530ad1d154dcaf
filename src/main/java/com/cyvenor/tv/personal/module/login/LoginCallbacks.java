package com.cyvenor.tv.personal.module.login;

import com.cyvenor.tv.personal.callback.BaseCallback;
import com.cyvenor.tv.sdk.usercenter.common.UserInfo;

/**
 * Callbacks of the login flow that fetches the user after a login.
 */
public interface LoginCallbacks {
    /**
     * Gets the loaded user, or a redirect with the server's message where other callbacks get
     * showErrorMsg.
     */
    interface LoginRedirectCallback extends BaseCallback {
        void onRedirect(String errorMsg, String type);

        void onUserInfoLoaded(UserInfo userInfo);
    }
}
