/*
 * Declares what a player's on-screen control layer exposes to the playback code. This covers
 * showing and hiding it, attaching it to a parent view group, and pushing player state into it:
 * duration, progress, buffer progress, speed, volume, title and the quality list. It also routes
 * key events, and setup wires it to a PlayerControl, a display rectangle, a PlayerEventListener
 * and a context, with a boolean flag passed last.
 */
package com.cyvenor.tv.sdk.playerframework.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.sdk.playerframework.control.PlayerEventListener;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;

import java.util.List;

public interface PlayerControlView {
    void hide();
    void show();

    void reset();
    void clearState();

    boolean isReady();

    void release();
    void recycle();

    void attachTo(ViewGroup parent);
    void setup(PlayerControl parent, Rect rect, PlayerEventListener checker, Context context, boolean able);

    void showError();
    void hideLoading();

    void toggleControls();
    boolean handleKeyEvent(KeyEvent event);
    boolean isLocked();

    void setQualityList(List<QualityInfo> qualityList);
    void setQualityIndex(int index);
    void selectQuality(QualityInfo info);
    void setDuration(int duration);
    void setProgress(int progress);
    void setBufferProgress(int progress);
    void setControlsVisible(boolean visible);
    void setTitle(String title);
    boolean isPlaying();
    /**
     * This takes a PlayerEventListener.ConditionChecker, a different type from the
     * PlayerEventListener passed to setup.
     */
    void setEventListener(PlayerEventListener.ConditionChecker listener);
    void setSeekable(boolean able);

    int getCurrentProgress();
    int getDuration();

    boolean isFullScreen();

    void setSpeed(float speed);
    void setVolume(int volume);

    void setActionButton(boolean visible, View.OnClickListener l);
    void setTipVisible(boolean visible, int tipType);
    void setBufferingVisible(boolean visible, int tipType);
    void setAdjustType(AdjustType type);
    void refresh();
}
