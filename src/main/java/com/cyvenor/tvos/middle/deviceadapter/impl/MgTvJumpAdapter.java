/*
 * Adapter that sends a broadcast for every jump instead of starting an activity. Settings, network
 * and source each send an intent with their own custom action and no extras.
 */
package com.cyvenor.tvos.middle.deviceadapter.impl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyvenor.tvos.middle.deviceadapter.api.BaseDeviceAdapter;
import com.cyvenor.tvos.middle.deviceadapter.jumpadapter.JumpAdapterUtil;

/**
 * <p>
 * Description：芒果tv跳设置页
 */
public class MgTvJumpAdapter extends BaseDeviceAdapter {

    private static final String TAG = MgTvJumpAdapter.class.getSimpleName();

    public MgTvJumpAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean jumptoSetting() {
        Log.i(TAG, "startMgTvSetting");
        Intent intent = new Intent();
        intent.setAction("com.cyvenor.settingjump");
        // True only means sendBroadcast returned without throwing; it does not show that any
        // receiver handled the action.
        return JumpAdapterUtil.sendBrocast(mContext, intent);
    }

    @Override
    public boolean jumptoNetWork() {
        Log.i(TAG, "startMgTvNetSetting");
        Intent intent = new Intent();
        intent.setAction("com.cyvenor.networkjump");
        return JumpAdapterUtil.sendBrocast(mContext, intent);
    }

    @Override
    public boolean jumptoSource() {
        Log.i(TAG, "startMgTvSourceSetting");
        Intent intent = new Intent();
        // The source jump is a broadcast too, so no installed-package check is made before
        // sending.
        intent.setAction("com.cyvenor.sourcejump");
        return JumpAdapterUtil.sendBrocast(mContext, intent);
    }

}
