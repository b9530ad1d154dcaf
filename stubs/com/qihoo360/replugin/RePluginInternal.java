package com.qihoo360.replugin;

import android.content.Context;

import com.cyvenor.tv.base.core.AppContext;

/**
 * Stand-in for the RePlugin host library (not served): the host application's context.
 */
public class RePluginInternal {

    public static Context getAppContext() {
        return AppContext.getContext();
    }
}
