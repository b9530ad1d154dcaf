/*
 * Holds one Context for the whole process in a static field. init stores it only while none is
 * set, and setContext always replaces it and rejects null. getContext throws until one of the two
 * has run, so init must be called before any helper that reads the global context.
 */
package com.cyvenor.tv.base.core;

import android.content.Context;

/**
 * 全局唯一的Application Context
 */
public final class AppContext {

    /**
     * application context
     */
    private static Context appContext;

    /**
     * 初始化应用上下文环境
     *
     * @param context Application's context
     */
    public static void init(Context context) {
        if (appContext == null)
            setContext(context);
    }

    /**
     * 设置应用上下文
     */
    public static void setContext(Context context) {
        if (context == null)
            throw new NullPointerException("Can not use null initialized application context");
        appContext = context;
    }


    /**
     * 返回应用上下文
     */
    public static Context getContext() {
        if (appContext == null)
            throw new NullPointerException("Global application uninitialized");
        return appContext;
    }
}
