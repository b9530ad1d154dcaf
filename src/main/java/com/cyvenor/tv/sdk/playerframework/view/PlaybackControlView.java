/*
 * Implements a TV playback overlay that turns remote keys and taps into seek, play/pause and
 * episode actions on a PlayerControl. init inflates a title layout into this view, finds the seek
 * area, state icon, tips, quality and speed texts, and builds a SeekBarController and
 * PlayIconController around the player. dispatchKeyEvent routes every key to handleKeyEvent: seek
 * keys move the bar on key down and commit the seek on key up, and center/enter or media keys
 * toggle play or switch episodes. The shared Handler runs a self-rescheduling clock task and a
 * delayed icon refresh after seeking, and release removes both. Outgoing events go to the
 * PlayerEventListener given to setOnEventListener, which must be called after init to reach the
 * controllers.
 */
package com.cyvenor.tv.sdk.playerframework.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.selfscale.BaseSelfScaleView;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.sdk.playerframework.R;
import com.cyvenor.tv.sdk.playerframework.control.EventType2;
import com.cyvenor.tv.sdk.playerframework.control.PlayerEventListener;
import com.cyvenor.tv.sdk.playerframework.control.PlayerSettings;
import com.cyvenor.tv.sdk.playerframework.function.ActionFunction;
import com.cyvenor.tv.sdk.playerframework.function.InfoModelFactory;
import com.cyvenor.tv.sdk.playerframework.function.MenuStyle;
import com.cyvenor.tv.sdk.playerframework.ui.PlayIconController;
import com.cyvenor.tv.sdk.playerframework.ui.SeekBarController;
import com.cyvenor.tv.sdk.playerframework.util.ViewUtils;

import java.lang.ref.WeakReference;

/**
 * 控制UI Container
 */
public class PlaybackControlView extends BaseSelfScaleView {
    private final String tag = "PlaybackControlView";
    /**
     * Compared with AppUtils.getFlavor() in setMoreButtonListener; only for this flavor does the
     * more button's visibility follow hasData.
     */
    private final String platformCode = "XDZJ";
    private TextView speedPlayText;
    private TextView titleText;
    private TextView qualityText;
    private ViewGroup seekLayout;
    /**
     * Acts only when player.isPlaying() disagrees with the request. Returns true only when it
     * called start or pause.
     */
    private final PlayStateSwitcher DEFAULT_PLAY_STATE_SWITCHER = new PlayStateSwitcher() {
        @Override
        public boolean switchPlayState(PlayerControl player, boolean isPlay) {
            boolean result = false;
            if (isPlay) {
                // 需要播放且当前未在播放时，开始播放
                if (!player.isPlaying()) {
                    player.start();
                    result = true;
                }
            } else {
                // 需要暂停且当前正在播放时，暂停播放
                if (player.isPlaying()) {
                    player.pause();
                    result = true;
                }
            }
            return result;
        }
    };

    private ActionFunction actionFunction;
    private MenuStyle menuStyle;

    private PlayerControl player;

    private PlayIconController playIconController;
    private View moreButton;
    private View tipsView;

    /**
     * Milliseconds between clock refreshes (30 s), so the "HH:mm" text can lag the real minute by
     * up to that long.
     */
    private int clockRefreshInterval = 30 * 1000;
    private TextView clockText;


    /**
     * Turns a play/pause request into player calls; togglePlay uses the default instance when the
     * menu style leaves state handling to this view.
     */
    public interface PlayStateSwitcher {
        boolean switchPlayState(PlayerControl player, boolean isPlay);
    }

    public PlaybackControlView(Context context) {
        super(context);
    }

    public PlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Handler handler;

