/*
 * Adds a login-check callback to the error callback; the coupon presenter invokes it with type
 * "3".
 */
package com.cyvenor.tv.personal.callback;

public interface ExtendedCallback extends BaseCallback {
    /**
     * 校验用户登录
     */
    void checkUserLogin(String mgtvUserCenterErrorMsg, String type);
}
