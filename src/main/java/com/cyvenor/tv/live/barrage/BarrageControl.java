package com.cyvenor.tv.live.barrage;

import com.cyvenor.tv.live.data.model.barragemodel.LiveOptsModel;

/**
 * 弹幕控制器
 */
public interface BarrageControl {
    /**
     * Barrage lifecycle: options, then start, resume, pause and release.
     */
    void applyOptions(LiveOptsModel model, BarrageCallback callback, BarrageListener listener);

    void start();

    void resume();

    void pause();

    void release();
}
