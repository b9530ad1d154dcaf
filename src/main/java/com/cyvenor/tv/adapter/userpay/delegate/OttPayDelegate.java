package com.cyvenor.tv.adapter.userpay.delegate;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.callback.ExtendedStringCallback;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserRoleInfo;

/**
 * Stand-in for the OTT account and pay SDK (a sign-in and billing service, not rebuilt): no user
 * is signed in, release signs the user out, and every purchase answers unpaid.
 */
public class OttPayDelegate implements PayDelegate {

    @Override
    public void start() {
    }

    @Override
    public void release() {
        UserPayManager.getInstance().setUserInfo(null);
    }

    @Override
    public UserInfo getUserInfo() {
        return null;
    }

    @Override
    public void refreshUserInfo() {
    }

    @Override
    public UserRoleInfo getUserRoleInfo() {
        return null;
    }

    @Override
    public void refreshRoleInfo() {
    }

    @Override
    public void pay(ExtendedStringCallback callback, String context, String extendParams, String payItem, String auth, boolean isTrailSupport) {
        if (callback != null) {
            callback.onResultDetail("-1", "unpaid", "no pay service");
        }
    }
}
