/*
 * Applies player setting changes that arrive as local broadcasts to the shared PlayerSettings
 * singleton. onReceive filters on the action. handleSettingIntent accepts only messages whose
 * "type" extra is "onSettingChange", and the "settingTag" extra selects which setting the
 * "settingValue" extra updates. Tag 6 carries a boolean, while every other tag carries an int and
 * goes through applySetting.
 */
package com.cyvenor.tv.lib.coreplayer.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvenor.tv.lib.coreplayer.config.PlayerSettings;

/**
 * 对外播放器配置参数的广播接收类
 */
public class ConfigBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast without an action is ignored before any string comparison.
        if (null == action) {
            return;
        }

        if ("com.cyvenor.tv.action.TO_CORE_PLAYER_CONFIG_EVENT".equals(intent.getAction())) {
            handleSettingIntent(intent);
        }
    }

    private void handleSettingIntent(Intent intent) {
        String type = intent.getStringExtra("type");
        if ("onSettingChange".equals(type)) {
            boolean is4K;
            // A missing tag reads as -1, which reaches the default branch and then matches no case
            // in applySetting, so nothing changes.
            int settingTag = intent.getIntExtra("settingTag", -1);
            switch (settingTag) {
                case 6: // 4K开关
                    is4K = intent.getBooleanExtra("settingValue", false);
                    PlayerSettings.getInstance().setQuality4KEnable(is4K);
                    break;
                default:
                    // The int value falls back to -1 when the extra is absent and is passed on
                    // unchanged.
                    applySetting(settingTag, intent.getIntExtra("settingValue", -1));
                    break;
            }
        }
    }

    /**
     * 按设置项更新播放器配置
     *
     * @param tag   设置项
     * @param value 设置值
     */
    private void applySetting(int tag, int value) {
        // Tags 1 to 5 each map to one setter; tag 6 never arrives here because handleSettingIntent
        // consumes it first.
        switch (tag) {
            case 1:
                PlayerSettings.getInstance().setPlayType(value);
                break;
            case 2:
                PlayerSettings.getInstance().setDefinition(value);
                break;
            case 3:
                PlayerSettings.getInstance().setVideoRatio(value);
                break;
            case 4:
                PlayerSettings.getInstance().setSkipHeadAndTail(value);
                break;
            case 5:
                PlayerSettings.getInstance().setVideoCoding(value);
                break;
            // Unknown tags are dropped silently.
            default:
                break;
        }
    }
}
