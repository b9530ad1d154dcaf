/*
 * Wraps a core player from PlayerFactory and a PlayerUiManager control view behind the
 * PlayerController interface. Playback, position and listener calls go to the core; display, key
 * and overlay calls go to the view. User actions come back from the view through the eventListener
 * field, which initPlayer hands to it, and dispatchEvent sorts each EventType2 into one of five
 * caller-set listener interfaces. The per-play tip flag, tail position and preview limit are
 * shared by setAudioMode, hideTips, seekBy and onAttached. Views are attached with setContainers
 * or attachToContainer, and the view can only report events once initPlayer has run.
 */
package com.cyvenor.tv.sdk.playerframework.control;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.lib.coreplayer.config.bean.QualitySourceInfo;
import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.coreplayer.event.PlayerInfo;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaItem;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaSource;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;
import com.cyvenor.tv.sdk.playerframework.PlayerFactory;
import com.cyvenor.tv.sdk.playerframework.function.FunctionRegistry;
import com.cyvenor.tv.sdk.playerframework.ui.PlayerControlView;
import com.cyvenor.tv.sdk.playerframework.ui.PlayerUiManager;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;

import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;
import com.cyvenor.tv.sdk.voice.base.listener.ICustomVoiceCallBack;

import java.util.List;

/**
 * 模块外部使用的封装的facade类.
 */
public class PlayerFacade implements PlayerController{

    /**
     * Created in the constructor and never replaced; playback, position and core-listener calls
     * are passed straight to it.
     */
    private PlayerControl corePlayer;
    /**
     * Created in the constructor as a PlayerUiManager; it shows the controls and the tip, takes
     * key events, and reports user actions back through eventListener.
     */
    private PlayerControlView uiView;
    /**
     * Stays null until initPlayer stores it.
     */
    private Context context;
    /**
     * Per play: the tip shown by setAudioMode, the tail position and the preview limit (ms, -1 for
     * none). onAttached resets them for the next play.
     */
    private boolean tipShowing;
    private int tailPosition = -1;
    private int previewDuration = -1;

    /**
     * Handed to the view in initPlayer so the view needs no reference to this facade. Each event
     * is forwarded to the private dispatchEvent, which reads the listener fields when the event
     * arrives, so a listener set after initPlayer still receives events.
     */
    private PlayerEventListener eventListener = new PlayerEventListener() {
        @Override
        public void dispatchEvent(EventType2 eventType, Object... eventArgs) {
            PlayerFacade.this.dispatchEvent(eventType, eventArgs);
        }
    };
    /**
     * Each of these five is set by its own setter and may be null at any time; dispatchEvent then
     * drops every event meant for that listener.
     */
    private PlayerEventListener.MenuListener menuListener;
    private PlayerEventListener.SeekBarListener seekBarListener;
    private PlayerEventListener.StateListener stateListener;
    private PlayerEventListener.UiListener uiListener;
    private PlayerEventListener.SwitchListener switchListener;

    /**
     * 构造函数.
     */
    public PlayerFacade() {
        // Both parts exist from construction, so methods that skip a null check on them depend on
        // this constructor; nothing is attached or initialised until a container call and
        // initPlayer follow.
        corePlayer = PlayerFactory.getInstance().createPlayer(); // core player
        uiView = new PlayerUiManager(); // ui view
    }

    @Override
    public void setContainers(ViewGroup playerContainer, ViewGroup viewContainer) {
        // The video surface and the control overlay go into separate containers here, while
        // attachToContainer puts both into one.
        corePlayer.attachToContainer(playerContainer);
        uiView.attachTo(viewContainer);
    }

    @Override
    public void attachToContainer(ViewGroup container) {
        corePlayer.attachToContainer(container);
        uiView.attachTo(container);
    }

    @Override
    public void initPlayer(PlayerInfo playerParams, Context context) {
        initPlayer(playerParams, context, false);
    }

