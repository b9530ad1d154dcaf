/*
 * Declares the calls made on a device account and pay SDK: start and release, a getter and a
 * refresh call each for user and role info, and pay, whose outcome comes back through an
 * ExtendedStringCallback.
 */
package com.cyvenor.tv.adapter.userpay.delegate;

import com.cyvenor.tv.adapter.userpay.callback.ExtendedStringCallback;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserRoleInfo;

/**
 * The device's account and pay SDK as UserPayManager drives it.
 */
public interface PayDelegate {
    void start();

    void release();

    UserInfo getUserInfo();

    void refreshUserInfo();

    UserRoleInfo getUserRoleInfo();

    void refreshRoleInfo();

    void pay(ExtendedStringCallback callback, String context, String extendParams, String payItem, String auth, boolean isTrailSupport);
}
