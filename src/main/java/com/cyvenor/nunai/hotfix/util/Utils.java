/*
 * Small static helpers for the hot-fix SDK: a foreground check over this app's processes, a
 * free-space check on the data partition, a scan of a throwable's cause chain for Xposed frames,
 * and a one-shot screen-off listener.
 */
package com.cyvenor.nunai.hotfix.util;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.StatFs;

import com.cyvenor.nunai.hotfix.HotfixSdkManager;

/**
 * 热修复 SDK 的工具方法
 */
public class Utils {

    /**
     * True when no process of this app is in the foreground.
     */
    public static boolean isBackground() {
        // With no application registered yet, the app counts as being in the background.
        Context context = HotfixSdkManager.getApplication();
        if (context == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing system service or process list is also treated as background.
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        // getRunningAppProcesses is called a second time here; the prefix match on the package
        // name also counts processes named package:suffix.
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.processName != null && info.processName.startsWith(context.getPackageName())
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the data partition has more than size bytes free.
     */
    public static boolean checkRomSpaceEnough(long size) {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // Strictly greater, so having exactly size bytes free counts as not enough; any
            // exception also gives false.
            return stat.getAvailableBytes() > size;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when the throwable's stack passes through Xposed.
     */
    public static boolean isXposedExists(Throwable thr) {
        // Walks the getCause chain; Throwable.getCause returns null for a throwable that is its
        // own cause, so the loop ends.
        for (Throwable t = thr; t != null; t = t.getCause()) {
            for (StackTraceElement element : t.getStackTrace()) {
                // Matches by class-name prefix on every frame of every throwable in the chain.
                if (element.getClassName().startsWith("de.robv.android.xposed")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Calls back once, the next time the screen turns off.
     */
    public static class ScreenState {
        public interface IOnScreenOff {
            void onScreenOff();
        }

        public ScreenState(final Context context, final IOnScreenOff onScreenOffInterface) {
            // The receiver is registered on the given context and unregistered on the first
            // screen-off, so the callback runs at most once.
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                        // Unregisters before calling back, so a callback that throws still leaves
                        // no receiver behind.
                        context.unregisterReceiver(this);
                        if (onScreenOffInterface != null) {
                            onScreenOffInterface.onScreenOff();
                        }
                    }
                }
            }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
    }
}
