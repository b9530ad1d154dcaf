/*
 * Mutable holder for the state of one playback attempt: the stream path and host, a token, the
 * current PlayStep, ready, ended and paused flags, a start time and a retry count. Each field has
 * a plain getter and setter with no checks, so the caller must keep the flags consistent with each
 * other.
 */
package com.cyvenor.tv.loft.live.info;

import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;

/**
 * 播放信息
 */
public class PlayInfo {
    /**
     * 播放地址
     */
    private String path;

    /**
     * 是否准备完毕
     */
    private boolean ready;

    /**
     * 是否已结束
     */
    private boolean ended;

    /**
     * 是否已暂停
     */
    private boolean paused;

    /**
     * 播放步骤
     */
    private PlayStep step;

    /**
     * 令牌
     */
    private String token;

    /**
     * 开始播放时间
     */
    private long startTime;

    /**
     * 重试次数
     */
    private int retryCount;

    /**
     * 当前播放主机
     */
    private String host;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The boolean accessors use a get prefix rather than is, and all three flags start false on a
     * new instance.
     */
    public boolean getReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean getEnded() {
        return ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public boolean getPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public PlayStep getStep() {
        return step;
    }

    public void setStep(PlayStep step) {
        this.step = step;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Zero until it is set; the class neither records nor converts the time itself.
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Starts at 0 and is never incremented here, so a caller must read it, add to it and set it
     * back.
     */
    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
