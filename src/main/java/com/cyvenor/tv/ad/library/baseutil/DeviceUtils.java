/*
 * Gives the screen width in pixels from ContextProvider's context, or 0 before it is initialised.
 */
package com.cyvenor.tv.ad.library.baseutil;

import android.content.Context;

public class DeviceUtils {
    public static int getScreenWidth() {
        Context context = ContextProvider.getApplicationContext();
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }
}
