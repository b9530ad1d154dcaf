/*
 * CVTEJumpAdapter variant that intercepts the Home key to start the home screen with an extra
 * naming a home package. It opens a fixed player activity, flagged with isChange, for the source
 * jump, and passes all other key events to the parent handler.
 */
package com.cyvenor.tvos.middle.deviceadapter.impl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.cyvenor.tvos.middle.deviceadapter.jumpadapter.JumpAdapterUtil;

/**
 * <p>
 * Description：sanyang oblee设备处理
 * <br>
 */
public class SYObleeJumpAdapter extends CVTEJumpAdapter {

    private String TAG = SYObleeJumpAdapter.class.getSimpleName();

    public SYObleeJumpAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Only the key-down of Home is handled here; the matching key-up and all other keys go to
        // the parent, and a failed home start returns false with no fallback.
        if (event.getKeyCode() == KeyEvent.KEYCODE_HOME && event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.i(TAG, "isHomeEvent: SANYANG");
            final Intent intent = new Intent("android.intent.action.MAIN");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory("android.intent.category.HOME");
            intent.putExtra("mgtvhome", "com.cyvenor.mgui.home");
            return JumpAdapterUtil.startByIntent(mContext, intent);
        }
        return super.handleKeyEvent(event);
    }

    @Override
    public boolean jumptoSource() {
        Intent intent = new Intent();
        intent.setClassName("com.cyvenor.tvplayer", "com.cyvenor.tvplayer.MainActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isChange", true);
        return JumpAdapterUtil.startByIntent(mContext, intent);
    }

}
