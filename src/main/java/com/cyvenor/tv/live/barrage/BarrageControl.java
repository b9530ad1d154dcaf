package com.cyvenor.tv.live.barrage;

import com.cyvenor.tv.live.data.model.barragemodel.LiveOptsModel;

/**
 * 弹幕控制器
 */
public interface BarrageControl {
    /**
     * Barrage lifecycle: options, then start, pause and release. cancelTokenFetch drops a token
     * request still in flight.
     */
    void applyOptions(LiveOptsModel model, BarrageCallback callback, BarrageListener listener);

    void start();

    void pause();

    void release();

    void cancelTokenFetch();
}
