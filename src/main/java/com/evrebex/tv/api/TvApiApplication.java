package com.evrebex.tv.api;

import android.content.Context;

import com.dalnorix.hunan.gmsy.GMSYTvApiManager;
import com.evrebex.tv.api.aidl.NotifyListener;

/**
 * The TV API client's process-wide side. The app keeps its one binding to the platform service,
 * and the notify handlers, in GMSYTvApiManager; this hands on to it.
 */
public class TvApiApplication {

    public static Context getTvAppContext() {
        return GMSYTvApiManager.getContext();
    }

    public static void addNotifyHandle(NotifyListener handle) {
        GMSYTvApiManager.addNotifyHandle(handle);
    }

    public static void removeNotifyHandle(NotifyListener handle) {
        GMSYTvApiManager.removeNotifyHandle(handle);
    }
}
