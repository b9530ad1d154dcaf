/*
 * Manages the player's overlay views (loading screen, buffering indicator, playback controls and
 * menu) inside a host ViewGroup, keeping a shown flag and a view field in step for each one.
 * attachTo supplies the container, and setup supplies the player, display rect, outward listener
 * and context, registers for player events and refreshes the UI providers from FunctionRegistry.
 * Player events such as first frame and buffering start or end drive the loading and buffer views.
 * Key events go to the menu first and only then to the playback controls. A Handler hides the
 * controls and the menu after MENU_DELAY, and a shared PlayerSettings carries title, speed,
 * quality and callbacks into every view that is built, so views can be torn down and rebuilt
 * without losing state.
 */
package com.cyvenor.tv.sdk.playerframework.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.coreplayer.event.PlayerEventType;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaSource;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.sdk.playerframework.R;
import com.cyvenor.tv.sdk.playerframework.control.EventType2;
import com.cyvenor.tv.sdk.playerframework.control.PlayerEventListener;
import com.cyvenor.tv.sdk.playerframework.control.PlayerSettings;
import com.cyvenor.tv.sdk.playerframework.function.ActionFunction;
import com.cyvenor.tv.sdk.playerframework.function.FunctionRegistry;
import com.cyvenor.tv.sdk.playerframework.function.FunctionType;
import com.cyvenor.tv.sdk.playerframework.function.InfoModelFactory;
import com.cyvenor.tv.sdk.playerframework.function.MenuStyle;
import com.cyvenor.tv.sdk.playerframework.function.UiFunction;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.sdk.playerframework.ui.quality.IndexListener;
import com.cyvenor.tv.sdk.playerframework.ui.quality.QualityListener;
import com.cyvenor.tv.sdk.playerframework.util.KeyEventUtils;
import com.cyvenor.tv.sdk.playerframework.util.PlayerUtils;
import com.cyvenor.tv.sdk.playerframework.view.PlayBufferView;
import com.cyvenor.tv.sdk.playerframework.view.PlayLoadingView;
import com.cyvenor.tv.sdk.playerframework.view.PlayMenuView;
import com.cyvenor.tv.sdk.playerframework.view.PlaybackControlView;

import java.util.List;

/**
 * 播放器UI管理类
 */
public class PlayerUiManager implements PlayerControlView {
    /**
     * Null until setup supplies it; most calls that use it are skipped while it is null and store
     * or drop their value instead.
     */
    private PlayerControl player;

    /**
     * Host for every overlay view; the show methods add into it, so attachTo must run before
     * anything can be displayed.
     */
    private ViewGroup container;
    /**
     * Each shown flag becomes true only right after its view is added to the container and is
     * cleared by the matching hide method.
     */
    private boolean loadingViewShown;
    private boolean bufferViewShown;
    private boolean menuViewShown;
    private boolean playbackViewShown;

    /**
     * Each view may be the framework class or any replacement View returned by the UiFunction,
     * which is why framework-specific calls are guarded by instanceof checks.
     */
    private View loadingView;
    private View bufferView;
    private View playbackView;
    private View menuView;

    /**
     * Outlives every view; newly built views read title, quality, speed and callbacks from it, and
     * show() resets it.
     */
    private final PlayerSettings stateHolder;
    /**
     * All four providers are looked up in initProviders and any of them may be null, in which case
     * defaults are used.
     */
    private InfoModelFactory infoModelFactory;
    private ActionFunction actionFactory;
    private MenuStyle resourceProvider;
    private UiFunction viewBuilder;

    /**
     * Remembered so that a playback view created later gets the same action button state as the
     * current one.
     */
    private View.OnClickListener clickListener;
    private boolean clickEnabled;
    /**
     * Held only to be passed to the menu view when it is created.
     */
    private PlayerEventListener.ConditionChecker eventSink;

    /**
     * Outward listener; every internal event reaches it through dispatchEvent.
     */
    private PlayerEventListener eventListener;

    private Context context;
    /**
     * Gates the buffer view, the playback controls and playback key handling until the player
     * reports a first frame.
     */
    private boolean firstFrameRendered;

