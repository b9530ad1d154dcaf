package com.cyvenor.tv.channel.controller;

import android.app.Activity;

/**
 * Stand-in for the home's user-pay request (the billing service's offer for the signed-in user,
 * asked for when the top bar shows): billing is not rebuilt here, so nothing is requested and no
 * offer is shown.
 */
public class UserPayRequester {
    private static final UserPayRequester INSTANCE = new UserPayRequester();

    public static UserPayRequester getInstance() {
        return INSTANCE;
    }

    public void request(String source, Activity activity) {
    }

    public void release() {
    }
}
