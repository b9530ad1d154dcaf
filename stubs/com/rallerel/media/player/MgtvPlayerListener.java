/*
 * Stand-in for the callback interfaces of the vendor player core (com.rallerel.media.player),
 * which no registry serves. Only the callbacks the app's views and players use.
 */
package com.rallerel.media.player;

import com.rallerel.media.player.smooth.SmoothMediaSource;

public interface MgtvPlayerListener {

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnStartListener {
        void onStart();
    }

    interface OnPauseListener {
        void onPause();
    }

    interface OnCompletionListener {
        void onCompletion(int what, int extra);
    }

    interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    interface OnInfoStringListener {
        boolean onInfo(int what, String extra);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(int msec, int what);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    interface OnBufferingTimeoutListener {
        boolean onBufferingTimeout(int what, int extra);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    interface OnSwitchSourceListener {
        void onSwitchSourceInfo(String url, int info, int time);

        void onSwitchSourceComplete(String url, int type, int time);

        void onSwitchSourceFailed(String url, int what, int extra);
    }

    interface OnSwitchSmoothSourceListener {
        boolean onSwitchSmoothSourceWillUpdate(SmoothMediaSource source);

        void onSwitchSmoothSourceInfo(SmoothMediaSource source, int what);

        void onSwitchSmoothSourceSuccess(SmoothMediaSource source);

        void onSwitchSmoothSourceFail(SmoothMediaSource source, int what, int extra);

        void onSwitchSmoothSourceError(SmoothMediaSource source, int what, int extra);
    }

    interface OnWarningListener {
        void onWarning(int what, String extra, String msg, Object obj);

        void onTsSkip(String url, int errType, int errOrder);
    }

    interface OnRecordVideoListener {
        void onRecordVideoInfo(int what, int extra);

        void onRecordVideoErr(int what, int extra);
    }

    interface OnLoadDataListener {
        void onBeforeLoadDataResume();

        void onAfterLoadDataPaused();
    }

    interface OnAVPlayListener {
        void onAVPauseOrPlay(boolean pause);
    }

    interface OnFrameListener {
        void onVFrameClockCome(FrameClock frameClock);
    }

    interface OnVideoPTSListener {
        void onVideoPTS(long pts);
    }

    class FrameClock {
        public long pts;
        public long clockMs;
    }
}