    @Override
    public void initPlayer(PlayerInfo playerParams, Context context, boolean needWarmUp) {
        this.context = context;
        corePlayer.initPlayer(playerParams, context);
        // The frame stays null when there are no params or the params have no renderer, and the
        // view is then set up without player bounds.
        Rect playerFrame = null;
        if (playerParams != null && playerParams.getRenderer() != null) {
            playerFrame = playerParams.getRenderer().getRect();
        }
        // The core is initialised first, so the view is set up with a player that already has its
        // params. needWarmUp is passed through unchanged: true from PlayerManager.ensurePlayer,
        // false from the two-argument initPlayer.
        uiView.setup(corePlayer, playerFrame, eventListener, context, needWarmUp);
    }

    @Override
    public void hideController() {
        if (uiView != null) {
            uiView.recycle();
        }
    }

    @Override
    public void setUrl(String url) {
        // Plays the url as source index 0.
        setUrlAt(url, 0);
    }

    @Override
    public void setUrlAt(String url, int index) {
        corePlayer.setUrlAt(url, index);
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        corePlayer.setMediaItem(mediaItem);
    }

    @Override
    public void setAutoStart(boolean autoStart) {
        corePlayer.setAutoStart(autoStart);
    }

    @Override
    public void start() {
        corePlayer.start();
    }

    @Override
    public void pause() {
        corePlayer.pause();
    }

    @Override
    public void release() {
        corePlayer.release();
    }

    @Override
    public void stop() {
        // The core stops first, then resetUi shows the view and clears FunctionRegistry for every
        // user of it.
        corePlayer.stop();
        resetUi();
    }

    @Override
    public void setTrackInfo(PlayerUtils.PlayEndReason stopReason) {
        // The core records the end reason, then the UI gets the same reset as after stop.
        corePlayer.setTrackInfo(stopReason);
        resetUi();
    }

    /**
     * Shared tail of stop and setTrackInfo. FunctionRegistry.clear is a static call, so it
     * clears registrations for every user of the registry, not only for this facade.
     */
    private void resetUi() {
        uiView.show();
        FunctionRegistry.clear();
    }

    @Override
    public void setAdjustType(AdjustType adjustType) {
        // Applied to both, so the picture and the view's scaling state match.
        corePlayer.setAdjustType(adjustType);
        uiView.setAdjustType(adjustType);
    }

    @Override
    public void seekTo(int time) {
        corePlayer.seekTo(time);
    }

    @Override
    public boolean hasPlayer() {
        return corePlayer.hasPlayer();
    }

    @Override
    public boolean isPlaying() {
        return corePlayer.isPlaying();
    }

    @Override
    public boolean isPrepared() {
        return corePlayer.isPrepared();
    }

    @Override
    public int getCurrentPosition() {
        return corePlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return corePlayer.getDuration();
    }

    @Override
    public int getBufferedPosition() {
        return corePlayer.getBufferedPosition();
    }

    @Override
    public int getCurrentSourceIndex() {
        return corePlayer.getCurrentSourceIndex();
    }

    /**
     * The prepared flag is read before reset, so the decision uses the player's current state.
     * While prepared, the UI is left as it is.
     */
    @Override
    public void reset() {
        if (!corePlayer.isPrepared()) {
            hideUi();
        }
        corePlayer.reset();
    }

    @Override
    public String getUrl() {
        return corePlayer.getUrl();
    }

    @Override
    public int getSourceIndex() {
        return corePlayer.getSourceIndex();
    }

    @Override
    public String getLastIP() {
        return corePlayer.getLastIP();
    }

    @Override
    public long[] getAvailableBitrates() {
        return corePlayer.getAvailableBitrates();
    }

    @Override
    public boolean isAdPlaying() {
        return corePlayer.isAdPlaying();
    }


    @Override
    public void setVolume(float left, float right) {
        corePlayer.setVolume(left, right);
    }

    @Override
    public void setSpeed(float playbackSpeed) {
        // Speed goes to both the core and the view, while setPlaybackRate updates only the view.
        corePlayer.setSpeed(playbackSpeed);
        uiView.setSpeed(playbackSpeed);
    }

    @Override
    public void setMute2(boolean mute) {
        if (uiView != null) {
            uiView.setControlsVisible(mute);
        }
    }

    @Override
    public void setPlaybackRate(float playbackRate) {
        uiView.setSpeed(playbackRate);
    }

    @Override
    public boolean isUsingP2p() {
        return corePlayer.isUsingP2p();
    }

    @Override
    public PlayerInfo.PlayerType getPlayerType() {
        return corePlayer.getPlayerType();
    }

