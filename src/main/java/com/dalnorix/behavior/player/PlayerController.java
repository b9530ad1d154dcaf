package com.dalnorix.behavior.player;

import android.content.Intent;
import android.net.TrafficStats;
import android.os.Bundle;

import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.refactor.player.XulMediaPlayer;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.model.XulDataService;

import java.util.Locale;

/**
 * The play logic of one kind of player page (VOD, live, carousel, topic, brand ad): it hears the
 * engine's events, drives the engine through the page's Player and names the UI components its
 * page loads. The base plays, pauses, seeks and stops the engine as they are; each kind adds its
 * data, auth and reports.
 */
public abstract class PlayerController implements XulMediaPlayer.XulMediaPlayerEvents {

    /** A UI component of the page (by its key), the component id it shows and its layout file. */
    public static class UiComponentInfo {
        public final String targetUi;
        public final String componentId;
        public final String layoutFile;

        public UiComponentInfo(String targetUi, String componentId, String layoutFile) {
            this.targetUi = targetUi;
            this.componentId = componentId;
            this.layoutFile = layoutFile;
        }
    }

    protected Player _mp;

    public PlayerController(Player mp) {
        _mp = mp;
    }

    public void init(Bundle initArgs) {
    }

    public UiComponentInfo[] getUiComponents() {
        return new UiComponentInfo[0];
    }

    public abstract PlayerControlBarAdapter createControlBarAdapter();

    public XulMediaPlayer getMediaPlayer() {
        return _mp.getMediaPlayer();
    }

    public XulDataService getDataService() {
        return _mp.getDataService();
    }

    public void start() {
    }

    public void doPlay(String mediaId) {
    }

    public void doPlay(XulDataNode mediaData) {
    }

    /** Plays what an authorization answered (the play address and its DRM data). */
    public void doPlay(XulDataNode playData, ApiCollectInfo authApiCollectInfo) {
    }

    public String getCurrentMediaId() {
        return null;
    }

    public XulDataNode getExtMediaInfo() {
        return null;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    /** The media's end in ms, or -1 without an engine. */
    public long getMediaEndTime() {
        XulMediaPlayer player = getMediaPlayer();
        return player == null ? -1 : player.getDuration();
    }

    public boolean doAction(XulView view, String action, String type, String command, Object userdata) {
        return false;
    }

    public boolean doTogglePlayPause() {
        XulMediaPlayer player = getMediaPlayer();
        if (player == null) {
            return false;
        }
        boolean pause = player.isPlaying();
        if (pause) {
            player.pause();
        } else {
            player.play();
        }
        _mp.onPlayPaused(pause);
        return true;
    }

    /** Seeks to pos (0..100) of the media and returns the target in ms, or -1 without an engine. */
    public long doSeek(float pos) {
        XulMediaPlayer player = getMediaPlayer();
        if (player == null) {
            return -1;
        }
        long target = percentageToOffset(pos, player.getDuration());
        player.seekTo(target);
        return target;
    }

    public void onNewIntent(Intent intent) {
    }

    /** stop() came after the last pause(): a stopped engine plays only once opened again, not on resume(). */
    private boolean stopped;

    public void pause() {
        stopped = false;
        XulMediaPlayer player = getMediaPlayer();
        if (player != null) {
            player.pause();
        }
    }

    public void resume() {
        XulMediaPlayer player = getMediaPlayer();
        if (player != null && !stopped) {
            player.play();
        }
    }

    public void restart() {
        resume();
    }

    public void stop() {
        stopped = true;
        XulMediaPlayer player = getMediaPlayer();
        if (player != null) {
            player.stop();
        }
    }

    public void stopPlay() {
    }

    public void destroy() {
    }

    /** pos (0..100) of a length in ms, as an offset in ms. */
    protected long percentageToOffset(float pos, long length) {
        return (long) (length * pos / 100.0f);
    }

    /** An offset in ms of a length in ms, as a percentage (0..100). */
    protected float offsetToPercent(long offset, long length) {
        return length > 0 ? offset * 100.0f / length : 0;
    }

    /** A position in ms as the control bar shows it, e.g. 01:05:09. */
    protected String convertPlayingPos(long ms) {
        long seconds = Math.max(0, ms / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The bytes this device has received so far, for the loading view's speed. */
    public long getNetworkRxBytes() {
        long bytes = TrafficStats.getTotalRxBytes();
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }

    @Override
    public boolean onError(XulMediaPlayer player, int errCode, String errInfo) {
        return false;
    }

    @Override
    public boolean onPrepared(XulMediaPlayer player) {
        return false;
    }

    @Override
    public boolean onStart(XulMediaPlayer player, String url, boolean isFirst, boolean retry) {
        return false;
    }

    @Override
    public boolean onSeekComplete(XulMediaPlayer player, long seekPos) {
        return false;
    }

    @Override
    public boolean onComplete(XulMediaPlayer player) {
        return false;
    }

    @Override
    public boolean onBuffering(XulMediaPlayer player, boolean isBuffering, float bufferPercentage) {
        return false;
    }

    @Override
    public boolean onProgress(XulMediaPlayer player, long pos) {
        return false;
    }

    @Override
    public boolean onFirstFrame(XulMediaPlayer player) {
        return false;
    }

    @Override
    public void onDestroy(XulMediaPlayer player) {
    }

    @Override
    public void onVideoSizeChanged(XulMediaPlayer player, int width, int height) {
    }
}
