/*
 * Defines how BaseInVideoView delegates playback: each subclass prepares the view, handles info
 * events and supplies an aspect ratio. Errors, flow bytes and prepared callbacks default to
 * unhandled, zero and nothing.
 */
package com.cyvenor.tv.lib.coreplayer.impl;

import com.rallerel.media.player.MgtvMediaPlayer;

abstract class PlayerStrategy {
    protected abstract void prepare();
    protected abstract boolean handleEvent(int what, int arg2);
    protected abstract MgtvMediaPlayer.Ratio getAspectRatio();

    final BaseInVideoView host;

    PlayerStrategy(BaseInVideoView player) {
        host = player;
    }

    protected boolean handleErrorEvent(int what,int statusCode) {
        return false;
    }

    protected void resetFlowStatistic() {
    }

    protected long getFlowBytes() {
        return 0;
    }

    protected void onPrepared() {

    }
}