    @Override
    public void setQualitySource(QualitySourceInfo qualitySourceInfo) {
        corePlayer.setQualitySource(qualitySourceInfo);
    }

    @Override
    public void setSize(int width, int height) {
        corePlayer.setSize(width, height);
    }

    @Override
    public void setMediaSource(MediaSource mediaSource) {
        corePlayer.setMediaSource(mediaSource);
    }

    @Override
    public void setAspectMode(int ratio) {
        corePlayer.setAspectMode(ratio);
    }

    @Override
    public void setPlayerListeners(PlayerListeners listeners) {
        corePlayer.setPlayerListeners(listeners);
    }

    @Override
    public void removeListeners(PlayerListeners listeners) {
        corePlayer.removeListeners(listeners);
    }

    @Override
    public void setStartListener(PlayerListeners.OnStartListener listener) {
        corePlayer.setStartListener(listener);
    }

    @Override
    public void setSurfaceListener(PlayerListeners.OnSurfaceListener listener) {
        corePlayer.setSurfaceListener(listener);
    }

    @Override
    public void setProgressListener(PlayerListeners.OnProgressListener listener) {
        corePlayer.setProgressListener(listener);
    }

    @Override
    public void setErrorListener(PlayerListeners.OnErrorListener2 listener) {
        corePlayer.setErrorListener(listener);
    }

    @Override
    public void setDecisionListener(PlayerListeners.OnDecisionListener listener) {
        corePlayer.setDecisionListener(listener);
    }

    @Override
    public void setSwitchFilter(PlayerListeners.AbstractSwitchFilter filter) {
        corePlayer.setSwitchFilter(filter);
    }

    @Override
    public void setSeekListener(PlayerListeners.OnSeekListener listener) {
        corePlayer.setSeekListener(listener);
    }

    @Override
    public void setStateListener(PlayerListeners.OnPlayStateListener listener) {
        corePlayer.setStateListener(listener);
    }

    @Override
    public void setPauseListener(PlayerListeners.OnPauseListener listener) {
        corePlayer.setPauseListener(listener);
    }

    @Override
    public void setCompletionListener(PlayerListeners.OnCompletionListener2 listener) {
        corePlayer.setCompletionListener(listener);
    }

    @Override
    public void setInfoListener(PlayerListeners.OnInfoListener listener) {
        corePlayer.setInfoListener(listener);
    }

    @Override
    public void setReadyListener(PlayerListeners.OnReadyListener listener) {
        corePlayer.setReadyListener(listener);
    }

    @Override
    public void setDataListener(PlayerListeners.OnDataListener listener) {
        corePlayer.setDataListener(listener);
    }

    @Override
    public void setConditionChecker(PlayerEventListener.ConditionChecker check) {
        uiView.setEventListener(check);
    }

    @Override
    public void setRepeatMode(int mode) {
        if (corePlayer != null) {
            corePlayer.setRepeatMode(mode);
        }
    }

    @Override
    public void setMute(boolean mute) {
        if (corePlayer != null) {
            corePlayer.setMute(mute);
        }
    }

    @Override
    public PlayerInfo getPlayerProfile() {
        // Gives null when there is no core instead of throwing.
        return corePlayer == null ? null : corePlayer.getPlayerProfile();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys go to the control view only; its handled flag is returned so the caller can tell
        // whether to consume the key.
        return uiView.handleKeyEvent(event);
    }

    @Override
    public void setTitle(String title) {
        uiView.setTitle(title);
    }

    @Override
    public void setQualityList(List<QualityInfo> qualityList) {
        uiView.setQualityList(qualityList);
    }

    @Override
    public void setQuality(QualityInfo qualityInfo) {
        uiView.selectQuality(qualityInfo);
    }

    @Override
    public void setDecodeMode(int decodeMode) {
        uiView.setDuration(decodeMode);
    }

    @Override
    public void setAspectMode2(int aspectMode) {
        uiView.setVolume(aspectMode);
    }

    @Override
    public void setSelectedIndex(int selectedIndex) {
        uiView.setBufferProgress(selectedIndex);
    }

    @Override
    public void enterFullscreen() {
        uiView.hide();
    }

    @Override
    public void exitFullscreen() {
        uiView.reset();
    }

