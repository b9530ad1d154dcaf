/*
 * Generic Android adapter that opens the system settings or Wi-Fi settings screen. When the
 * activity cannot be started, it sends a custom broadcast so a receiver can handle the jump
 * instead, and the broadcast's own result is ignored.
 */
package com.cyvenor.tvos.middle.deviceadapter.impl;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.cyvenor.tvos.middle.deviceadapter.api.BaseDeviceAdapter;
import com.cyvenor.tvos.middle.deviceadapter.jumpadapter.JumpAdapterUtil;

/**
 * <p>
 * Description：android跳转设置页，失败时发送广播
 */
public class AndroidJumpAdapter extends BaseDeviceAdapter {

    private static final String TAG = AndroidJumpAdapter.class.getSimpleName();

    public AndroidJumpAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean jumptoSetting() {
        Log.i(TAG, "startAndroidSetting");
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean isSuccess = JumpAdapterUtil.startByIntent(mContext, intent);
        // The fallback broadcast does not change the result: the method still returns false, so a
        // caller cannot tell whether the broadcast went out.
        if (!isSuccess) {
            intent = new Intent();
            intent.setAction("com.cyvenor.settingjump");
            JumpAdapterUtil.sendBrocast(mContext, intent);
        }
        return isSuccess;
    }

    @Override
    public boolean jumptoNetWork() {
        Log.i(TAG, "startAndroidNetSetting");
        // The network jump targets the Wi-Fi settings screen and, on failure, falls back to the
        // network broadcast action, just as jumptoSetting does.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean isSuccess = JumpAdapterUtil.startByIntent(mContext, intent);
        if (!isSuccess) {
            intent = new Intent();
            intent.setAction("com.cyvenor.networkjump");
            JumpAdapterUtil.sendBrocast(mContext, intent);
        }
        return isSuccess;
    }

}
