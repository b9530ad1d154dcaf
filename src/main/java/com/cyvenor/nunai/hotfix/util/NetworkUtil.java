/*
 * Reports network state from the system ConnectivityManager: isWifiConnect checks the Wi-Fi
 * network specifically, while isConnected checks whichever network is currently active and logs
 * what it finds through TinkerLog.
 */
package com.cyvenor.nunai.hotfix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.tinker.lib.util.TinkerLog;

public class NetworkUtil
{
    /**
     * 判断WIFI是否连接
     */
    public static boolean isWifiConnect(Context context)
    {
        // A null context, a missing service or no Wi-Fi network info all fall through to false.
        if (context != null)
        {
            ConnectivityManager mConnectivityManager =
                    (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null)
            {
                NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (mWiFiNetworkInfo != null)
                {
                    return mWiFiNetworkInfo.isConnected();
                }
            }
        }
        return false;
    }

    public static boolean isConnected(Context context)
    {
        // Any exception, such as the NullPointerException from a null context, is logged at
        // verbose level and becomes false instead of reaching the caller.
        try
        {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null)
            {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null)
                {
                    // isConnected is called twice, so the logged value and the returned value come
                    // from separate calls.
                    TinkerLog.i("isConnected", "isConnected " + networkInfo.isConnected());
                    return networkInfo.isConnected();
                }
            }
        }
        catch (Exception e)
        {
            TinkerLog.v("error", e.toString());
        }
        return false;
    }
}