    @Override
    public boolean isFullscreen() {
        return uiView.isPlaying();
    }

    @Override
    public boolean isControllerShowing() {
        return uiView.isFullScreen();
    }

    @Override
    public void resetPlayer() {
        uiView.release();
    }

    @Override
    public boolean isLive2() {
        return uiView.isLocked();
    }

    public void hideUi() {
        uiView.refresh();
    }

    @Override
    public void stopPlayback() {
        uiView.clearState();
    }

    @Override
    public boolean isPlaying2() {
        return uiView.isReady();
    }

    @Override
    public void pausePlayback() {
        uiView.toggleControls();
    }

    @Override
    public void resumePlayback() {
        uiView.showError();
    }

    @Override
    public int getCurrentPosition2() {
        // Gives -1 when there is no view; otherwise it is the view's progress, which may differ
        // from the core's getCurrentPosition.
        return uiView == null ? -1 : uiView.getCurrentProgress();
    }

    @Override
    public void showController() {
        if (uiView != null) {
            uiView.hideLoading();
        }
    }

    @Override
    public int getDuration2() {
        // Gives -1 when there is no view, like getCurrentPosition2.
        return uiView == null ? -1 : uiView.getDuration();
    }

    @Override
    public void setBufferSize(int bufferSize) {
        uiView.setBufferProgress(bufferSize);
    }

    @Override
    public void setAudioMode(boolean audioMode, int type) {
        // The flag only changes when a view exists, so it tracks what the view was last told;
        // hideTips and isOverlayShowing read it.
        if (uiView != null) {
            uiView.setTipVisible(audioMode, type);
            tipShowing = audioMode;
        }
    }

    @Override
    public void setClickListener(boolean audioMode, View.OnClickListener listener) {
        uiView.setActionButton(audioMode, listener);
    }

    @Override
    public void setScaleMode(boolean audio, int type) {
        uiView.setBufferingVisible(audio, type);
    }

    @Override
    public void setLooping(boolean enable) {
        if (uiView != null) {
            uiView.setSeekable(enable);
        }
    }

    @Override
    public void setDelay(int value) {
        if (uiView != null) {
            uiView.setQualityIndex(value);
        }
    }

    /**
     * 设置控制器监听事件 1.
     *
     * @param listener the menu listener
     */
    @Override
    public void setMenuListener(PlayerEventListener.MenuListener listener) {
        // Read by dispatchEvent on each event, so it can be swapped or cleared with null while
        // playing.
        menuListener = listener;
    }

    /**
     * 设置控制器监听事件 2.
     *
     * @param listener the seek bar listener
     */
    @Override
    public void setSeekListener(PlayerEventListener.SeekBarListener listener) {
        seekBarListener = listener;
    }

    /**
     * 设置控制器监听事件 3.
     *
     * @param listener the state listener
     */
    @Override
    public void setStateListener(PlayerEventListener.StateListener listener) {
        stateListener = listener;
    }

    /**
     * 设置控制器监听事件 4.
     *
     * @param listener the ui listener
     */
    @Override
    public void setUiListener(PlayerEventListener.UiListener listener) {
        uiListener = listener;
    }

    /**
     * 设置控制器监听事件 5.
     *
     * @param listener the switch listener
     */
    @Override
    public void setSwitchListener(PlayerEventListener.SwitchListener listener) {
        switchListener = listener;
    }

    @Override
    public PlayerControl getPlayer() {
        return corePlayer;
    }

    /**
     * The core plays no Dolby audio track.
     */
    @Override
    public boolean isDolby() {
        return false;
    }

    /**
     * The core keeps no buffer statistics.
     */
    @Override
    public long[] getStatistics() {
        return null;
    }

    @Override
    public String getCoreName() {
        // Both steps guard null: no core or no player type gives null, otherwise the result is the
        // enum constant's name.
        PlayerInfo.PlayerType type = corePlayer == null ? null : corePlayer.getPlayerType();
        return type == null ? null : type.name();
    }

    @Override
    public boolean isOverlayShowing() {
        // Covers only the tip shown through setAudioMode, as tracked by tipShowing.
        return tipShowing;
    }

    @Override
    public void hideOverlay() {
        // Same as hideTips; nothing happens when no tip is showing.
        hideTips();
    }

