/*
 * Declares the view callbacks PlayerPresenter drives: video info (null on failure), first frame,
 * error codes and buffering.
 */
package com.cyvenor.tv.channel.vod.presenter;

import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;

/**
 * VOD 播放回调
 */
public interface PlayerContract {

    interface PlayerView {
        void showVideoInfo(VideoInfoDataModel dataModel);

        void onFirstFrame(String source);

        boolean onError(String errorCode);

        void showBuffering();
    }

}
