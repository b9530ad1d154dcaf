/*
 * Stand-in for a class of the vendor player core (com.rallerel.media), which no registry serves:
 * keeps the application context.
 */
package com.rallerel.media.utils;

import android.content.Context;

public class AppContextUtil {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
