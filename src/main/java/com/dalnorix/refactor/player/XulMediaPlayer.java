package com.dalnorix.refactor.player;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * The player that the XUL pages drive: one engine under one set of calls (open, play, pause,
 * seek, stop), reporting its life to an XulMediaPlayerEvents listener. Positions are in ms.
 */
public abstract class XulMediaPlayer {

    /** One audio or subtitle track of the media. */
    public static class TrackInfo {
        public int index;
        public String type;
        public String language;
    }

    /** What the player tells its page; a true answer means the event was handled. */
    public interface XulMediaPlayerEvents {
        boolean onError(XulMediaPlayer player, int errCode, String errInfo);

        boolean onPrepared(XulMediaPlayer player);

        boolean onStart(XulMediaPlayer player, String url, boolean isFirst, boolean retry);

        boolean onSeekComplete(XulMediaPlayer player, long seekPos);

        boolean onComplete(XulMediaPlayer player);

        boolean onBuffering(XulMediaPlayer player, boolean isBuffering, float bufferPercentage);

        boolean onProgress(XulMediaPlayer player, long pos);

        boolean onFirstFrame(XulMediaPlayer player);

        void onDestroy(XulMediaPlayer player);

        void onVideoSizeChanged(XulMediaPlayer player, int width, int height);
    }

    /** Makes the player's view inside the parent and returns it. */
    public abstract View init(Context context, ViewGroup parentView);

    public boolean setScaleMode(int scaleMode) {
        return false;
    }

    public abstract long getDuration();

    public abstract long getCurrentPosition();

    public abstract boolean seekTo(long pos);

    public abstract boolean stop();

    public abstract boolean pause();

    public abstract boolean play();

    public abstract boolean open(String url);

    public abstract void destroy();

    /** Asks for a progress event now. */
    public abstract void updateProgress();

    public abstract TrackInfo[] getTrackInfo();

    public abstract void selectTrack(int trackIndex);

    public boolean sendCommand(String command, Bundle params) {
        return false;
    }

    public abstract void setEventListener(XulMediaPlayerEvents eventListener);

    public abstract boolean isPlaying();

    public abstract boolean isPlayError();

    public abstract void show();

    public abstract void hide();
}
