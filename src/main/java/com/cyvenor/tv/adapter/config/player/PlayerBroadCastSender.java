/*
 * Sends player setting changes as in-process local broadcasts on the outbound action; both public
 * methods put the type "onSettingChange", the tag and the value into an Intent and differ only in
 * the value's type.
 */
package com.cyvenor.tv.adapter.config.player;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.cyvenor.tv.base.core.AppContext;

import static com.cyvenor.tv.adapter.config.player.BroadCastConstants.ACTION_TO_CORE_PLAYER_CONFIG_EVENT;
import static com.cyvenor.tv.adapter.config.player.BroadCastConstants.EXTRA_NAME_SETTING_TAG;
import static com.cyvenor.tv.adapter.config.player.BroadCastConstants.EXTRA_NAME_SETTING_VALUE;
import static com.cyvenor.tv.adapter.config.player.BroadCastConstants.EXTRA_NAME_TYPE;
import static com.cyvenor.tv.adapter.config.player.BroadCastConstants.EXTRA_TYPE_SETTING_CHANGE;

public class PlayerBroadCastSender {

    /**
     * Value comes before tag, unlike dealSettingChange in the receiver; both are int, so a swapped
     * call still compiles.
     */
    public static void sendSettingChangeEvent(int settingValue, int settingTag) {
        Intent intent = new Intent(ACTION_TO_CORE_PLAYER_CONFIG_EVENT);
        intent.putExtra(EXTRA_NAME_TYPE, EXTRA_TYPE_SETTING_CHANGE);
        intent.putExtra(EXTRA_NAME_SETTING_TAG, settingTag);
        intent.putExtra(EXTRA_NAME_SETTING_VALUE, settingValue);
        sendLocalBroadcast(intent);
    }

    /**
     * The value is stored as a boolean extra, so a receiver reading it with getIntExtra gets its
     * default value instead.
     */
    public static void sendBoolSettingChangeEvent(boolean settingValue, int settingTag) {
        Intent intent = new Intent(ACTION_TO_CORE_PLAYER_CONFIG_EVENT);
        intent.putExtra(EXTRA_NAME_TYPE, EXTRA_TYPE_SETTING_CHANGE);
        intent.putExtra(EXTRA_NAME_SETTING_TAG, settingTag);
        intent.putExtra(EXTRA_NAME_SETTING_VALUE, settingValue);
        sendLocalBroadcast(intent);
    }


    // 发送本地广播
    private static void sendLocalBroadcast(Intent intent) {
        if (intent == null) {
            return;
        }
        // Only receivers registered with LocalBroadcastManager in this process get the intent.
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }
}
