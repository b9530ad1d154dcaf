package com.cyvenor.voice.control.receiver.client;

/**
 * 场景变更回调<br>
 * 当呼出场景发生变更时，进行提醒<br>
 */
public interface ISceneNotifyCallback {
    /**
     * 场景切换，回调该函数
     * @param scene 场景类型
     */
    public void onNotifyScene(String scene);
}
