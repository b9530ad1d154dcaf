/*
 * Answers the remote analytics service's queries about the current playback, using a
 * MediaPlayerCore and a live flag fixed at construction. Position and stream length come from the
 * player multiplied by 1000, and the size queries are formatted as width*height. Buffer, byte,
 * frame and rate queries return zero. HWAnalyticService.open stores such a callback and later
 * queries it for currentStreamTime.
 */
package com.dalnorix.core.hw.service;

import android.os.RemoteException;
import android.util.Log;

import com.huawei.media.aidl.IAnalyticCallback;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.media.player.MediaPlayerCore;

/**
 * IAnalyticCallback 实现类
 */
public class PluginCallBackImpl extends IAnalyticCallback.Stub {
    private static final String TAG = "HWAnalyticService.PluginCallBackImpl";

    /**
     * Rejects a null player so every later query can dereference it. live decides whether
     * getStreamLength reports a length.
     */
    public PluginCallBackImpl(MediaPlayerCore mediaPlayer,boolean live) {
        if (mediaPlayer == null) {
            throw (new IllegalArgumentException("SurfaceMediaPlayer is null"));
        }
        this.live = live;
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * Buffer percentage, bytes downloaded, dropped frames, frame rate and playback rate all return
     * fixed zeros without asking the player.
     */
    public int getBufferPercentage() throws RemoteException {
        int percent = 0;
        Logger.i(TAG, "getBufferPercentage percent=" + percent);
        return percent;
    }

    public long getBytesDownloaded() throws RemoteException {
        long bytesDownloaded = 0;
        Logger.i(TAG, "getBytesDownloaded");
        return bytesDownloaded;
    }

    public double getCurrentPosition() throws RemoteException {
        // The product is computed as a float before widening to double. For example, a player
        // position of 12 yields 12000.0.
        double current = mediaPlayer.getCurrentPosition() * 1000.0F;
        Logger.i(TAG, "getCurrentPosition current=" + current);
        return current;
    }

    public int getDroppedFrames() throws RemoteException {
        int droppedFrames = 0;
        Logger.i(TAG, "getDroppedFrames");
        return droppedFrames;
    }

    public double getFramesPerSecond() throws RemoteException {
        double framePerSecond = 0.0D;
        Logger.i(TAG, "getFramesPerSecond");
        return framePerSecond;
    }

    public double getPlayBackRate() throws RemoteException {
        double rate = 0.0D;
        Logger.i(TAG, "getPlayBackRate");
        return rate;
    }

    public double getStreamLength() throws RemoteException {
        double length = 0.0D;
        // Live streams report 0.0. Otherwise the duration is multiplied by 1000, and any exception
        // from the player leaves 0.0.
        if(!isLive()){
            try{
                length = mediaPlayer.getDuration() * 1000F;
            }catch (Exception e){
                Log.e(TAG, "fail to call getStreamLength", e);
            }
        }
        return length;
    }

    public String getVideoSize() throws RemoteException {
        // The player is read again to build the return value, so the logged and returned sizes
        // come from separate reads.
        Logger.i(TAG, "getVideoSize " + mediaPlayer.getVideoWidth() + "*" + mediaPlayer.getVideoHeight());
        return mediaPlayer.getVideoWidth() + "*" + mediaPlayer.getVideoHeight();
    }

    public String getViewSize() throws RemoteException {
        Logger.i(TAG, "getViewSize " + mediaPlayer.getWidth() + "*" + mediaPlayer.getHeight());
        return mediaPlayer.getWidth() + "*" + mediaPlayer.getHeight();
    }

    public boolean isLive() throws RemoteException {
        Logger.i(TAG, "isLive=" + live);
        return live;
    }

    public boolean isPlaying() throws RemoteException {
        Logger.i(TAG, "mediaPlayer.isPlaying()=" + mediaPlayer.isPlaying());
        return mediaPlayer.isPlaying();
    }

    private final MediaPlayerCore mediaPlayer;
    private final boolean live;
}
