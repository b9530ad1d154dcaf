package com.cyvenor.tv.channel.live.api;

import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;

/**
 * A live view's controls: open a stream by activity and camera, play and stop it, switch its
 * quality or camera.
 */
public interface IMgtvLiveController {

    void setListener(ILivePlayerListener listener);

    void setPlayerConfig(ILivePlayerConfig config);

    void open(String activityId, String cameraId, int streamType);

    void pause();

    void play();

    void release();

    boolean isPlaying();

    void adjust(AdjustType adjustType);

    void setVolume(float left, float right);

    void setSurfaceHolderListener(ISurfaceHolderListener surfaceHolderListener);

    void setVideoSizeChangedListener(IVideoSizeChangedListener changedListener);

    QualityInfo getCurrentQuality();

    boolean changeBitStream(int bitStream);

    boolean changeCamera(String cameraId, int bitStream);
}
