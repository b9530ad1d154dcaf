/*
 * Adapter that opens settings pages with ACTION_VIEW intents carrying custom-scheme URIs, which
 * resolve to whatever activity declares that scheme. The source jump starts a fixed input-source
 * activity only when its package is installed. Each method returns the result of startByIntent.
 */
package com.cyvenor.tvos.middle.deviceadapter.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.cyvenor.tvos.middle.deviceadapter.api.BaseDeviceAdapter;
import com.cyvenor.tvos.middle.deviceadapter.jumpadapter.JumpAdapterUtil;
import com.cyvenor.tvos.middle.utils.HelpUtils;

/**
 * <p>
 * Description：nunai跳转设置页
 */
public class NunaiJumpAdapter extends BaseDeviceAdapter {

    private static final String TAG = NunaiJumpAdapter.class.getSimpleName();

    public NunaiJumpAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean jumptoSetting() {
        Log.i(TAG, "startNunaiSetting");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("mgtv://setting/home"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return JumpAdapterUtil.startByIntent(mContext, intent);
    }

    @Override
    public boolean jumptoNetWork() {
        Log.i(TAG, "startNunaiNetSetting");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The query passes a network tag and a display title; Uri.parse keeps the string as given,
        // so the title reaches the target activity without extra encoding.
        intent.setData(Uri.parse("mgtv://setting/main?tag=NETWORK&title=网络设置"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return JumpAdapterUtil.startByIntent(mContext, intent);
    }

    @Override
    public boolean jumptoSource() {
        Intent intent = new Intent();
        // Same check as in Android3JumpAdapter: a missing package gives false without trying the
        // start, and nothing is logged.
        if (HelpUtils.isAppInstalled(mContext, "com.evrebex.tv.globalui")) {
            Log.i(TAG, "startPandaCVTESource");
            intent.setClassName("com.evrebex.tv.globalui", "com.evrebex.tv.globalui.InputSourceActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return JumpAdapterUtil.startByIntent(mContext, intent);
        }
        return false;
    }

}
