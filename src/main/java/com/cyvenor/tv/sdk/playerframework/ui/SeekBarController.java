package com.cyvenor.tv.sdk.playerframework.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.ad.library.baseview.utils.SelfScaleCalculator;
import com.cyvenor.tv.sdk.playerframework.R;
import com.cyvenor.tv.sdk.playerframework.control.EventType2;
import com.cyvenor.tv.sdk.playerframework.control.PlayerEventListener;
import com.cyvenor.tv.sdk.playerframework.control.PlayerSettings;
import com.cyvenor.tv.sdk.playerframework.function.ActionFunction;
import com.cyvenor.tv.sdk.playerframework.function.InfoModelFactory;
import com.cyvenor.tv.sdk.playerframework.function.MenuStyle;
import com.cyvenor.tv.sdk.playerframework.util.PlayerUtils;

/**
 * The seek bar of the playback controls: the played time, the bar and the duration, added to the
 * seek layout. Seek keys move a pending position (a drag, reported as SEEK_BAR_DRAG_START with the
 * position it began at); show() ends the drag (SEEK_BAR_DRAG_END with the start and the target) once
 * the player has been sent to the target. A touch drag on the bar ends in the callback.
 */
public class SeekBarController {

    /**
     * Told when the user has moved the bar by touch; getProgress() holds the new position.
     */
    public interface Callback {
        void onSeekInteraction();
    }

    /**
     * A seek key moves the position by 10 s.
     */
    private static final int DEFAULT_MOVE_OFFSET = 10 * 1000;

    private PlayerControl player;
    private Callback callback;
    private PlayerEventListener eventListener;
    private ViewGroup seekLayout;
    private SeekBar seekBar;
    private TextView positionText;
    private TextView durationText;
    private boolean seeking;
    private int seekFrom;
    private int progress;
    private int duration;

    public SeekBarController(PlayerControl player, ViewGroup seekLayout, InfoModelFactory infoModelFactory,
                             MenuStyle menuStyle, ActionFunction actionFunction, PlayerSettings playerSettings,
                             Callback callback, SelfScaleCalculator scaleCalculator) {
        this.player = player;
        this.seekLayout = seekLayout;
        this.callback = callback;
        if (seekLayout == null) {
            return;
        }
        Context context = seekLayout.getContext();
        int textColor = context.getResources().getColor(R.color.sdkplayer_seek_bar_time_text_color);
        positionText = new TextView(context);
        positionText.setTextColor(textColor);
        durationText = new TextView(context);
        durationText.setTextColor(textColor);
        seekBar = new SeekBar(context);
        seekBar.setFocusable(false);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                if (fromUser) {
                    progress = value;
                    positionText.setText(PlayerUtils.formatTime(value));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                startSeeking();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (SeekBarController.this.callback != null) {
                    SeekBarController.this.callback.onSeekInteraction();
                }
            }
        });
        seekLayout.addView(positionText);
        seekLayout.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        seekLayout.addView(durationText);
        update();
    }

    public void setEventListener(PlayerEventListener listener) {
        eventListener = listener;
    }

    /**
     * Moves the pending position by offset ms, back when backward, kept within the video.
     */
    public void setSeeking(boolean backward, int offset) {
        startSeeking();
        int target = backward ? progress - offset : progress + offset;
        progress = Math.max(0, duration > 0 ? Math.min(target, duration) : target);
        showProgress();
    }

    /**
     * Ends a drag: reports where it began and where it went, and follows the player again.
     */
    public void show() {
        if (seeking) {
            seeking = false;
            dispatchEvent(EventType2.EVENT_TYPE_SEEK_BAR_DRAG_END, seekFrom, progress);
        }
        if (seekLayout != null) {
            seekLayout.setVisibility(ViewGroup.VISIBLE);
        }
        showProgress();
    }

    /**
     * The played position; ignored while a drag is pending.
     */
    public void setProgress(int position) {
        if (seeking) {
            return;
        }
        progress = position;
        showProgress();
    }

    public int getProgress() {
        return progress;
    }

    public int getDefaultMoveOffset() {
        return DEFAULT_MOVE_OFFSET;
    }

    /**
     * Takes the duration, and the position unless a drag is pending, from the player.
     */
    public void update() {
        if (player == null) {
            return;
        }
        duration = Math.max(player.getDuration(), 0);
        if (!seeking) {
            progress = Math.max(player.getCurrentPosition(), 0);
        }
        showProgress();
    }

    /**
     * The bar has no key frame pictures to show, so the mode changes nothing here.
     */
    public void setKeyFrameMode(boolean keyFrameMode) {
    }

    public void release() {
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(null);
        }
        if (seekLayout != null) {
            seekLayout.removeView(positionText);
            seekLayout.removeView(seekBar);
            seekLayout.removeView(durationText);
        }
        player = null;
        callback = null;
        eventListener = null;
    }

    private void startSeeking() {
        if (seeking) {
            return;
        }
        seeking = true;
        seekFrom = progress;
        dispatchEvent(EventType2.EVENT_TYPE_SEEK_BAR_DRAG_START, seekFrom);
    }

    private void showProgress() {
        if (seekBar == null) {
            return;
        }
        seekBar.setMax(duration);
        seekBar.setProgress(progress);
        positionText.setText(PlayerUtils.formatTime(progress));
        durationText.setText(PlayerUtils.formatTime(duration));
    }

    private void dispatchEvent(EventType2 type, Object... args) {
        if (eventListener != null) {
            eventListener.dispatchEvent(type, args);
        }
    }
}
