/*
 * Serves as Tinker's application delegate. When the base context is attached, it installs
 * MultiDex, publishes the real Application through ApplicationHelper, starts the report delegate
 * and then installs Tinker, in that order.
 */
package com.cyvenor.nunai.hotfix.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.cyvenor.nunai.hotfix.HotfixSdkManager;
import com.cyvenor.nunai.hotfix.reporter.HotFixReportDelegate;
import com.tencent.tinker.entry.DefaultApplicationLike;

public class HotFixApplicationLike extends DefaultApplicationLike {
    private final static String TAG = "Tinker.HotFixApplicationLike";

    public HotFixApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                 long applicationStartElapsedTime, long applicationStartMillisTime,
                                 Intent tinkerResultIntent) {

        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);

        // Runs before any other setup so classes in secondary dex files can load. A failure is
        // only printed, and startup continues.
        try {
            //多dex的情况需要做分包处理
            MultiDex.install(base);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both static fields hold the same Application. They are set before the report init below,
        // which is handed ApplicationHelper.application.
        ApplicationHelper.application = getApplication();
        ApplicationHelper.context = getApplication();
        //在安装tinker之前初始化上报
        HotFixReportDelegate.getInstance().init(ApplicationHelper.application);

        HotfixSdkManager.installDefaultTinker(this);
    }

    /**
     * Forwards to the wrapped Application, since this delegate is not itself an Application.
     */
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

}
