/*
 * A serializable result bean that NUNAIVoiceHandler fills and turns into JSON with fastjson, which
 * reads it through its getters. The constants give the allowed values of code, type and sceneType.
 * In the shown code only code, type and sceneType are ever set, and type is always
 * TYPE_VOICE_SCENE.
 */
package com.cyvenor.tv.sdk.voice.nunai;

import java.io.Serializable;

/**
 * NUNAI结果model
 * <p>
 * code:返回的码值
 * desc:描述
 * type:场景类型
 * sceneType：场景描述
 */
public class NUNAIResultModel implements Serializable {
    /**
     * code返回的码值
     */
    public static final int CODE_SUCCESS = 0;
    /**
     * Sent by NUNAIVoiceHandler.onNonsupportOperation together with SCENE_VOD_NONSUPPORT_PLAY.
     */
    public static final int CODE_NONSUPPORT = 200001;

    /**
     * sceneType：场景描述,描述如下：
     * 1：视频正在loading
     * 2：正常开始播放
     * 3：正常退出当前播放/播放结束
     * 4：当前业务不支持该指令
     * 5：视频已暂停
     */
    public static final String SCENE_VOD_LOADING = "1";
    /**
     * Scene values are strings, not ints; getNunaiPlayStatus returns one of these or null.
     */
    public static final String SCENE_VOD_START_PLAY = "2";
    public static final String SCENE_VOD_EXIT_PLAY = "3";
    public static final String SCENE_VOD_NONSUPPORT_PLAY = "4";
    public static final String SCENE_VOD_PAUSE_PLAY = "5";

    /**
     * type场景类型
     */
    public static final String TYPE_VOICE_TALK = "0";
    public static final String TYPE_VOICE_TOAST = "1";
    public static final String TYPE_TOAST_TALK = "2";
    /**
     * The only type that the shown handler sets on a result.
     */
    public static final String TYPE_VOICE_SCENE = "3";

    /**
     * code:返回的码值
     */
    private int code;
    /**
     * desc:描述
     */
    private String desc;
    /**
     * type:场景类型
     */
    private String type;
    /**
     * sceneType：场景描述
     */
    private String sceneType;
    /**
     * toastContent:toast场景
     */
    private String toastContent;
    /**
     * voiceContent:tts场景播报场景文案
     */
    private String voiceContent;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getToastContent() {
        return toastContent;
    }

    public void setToastContent(String toastContent) {
        this.toastContent = toastContent;
    }

    public String getVoiceContent() {
        return voiceContent;
    }

    public void setVoiceContent(String voiceContent) {
        this.voiceContent = voiceContent;
    }

    @Override
    public String toString() {
        // Only used for logging; its output is not JSON, so it must not be sent where JSON is
        // expected.
        return "NUNAIResultModel{" +
                "code=" + code +
                ", desc='" + desc + '\'' +
                ", type='" + type + '\'' +
                ", sceneType='" + sceneType + '\'' +
                ", toastContent='" + toastContent + '\'' +
                ", voiceContent='" + voiceContent + '\'' +
                '}';
    }
}
