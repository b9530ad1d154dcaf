package com.cyvenor.tv.lib.reporter.player.process;

import com.cyvenor.tv.lib.reporter.player.event.VideoProcessReporter;

/**
 * The play-process reporter under the names of the VOD player's steps; each step goes to the
 * VideoProcessReporter event that times it (the event named in that method's log line).
 */
public class DefaultVideoProcessReporter extends VideoProcessReporter {

    /** Video info is being requested: a new process starts. */
    public void onStartLoad() {
        reportFail();
    }

    /** The previous video of the list ended and the next one is taken. */
    public void onIndexChanged() {
        reportStart();
    }

    public void onQualityChange() {
        reportError();
    }

    public void reset() {
        reportComplete();
    }

    public void onAuthResult(boolean isSucc) {
        setAdPlaying(isSucc);
    }

    public void onAdRequestFinish(boolean isSucc) {
        setPaused(isSucc);
    }

    public void onAdReady(boolean isSucc) {
        setBuffering(isSucc);
    }

    public void onAdFirstFrame(boolean isSucc) {
        setSeeking(isSucc);
    }

    public void onAdResume() {
        reportResume();
    }

    public void onAdFinish(boolean isSucc) {
        setMuted(isSucc);
    }

    public void onDataReceived(boolean isSucc) {
        setFullscreen(isSucc);
    }

    public void onPlayResult(boolean isSucc) {
        setLive(isSucc);
    }

    /** Sends the process report: session, screen, step, video text, ad, pay flag, vip, page. */
    public void reportStep(String suuid, boolean isFullScreen, String stepCode, String videoText,
                           boolean isAdShowing, String payFlag, boolean isVip, String pageName) {
        reportSuccess(suuid, isFullScreen, stepCode, videoText, isAdShowing, payFlag, isVip, pageName);
    }
}
