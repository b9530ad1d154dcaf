/*
 * Publishes one setting change through LocalBroadcastManager, using the same extras that
 * ConfigBroadcastReceiver reads. It sends under the FROM_CORE_PLAYER action, not the
 * TO_CORE_PLAYER action that the receiver listens for.
 */
package com.cyvenor.tv.lib.coreplayer.broadcast;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.cyvenor.tv.base.core.AppContext;

/**
 * 内置播放器配置参数的广播发送类
 */
public class ConfigBroadcastSender {

    public static void sendSetting(int tag, int value) {
        Intent intent = new Intent("com.cyvenor.tv.action.FROM_CORE_PLAYER_CONFIG_EVENT");
        intent.putExtra("type", "onSettingChange");
        intent.putExtra("settingTag", tag);
        intent.putExtra("settingValue", value);
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }

}
