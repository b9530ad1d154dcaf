/*
 * Holds the six string fields of a voice command as plain getter and setter pairs. Each setter
 * name matches its field, so bean-style mapping fills them one for one. Nothing is validated or
 * derived here.
 */
package com.cyvenor.tv.lib.voice.model;

/**
 * 语音指令对象: 由语音指令文本 (JSON) 解析而来。
 */
public class VoiceActionModel {
    /**
     * No defaults: every field is null until its setter runs.
     */
    private String actionType;
    private String operation;
    private String operationValue;
    private String pageId;
    private String voiceSceneId;
    private String uri;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getOperationValue() {
        return operationValue;
    }

    public void setOperationValue(String operationValue) {
        this.operationValue = operationValue;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getVoiceSceneId() {
        return voiceSceneId;
    }

    public void setVoiceSceneId(String voiceSceneId) {
        this.voiceSceneId = voiceSceneId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
