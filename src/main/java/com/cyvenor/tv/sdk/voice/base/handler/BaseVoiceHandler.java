/*
 * Default voice handler: turns a voice command JSON string into a VoiceActionModel with fastjson,
 * leaves the service hooks empty for the channel subclasses that VoiceHandlerFactory builds, and
 * can build a command locally and push it through VoiceServiceManager.parseVoiceCommand as if it
 * came from voice input. It also keeps the page id that a caller last set.
 */
package com.cyvenor.tv.sdk.voice.base.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.voice.handler.IVoiceHandler;
import com.cyvenor.tv.lib.voice.model.VoiceActionModel;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;

/**
 * 通用Voice处理类
 */
public class BaseVoiceHandler implements IVoiceHandler {
    private static final String TAG = "BaseVoiceHandler";
    private String mPageId;

    /**
     * 解析语音返回Action对象
     */
    @Override
    public VoiceActionModel parseVoiceCommand(String src) {
        // Null or empty input gives null without parsing.
        if (StringUtils2.isStringEmpty(src)) {
            return null;
        }
        try {
            // Any parse failure, such as malformed JSON, is printed and also returned as null, so
            // callers get the same null as for empty input.
            return JSON.parseObject(src, VoiceActionModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void bindVoiceService() {
    }

    @Override
    public void unbindVoiceService() {
    }

    @Override
    public void onNonsupportOperation() {
    }

    @Override
    public void sendResult(String errorInfo) {
    }

    /**
     * 模拟下发指令，执行语音指令
     *
     * @param operation      指令
     * @param operationValue 指令参数，可为空
     */
    public static void sendVoiceCommand(String operation, String operationValue) {
        try {
            // Example: operation SEEK with value 30 gives an object holding operation SEEK,
            // actionType 2 and operationValue 30. With an empty value the operationValue key is
            // left out entirely.
            JSONObject actionJson = new JSONObject();
            actionJson.put("operation", operation);
            actionJson.put("actionType", "2");
            if (!StringUtils2.isStringEmpty(operationValue)) {
                actionJson.put("operationValue", operationValue);
            }
            final String command = actionJson.toString();
            Logger.logDebug(TAG, "--parseVoiceCommand--" + command);
            VoiceServiceManager.parseVoiceCommand(command);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setVoicePageVisible(boolean isVisible, boolean isAnimation) {
    }

    /**
     * 设置当前页面ID
     */
    public void setCurrentPage(String pageId) {
        mPageId = pageId;
    }

    public String getPageId() {
        return mPageId;
    }
}
