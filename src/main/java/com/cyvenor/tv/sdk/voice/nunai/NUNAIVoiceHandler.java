/*
 * A BaseVoiceHandler that owns a NUNAIRemoteController: bindVoiceService creates it and
 * unbindVoiceService drops the reference. Player status JSON given to sendResult is mapped by
 * getNunaiPlayStatus to a scene code and sent as a NUNAIResultModel. An unsupported operation
 * sends a fixed result with the nonsupport code. getNunaiPlayStatus is static and is also used by
 * NUNAIRemoteController.
 */
package com.cyvenor.tv.sdk.voice.nunai;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.voice.base.handler.BaseVoiceHandler;
import com.cyvenor.tv.sdk.voice.base.listener.ICustomVoiceCallBack;
import com.cyvenor.tv.sdk.voice.base.model.MgtvVoiceInfo;

public class NUNAIVoiceHandler extends BaseVoiceHandler {
    private final static String TAG = "NUNAIVoiceHandler";

    private NUNAIRemoteController mRemoteController;

    @Override
    public void bindVoiceService() {
        mRemoteController = new NUNAIRemoteController(AppContext.getContext());
    }

    @Override
    public void unbindVoiceService() {
        // After this call, sendResult and onNonsupportOperation send nothing until
        // bindVoiceService runs again.
        mRemoteController = null;
    }

    /**
     * A call made before bindVoiceService is ignored, and each rebind creates a new controller
     * without a callback, so the callback has to be set again.
     */
    public void setCustomVoiceCallBack(ICustomVoiceCallBack customVoiceCallBack) {
        if (mRemoteController != null) {
            mRemoteController.setCustomVoiceCallBack(customVoiceCallBack);
        }
    }

    @Override
    public void sendResult(String voiceInfo) {
        if (StringUtils2.isEmpty(voiceInfo)) {
            return;
        }
        try {
            // Malformed JSON, or a JSON null that leaves mgtvVoiceInfo null, throws; the catch
            // below swallows it and nothing is sent.
            MgtvVoiceInfo mgtvVoiceInfo = JSON.parseObject(voiceInfo, MgtvVoiceInfo.class);
            String status = mgtvVoiceInfo.getStatus();
            // With false only the general names are mapped: "startPlay" gives "2", while
            // "firstFramePlay" gives null and nothing is sent.
            String voiceStatus = getNunaiPlayStatus(status, false);
            if (mRemoteController != null && !StringUtils2.isEmpty(voiceStatus)) {
                NUNAIResultModel nunaiResultModel = new NUNAIResultModel();
                nunaiResultModel.setCode(NUNAIResultModel.CODE_SUCCESS);
                nunaiResultModel.setType(NUNAIResultModel.TYPE_VOICE_SCENE);
                nunaiResultModel.setSceneType(voiceStatus);
                mRemoteController.sendResult(JSON.toJSONString(nunaiResultModel));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNonsupportOperation() {
        // The model is built outside the try block, so it is logged even when sending fails or the
        // controller is null.
        NUNAIResultModel nunaiResultModel = new NUNAIResultModel();
        nunaiResultModel.setCode(NUNAIResultModel.CODE_NONSUPPORT);
        nunaiResultModel.setType(NUNAIResultModel.TYPE_VOICE_SCENE);
        nunaiResultModel.setSceneType(NUNAIResultModel.SCENE_VOD_NONSUPPORT_PLAY);
        try {
            if (mRemoteController != null) {
                mRemoteController.sendResult(JSONObject.toJSONString(nunaiResultModel));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.i(TAG, "onNonsupportOperation :" + nunaiResultModel.toString());
    }

    /**
     * When isVoiceScene is true, player-event names are checked first; a name that matches none of
     * them falls through to the second switch, so "exitPlay" still gives "3".
     */
    public static String getNunaiPlayStatus(String status, boolean isVoiceScene) {
        if (StringUtils2.isEmpty(status)) {
            return null;
        }
        if (isVoiceScene) {
            switch (status) {
                case "preparePlay":
                    return NUNAIResultModel.SCENE_VOD_LOADING;
                case "firstFramePlay":
                    return NUNAIResultModel.SCENE_VOD_START_PLAY;
                case "completePlay":
                case "errorPlay":
                    return NUNAIResultModel.SCENE_VOD_EXIT_PLAY;
                default:
                    break;
            }
        }
        switch (status) {
            case "startLoading":
                return NUNAIResultModel.SCENE_VOD_LOADING;
            case "startPlay":
                return NUNAIResultModel.SCENE_VOD_START_PLAY;
            case "exitPlay":
                return NUNAIResultModel.SCENE_VOD_EXIT_PLAY;
            case "pausePlay":
                // On builds where AppUtils.isNunaiBuild() is true, a pause maps to null, so no
                // pause scene is reported.
                if(AppUtils.isNunaiBuild()){
                    return null;
                }
                return NUNAIResultModel.SCENE_VOD_PAUSE_PLAY;
        }
        return null;
    }

}
