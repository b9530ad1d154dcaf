package com.dalnorix.core.event;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app's parts of a global event by a logic event broadcast
 * ("com.dalnorix.hunan.logic_event.*"), as the player's key controls and the user's lists are
 * told.
 */
public class GlobalEventNotify {
    private static final String USER_LOGIN_EVENT = "com.dalnorix.hunan.logic_event.user_login";
    private static final GlobalEventNotify instance = new GlobalEventNotify();

    public static GlobalEventNotify getInstance() {
        return instance;
    }

    /** The user signed in or out ("login", "logout"). */
    public void sendUserLoginAction(Context context, String action) {
        Intent intent = new Intent(USER_LOGIN_EVENT);
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", action);
        context.sendBroadcast(intent);
    }
}
