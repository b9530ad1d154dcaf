package com.cyvenor.nunai.hotfix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.tinker.lib.f.a_2;

public class NetworkUtil
{
    /**
     * 判断WIFI是否连接
     */
    public static boolean isWifiConnect(Context context)
    {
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
        try
        {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null)
            {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null)
                {
                    a_2.d("isConnected", "isConnected " + networkInfo.isConnected());
                    return networkInfo.isConnected();
                }
            }
        }
        catch (Exception e)
        {
            a_2.a("error", e.toString());
        }
        return false;
    }
}
