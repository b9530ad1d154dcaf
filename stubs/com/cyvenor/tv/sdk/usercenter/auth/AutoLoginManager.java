package com.cyvenor.tv.sdk.usercenter.auth;

import android.content.Context;

/**
 * Stand-in for the silent sign-in with the box's own account (a sign-in service this app can't
 * have): there is never a box account to sign in with, so UserLoginHelper goes on to log in with
 * the stored ticket.
 */
public class AutoLoginManager {
    private static final AutoLoginManager INSTANCE = new AutoLoginManager();

    public static AutoLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return whether a silent sign-in was started; never here
     */
    public boolean tryLoginSilently(Context context, boolean notify) {
        return false;
    }
}
