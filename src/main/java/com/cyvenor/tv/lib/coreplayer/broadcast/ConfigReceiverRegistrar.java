/*
 * Keeps one process-wide ConfigBroadcastReceiver registered with LocalBroadcastManager for the
 * TO_CORE_PLAYER config action. The static flag turns repeated register calls into no-ops until
 * unregister clears it.
 */
package com.cyvenor.tv.lib.coreplayer.broadcast;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.cyvenor.tv.base.core.AppContext;

/**
 * 对外播放器配置参数的广播接收注册器
 */
public class ConfigReceiverRegistrar {

    private static boolean registered;
    private static ConfigBroadcastReceiver receiver;

    public static void register() {
        // Without this guard, a second call would register another receiver and overwrite the
        // stored reference, and unregister could no longer reach the first one.
        if (registered) {
            return;
        }
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(AppContext.getContext());
        receiver = new ConfigBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cyvenor.tv.action.TO_CORE_PLAYER_CONFIG_EVENT");
        instance.registerReceiver(receiver, intentFilter);
        registered = true;
    }

    public static void unregister() {
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(AppContext.getContext());
        // Uses the receiver stored by register, and clears the flag so a later register creates a
        // fresh receiver.
        instance.unregisterReceiver(receiver);
        registered = false;
    }

}
