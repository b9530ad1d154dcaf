/*
 * Declares the playback lifecycle events that a VOD player reports for play tracking: init, play
 * info, start, quality switches, progress, pause, seek, buffering, completion and stop.
 * PlayTrackingReporter in this package implements it by forwarding each event to a shared tracker.
 * The interface fixes only the signatures and imposes no call order, so keeping events in sequence
 * is up to the code that calls it.
 */
package com.cyvenor.tv.vod.player.corner;

import com.cyvenor.tv.loft.vod.data.model.auth.IAuthModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.vod.data.VodPlayerData;
import com.cyvenor.tv.vod.player.controllers.BitStreamController;

public interface PlayTrackingListener {
    //初始化播放
    void onPlayStart();

    //开始播放 上报
    void reportPlayStart(int playTime, int duration, VodPlayerData vodPlayerData, BitStreamController bitStreamController);

    //播放信息 上报
    void reportPlayInfo(IAuthModel authModel, VideoInfoDataModel videoInfo,VodPlayerData vodPlayerData,
                        BitStreamController bitStreamController);

    //码率切换开始
    void reportQualityChange(QualityInfo nextLevel, BitStreamController bitStreamController);

    // 播放中 的进度
    void reportProgress(long time, long end, int bufferPercent);

    //播放暂停
    void reportPause(boolean isSeekCompletion, int position, boolean isPausedByUser);

    //播放完成
    void reportComplete();

    //码率切换完成
    void onQualityChanged(int level);

    //播放关闭
    void reportStop();

    //拖动结束 seek
    void reportSeek(int position);

    //缓冲开始
    void reportBufferStart(int position);

    //缓冲结束
    void reportBufferEnd(int position);



}
