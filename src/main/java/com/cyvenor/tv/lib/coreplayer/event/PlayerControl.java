/*
 * Declares the control surface of a player. It covers setup (initPlayer with a PlayerInfo and
 * Context, attachToContainer), media given as a URL, a URL at an index, a MediaItem or a
 * MediaSource, and transport calls from start through release. It also covers output settings,
 * state queries, and one setter per callback type from PlayerListeners. Several setter names
 * differ from what their listener's single method reports, so callers should go by the listener
 * type.
 */
package com.cyvenor.tv.lib.coreplayer.event;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvenor.tv.lib.coreplayer.config.bean.QualitySourceInfo;
import com.cyvenor.tv.lib.coreplayer.event.PlayerInfo.PlayerType;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners.AbstractSwitchFilter;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners.OnCompletionListener2;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners.OnDataListener;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners.OnDecisionListener;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners.OnErrorListener2;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners.OnInfoListener;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners.OnPauseListener;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners.OnPlayStateListener;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners.OnProgressListener;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners.OnReadyListener;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners.OnSeekListener;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners.OnStartListener;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners.OnSurfaceListener;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaItem;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaSource;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils.PlayEndReason;

public interface PlayerControl {
    /**
     * Buffered position, current position and duration are int, matching seekTo's int argument,
     * while available bitrates come as long values.
     */
    int getBufferedPosition();

    long[] getAvailableBitrates();

    int getCurrentPosition();

    /**
     * getCurrentSourceIndex and getSourceIndex are separate queries next to setUrlAt, which stores
     * a URL at a given index.
     */
    int getCurrentSourceIndex();

    String getLastIP();

    int getDuration();

    PlayerInfo getPlayerProfile();

    PlayerType getPlayerType();

    int getSourceIndex();

    String getUrl();

    void initPlayer(PlayerInfo playerInfo, Context context);

    boolean isAdPlaying();

    boolean isPrepared();

    boolean isUsingP2p();

    boolean hasPlayer();

    boolean isPlaying();

    void pause();

    void release();

    /**
     * Takes the PlayerListeners object itself, pairing with setPlayerListeners below.
     */
    void removeListeners(PlayerListeners playerListeners);

    void reset();

    void seekTo(int position);

    void setAdjustType(AdjustType adjustType);

    void setAspectMode(int mode);

    /**
     * OnCompletionListener2's only callback is onPause().
     */
    void setCompletionListener(OnCompletionListener2 onCompletionListener2);

    void setDataListener(OnDataListener onDataListener);

    void setDecisionListener(OnDecisionListener onDecisionListener);

    /**
     * OnErrorListener2's callback is onInfo(control, what, extra), which returns a boolean.
     */
    void setErrorListener(OnErrorListener2 onErrorListener2);

    /**
     * OnInfoListener reports onVideoSizeChanged with the control and the new width and height.
     */
    void setInfoListener(OnInfoListener onInfoListener);

    void setMediaItem(MediaItem mediaItem);

    /**
     * Whether a preloaded item set afterwards starts once it is prepared (the default) or is only
     * prepared; an item opened directly plays (the ad players open their ads so).
     */
    void setAutoStart(boolean autoStart);

    void setMediaSource(MediaSource mediaSource);

    void setMute(boolean mute);

    /**
     * OnPauseListener's only callback is onStarted().
     */
    void setPauseListener(OnPauseListener onPauseListener);

    void setPlayerListeners(PlayerListeners playerListeners);

    void setProgressListener(OnProgressListener onProgressListener);

    void setQualitySource(QualitySourceInfo qualitySourceInfo);

    void setReadyListener(OnReadyListener onReadyListener);

    void setRepeatMode(int mode);

    void setSeekListener(OnSeekListener onSeekListener);

    void setSize(int width, int height);

    void setSpeed(float speed);

    /**
     * OnStartListener's only callback is onPlaybackCompleted(control).
     */
    void setStartListener(OnStartListener onStartListener);

    /**
     * OnPlayStateListener reports surface created, destroyed and changed.
     */
    void setStateListener(OnPlayStateListener onPlayStateListener);

    /**
     * OnSurfaceListener's only callback is onPrepared(control).
     */
    void setSurfaceListener(OnSurfaceListener onSurfaceListener);

    /**
     * The filter gets this control together with a code, message, extra value and flag, and
     * returns a boolean.
     */
    void setSwitchFilter(AbstractSwitchFilter abstractSwitchFilter);

    void setTrackInfo(PlayEndReason playEndReason);

    void setUrl(String url);

    void setUrlAt(String url, int index);

    /**
     * Left and right channel volumes are set separately.
     */
    void setVolume(float left, float right);

    void start();

    void stop();

    void attachToContainer(ViewGroup viewGroup);
}
