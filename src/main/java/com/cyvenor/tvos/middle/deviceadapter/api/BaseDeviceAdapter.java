/*
 * Shared base for device adapters that serves both the IDeviceAdapter and IJumpAdapter contracts.
 * jumptoTargetApp turns a DeviceJumpEnum value into one of five jumpto calls, and this class gives
 * overridable defaults for feedback, voice, source and key handling, launching through
 * JumpAdapterUtil.startByIntent with mContext.
 */
package com.cyvenor.tvos.middle.deviceadapter.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;

import com.cyvenor.tvos.middle.api.IDeviceInfoManager;
import com.cyvenor.tvos.middle.deviceadapter.jumpadapter.IJumpAdapter;
import com.cyvenor.tvos.middle.deviceadapter.jumpadapter.JumpAdapterUtil;

public abstract class BaseDeviceAdapter implements IDeviceAdapter, IJumpAdapter {
    private static final String TAG = BaseDeviceAdapter.class.getSimpleName();

    protected Context mContext;

    public BaseDeviceAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public final boolean jumptoTargetApp(IDeviceInfoManager.DeviceJumpEnum index) {
        if (index == IDeviceInfoManager.DeviceJumpEnum.SETTING) {
            return jumptoSetting();
        } else if (index == IDeviceInfoManager.DeviceJumpEnum.NETWORK) {
            return jumptoNetWork();
        } else if (index == IDeviceInfoManager.DeviceJumpEnum.FEEDBACK) {
            return jumptoFeedback();
        } else if (index == IDeviceInfoManager.DeviceJumpEnum.VOICE) {
            return jumptoVoice();
        } else if (index == IDeviceInfoManager.DeviceJumpEnum.SOURCE) {
            return jumptoSource();
        }
        return false;
    }

    @Override
    public boolean jumptoFeedback() {
        Log.i(TAG, "startFeedBackActivity");
        Intent intent = new Intent();
        intent.setAction("com.cyvenor.mgui.action.FEEDBACK_UI");
        // NEW_TASK is needed because mContext need not be an Activity, and Android refuses such
        // launches without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The action-based intent is tried first; only if it fails does the method name the
        // package and class directly and return that result.
        if (!JumpAdapterUtil.startByIntent(mContext, intent)) {
            Intent intent1 = new Intent();
            intent1.setClassName("com.cyvenor.mgui", "com.cyvenor.mui.feedbackui.activity.FeedbackActivity");
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return JumpAdapterUtil.startByIntent(mContext, intent1);
        }
        return true;
    }

    @Override
    public boolean jumptoVoice() {
        Log.i(TAG, "startVoiceActivity");
        Intent intent = new Intent();
        intent.setData(Uri.parse("mgtv://voice/setting?tag=VOICE&title=语音助手"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return JumpAdapterUtil.startByIntent(mContext, intent);
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean jumptoSource() {
        return false;
    }
}
