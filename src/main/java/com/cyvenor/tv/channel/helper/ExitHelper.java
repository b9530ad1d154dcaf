/*
 * Shuts the app down from any context. It broadcasts an exit action, calls onTerminate on the
 * Application reached through the given context or AppContext, and finishes the context if it is
 * an Activity.
 */
package com.cyvenor.tv.channel.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.cyvenor.tv.base.core.AppContext;

/**
 * App退出帮助类
 */
public class ExitHelper {

    /**
     * 直接退当前应用
     */
    public static void exitApp(Context context) {
        if (context == null) {
            return;
        }
        //发送彻底退出app的广播
        Intent closeIntent = new Intent("com.cyvenor.tv.web.AppExit");
        context.sendBroadcast(closeIntent);

        // 结束Application
        Application application = null;
        // The given context's application context is tried first, then the global AppContext. If
        // neither is an Application, the onTerminate step is skipped.
        if (context.getApplicationContext() instanceof Application) {
            application = (Application) context.getApplicationContext();
        } else if (AppContext.getContext() instanceof Application) {
            application = (Application) AppContext.getContext();
        }


        if (application != null) {
            application.onTerminate();
        }

        // Only an Activity is finished; any other context gets only the broadcast and the
        // onTerminate step.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }


}
