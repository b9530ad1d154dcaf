package com.cyvenor.tv.lib.voice.handler;

import com.cyvenor.tv.lib.voice.model.VoiceActionModel;

/**
 * 语音指令处理器接口。
 * 该接口定义了所有语音指令处理器应具备的功能。
 */
public interface IVoiceHandler {

    /**
     * 绑定语音服务
     */
    void bindVoiceService();

    /**
     * 解绑定语音服务
     */
    void unbindVoiceService();

    /**
     * 语音指令解析函数
     *
     * @param resultJson 语音指令文本
     * @return 语音指令对象
     */
    VoiceActionModel parseVoiceCommand(String resultJson);

    /**
     * 当不支持当前语音指令时该函数会被调用
     */
    void onNonsupportOperation();

    /**
     * 向执行语音指令方发送返回结果
     *
     * @param msg 返回结果
     */
    void sendResult(String msg);
}