    @Override
    public void onAttached() {
        tipShowing = false;
        tailPosition = -1;
        previewDuration = -1;
    }

    @Override
    public void setHeadPosition(int headPosition) {
        // The page starts after the head itself (its history position); seeks here need only the
        // tail and the preview limit.
    }

    @Override
    public void setTailPosition(int tailPosition) {
        // A value of zero or less turns the tail check in seekBy off; onAttached sets it back to
        // -1.
        this.tailPosition = tailPosition;
    }

    @Override
    public void setPreviewDuration(int previewDuration) {
        // A value of zero or less turns the preview check in seekBy off; onAttached sets it back
        // to -1.
        this.previewDuration = previewDuration;
    }

    @Override
    public void updateKeyFramePosition(int position) {
        uiView.setQualityIndex(position);
    }

    /**
     * The controls can't show while the loading view is up.
     */
    @Override
    public boolean showControlBar() {
        // showController runs before the result is read, so the returned flag reflects the view
        // after that call.
        showController();
        return !uiView.isReady();
    }

    @Override
    public void setKeyFrameShowing(boolean showing) {
        uiView.setSeekable(showing);
    }

    @Override
    public void hideTips() {
        // The view is only told to hide a tip that this facade showed, and the flag is cleared, so
        // a second call does nothing.
        if (tipShowing) {
            uiView.setTipVisible(false, 0);
            tipShowing = false;
        }
    }

    /**
     * The video goes on on the other screen, so this one pauses.
     */
    @Override
    public void onThrowScreenStarted() {
        pause();
    }

    /**
     * The target is kept within the video; one at or past the preview limit reports
     * onSeekToPreview instead of seeking, one at or past the tail reports onSeekToTail.
     */
    @Override
    public void seekBy(boolean forward, int offset) {
        // The target is clamped to 0..duration. For example, with duration 100000, position 95000
        // and a forward offset of 10000, the target is min(100000, 105000) = 100000; going back
        // 10000 from 3000 gives max(0, -7000) = 0.
        int target = Math.max(0, Math.min(getDuration(), getCurrentPosition() + (forward ? offset : -offset)));
        // The preview limit is checked first, so a target past both limits reports only
        // onSeekToPreview. For example, with preview 60000 and tail 90000, a target of 95000
        // dispatches TO_PREVIEW and no seek happens.
        if (previewDuration > 0 && target >= previewDuration) {
            dispatchEvent(EventType2.EVENT_TYPE_SEEK_BAR_TO_PREVIEW);
        } else if (tailPosition > 0 && target >= tailPosition) {
            dispatchEvent(EventType2.EVENT_TYPE_SEEK_BAR_TO_TAIL);
        } else {
            // Only targets below both active limits reach the core.
            seekTo(target);
        }
    }

    @Override
    public void setPlayMode(int playMode) {
        // The core has the one play mode; pause and resume carry the voice's intent.
    }

    @Override
    public int getRawPosition() {
        // Reads the core directly, while getCurrentPosition2 reads the view's progress.
        return corePlayer.getCurrentPosition();
    }

    @Override
    public void setVoiceEnabled(boolean enabled, ICustomVoiceCallBack callback) {
        // Turning voice off passes null and clears the callback; it is a static call and is not
        // tied to this facade.
        VoiceServiceManager.setVoiceCallback(enabled ? callback : null);
    }

