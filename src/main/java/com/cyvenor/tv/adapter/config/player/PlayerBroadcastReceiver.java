/*
 * Handles broadcasts with the inbound core player config action and applies setting changes to
 * SettingConfigManager. onReceive filters by action, dealCorePlayerConfigEvent accepts only the
 * "onSettingChange" type and reads tag and value as ints, and dealSettingChange routes each known
 * tag to its setter.
 */
package com.cyvenor.tv.adapter.config.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvenor.tv.adapter.config.setting.SettingConfigManager;

import static com.cyvenor.tv.adapter.config.player.BroadCastConstants.ACTION_FROM_CORE_PLAYER_CONFIG_EVENT;
import static com.cyvenor.tv.adapter.config.player.BroadCastConstants.EXTRA_NAME_SETTING_TAG;
import static com.cyvenor.tv.adapter.config.player.BroadCastConstants.EXTRA_NAME_SETTING_VALUE;
import static com.cyvenor.tv.adapter.config.player.BroadCastConstants.EXTRA_NAME_TYPE;
import static com.cyvenor.tv.adapter.config.player.BroadCastConstants.EXTRA_TYPE_SETTING_CHANGE;
import static com.cyvenor.tv.adapter.config.player.BroadCastConstants.TAG_DEFINITION;
import static com.cyvenor.tv.adapter.config.player.BroadCastConstants.TAG_PLAY_TYPE;
import static com.cyvenor.tv.adapter.config.player.BroadCastConstants.TAG_SKIP_HEAD_AND_TAIL;
import static com.cyvenor.tv.adapter.config.player.BroadCastConstants.TAG_VIDEO_RATIO;

public class PlayerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Switching on a null String throws NullPointerException, so an intent without an action
        // is dropped first.
        if (intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case ACTION_FROM_CORE_PLAYER_CONFIG_EVENT:
                dealCorePlayerConfigEvent(intent);
                break;
            default:
                break;
        }
    }

    // 处理来自core-player的广播事件
    private void dealCorePlayerConfigEvent(Intent intent) {
        String typeStr = intent.getStringExtra(EXTRA_NAME_TYPE);
        if (EXTRA_TYPE_SETTING_CHANGE.equals(typeStr)) {
            // A missing tag reads as -1, which matches no case below and is ignored; a missing or
            // non-int value reads as -1 and is still passed on.
            int settingTag = intent.getIntExtra(EXTRA_NAME_SETTING_TAG, -1);
            int settingValue = intent.getIntExtra(EXTRA_NAME_SETTING_VALUE, -1);
            dealSettingChange(settingTag, settingValue);
        }
    }

    // 处理配置改变事件
    private void dealSettingChange(int settingTag, int settingValue) {
        // Tags 5 (video coding) and 6 (4K enable) have no case here, so those events do nothing.
        switch (settingTag) {
            case TAG_PLAY_TYPE:
                SettingConfigManager.getInstance().putPlayerType2Setting(settingValue, true);
                break;
            case TAG_DEFINITION:
                SettingConfigManager.getInstance().putDefinition2Setting(settingValue, true);
                break;
            case TAG_VIDEO_RATIO:
                SettingConfigManager.getInstance().putVideoRatio2Setting(settingValue, true);
                break;
            case TAG_SKIP_HEAD_AND_TAIL:
                // Value 2 equals SettingConfigConstants.SKIP_ON and becomes true; 1, -1 or any
                // other value becomes false.
                SettingConfigManager.getInstance().putSkipHeadAndTail2Setting(settingValue == 2, true);
                break;
        }
    }
}
