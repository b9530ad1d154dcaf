/*
 * Sorts the device's active network into a small integer code; a null context, a missing
 * connectivity service or a network that is not connected all give 0.
 */
package com.cyvenor.tv.ad.library.baseutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {
    /**
     * 0 without a connection, 1 for Wi-Fi, 2 for Ethernet, 3 for any other network.
     */
    public static int getNetType(Context context) {
        if (context == null) {
            return 0;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return 2;
        }
        // Mobile data and any other connected type fall here; for example TYPE_MOBILE gives 3.
        return 3;
    }
}
