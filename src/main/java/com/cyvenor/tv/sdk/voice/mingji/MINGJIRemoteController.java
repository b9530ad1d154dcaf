/*
 * An Android service built on AIDLBaseService that logs when its connection goes up or down and
 * starts itself again after a disconnect. Each voice message it receives is turned into text with
 * toString and passed to VoiceServiceManager.parseVoiceCommand, so that text format must match
 * what the parser expects.
 */
package com.cyvenor.tv.sdk.voice.mingji;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.benq.dui.MessageBean;
import com.benq.mgtv.service.AIDLBaseService;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;

public class MINGJIRemoteController extends AIDLBaseService {
    private static final String TAG = "MINGJIRemoteController";

    @Override
    public void onCreate() {
        Logger.i(TAG, "MINGJIRemoteController onCreate: ");
        super.onCreate();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        Logger.i(TAG, "onServiceConnected: 服务连接成功");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        super.onServiceDisconnected(name);
        // The base class handles the disconnect first, then this same service is started again.
        startService(new Intent(MINGJIRemoteController.this, MINGJIRemoteController.class));
        Logger.i(TAG, "onServiceDisconnected: 服务断开");
    }

    @Override
    public void onVoiceCommandReceiver(MessageBean messageBean) throws RemoteException {
        // The base class gets the message before the null check, so it also sees null messages.
        super.onVoiceCommandReceiver(messageBean);
        if (messageBean == null) {
            Logger.e(TAG, "onVoiceCommandReceiver messageBean is null");
            return;
        }
        Logger.i(TAG, "onVoiceCommandReceiver : " + messageBean.toString());
        // Exceptions from parsing are caught and logged here instead of reaching the remote caller
        // through the RemoteException path.
        try {
            VoiceServiceManager.parseVoiceCommand(messageBean.toString());
        } catch (Exception e) {
            Logger.e(TAG, "onVoiceCommandReceiver messageBean is null");
        }
    }
}
