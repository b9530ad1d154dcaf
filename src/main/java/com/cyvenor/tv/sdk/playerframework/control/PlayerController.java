package com.cyvenor.tv.sdk.playerframework.control;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.coreplayer.event.PlayerInfo;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.sdk.voice.base.listener.ICustomVoiceCallBack;

import java.util.List;

/**
 * 播放器控制接口
 *
 */
public interface PlayerController extends PlayerControl {
    /**
     * Extends PlayerControl, so an implementation also serves as a core player control.
     * PlayerFactory hands out PlayerFacade as this type.
     */
    void initPlayer(PlayerInfo playerConfig, Context mContext, boolean isPreload);

    /**
     * Two containers are taken: one for the normal controller and one for the fullscreen
     * controller.
     */
    void setContainers(ViewGroup controllerContainer, ViewGroup fullController);

    void setConditionChecker(PlayerEventListener.ConditionChecker checker);

    void setQuality(QualityInfo quality);

    void setQualityList(List<QualityInfo> qualityList);

    void setStateListener(PlayerEventListener.StateListener stateListener);

    void setSeekListener(PlayerEventListener.SeekBarListener seekBarListener);

    void setUiListener(PlayerEventListener.UiListener uiListener);

    void setMenuListener(PlayerEventListener.MenuListener menuListener);

    void setSwitchListener(PlayerEventListener.SwitchListener switchListener);

    void setClickListener(boolean isFullScreen, View.OnClickListener listener);

    boolean dispatchKeyEvent(KeyEvent event);

    void showController();

    void hideController();

    boolean isPlaying2();

    boolean isFullscreen(); // 当前播放是否处于全屏状态

    void enterFullscreen();

    void exitFullscreen();

    /**
     * setScaleMode and setAudioMode take a fullscreen flag with the value. Callers must pass the
     * screen state the value is for.
     */
    void setScaleMode(boolean isFullScreen, int scaleMode);

    void setPlaybackRate(float rate);

    int getDuration2();

    int getCurrentPosition2();

    void setBufferSize(int size);

    void setDecodeMode(int decodeMode);

    void setTitle(String title);

    void setSelectedIndex(int index);

    boolean isControllerShowing();

    void setAspectMode2(int aspectMode);

    void setAudioMode(boolean isFullScreen, int mode);

    void setMute2(boolean mute);

    void setLooping(boolean looping);

    boolean isLive2();

    void setDelay(int delayed);

    void resetPlayer();

    void resumePlayback();

    void pausePlayback();

    void stopPlayback();

    /**
     * The core player behind this controller.
     */
    PlayerControl getPlayer();

    boolean isDolby();

    /**
     * The three buffer points of the heartbeat report, or null when the core keeps none.
     */
    long[] getStatistics();

    String getCoreName();

    boolean isOverlayShowing();

    void hideOverlay();

    /**
     * Called once the page has bound its listeners to this controller for a new play.
     */
    void onAttached();

    void setHeadPosition(int headPosition);

    void setTailPosition(int tailPosition);

    /**
     * A preview may not play or seek past this many milliseconds; reaching it reports onSeekToPreview.
     */
    void setPreviewDuration(int previewDuration);

    void updateKeyFramePosition(int position);

    /**
     * Shows the control bar; false when it can not show yet.
     */
    boolean showControlBar();

    void setKeyFrameShowing(boolean showing);

    void hideTips();

    void onThrowScreenStarted();

    /**
     * Seeks forward or backward by the given milliseconds from the current position.
     */
    void seekBy(boolean forward, int offset);

    void setPlayMode(int playMode);

    int getRawPosition();

    /**
     * Voice control of this player: the callback gets the voice service's commands while enabled.
     */
    void setVoiceEnabled(boolean enabled, ICustomVoiceCallBack callback);

}
