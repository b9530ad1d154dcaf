/*
 * Starts the device-specific network error page and network setup guide, and only does so when
 * DeviceInfo.isFactoryCH() is true. showNetErrorInterface opens CHNetErrorActivity and records in
 * static state whether the caller was SplashActivity. showNetGuide, which is usually reached from
 * that page, reads the flag to decide whether to kill the app after launching the guide. The
 * static flag therefore carries state between these two calls.
 */
package com.dalnorix.hunan.ch;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.utils.AppKiller;
import com.dalnorix.hunan.SplashActivity;

/**
 * 长虹网络连接步骤
 *
 */
public class CHNetGuide {
    /**
     * Written only by showNetErrorInterface and read by showNetGuide, so its value is whatever the
     * most recent error page set.
     */
    private static boolean killApp = false;
    public static void showNetErrorInterface(Context context, String titleEN, String titleCN) {
        // If the error appeared during splash, there is no usable app to return to, so
        // showNetGuide will kill the app.
        if (context instanceof SplashActivity)
            killApp = true;
        else
            killApp = false;
        try {
            if (DeviceInfo.isFactoryCH()) {
                Intent intent = new Intent();
                intent.putExtra("title_cn", titleCN);
                intent.putExtra("title_en", titleEN);
                intent.setClass(context, CHNetErrorActivity.class);
                // REORDER_TO_FRONT brings an existing error page forward instead of stacking a
                // second one.
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                );
                ((Activity) context).startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void showNetGuide(Context context) {
        try {
            if (DeviceInfo.isFactoryCH()) {
                // This is an implicit action handled by another package, so the catch covers
                // devices where it is absent.
                Intent intent = new Intent("com.syvovio.dmt.system.SmartGuide.mainpage");
                intent.putExtra("guide_key","start_smartguide_net");
                // 跳转页面不保留在最近任务中
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                );
                ((Activity)context).startActivity(intent);
                // The kill happens after startActivity returns, so the guide launch has already
                // been requested.
                if (killApp)
                    AppKiller.getInstance().killApp();
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
