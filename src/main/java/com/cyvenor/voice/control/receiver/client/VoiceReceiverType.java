package com.cyvenor.voice.control.receiver.client;

/**
 *语音指令接收器类型<br>
 */
public class VoiceReceiverType {
    //AISPEECH类型接收器
    public static final int AISPEECH = 1;
}
