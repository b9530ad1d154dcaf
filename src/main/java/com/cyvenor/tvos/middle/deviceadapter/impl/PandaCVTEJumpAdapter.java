/*
 * Android3JumpAdapter variant that keeps the inherited settings and network jumps but starts the
 * input-source activity directly, without checking that its package is installed. If the package
 * is absent, startByIntent catches the failure and returns false.
 */
package com.cyvenor.tvos.middle.deviceadapter.impl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyvenor.tvos.middle.deviceadapter.jumpadapter.JumpAdapterUtil;

/**
 * <p>
 * Description：panda CVTE设备
 */
public class PandaCVTEJumpAdapter extends Android3JumpAdapter {

    private static final String TAG = PandaCVTEJumpAdapter.class.getSimpleName();

    public PandaCVTEJumpAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean jumptoSource() {
        Log.i(TAG, "startPandaCVTESource");
        Intent intent = new Intent();
        intent.setClassName("com.evrebex.tv.globalui", "com.evrebex.tv.globalui.InputSourceActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return JumpAdapterUtil.startByIntent(mContext, intent);
    }

}