    /**
     * Turns an EventType2 from the view into one call on the matching listener. Argument types are
     * fixed per event: an Integer for drag start, two Integers (from, to) for drag end, a Boolean,
     * QualityInfo or AdjustType where a value is passed, and none for the rest. A missing argument
     * throws ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException.
     */
    private void dispatchEvent(EventType2 eventType, Object... eventArgs) {
        switch (eventType) {
            case EVENT_TYPE_SEEK_BAR_DRAG_START:
                if (seekBarListener != null) {
                    // eventArgs[0] must be a boxed Integer: the cast to int unboxes it and then
                    // widens it to the listener's long. A Long, or null, throws instead.
                    seekBarListener.onSeekDragStart((int) eventArgs[0]);
                }
                break;
            case EVENT_TYPE_SEEK_BAR_DRAG_END:
                if (seekBarListener != null) {
                    // The first argument is the start position of the drag and the second its end,
                    // both boxed Integers.
                    seekBarListener.onSeekDragEnd((int) eventArgs[0], (int) eventArgs[1]);
                }
                break;
            case EVENT_TYPE_SEEK_BAR_TO_PREVIEW:
                if (seekBarListener != null) {
                    seekBarListener.onSeekToPreview();
                }
                break;
            case EVENT_TYPE_SEEK_BAR_TO_TAIL:
                if (seekBarListener != null) {
                    seekBarListener.onSeekToTail();
                }
                break;
            case EVENT_TYPE_MENU_BARRAGE_SETTING:
                if (menuListener != null) {
                    // The cast unboxes a Boolean, so a null argument throws NullPointerException.
                    menuListener.onBarrageSetting((boolean) eventArgs[0]);
                }
                break;
            case EVENT_TYPE_MENU_SWITCH_BARRAGE:
                if (menuListener != null) {
                    menuListener.onSwitchBarrage((boolean) eventArgs[0]);
                }
                break;
            case EVENT_TYPE_MENU_FEEDBACK:
                if (menuListener != null) {
                    menuListener.onFeedback();
                }
                break;
            case EVENT_TYPE_MENU_SWITCH_QUALITY:
                if (menuListener != null) {
                    menuListener.onSwitchQuality((QualityInfo) eventArgs[0]);
                }
                break;
            case EVENT_TYPE_MENU_SHOW:
                if (menuListener != null) {
                    menuListener.onMenuShow();
                }
                break;
            case EVENT_TYPE_MENU_HIDE:
                if (menuListener != null) {
                    menuListener.onMenuHide();
                }
                break;
            case EVENT_TYPE_MENU_SWITCH_SCALING:
                if (menuListener != null) {
                    menuListener.onSwitchScaling((AdjustType) eventArgs[0]);
                }
                break;
            case EVENT_TYPE_MENU_SKIP_HEAD_AND_TAIL:
                if (menuListener != null) {
                    menuListener.onSkipHeadAndTail((boolean) eventArgs[0]);
                }
                break;
            case EVENT_TYPE_STATE_CHANGED:
                if (stateListener != null) {
                    // The Boolean cast lets null through, but unboxing it for the boolean
                    // parameter then throws NullPointerException.
                    stateListener.onStateChanged((Boolean) eventArgs[0]);
                }
                break;
            case EVENT_TYPE_USER_START_MOVE:
            // Starting a touch and starting a move both report false, while a stop reports true,
            // matching the UiListener contract.
            case EVENT_TYPE_USER_START_TOUCH:
                if (uiListener != null) {
                    uiListener.onUserTouch(false);
                }
                break;
            case EVENT_TYPE_USER_STOP_TOUCH:
                if (uiListener != null) {
                    uiListener.onUserTouch(true);
                }
                break;
            case EVENT_TYPE_PLAYBACK_VIEW_CHANGED:
                if (uiListener != null) {
                    uiListener.onPlaybackViewChanged((Boolean) eventArgs[0]);
                }
                break;
            case EVENT_TYPE_NEED_PLAYER_SWITCH_PLAY:
                if (switchListener != null) {
                    // The Boolean argument tells the listener whether the request came while
                    // seeking.
                    switchListener.onPlayerSwitchRequest((Boolean) eventArgs[0]);
                }
                break;
            case EVENT_TYPE_SHOW_DETAIL:
                if (uiListener != null) {
                    uiListener.showDetail();
                }
                break;
            case EVENT_TYPE_SHOW_EPG:
                if (uiListener != null) {
                    uiListener.showEpg();
                }
                break;
            case EVENT_TYPE_SHOW_SETTINGS:
                if (uiListener != null) {
                    uiListener.showSettings();
                }
                break;
            case EVENT_TYPE_SHOW_CAST:
                if (uiListener != null) {
                    uiListener.showCast();
                }
                break;
            case EVENT_TYPE_PLAY_NEXT:
                if (uiListener != null) {
                    uiListener.onPlayNext();
                }
                break;
            // The menu key, touch and hover events and KEYFRAME_UPDATE end here without any
            // callback.
            default:
                break;
        }
    }
}
