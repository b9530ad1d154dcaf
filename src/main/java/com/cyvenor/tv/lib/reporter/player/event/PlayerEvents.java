/*
 * Declares the callbacks a player uses to report playback. Boolean setters record the current
 * player state (paused, seeking, fullscreen, trial, ad playing, muted, live, buffering), and the
 * report methods signal events: start, success or failure, ad playback, pause and resume,
 * buffering, seek, retry, completion, error and exit.
 */
package com.cyvenor.tv.lib.reporter.player.event;

/**
 * 播放事件观察者
 */
public interface PlayerEvents {

    void setPaused(boolean paused);

    void setSeeking(boolean seeking);

    void setFullscreen(boolean fullscreen);

    void setTrial(boolean trial);

    void setAdPlaying(boolean adPlaying);

    void setMuted(boolean muted);

    void setLive(boolean isLive);

    void setBuffering(boolean buffering);

    /**
     * 视频开始
     */
    void reportStart();

    /**
     * 播放成功
     *
     * @param lob  影片类型
     */
    void reportSuccess(String sct, boolean isLive, String purl, String url, boolean isTrial, String bid, boolean isFullscreen, String lob);

    /**
     * Takes the same arguments as reportSuccess plus one trailing source string.
     */
    void reportSuccessWithSource(String sct, boolean isLive, String purl, String url, boolean isTrial, String bid, boolean isFullscreen, String lob, String source);


    /**
     * 广告播放
     *
     * @param sct  播放源
     * @param purl 视频信息
     */
    void reportAd(boolean isLive, String sct, String purl, String url, String bid, boolean isFullscreen);

    /**
     * 广告播放
     *
     * @param sct  播放源
     * @param purl 视频信息
     */
    void reportAdWithSource(boolean isLive, String sct, String purl, String url, String bid, boolean isFullscreen, String source);

    /**
     * 播放失败
     */
    void reportFail();

    /**
     * 退出视频
     */
    void reportExit();

    /**
     * 重试
     */
    void reportRetry();

    /**
     * 播放暂停
     */
    void reportPause();

    /**
     * 播放恢复
     */
    void reportResume();

    /**
     * 开始缓冲
     */
    void reportBuffer();

    /**
     * 开始seek
     */
    void reportSeek();

    /**
     * 播放完成
     */
    void reportComplete();

    /**
     * 播放错误
     */
    void reportError();

}
