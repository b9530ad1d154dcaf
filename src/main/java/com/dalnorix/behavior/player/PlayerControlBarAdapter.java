package com.dalnorix.behavior.player;

import com.dalnorix.xul.XulView;

/**
 * The player's control bar (the page's "ControlBar" component): progress, time, state and
 * seek points. The base shows nothing; the page's adapter binds the bar's views.
 */
public class PlayerControlBarAdapter {
    protected final XulView _controlBarFrame;

    public PlayerControlBarAdapter(Player player) {
        _controlBarFrame = player.getUiComponent("ControlBar");
    }

    public void setProgress(float progress) {
    }

    public void setProgressTips(String progressTipsTxt) {
    }

    public void setPointInfo(float progress) {
    }

    public void setHeadPoint(float headProgress) {
    }

    public void setTailPoint(float tailProgress) {
    }

    public void setTimeInfo(String begin, String end) {
    }

    public void onPlayPaused(boolean paused) {
    }

    public void onRewind(boolean rewind) {
    }

    public void onFastForward(boolean fastForward) {
    }

    /** The bar's position (0..1) under a pointer, or -1 off the bar. */
    public float getDragPercent(float x, float y) {
        return -1;
    }
}
