package com.qihoo360.replugin;

import android.content.Context;

import com.cyvenor.tv.base.core.AppContext;

/**
 * Stand-in for the RePlugin host library (not served), under the name its callers use: the host
 * application's context.
 */
public class i {

    public static Context a() {
        return AppContext.getContext();
    }
}
