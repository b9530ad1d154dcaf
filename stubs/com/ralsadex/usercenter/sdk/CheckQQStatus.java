/*
 * Stand-in for a class of the device maker's user-centre SDK (sign-in and pay through its own
 * user-centre app; no registry serves it): only the members that LoginPayTask calls.
 */
package com.ralsadex.usercenter.sdk;

import android.os.Handler;

/**
 * Checks that a QQ sign-in is still valid. The QQ sign-in service is not had, so no sign-in can be
 * confirmed: the check answers 4012, on which LoginPayTask clears the stored sign-in.
 */
public class CheckQQStatus {
    private final Handler handler;

    public CheckQQStatus(String accountInfo, Handler handler) {
        this.handler = handler;
    }

    public void checkValid() {
        handler.sendEmptyMessage(4012);
    }
}
