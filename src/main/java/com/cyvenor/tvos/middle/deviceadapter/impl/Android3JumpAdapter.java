/*
 * Device adapter for settings, network and input-source jumps. The settings and network jumps
 * start system settings activities through JumpAdapterUtil. The source jump opens a fixed
 * input-source activity only when its package is installed, and each jump returns the start
 * result.
 */
package com.cyvenor.tvos.middle.deviceadapter.impl;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.cyvenor.tvos.middle.deviceadapter.api.BaseDeviceAdapter;
import com.cyvenor.tvos.middle.deviceadapter.jumpadapter.JumpAdapterUtil;
import com.cyvenor.tvos.middle.utils.HelpUtils;

/**
 * <p>
 * Description：android3跳转设置页
 */
public class Android3JumpAdapter extends BaseDeviceAdapter {

    private static final String TAG = Android3JumpAdapter.class.getSimpleName();

    public Android3JumpAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean jumptoSetting() {
        Log.i(TAG, "startAndroid3Setting");
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK lets the start work when mContext is not an activity context; a
        // failed start is returned as false, not thrown.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return JumpAdapterUtil.startByIntent(mContext, intent);
    }

    @Override
    public boolean jumptoNetWork() {
        Log.i(TAG, "startAndroid3NetSetting");
        // Uses a raw action string rather than a Settings constant; with no activity to handle it
        // the method returns false.
        Intent intent = new Intent("android.settings.NETWORK_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return JumpAdapterUtil.startByIntent(mContext, intent);
    }

    @Override
    public boolean jumptoSource() {
        Intent intent = new Intent();
        // A missing package returns false at once, so callers see the same result as a failed
        // start.
        if (HelpUtils.isAppInstalled(mContext, "com.evrebex.tv.globalui")) {
            Log.i(TAG, "startPandaCVTESource");
            intent.setClassName("com.evrebex.tv.globalui", "com.evrebex.tv.globalui.InputSourceActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return JumpAdapterUtil.startByIntent(mContext, intent);
        }
        return false;
    }

}
