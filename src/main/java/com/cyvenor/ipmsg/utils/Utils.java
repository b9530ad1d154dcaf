package com.cyvenor.ipmsg.utils;

import android.content.Context;

/**
 * The context the LAN message service works in.
 */
public class Utils {

    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }
}
