package com.cyvenor.voice.control.receiver.client;

/**
 * Only the listener passed to the latest receiveMessage call gets results.
 */
public interface IVoiceResultListener {
    /**
     * 接收语音结果回调
     * @param responseJson 语音指令结果
     */
    public void onVoiceResult(String responseJson);
}
