/*
 * FacBindPresenter calls this page to report how a vendor-account login or bind ended. Failures go
 * through BaseCallback's showErrorMsg rather than through a method here.
 */
package com.cyvenor.tv.personal.login.facbind;

import com.cyvenor.tv.personal.callback.BaseCallback;

/**
 * 融合账号（厂商账号）登录与绑定：登录页按结果取用户信息、确认重新绑定或提示已被绑定
 */
public interface FacBindContract {

    interface Callback extends BaseCallback {
        /**
         * 厂商账号已绑定到所登录的用户，登录完成
         */
        void onSkipLogin();

        /**
         * 厂商账号已绑定其他用户
         */
        void onFacUserAlreadyBound(String otherUserId, String accessToken);

        /**
         * 厂商账号登录成功，按ticket取用户信息
         */
        void onFacUserFetch(String token);

        /**
         * 厂商账号尚未绑定用户，需登录后绑定
         */
        void onFacRebindRequired(String otherUserId, String accessToken);
    }
}
