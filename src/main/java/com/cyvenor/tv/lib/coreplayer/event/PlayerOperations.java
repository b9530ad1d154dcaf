/*
 * Declares lower-level player operations. These include context and container attachment, a data
 * source given as PlayParams, DRM details, a FlaggedPlayerConfig, looping and display mode. The
 * same transport and state calls as PlayerControl sit alongside them.
 */
package com.cyvenor.tv.lib.coreplayer.event;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvenor.tv.lib.coreplayer.config.FlaggedPlayerConfig;
import com.cyvenor.tv.lib.coreplayer.config.bean.QualitySourceInfo;
import com.cyvenor.tv.lib.coreplayer.impl.model.PlayParams;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils.PlayEndReason;

public interface PlayerOperations {
    void attachContext(Context context);

    void attachToContainer(ViewGroup viewGroup);

    int getBufferedPosition();

    int getCurrentPosition();

    int getDuration();

    /**
     * The start time is a long, while positions and duration are int.
     */
    long getStartTime();

    String getLastIP();

    int getCurrentPositionUnsafe();

    boolean isAdPlaying();

    boolean isPrepared();

    boolean hasPlayer();

    boolean isPlaying();

    void pause();

    void release();

    void seekTo(int position);

    void setAdjustType(AdjustType adjustType);

    void setDataSource(PlayParams playParams);

    void setDisplayMode(int mode);

    /**
     * DRM details arrive together as a flag, a byte array, a string and an int.
     */
    void setDrmInfo(boolean flag, byte[] data, String text, int value);

    /**
     * Looping here is a boolean, where PlayerControl takes an int repeat mode.
     */
    void setLooping(boolean looping);

    void setMute(boolean mute);

    void setPlayerConfig(FlaggedPlayerConfig flaggedPlayerConfig);

    void setPlayerListeners(PlayerListeners playerListeners);

    void setQualitySource(QualitySourceInfo qualitySourceInfo);

    void setSpeed(float speed);

    void setTrackInfo(PlayEndReason playEndReason);

    void setVolume(float left, float right);

    void start();

    void stop();
}
