/*
 * Switches the host view to the system player, maps buffering info codes to host calls, and on
 * code 3 marks rendering as started and stops. It returns no aspect ratio and keeps the base
 * defaults for errors and flow bytes.
 */
package com.cyvenor.tv.lib.coreplayer.impl;

import com.rallerel.media.player.MgtvMediaPlayer;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlaybackPosition;

class SystemPlayerStrategy extends PlayerStrategy {

    SystemPlayerStrategy(BaseInVideoView player) {
        super(player);
    }

    @Override
    protected void prepare() {
        if (host.videoView == null) {
            return;
        }
        host.videoView.useSystemPlayer(true);
    }

    @Override
    protected boolean handleEvent(int what, int arg2) {
        switch (what) {
            case 701:
                host.scheduleBufferStart(arg2);
                break;
            case 702:
                host.onPlayerBufferEnd();
                break;
            case 802:
                host.onPlayerBufferUpdate(arg2);
                break;
            case 3:
                // The flag is static in PlaybackPosition, so once it is set here, onPrepared no
                // longer posts the timeout message.
                if (!PlaybackPosition.isRenderStarted()) {
                    PlaybackPosition.setRenderStarted(true);
                }
                host.stop();
                break;
        }
        // True is returned for every code, whether a case handled it or not.
        return true;
    }

    @Override
    protected void onPrepared() {
        // The timeout is posted only when preparation finishes before any render has started and
        // the host target state is not 4.
        if (!PlaybackPosition.isRenderStarted() && host.targetState != 4) {
            Logger.d("BaseInternalPlayer", "on prepared call onPlayerFirstFrame.");
            host.postTimeoutMessage();
        }
    }

    @Override
    protected MgtvMediaPlayer.Ratio getAspectRatio() {
        return null;
    }
}
