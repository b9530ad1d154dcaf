/*
 * Copies the extras of a "com.cyvenor.tv.coreplayer.setting" broadcast into static
 * PlaybackPosition settings and switches debug logging. Each extra is read as a string and handed
 * over as is, so parsing and the handling of absent (null) values are left to the setters. Other
 * actions are logged and ignored.
 */
package com.cyvenor.tv.lib.coreplayer.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlaybackPosition;

/**
 * 接收外面发来的内嵌播放器各种设置的广播
 */
public class PlayerSettingReceiver extends BroadcastReceiver {
    private static final String TAG = "PlayerSettingReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.i(TAG, "---->onReceive:" + action);
        // TextUtils.equals accepts a null action, so a broadcast without one falls through instead
        // of throwing.
        if (TextUtils.equals(action, "com.cyvenor.tv.coreplayer.setting")) {
            PlaybackPosition.setChangePlayer(intent.getStringExtra("changePlayer"));
            PlaybackPosition.setUseDrm(intent.getStringExtra("isUseDrm"));
            PlaybackPosition.setUseP2p(intent.getStringExtra("isUseP2p"));
            PlaybackPosition.setPlayerTimeout(intent.getStringExtra("playerTimeout"));
            PlaybackPosition.setPlayerType(intent.getStringExtra("playerType"));
            PlaybackPosition.setPlayerViewType(intent.getStringExtra("playerViewType"));
            PlaybackPosition.setSoft(intent.getStringExtra("isSoft"));
            PlaybackPosition.setTotalTimeout(intent.getStringExtra("totalTimeout"));
            PlaybackPosition.setVideoViewApi(intent.getStringExtra("isVideoViewApi"));
            Logger.setOpenDebugLog(intent.getStringExtra("openDebugLog"));
        }
    }
}
