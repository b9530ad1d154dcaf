/*
 * Stand-in for a class of the device maker's user-centre SDK (sign-in and pay through its own
 * user-centre app; no registry serves it): only the members that LoginPayTask and TclLogin call.
 */
package com.ralsadex.usercenter.sdk;

public interface ILoginListener {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFail();
}