    /**
     * Handler message codes; both delays are in milliseconds, and MENU_DELAY is also used for the
     * controls' auto-hide.
     */
    private final int HIDE_CONTROLLER = 1;
    private final int HIDE_MENU = 2;
    private final int MENU_DELAY = 5000;
    private final int SEEK_DELAY = 1000;
    /**
     * True while an animated hide of the controls is running, so a second hide request is refused
     * until it finishes.
     */
    private boolean playbackHiding = false;
    /**
     * Progress from setBufferProgress kept while no player exists; -1 means none, and setup
     * replays it only if it is above zero, so a stored 0 is never replayed.
     */
    private int pendingSeekPosition = -1;

    /**
     * Set only through setControlsVisible; passed to new playback views and required before
     * setAdjustType resizes the controls.
     */
    private boolean portraitMode = false;
    /**
     * Source of the scale factors given to every view; show() sets it to null.
     */
    private Rect displayRect;

    /**
     * Registered in setup and unregistered in show(), so player events only drive the overlays
     * between those two calls.
     */
    private final PlayerListeners playerEventListener = new PlayerListeners() {
        @Override
        public void dispatchEvent(PlayerEventType type, Object... objs) {
            switch (type) {
                case EVENT_TYPE_ON_SWITCH_PLAYER:
                    // A player switch puts speed back to 1.0 in both the settings and any visible
                    // controls.
                    setSpeed(1.0f);
                    break;
                case EVENT_TYPE_FIRST_FRAME:
                    // The flag is set before the loading view is removed so that later buffer and
                    // control requests pass their gates.
                    firstFrameRendered = true;
                    hideLoadingView();
                    break;
                case EVENT_TYPE_BUFFERING_START:
                    showBufferView();
                    break;
                case EVENT_TYPE_BUFFERING_END:
                    hideBufferView();
                    break;
                case EVENT_TYPE_ON_PLAY_TO_TARGET_TIME:
                    // Only a MediaSource payload is forwarded; its message type picks the outward
                    // seek event.
                    if (objs[0] instanceof MediaSource) {
                        MediaSource mediaSource = (MediaSource) objs[0];
                        dispatchSeekEvent(mediaSource.getMsgType(), mediaSource.getMsgCode());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds this object; the show methods queue delayed messages on it.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE_CONTROLLER:
                    // Animated hide, the same path used by release().
                    hidePlaybackView(true);
                    break;

                case HIDE_MENU:
                    hideMenuView();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Creates only the settings; no view exists until attachTo and setup have run.
     */
    public PlayerUiManager() {
        stateHolder = new PlayerSettings();
    }

    @Override
    public void attachTo(ViewGroup viewGroup) {
        container = viewGroup;
    }

    @Override
    public void setup(PlayerControl control, Rect rect, PlayerEventListener listener,
                      Context context, boolean fromStart) {
        // Cleared so a new source keeps the buffer view and controls blocked until its own first
        // frame arrives.
        firstFrameRendered = false;
        player = control;
        this.context = context;
        // Providers are reloaded on every setup, so a registry change takes effect for views built
        // afterwards.
        initProviders();

        eventListener = listener;
        displayRect = rect;
        if (player != null) {
            player.setPlayerListeners(playerEventListener);
            // Replays a position received before a player existed, then clears it so it is applied
            // once.
            if (pendingSeekPosition > 0) {
                player.setSize(1001, pendingSeekPosition);
                pendingSeekPosition = -1;
            }
        }
        // A true fromStart skips the loading screen entirely.
        if (!fromStart) {
            //重置状态
            if (loadingViewShown) {
                // The old loading view is removed first because showLoadingView refuses to build
                // while one exists; this way the new one gets the current title and ratio.
                clearState();
            }

            showLoadingView();
        }
    }

    @Override
    public void setTitle(String title) {
        // Stored first so views built later show the title as well.
        stateHolder.setDisplayName(title);
        if (loadingView != null && loadingView instanceof PlayLoadingView) {
            ((PlayLoadingView) loadingView).setTitle(title);
        }
        if (playbackView != null && playbackView instanceof PlaybackControlView) {
            ((PlaybackControlView) playbackView).setTitle(title);
        }
    }

    @Override
    public void show() {
        // Tears everything down: player listener, pending position, settings, every queued message
        // and posted runnable, and all four views, with the controls removed at once rather than
        // animated.
        if (player != null) {
            player.removeListeners(playerEventListener);
        }
        pendingSeekPosition = -1;
        stateHolder.reset();
        handler.removeCallbacksAndMessages(null);
        displayRect = null;
        firstFrameRendered = false;
        hideMenuView();
        hideLoadingView();
        hidePlaybackView(false);
        hideBufferView();
    }

    @Override
    public void hide() {
        // Opens the menu, or only restarts its auto-hide timer if it is already open.
        showMenuView();
    }


    @Override
    public void reset() {
        // Closes the menu if it is open.
        hideMenuView();
    }

    @Override
    public boolean isPlaying() {
        // Reports whether the menu is attached.
        return menuViewShown;
    }

    @Override
    public boolean isFullScreen() {
        // Tries to show the controls; true only when this call attached a new view, false if they
        // were already shown (their timer is restarted) or a gate refused.
        return showPlaybackView();
    }

    @Override
    public boolean isLocked() {
        // Reports whether the playback controls are attached.
        return playbackViewShown;
    }

    @Override
    public void release() {
        // Hides the controls with their animation when they are the framework view.
        hidePlaybackView(true);
    }

    @Override
    public void refresh() {
        // Builds a loading view only if none exists and context and container are set.
        showLoadingView();
    }

    @Override
    public void clearState() {
        hideLoadingView();
    }

    @Override
    public boolean isReady() {
        // Reports whether the loading view is attached.
        return loadingViewShown;
    }

    @Override
    public void setBufferProgress(int progress) {
        // The seek callback is told the position is confirmed before the player is updated.
        IndexListener indexListener = getSeekCallback();
        if (indexListener != null) {
            indexListener.onItemConfirmed(progress);
        }
        // Without a player the value is kept and applied by the next setup instead.
        if (player != null) {
            player.setSize(1001, progress);
            pendingSeekPosition = -1;
        } else {
            pendingSeekPosition = progress;
        }
    }

    @Override
    public void setProgress(int progress) {
        // The player hears the preview position before the seek callback is told of the selection.
        notifySeekPreview(progress);
        IndexListener indexListener = getSeekCallback();
        if (indexListener != null) {
            indexListener.onItemSelected(progress);
        }
    }

    @Override
    public void setDuration(int duration) {
        // No-op if the settings hold no seek callback.
        IndexListener indexListener = getSeekCallback();
        if (indexListener != null) {
            indexListener.onItemChanged(duration);
        }
    }

    @Override
    public void setQualityList(List<QualityInfo> qualityList) {
        // Forwarded to whatever quality listener the settings hold; nothing happens if there is
        // none.
        QualityListener qualityListener = getQualityCallback();
        if (qualityListener != null) {
            qualityListener.onQualitiesChanged(qualityList);
        }
    }

    @Override
    public void selectQuality(QualityInfo item) {
        QualityListener qualityListener = getQualityCallback();
        if (qualityListener != null) {
            qualityListener.onQualitySelected(item);
        }
    }

    @Override
    public void setAdjustType(AdjustType type) {
        // The type must be non-null; its rect replaces displayRect and each attached view is
        // resized from the new ratio.
        displayRect = type.getRect();
        if (loadingView != null && loadingView instanceof PlayLoadingView) {
            ((PlayLoadingView) loadingView).setSizes(getDisplayRatio());
        }
        if (bufferView != null && bufferView instanceof PlayBufferView) {
            ((PlayBufferView) bufferView).setSizes(getDisplayRatio());
        }
        // Controls are resized only in portrait mode; otherwise they keep the ratio they were
        // built with.
        if (portraitMode && playbackView != null && playbackView instanceof PlaybackControlView) {
            ((PlaybackControlView) playbackView).setSizes(getDisplayRatio());
            ((PlaybackControlView) playbackView).updateSeekBar();
        }
    }

    @Override
    public void setControlsVisible(boolean visible) {
        // Only stores the flag; it takes effect at the next setAdjustType or when a new playback
        // view is built.
        portraitMode = visible;
    }

    @Override
    public void toggleControls() {
        // The controls may fail to appear (gates or suppressed view), in which case togglePlay
        // only reaches an already attached framework view.
        showPlaybackView();
        if (playbackView != null && playbackView instanceof PlaybackControlView) {
            ((PlaybackControlView) playbackView).togglePlay(false);
        }
    }

    @Override
    public void showError() {
        // Same as toggleControls but passes true to togglePlay.
        showPlaybackView();
        if (playbackView != null && playbackView instanceof PlaybackControlView) {
            ((PlaybackControlView) playbackView).togglePlay(true);
        }
    }

    @Override
    public void setVolume(int useless) {
        // Needs a player; the sign of the difference from the buffered position picks the
        // direction flag and its size is passed on. Example: 5000 against 3000 buffered gives
        // (true, 2000), and 1000 gives (false, 2000).
        int relative = useless - player.getBufferedPosition();
        setBufferingVisible(relative > 0, Math.abs(relative));
    }

    @Override
    public void setBufferingVisible(boolean visible, int relative) {
        // Shows the controls, marks them seeking, then shows the seek bar after SEEK_DELAY (1000
        // ms).
        showPlaybackView();
        if (playbackView != null && playbackView instanceof PlaybackControlView) {
            final PlaybackControlView controlView = (PlaybackControlView) playbackView;
            controlView.setSeeking(visible, relative);
            // The runnable holds the view captured now, so it acts on that view even if it is
            // replaced before it runs; show() removes it if still queued.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    controlView.showSeekBar();
                }
            }, SEEK_DELAY);
        }
    }

    @Override
    public void setSpeed(float speedValue) {
        // Stored even with no controls visible, so controls built later pick up the speed.
        stateHolder.setPlaybackSpeed(speedValue);
        if (playbackView instanceof PlaybackControlView) {
            ((PlaybackControlView) playbackView).isScalable(speedValue);
        }
    }

    @Override
    public void setActionButton(boolean visible, View.OnClickListener listener) {
        // Applied to current controls and remembered for controls built later.
        if (playbackView != null && playbackView instanceof PlaybackControlView) {
            ((PlaybackControlView) playbackView).setMoreButtonListener(visible, listener);
        }
        clickEnabled = visible;
        clickListener = listener;
    }

    @Override
    public int getCurrentProgress() {
        if (playbackView != null && playbackView instanceof PlaybackControlView) {
            // Returns the controls' default seek step, or -1 when no framework controls are
            // attached.
            return ((PlaybackControlView) playbackView).getSeekBarDefaultMoveOffset();
        }
        return -1;
    }

    @Override
    public void setTipVisible(boolean visible, int useless) {
        // Like setBufferingVisible but without the delayed seek bar.
        showPlaybackView();
        if (playbackView != null && playbackView instanceof PlaybackControlView) {
            ((PlaybackControlView) playbackView).setSeeking(visible, useless);
        }
    }

    @Override
    public void hideLoading() {
        // Only shows the seek bar in attached framework controls.
        if (playbackView != null && playbackView instanceof PlaybackControlView) {
            ((PlaybackControlView) playbackView).showSeekBar();
        }
    }

    @Override
    public void setQualityIndex(int index) {
        // Sets the seek progress and cancels the pending auto-hide, so the controls stay until
        // something queues the timer again.
        if (playbackView instanceof PlaybackControlView) {
            ((PlaybackControlView) playbackView).setSeekProgress(index);
            handler.removeMessages(HIDE_CONTROLLER);
        }
    }

    @Override
    public void setSeekable(boolean enabled) {
        // No-op unless framework controls are attached.
        if (playbackView instanceof PlaybackControlView) {
            ((PlaybackControlView) playbackView).setKeyFrameMode(enabled);
        }
    }

    @Override
    public void setEventListener(PlayerEventListener.ConditionChecker condition) {
        // Takes effect only for menus created after this call.
        eventSink = condition;
    }

    private IndexListener getSeekCallback() {
        // May be null; every caller checks before use.
        return stateHolder.getModeListener();
    }

    /**
     * Builds and attaches the controls, or restarts their auto-hide timer if they already exist.
     */
    private boolean showPlaybackView() {
        if (context == null) {
            return false;
        }
        // No controls while the loading view is up or before the first frame.
        if (loadingViewShown || !firstFrameRendered) {
            return false;
        }

        // Any pending auto-hide is cancelled; every later path re-queues it except when no view
        // could be built.
        handler.removeMessages(HIDE_CONTROLLER);
        // During an animated hide the flag is false but the view field is still set, so no rebuild
        // happens and only the timer is restarted.
        if (!playbackViewShown && playbackView == null) {
            // A provider id of 0 means none, so the default layout is used.
            int viewId = resourceProvider != null ? resourceProvider.getPlaybackViewId() : 0;
            if (viewId == 0) {
                viewId = R.layout.sdkplayer_playback_layout;
            }
            // The inflated root must be a PlaybackControlView or the cast throws; it is not
            // attached yet.
            PlaybackControlView newPlaybackView = (PlaybackControlView) LayoutInflater.from(context).inflate(viewId, container, false);

            // The UiFunction may return a framework view (initialized below), any other View (used
            // as is, with no init or listener) or null (nothing is shown).
            if (viewBuilder != null) {
                View view = viewBuilder.buildPlayBackView(newPlaybackView);
                if (view != null) {
                    if (view instanceof PlaybackControlView) {
                        newPlaybackView = (PlaybackControlView) view;
                    } else {
                        newPlaybackView = null;
                        playbackView = view;
                    }
                } else {
                    newPlaybackView = null;
                }
            }
            //初始化相关View和相关监听事件
            if (newPlaybackView != null) {
                // Gets the shared handler and settings so it can post to the same queue and show
                // the current title, quality and speed.
                newPlaybackView.init(player, actionFactory, infoModelFactory, resourceProvider, stateHolder, handler,
                        getDisplayRatio(), portraitMode);
                newPlaybackView.setMoreButtonListener(clickEnabled, clickListener);
                newPlaybackView.setTitle(stateHolder.getDisplayName());
                newPlaybackView.setQuality(stateHolder.getQuality().getName());
                newPlaybackView.isScalable(stateHolder.getPlaybackSpeed());
                newPlaybackView.setOnEventListener(new PlayerEventListener() {
                    @Override
                    public void dispatchEvent(EventType2 type, Object... args) {
                        switch (type) {
                            // Touch start cancels the auto-hide; touch stop restarts the full
                            // MENU_DELAY countdown.
                            case EVENT_TYPE_USER_START_TOUCH:
                                handler.removeMessages(HIDE_CONTROLLER);
                                if (GlobalConfig.getDebugMode() && eventListener != null) {
                                    eventListener.dispatchEvent(EventType2.EVENT_TYPE_USER_START_TOUCH);
                                }
                                break;
                            case EVENT_TYPE_USER_STOP_TOUCH:
                                handler.removeMessages(HIDE_CONTROLLER);
                                handler.sendEmptyMessageDelayed(HIDE_CONTROLLER, MENU_DELAY);
                                if (GlobalConfig.getDebugMode() && eventListener != null) {
                                    eventListener.dispatchEvent(EventType2.EVENT_TYPE_USER_STOP_TOUCH);
                                }
                                break;
                            // With the view attached, showPlaybackView here only restarts the
                            // auto-hide timer.
                            case EVENT_TYPE_STATE_CHANGED:
                            case EVENT_TYPE_SEEK_BAR_DRAG_END:
                                showPlaybackView();
                                break;
                            // The timer restarted by showPlaybackView is cancelled at once so the
                            // controls stay up while the bar is dragged.
                            case EVENT_TYPE_SEEK_BAR_DRAG_START:
                                showPlaybackView();
                                handler.removeMessages(HIDE_CONTROLLER);
                                break;
                            default:
                                break;
                        }
                        // Every event from the controls is also forwarded outward after local
                        // handling.
                        PlayerUiManager.this.dispatchEvent(type, args);
                    }
                });
                playbackView = newPlaybackView;
            }

            // Reached when the UiFunction suppressed the view.
            if (playbackView == null) {
                return false;
            }

            playbackViewShown = true;

            // Needs a container from attachTo.
            container.addView(playbackView);

            if (playbackView instanceof PlaybackControlView) {
                ((PlaybackControlView) playbackView).applyScale();
            }
            // Carries true as its argument.
            dispatchEvent(EventType2.EVENT_TYPE_PLAYBACK_VIEW_CHANGED, playbackViewShown);
            // The controls hide themselves MENU_DELAY (5000 ms) after appearing unless interaction
            // resets the timer.
            handler.sendEmptyMessageDelayed(HIDE_CONTROLLER, MENU_DELAY);
            if (playbackView instanceof PlaybackControlView) {
                ((PlaybackControlView) playbackView).onPreparedHook();
            }
            return true;
        }
        // Controls already present: restart the timer and report false.
        handler.sendEmptyMessageDelayed(HIDE_CONTROLLER, MENU_DELAY);
        return false;
    }

    /**
     * With useful true and framework controls, the view runs its hide animation and is detached in
     * the callback; otherwise it is detached at once.
     */
    private boolean hidePlaybackView(boolean useful) {
        // Refuses while an animated hide is pending, so the callback runs only once.
        if (!playbackViewShown || playbackView == null || playbackHiding) {
            return false;
        }
        if (useful && playbackView instanceof PlaybackControlView) {
            PlaybackControlView playbackControlView = (PlaybackControlView) playbackView;
            playbackHiding = true;
            playbackControlView.hideControls(new PlaybackControlView.HideCallback() {
                @Override
                public void onHideFinished() {
                    playbackHiding = false;
                    // The field is read when the animation ends, not when it started.
                    removeView(playbackView);
                    playbackView = null;
                }
            });
        } else {
            removeView(playbackView);
            playbackView = null;
        }
        // The flag and event change right away even when removal waits for the animation.
        playbackViewShown = false;
        dispatchEvent(EventType2.EVENT_TYPE_PLAYBACK_VIEW_CHANGED, playbackViewShown);
        return true;
    }

    private boolean showLoadingView() {
        // Both the flag and the field are checked, so a view waiting to be removed also blocks a
        // new one.
        if (loadingViewShown || loadingView != null || container == null || null == context) {
            return false;
        }
        // the UI function can suppress the loading view by returning null
        if (viewBuilder != null) {
            View builtView = viewBuilder.buildLoadingView(new RelativeLayout(context));
            if (builtView == null) {
                return false;
            }
        }

        PlayLoadingView newLoadingView;
        // A provider id of 0 falls back to the default constructor.
        if (resourceProvider != null && resourceProvider.getLoadingViewId() != 0) {
            newLoadingView = new PlayLoadingView(context, getDisplayRatio(), resourceProvider.getLoadingViewId());
        } else {
            newLoadingView = new PlayLoadingView(context, getDisplayRatio());
        }
        if (viewBuilder != null) {
            // The real build call; a non-framework replacement is used as is and the built default
            // is released.
            View view = viewBuilder.buildLoadingView(newLoadingView);
            if (view != null) {
                if (view instanceof PlayLoadingView) {
                    newLoadingView = (PlayLoadingView) view;
                } else {
                    newLoadingView.release();
                    newLoadingView = null;
                    loadingView = view;
                }
            } else {
                newLoadingView.release();
                newLoadingView = null;
            }
        }
        if (newLoadingView != null) {
            // The title is set only on the framework view.
            newLoadingView.setTitle(stateHolder.getDisplayName());
            loadingView = newLoadingView;
        }

        if (loadingView == null) {
            return false;
        }
        loadingViewShown = true;
        container.addView(loadingView);

        if (loadingView instanceof PlayLoadingView) {
            // The back icon appears only when the provider asks for it.
            if (resourceProvider != null && resourceProvider.showLoadingBackIcon()) {
                ((PlayLoadingView) loadingView).setBackBtnVisible(true);
            }
        }
        return true;
    }

    private boolean hideLoadingView() {
        // Nothing to remove unless both flag and view are set.
        if (!loadingViewShown || loadingView == null) {
            return false;
        }
        removeView(loadingView);
        loadingView = null;
        loadingViewShown = false;
        return true;
    }

    private void showBufferView() {
        // Same gates as the controls, plus no second buffer view and a container and context must
        // exist.
        if (loadingViewShown || !firstFrameRendered || bufferViewShown || bufferView != null
                || container == null || context == null) {
            return;
        }
        PlayBufferView newBufferView;
        if (resourceProvider != null && resourceProvider.getBufferViewId() != 0) {
            newBufferView = new PlayBufferView(context, getDisplayRatio(), resourceProvider.getBufferViewId());
        } else {
            newBufferView = new PlayBufferView(context, getDisplayRatio());
        }
        if (viewBuilder != null) {
            // Same replace, keep or suppress rules as the loading view.
            View view = viewBuilder.buildBufferView(newBufferView);
            if (view != null) {
                if (view instanceof PlayBufferView) {
                    newBufferView = (PlayBufferView) view;
                } else {
                    newBufferView.release();
                    newBufferView = null;
                    bufferView = view;
                }
            } else {
                newBufferView.release();
                newBufferView = null;
            }
        }
        if (newBufferView != null) {
            // Framework view is resized again with the current ratio before it is attached.
            newBufferView.setSizes(getDisplayRatio());
            bufferView = newBufferView;
        }
        if (bufferView == null) {
            return;
        }
        bufferViewShown = true;
        container.addView(bufferView);
    }

    private void hideBufferView() {
        // Nothing to remove unless both flag and view are set.
        if (!bufferViewShown || bufferView == null) {
            return;
        }
        removeView(bufferView);
        bufferView = null;
        bufferViewShown = false;
    }

    /**
     * Builds and attaches the menu, or only restarts its auto-hide timer if one already exists;
     * returns true only when this call attached it.
     */
    private boolean showMenuView() {
        if (context == null) {
            return false;
        }
        handler.removeMessages(HIDE_MENU);
        if (menuViewShown || menuView != null) {
            handler.sendEmptyMessageDelayed(HIDE_MENU, MENU_DELAY);
            return false;
        }
        // The inflated root must be a PlayMenuView or the cast throws.
        PlayMenuView newMenuView = (PlayMenuView) LayoutInflater.from(context).inflate(R.layout.sdkplayer_menu_layout, container, false);
        if (viewBuilder != null) {
            // The UiFunction may keep, replace or suppress the menu, as with the controls.
            View view = viewBuilder.buildMenuView(newMenuView);
            if (view != null) {
                if (view instanceof PlayMenuView) {
                    newMenuView = (PlayMenuView) view;
                } else {
                    newMenuView = null;
                    menuView = view;
                }
            } else {
                newMenuView = null;
            }
        }
        if (newMenuView != null) {
            // Shares the settings and providers with the controls so both views show the same
            // state.
            newMenuView.init(player, resourceProvider, infoModelFactory, stateHolder);
            newMenuView.setEventListener(new PlayerEventListener() {
                @Override
                public void dispatchEvent(EventType2 type, Object... args) {
                    switch (type) {
                        // Any touch, key or hover in the menu calls showMenuView, which only
                        // restarts the 5000 ms timer, keeping the menu open while used.
                        case EVENT_TYPE_MENU_TOUCH_EVENT:
                        case EVENT_TYPE_MENU_KEY_EVENT:
                        case EVENT_TYPE_MENU_HOVER_EVENT:
                            showMenuView();
                            break;
                        default:
                            break;
                    }
                    PlayerUiManager.this.dispatchEvent(type, args);
                }
            }, eventSink);

            menuView = newMenuView;

            // In debug mode the menu container is made clickable.
            if (GlobalConfig.getDebugMode()) {
                View menuContainer = menuView.findViewById(R.id.sdkplayer_menu_container);
                if (menuContainer != null) {
                    menuContainer.setClickable(true);
                }
            }
        }
        if (null == menuView) {
            return false;
        }
        menuViewShown = true;
        container.addView(menuView);
        // Outward listeners hear the show before the timer starts.
        dispatchEvent(EventType2.EVENT_TYPE_MENU_SHOW);
        handler.sendEmptyMessageDelayed(HIDE_MENU, MENU_DELAY);
        return true;
    }

    private boolean hideMenuView() {
        // Both flag and view must be set; the hide event is sent only when something was removed.
        if (menuViewShown && menuView != null) {
            removeView(menuView);
            menuView = null;
            menuViewShown = false;
            dispatchEvent(EventType2.EVENT_TYPE_MENU_HIDE);
            return true;
        }
        return false;
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // The menu gets keys first; playback keys count only once loading is over and a frame has
        // rendered.
        if (handleMenuKey(event)) {
            return true;
        }
        if (loadingViewShown || !firstFrameRendered) {
            return false;
        }
        return handlePlaybackKey(event);
    }

    @Override
    public int getDuration() {
        // Returns the seek bar progress, or -1 without framework controls.
        if (playbackView instanceof PlaybackControlView) {
            return ((PlaybackControlView) playbackView).getSeekBarProgress();
        } else {
            return -1;
        }
    }

    @Override
    public void recycle() {
        // Reloads providers only; views already attached keep the ones they were built with.
        initProviders();
    }

    private boolean handleMenuKey(KeyEvent event) {

        // A cancel key closes the open menu and is consumed.
        if (menuViewShown && KeyEventUtils.isCancelKey(event)) {
            if (hideMenuView()) {
                return true;
            }
        }

        // A menu key opens the menu and then falls through, so the same event is delivered into
        // the new menu.
        if (!menuViewShown && KeyEventUtils.isMenuKey(event)) {
            showMenuView();
        }

        // While the menu is open it decides every key, and the controls never see them.
        if (menuViewShown && menuView != null) {
            return menuView.dispatchKeyEvent(event);
        }

        return false;
    }

    private boolean handlePlaybackKey(KeyEvent event) {

        // An exit key hides the controls; it is consumed normally but left unconsumed in debug
        // mode.
        if (playbackViewShown && KeyEventUtils.isExitKey(event)) {
            if (hidePlaybackView(true)) {
                return !GlobalConfig.getDebugMode();
            }
        }

        // A player control key first brings up the controls, then the same event is delivered to
        // them.
        if (!playbackViewShown && KeyEventUtils.isPlayerControlKey(event)) {
            showPlaybackView();
        }

        if (playbackViewShown && playbackView != null) {
            return playbackView.dispatchKeyEvent(event);
        }

        return false;
    }

    private void notifySeekPreview(int position) {
        // Without a player the preview position is dropped, not stored.
        if (player != null) {
            player.setSize(1000, position);
        }
    }

    private float[] getDisplayRatio() {
        // Each view's size comes from the scale factors derived from displayRect.
        return PlayerUtils.getScaleFactors(displayRect);
    }

    private void removeView(View view) {
        // Does nothing before attachTo or when there is no view.
        if (view == null || container == null) {
            return;
        }
        // Child views are cleared before the view itself is detached from the container.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
        container.removeView(view);
    }

    // 1000: preview target reached, 1001: tail target reached
    private void dispatchSeekEvent(int msgType, int msgCode) {
        // Other message types send no event.
        if (msgType == 1000) {
            dispatchEvent(EventType2.EVENT_TYPE_SEEK_BAR_TO_PREVIEW);
        } else if (msgType == 1001) {
            dispatchEvent(EventType2.EVENT_TYPE_SEEK_BAR_TO_TAIL);
        }
    }

    private void dispatchEvent(EventType2 type, Object... args) {
        // Without an outward listener, events are dropped.
        if (eventListener != null) {
            eventListener.dispatchEvent(type, args);
        }
    }

    private QualityListener getQualityCallback() {
        // May be null; callers check before use.
        return stateHolder.getQualityListener();
    }

    private void initProviders() {
        // Each provider is cast from the registry entry for its type; a missing entry leaves the
        // field null and the defaults are used.
        viewBuilder = (UiFunction) FunctionRegistry.get(FunctionType.FUNCTION_TYPE_UI);
        actionFactory = (ActionFunction) FunctionRegistry.get(FunctionType.FUNCTION_TYPE_ACTION);
        infoModelFactory = (InfoModelFactory) FunctionRegistry.get(FunctionType.FUNCTION_TYPE_INFO_MODEL);
        resourceProvider = (MenuStyle) FunctionRegistry.get(FunctionType.FUNCTION_TYPE_RESOURCES);
    }
}
