/*
 * Registers one receiver with the local broadcast manager for both the core-player and the
 * self-player report actions. A static flag makes repeated register calls do nothing until
 * unregister clears it.
 */
package com.cyvenor.tv.lib.reporter.coreplay;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.cyvenor.tv.base.core.AppContext;

/**
 * A report tool for CorePlayer and the own player
 *
 */
public class CorePlayReportTools {
    private static CorePlayerReportBroadcastReceiver broadcastReceiver;
    private static boolean sHasRegister = false;

    public static void register(String canl) {
        // The canl value is stored before the registration check, so it is updated even when the
        // receiver is already registered.
        DrmReportEvent.setDrmData(canl);
        register();
    }

    public static void register() {
        if (sHasRegister) {
            return;
        }
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(AppContext.getContext());
        broadcastReceiver = new CorePlayerReportBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CorePlayerReportBroadcastReceiver.ACTION_CORE_PLAYER_REPORT_EVENT);
        intentFilter.addAction(CorePlayerReportBroadcastReceiver.ACTION_SELF_PLAYER_REPORT_EVENT);
        lbm.registerReceiver(broadcastReceiver, intentFilter);
        sHasRegister = true;
    }

    public static void unregister() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(AppContext.getContext());
        lbm.unregisterReceiver(broadcastReceiver);
        // Clearing the flag lets the next register call create and register a fresh receiver.
        sHasRegister = false;
    }
}
