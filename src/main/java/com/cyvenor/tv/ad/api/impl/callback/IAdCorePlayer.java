/*
 * Wraps the app's video player so the ad SDK can attach it to its views, open and control ad
 * media, read duration and position, and hear of completion, errors and the first frame through
 * the three listener interfaces.
 */
package com.cyvenor.tv.ad.api.impl.callback;

import android.view.ViewGroup;

import com.cyvenor.tv.ad.api.impl.bean.AdJustType;
import com.cyvenor.tv.ad.api.impl.bean.PlayAdInfo;

/**
 * The video player that the app hands to the ad SDK for video ads.
 */
public interface IAdCorePlayer {
    void setParentView(ViewGroup parentView);

    void setParentView(ViewGroup background, ViewGroup surface);

    void open(String url);

    /**
     * The start position is in milliseconds.
     */
    void open(String url, int startPositionInMilliSec);

    /**
     * Takes a PlayAdInfo such as PlayAdHelper builds, with its start position 0 and its preload
     * flag set.
     */
    void startByPreload(PlayAdInfo info);

    void start();

    void pause();

    void releasePlay();

    void resetPlay();

    void adjust(AdJustType adJustType);

    boolean isPlaying();

    void setTimeout(int msec);

    int getDuration();

    int getCurrentPosition();

    boolean isTextureRender();

    void setOnCompletionListener(OnCompletionListener completionListener);

    void setOnErrorListener(OnErrorListener errorListener);

    void setOnFirstFrameListener(OnFirstFrameListener firstFrameListener);
}
