/*
 * Declares a video surface as one contract: setters that configure decoding and networking, eight
 * nested callback types that are each registered through their own setter, and play controls from
 * setVideoPath to release. Positions and durations are ints here, unlike XulMediaPlayer's long
 * values.
 */
package com.dalnorix.refactor.player.impl.mgtv.core;

import android.view.View;

import com.rallerel.media.report.ReportParams;

/**
 * The video view a XulMgtvPlayer drives: its settings, its play controls and its events, each event
 * handed the view it came from.
 */
public interface IVideoView {
    interface OnPreparedListener {
        void onPrepared(IVideoView mp);
    }

    /**
     * Start and pause events carry no argument, unlike the other callbacks, which receive the view
     * that fired them.
     */
    interface OnStartListener {
        void onStart();
    }

    interface OnPauseListener {
        void onPause();
    }

    interface OnInfoListener {
        boolean onInfo(IVideoView mp, int what, int extra);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IVideoView mp);
    }

    interface OnErrorListener {
        boolean onError(IVideoView mp, int what, int extra);
    }

    interface OnCompletionListener {
        void onCompletion(IVideoView mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IVideoView mp, int width, int height);
    }

    View getView();

    View getRenderView();

    void setZOrderOnTop(boolean onTop);

    void setZOrderMediaOverlay(boolean isMediaOverlay);

    /**
     * Each setting from here through configWeakNetSpeed has a matching value in MgtvPlayerConfig,
     * such as isSoft for hardware mode and openTimeout and rwTimeout for setTimeout.
     */
    void setPlayerHardwareMode(boolean isHardware);

    void useSystemPlayer(boolean useSystemPlayer);

    void setAccurateSeekEnable(boolean enable);

    void setTimeout(int connTimeout, int readTimeout);

    void setNetAddrinfo(int netAddrinfoType, int timeout);

    void setBufferTimeout(int bufferTimeout);

    void configTsNotSkip(boolean tsNotSkip);

    void configLoadMaxRetryTime(int maxRetry);

    void configWeakNetSpeed(int speedLimitKB);

    void setReportParams(ReportParams params);

    void setOnPreparedListener(OnPreparedListener l);

    void setOnStartListener(OnStartListener l);

    void setOnPauseListener(OnPauseListener l);

    void setOnInfoListener(OnInfoListener l);

    void setOnSeekCompleteListener(OnSeekCompleteListener l);

    void setOnErrorListener(OnErrorListener l);

    void setOnCompletionListener(OnCompletionListener l);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l);

    void setVideoPath(String path);

    void start();

    void pause();

    /**
     * Takes an int, so a caller holding XulMediaPlayer's long position must narrow it before
     * seeking.
     */
    void seekTo(int msec);

    void stopPlayback();

    void release();

    int getDuration();

    int getCurrentPosition();

    int getBufferedPercentage();

    boolean isPrepared();

    boolean isPlaying();

    boolean isPlayError();

    void show();

    void hide();
}