    /**
     * Builds the whole view tree and both controllers; the methods below that null-check their
     * fields do nothing until this has run. menuStyle may be null, which selects the default
     * layout and default visibilities. A null handler disables the clock loop and the delayed icon
     * refresh.
     */
    public void init(PlayerControl player,
                     ActionFunction actionFunction,
                     InfoModelFactory infoModelFactory,
                     MenuStyle menuStyle,
                     PlayerSettings playerSettings,
                     Handler handler,
                     float[] scaleSizes,
                     boolean isLive) {
        this.handler = handler;
        this.player = player;
        this.actionFunction = actionFunction;
        this.menuStyle = menuStyle;

        LayoutInflater inflater = LayoutInflater.from(getContext());

        int resId = 0;
        if (menuStyle != null) {
            resId = menuStyle.getPlaybackTitleViewId();
        }
        // A resource id of 0 means the menu style supplied no layout, so the built-in title layout
        // is used.
        if (resId == 0) resId = R.layout.sdkplayer_playback_title_view;

        // Inflated with attachToRoot false and then added explicitly, so the layout params come
        // from this view while the add happens at a known point.
        titleView = inflater.inflate(resId, this, false);

        clockText = (TextView) titleView.findViewById(R.id.sdkplayer_title_clock);

        addView(titleView);

        // These lookups search this view's whole subtree, so they can only find views inside the
        // title layout because addView ran first.
        speedPlayText = (TextView) findViewById(R.id.sdkplayer_playback_speed_play);
        titleText = (TextView) findViewById(R.id.sdkplayer_playback_title);
        qualityText = (TextView) findViewById(R.id.sdkplayer_playback_quality);
        seekLayout = (ViewGroup) findViewById(R.id.sdkplayer_playback_seek_layout);
        tipsView = findViewById(R.id.sdkplayer_playback_press_down_tip);
        // seekCallback is a field initializer, so it is already non-null here even though it is
        // declared further down.
        seekBarController = new SeekBarController(player, seekLayout, infoModelFactory, this.menuStyle,
                actionFunction, playerSettings, seekCallback, getScaleCalculator());

        int scaleWidth = ScaleManager.getInstance().scaleWidth(getContext().getResources().getDimensionPixelOffset(
                R.dimen.sdkplayer_seek_title_max_width));
        titleText.setMaxWidth(scaleWidth);

        final ImageView stateView = ((ImageView) findViewById(R.id.sdkplayer_playback_state_iv));
        stateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking asks for the opposite of the current isPlaying() state.
                togglePlay(!PlaybackControlView.this.player.isPlaying());
            }
        });
        // From here on all icon changes on the state view go through this controller:
        // updatePlayState and setSeeking both call it.
        playIconController = new PlayIconController(this.menuStyle, this.player, stateView);

        // Syncs the icon with the player's current state and fires the first state-changed event,
        // which is dropped because no listener is set yet.
        if (this.player != null) {
            updatePlayState(this.player.isPlaying());
        }
        // Tips start hidden when the style disables them; setKeyFrameMode applies the same rule
        // again later.
        if (this.menuStyle != null && !this.menuStyle.isShowTipsView()) {
            if (tipsView != null) {
                tipsView.setVisibility(GONE);
            }
        }

        // titleVisible only becomes true here, and it gates both setTitle and whether the
        // show/hide animations move the title view.
        if (this.menuStyle != null && this.menuStyle.isShowPlaybackTitle()) {
            titleVisible = true;
        }

        // Making the quality text visible is the only switch for setQuality, which ignores calls
        // while the view is not visible.
        if (this.menuStyle != null && this.menuStyle.isShowPlaybackQuality()) {
            qualityText.setVisibility(VISIBLE);
        }
        // Both heights become the slide distances of the show/hide animations; for example, a
        // scaled title height of 80 px moves the title between -80 and 0.
        titleAreaHeight = getScaleCalculator().scaleWidth(getContext().getResources().getDimensionPixelOffset(
                R.dimen.sdkplayer_seek_title_area_height));
        seekBarAreaHeight = getScaleCalculator().scaleWidth(getContext().getResources().getDimensionPixelOffset(
                R.dimen.sdkplayer_seek_seekbar_area_height));

        if (GlobalConfig.getDebugMode()) {

            final View backBtn = findViewById(R.id.sdkplayer_playback_back_btn);
            if (backBtn != null) {
                ViewUtils.setupBackButton(backBtn);
                backBtn.setVisibility(VISIBLE);
                backBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Sends a full down/up pair of KEYCODE_BACK through an input connection on
                        // this view, so the button behaves like the remote's back key.
                        BaseInputConnection connection = new BaseInputConnection(
                                PlaybackControlView.this, true);
                        connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_BACK));
                        connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                                KeyEvent.KEYCODE_BACK));
                    }
                });
            }
            // The touch listener and the touch buttons exist only in debug mode;
            // setOnEventListener and setMoreButtonListener tolerate them being null.
            this.touchClickListener = new TouchClickListener();
            nextButton = findViewById(R.id.sdkplayer_touch_playback_next_sv);
            castButton = findViewById(R.id.sdkplayer_touch_playback_cast_sv);
            episodeButton = findViewById(R.id.sdkplayer_touch_playback_episode_sv);
            moreButton = findViewById(R.id.sdkplayer_touch_playback_more_sv);
            settingsButton = findViewById(R.id.sdkplayer_touch_playback_settings_sv);
            detailButton = findViewById(R.id.sdkplayer_touch_playback_detail_tv);
            // Forced visible here; for the matching flavor, setMoreButtonListener may hide it
            // again.
            moreButton.setVisibility(VISIBLE);
            // touch 功能的可见性
            if (this.menuStyle != null && !this.menuStyle.isShowTouchPlayFunBtn()) {
                detailButton.setVisibility(GONE);
                nextButton.setVisibility(GONE);
                episodeButton.setVisibility(GONE);
                settingsButton.setVisibility(GONE);
            } else {
                // The touch bar's buttons are hidden by default: release mode neither shows nor wires them.
                detailButton.setVisibility(VISIBLE);
                nextButton.setVisibility(VISIBLE);
                episodeButton.setVisibility(VISIBLE);
                settingsButton.setVisibility(VISIBLE);
            }
            if (nextButton != null) {
                nextButton.setOnClickListener(this.touchClickListener);
            }
            if (castButton != null) {
                castButton.setOnClickListener(this.touchClickListener);
                // Cast visibility follows showCastBtn, independently of the other touch buttons,
                // and the button stays visible when menuStyle is null.
                if (this.menuStyle != null && !this.menuStyle.showCastBtn()) {
                    castButton.setVisibility(GONE);
                } else {
                    castButton.setVisibility(VISIBLE);
                }
            }
            if (episodeButton != null) {
                episodeButton.setOnClickListener(this.touchClickListener);
            }
            if (settingsButton != null) {
                settingsButton.setOnClickListener(this.touchClickListener);
            }
            if (detailButton != null) {
                detailButton.setOnClickListener(this.touchClickListener);
            }

        }
        // Starts the self-rescheduling clock loop, but only if the clock text is visible and a
        // handler was given.
        updateClock();
        setScaleTarget(this, scaleSizes);
        updateSeekBar();
    }

    public void onPreparedHook() {
    }


    /**
     * Both animator sets are kept so each direction can end the other before it starts.
     */
    private AnimatorSet hideAnimator;
    private AnimatorSet showAnimator;
    private int titleAreaHeight = 0;
    private int seekBarAreaHeight = 0;

    private boolean titleVisible = false;

    /**
     * Shows the controls. Ending a running hide jumps it to its end and fires its listener, so the
     * pending HideCallback runs before the show starts. The seek area slides up from
     * seekBarAreaHeight to 0 while alpha goes from 0.5 to 1 over 300 ms.
     */
    public void applyScale() {
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.end();
        }
        final PropertyValuesHolder trans2 = PropertyValuesHolder.ofFloat("translationY",
                seekBarAreaHeight, 0);
        final PropertyValuesHolder alpha1 = PropertyValuesHolder.ofFloat("alpha", 0.5f, 1.0f);
        final ObjectAnimator seekbarAnimators = ObjectAnimator.ofPropertyValuesHolder(
                seekLayout, trans2, alpha1);
        showAnimator = new AnimatorSet();
        showAnimator.setDuration(300);
        if (titleVisible) {
            // Only the show path sets the title VISIBLE; hiding just slides it above by
            // titleAreaHeight.
            titleView.setVisibility(VISIBLE);
            final PropertyValuesHolder trans1 = PropertyValuesHolder.ofFloat(
                "translationY", -titleAreaHeight, 0);
            final PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.5f, 1.0f);
            final ObjectAnimator titleAnimators = ObjectAnimator.ofPropertyValuesHolder(titleView,
                    trans1, alpha);
            showAnimator.playTogether(seekbarAnimators, titleAnimators);
        } else {
            showAnimator.play(seekbarAnimators);
        }
        showAnimator.start();
    }

    /**
     * Slides the seek area down by seekBarAreaHeight, and the title up when titleVisible, over 300
     * ms without changing alpha. A running show is ended first, so the slide starts from
     * translationY 0. hideCallback must be non-null and runs when the animation ends, including
     * after the cancel issued by release.
     */
    public void hideControls(final HideCallback hideCallback) {
        Logger.log(tag, "hideControlView");
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.end();
        }
        final ObjectAnimator seekbarAnimators = ObjectAnimator
                .ofFloat(seekLayout, "translationY", 0, seekBarAreaHeight);
        hideAnimator = new AnimatorSet();
        hideAnimator.setDuration(300);

        if (titleVisible) {
            final ObjectAnimator titleAnimators = ObjectAnimator.ofFloat(titleView,
                    "translationY", 0, -titleAreaHeight);
            hideAnimator.playTogether(titleAnimators, seekbarAnimators);
        } else {
            hideAnimator.play(seekbarAnimators);
        }
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the listeners on the first end means onHideFinished fires at most once
                // for this animator.
                animation.removeAllListeners();
                hideCallback.onHideFinished();
            }
        });
        hideAnimator.start();
    }

    /**
     * Static, and it holds the event listener only weakly, so the click listener never keeps that
     * listener reachable. It maps each touch button's id to an event, and clicks from other ids do
     * nothing.
     */
    private static class TouchClickListener implements OnClickListener {
        private WeakReference<PlayerEventListener> listenerRef;

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.sdkplayer_touch_playback_next_sv) {
                notifyEvent(EventType2.EVENT_TYPE_PLAY_NEXT);
            } else if (id == R.id.sdkplayer_touch_playback_cast_sv) {
                notifyEvent(EventType2.EVENT_TYPE_SHOW_CAST);
            } else if (id == R.id.sdkplayer_touch_playback_episode_sv) {
                notifyEvent(EventType2.EVENT_TYPE_SHOW_EPG);
            } else if (id == R.id.sdkplayer_touch_playback_settings_sv) {
                notifyEvent(EventType2.EVENT_TYPE_SHOW_SETTINGS);
            } else if (id == R.id.sdkplayer_touch_playback_detail_tv) {
                notifyEvent(EventType2.EVENT_TYPE_SHOW_DETAIL);
            }
        }

        private void setListener(PlayerEventListener listener) {
            listenerRef = new WeakReference<PlayerEventListener>(listener);
        }

        private void notifyEvent(EventType2 event) {
            // Drops the click when no listener was set or when it has been collected.
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().dispatchEvent(event);
            }
        }
    }

    public interface HideCallback {

        void onHideFinished();
    }

    protected View titleView;
    /**
     * In release mode moreButton is never assigned, so this returns at once. For other flavors the
     * visibility stays as init left it and only the click listener is replaced.
     */
    public void setMoreButtonListener(boolean hasData, View.OnClickListener clickListener) {
        if (moreButton == null) {
            return;
        }
        if (platformCode.equals(AppUtils.getFlavor())) {
            if (hasData) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }
        }
        moreButton.setOnClickListener(clickListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    private TouchClickListener touchClickListener;
    private View nextButton;
    private View castButton;
    private View episodeButton;
    private View settingsButton;
    private View detailButton;

    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        return handleKeyEvent(ev);
    }

    private PlayerEventListener eventListener;

    /**
     * The controllers and the touch listener only receive the listener if they already exist, so
     * calling this before init leaves them without it.
     */
    public void setOnEventListener(PlayerEventListener eventDispatcher) {
        if (seekBarController != null) {
            seekBarController.setEventListener(eventDispatcher);
        }
        if (playIconController != null) {
            playIconController.setEventDispatcher(eventDispatcher);
        }
        eventListener = eventDispatcher;
        if (touchClickListener != null) {
            touchClickListener.setListener(eventListener);
        }
    }

    /**
     * Ignored unless init turned on titleVisible; the text passes through StringUtils2.formatText.
     */
    public void setTitle(String title) {
        if (titleText == null || titleView == null) {
            return;
        }
        if (!titleVisible) {
            return;
        }
        titleText.setText(StringUtils2.formatText(title));
    }

    public void setQuality(String quality) {
        if (qualityText == null) {
            return;
        }
        if (qualityText.getVisibility() != View.VISIBLE) {
            return;
        }
        qualityText.setText(StringUtils2.formatText(quality));
    }

    /**
     * Shows the speed tip for any rate other than exactly 1. For example, rate 1.5 gives "1.5" as
     * the string resource's argument, and the result is parsed as HTML. Rate 1 clears and hides
     * the text. Nothing happens when the style disables the speed tip.
     */
    public void isScalable(float rate) {
        if (menuStyle != null && !menuStyle.isShowPlaybackSpeedPlay()) {
            return;
        }
        if (speedPlayText == null) {
            return;
        }
        if (rate != 1) {
            speedPlayText.setVisibility(VISIBLE);
            String tip = getContext().getResources().getString(R.string.sdkplayer_playback_speed_play_tip, String.valueOf(rate));
            speedPlayText.setText(FocusUtils.parseHtml(tip));
        } else {
            speedPlayText.setText("");
            speedPlayText.setVisibility(GONE);
        }
    }

    /**
     * Runs hideDelay ms after a seek is committed and replaces the forward/rewind icon with one
     * that matches the player's real state.
     */
    private Runnable seekHideTask = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                updatePlayState(player.isPlaying());
            }
        }
    };

    /**
     * Seek keys act on every key down, repeats included, so holding right for three repeats makes
     * four setSeeking calls and then one showSeekBar on key up. The other keys act only on the
     * first press (repeat count 0). Without a player, nothing is consumed.
     */
    private boolean handleKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (player == null) {
            return false;
        }
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                    seekForward();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                    seekBackward();
                    return true;
                } else if (event.getRepeatCount() == 0) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                            togglePlay(!player.isPlaying());
                            return true;
                        case KeyEvent.KEYCODE_MEDIA_NEXT:
                            playNextEpisode();
                            return true;
                        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                            playPreviousEpisode();
                            return true;
                        case KeyEvent.KEYCODE_MEDIA_PLAY:
                            togglePlay(true);
                            return true;
                        case KeyEvent.KEYCODE_MEDIA_PAUSE:
                            togglePlay(false);
                            return true;
                    }
                }
                break;
            case KeyEvent.ACTION_UP:
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                        keyCode == KeyEvent.KEYCODE_MEDIA_REWIND || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                    showSeekBar();
                    return true;
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * The icon and the state-changed event update first, whether or not the player ends up
     * changing. Then either the listener is asked to switch (the style keeps state handling out of
     * this view) or the default switcher acts directly, which also happens when menuStyle is null.
     */
    public void togglePlay(boolean isPlay) {
        updatePlayState(isPlay);

        if (this.menuStyle != null && !this.menuStyle.isPlaybackDealStateView()) {
            dispatchEvent(EventType2.EVENT_TYPE_NEED_PLAYER_SWITCH_PLAY, isPlay);
        } else {
            DEFAULT_PLAY_STATE_SWITCHER.switchPlayState(player, isPlay);
        }
    }

    private SeekBarController seekBarController;

    // 拖动条交互后回调，用于跳转并显示拖动条
    private final SeekBarController.Callback seekCallback = new SeekBarController.Callback() {
        @Override
        public void onSeekInteraction() {
            showSeekBar();
        }
    };

    /**
     * Removing the pending icon refresh keeps a seek that is still in progress from having its
     * forward/rewind icon overwritten.
     */
    public void setSeeking(boolean isForward, int moveOffset) {
        if (seekBarController == null) {
            return;
        }
        if (handler != null) {
            handler.removeCallbacks(seekHideTask);
        }
        if (this.seekBarController != null) {
            this.seekBarController.setSeeking(!isForward, moveOffset);
        }
        // When the style turns seek state off, the bar still moves but the icon stays as it was.
        if (this.menuStyle != null && !this.menuStyle.updateSeekState()) {
            return;
        }
        int forward = isForward ? PlayIconController.forwardIconRes : PlayIconController.rewindIconRes;
        playIconController.showIcon(forward);
        return;
    }

    /**
     * Commits the controller's current progress to the player before showing the bar, then
     * schedules the icon refresh hideDelay ms later.
     */
    public void showSeekBar() {
        if (seekBarController != null) {
            seekPlayerTo(seekBarController.getProgress());
        }
        if (seekBarController != null) {
            seekBarController.show();
        }

        if (handler != null) {
            handler.postDelayed(seekHideTask, hideDelay);
        }

    }

    public void setSeekProgress(final int progress) {
        if (seekBarController != null) {
            seekBarController.setProgress(progress);
        }
    }

    /**
     * Removes both handler tasks before dropping the handler, so neither can run again. A second
     * call finds nothing left to do.
     */
    public void release() {
        if (seekBarController != null) {
            seekBarController.release();
            seekBarController = null;
        }
        if (handler != null) {
            handler.removeCallbacks(clockTask);
            handler.removeCallbacks(seekHideTask);
            handler = null;
        }
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
    }

    /**
     * Returns -1 once released or before init; seekForward and seekBackward check the controller
     * first, so they never pass this value on.
     */
    public int getSeekBarDefaultMoveOffset() {
        if (seekBarController == null) {
            return -1;
        }
        return seekBarController.getDefaultMoveOffset();
    }

    public void updateSeekBar() {
        if (seekBarController != null) {
            seekBarController.update();
        }
    }

    /**
     * Milliseconds between committing a seek and restoring the play-state icon.
     */
    private int hideDelay = 1000;

    private void seekForward() {
        if (seekBarController == null) {
            return;
        }
        setSeeking(true, seekBarController.getDefaultMoveOffset());
    }

    private void seekBackward() {
        if (seekBarController == null) {
            return;
        }
        setSeeking(false, seekBarController.getDefaultMoveOffset());
    }

    /**
     * Tips show only when key-frame mode is off and the style allows tips. Either condition alone
     * hides them.
     */
    public void setKeyFrameMode(boolean isKeyFrameMode) {
        if (tipsView != null) {
            boolean isTipViewHide = false;
            if (menuStyle != null && !menuStyle.isShowTipsView()) {
                isTipViewHide = true;
            }
            tipsView.setVisibility(isKeyFrameMode || isTipViewHide ? GONE : VISIBLE);
        }
        if (seekBarController != null) {
            seekBarController.setKeyFrameMode(isKeyFrameMode);
        }
    }

    /**
     * -1 signals that there is no controller, before init or after release.
     */
    public int getSeekBarProgress() {
        if (seekBarController != null) {
            return seekBarController.getProgress();
        }
        return -1;
    }

    /**
     * In debug mode the icon shows pause while playing and play while paused. In release mode the
     * icon hides while playing and shows pause while paused. The event carries the negation of
     * isPlay, so true means not playing.
     */
    protected void updatePlayState(boolean isPlay) {
        if (GlobalConfig.getDebugMode()) {
            if (isPlay) {
                playIconController.showIcon(PlayIconController.pauseIconRes);
            } else {
                playIconController.showIcon(PlayIconController.playIconRes);
            }
        } else {
            if (isPlay) {
                playIconController.hideIcon();
            } else {
                playIconController.showIcon(PlayIconController.pauseIconRes);
            }
        }

        dispatchEvent(EventType2.EVENT_TYPE_STATE_CHANGED, !isPlay);
    }

    /**
     * Does nothing without an ActionFunction; the same holds for the previous-episode method
     * below.
     */
    private void playNextEpisode() {
        if (actionFunction == null) {
            return;
        }
        actionFunction.switchToNext();
    }

    private void playPreviousEpisode() {
        if (actionFunction == null) {
            return;
        }
        actionFunction.switchToPrevious();
    }

    private Runnable clockTask = new Runnable() {
        @Override
        public void run() {
            updateClock();
        }
    };

    /**
     * Only init and clockTask call this, so if the clock is hidden at a tick the loop stops for
     * good. Removing before posting keeps at most one clock task pending.
     */
    private void updateClock() {
        if (clockText == null) {
            return;
        }
        if (clockText.getVisibility() != VISIBLE) {
            return;
        }
        clockText.setText(TimeUtils2.formatTime(TimeUtils2.getCurrentTime2(), "HH:mm"));

        if (handler != null) {
            handler.removeCallbacks(clockTask);
            long delay = clockRefreshInterval;
            handler.postDelayed(clockTask, delay);
        }
    }

    /**
     * Passes the seek bar's progress straight to seekTo, so both must use the same position units.
     */
    private void seekPlayerTo(int progress) {
        if (player != null) {
            player.seekTo(progress);
        }
    }

    /**
     * Events are dropped while no listener is set; args are passed through as given, for example
     * the Boolean from togglePlay.
     */
    private void dispatchEvent(EventType2 event, Object... args) {
        if (eventListener != null) {
            eventListener.dispatchEvent(event, args);
        }
    }
}
