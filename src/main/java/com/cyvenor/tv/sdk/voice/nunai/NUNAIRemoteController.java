/*
 * Client for a voice-control dispatcher: incoming command strings go straight to
 * VoiceServiceManager.parseVoiceCommand, and status queries are answered from the
 * ICustomVoiceCallBack set through setCustomVoiceCallBack. Until that callback is set,
 * getCurrentPlayerInfo returns null.
 */
package com.cyvenor.tv.sdk.voice.nunai;

import android.content.Context;
import android.os.RemoteException;

import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;
import com.cyvenor.tv.sdk.voice.base.listener.ICustomVoiceCallBack;
import com.cyvenor.tv.sdk.voice.base.model.MgtvVoiceInfo;
import com.cyvenor.voice.control.dispatcher.client.AbstractRemoteController;

public class NUNAIRemoteController extends AbstractRemoteController {
    private final static String TAG = "NUNAIRemoteController";
    private static final String KEY_STATUS = "status";

    private ICustomVoiceCallBack customVoiceCallBack;

    public NUNAIRemoteController(Context context) {
        super(context, 2);
    }

    @Override
    public void onVoiceCommand(String voiceCommand) {
        // The command is parsed before it is logged, so a parse that throws skips the log line.
        VoiceServiceManager.parseVoiceCommand(voiceCommand);
        Logger.i(TAG, "receive voiceAction：" + voiceCommand);
    }

    @Override
    public void sendResult(String result) throws RemoteException {
        super.sendResult(result);
    }

    /**
     * Returns null when no callback is set, when there is no player info, or when the status maps
     * to no scene; for example, status "firstFramePlay" maps to scene "2" and returns
     * {"status":"2"}.
     */
    @Override
    public String getCurrentPlayerInfo() {
        if (customVoiceCallBack == null) {
            return null;
        }
        MgtvVoiceInfo mgtvVoiceInfo = customVoiceCallBack.getCurrentPlayerInfo(false);
        if (mgtvVoiceInfo != null) {
            // Passing true lets the player-event names such as preparePlay and completePlay match,
            // as well as the general status names.
            String status = NUNAIVoiceHandler.getNunaiPlayStatus(mgtvVoiceInfo.getStatus(), true);
            if (!StringUtils2.isEmpty(status)) {
                try {
                    JSONObject infoJson = new JSONObject();
                    infoJson.put(KEY_STATUS, status);
                    return infoJson.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public void setCustomVoiceCallBack(ICustomVoiceCallBack customVoiceCallBack) {
        this.customVoiceCallBack = customVoiceCallBack;
    }
}
