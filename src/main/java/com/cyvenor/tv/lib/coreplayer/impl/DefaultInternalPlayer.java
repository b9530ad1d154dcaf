/*
 * Plays through an MgtvMediaPlayer created with mode 0 on top of the BaseInternalPlayer flow.
 * Buffering info codes go to the base buffering handlers. Info code 3 calls stop(), and so does
 * preparation when rendering has not started. It reports no aspect ratio and a start time of 0. It
 * samples a traffic byte counter into startTimeMs when a video opens and clears it on release.
 */
package com.cyvenor.tv.lib.coreplayer.impl;

import android.content.Context;

import com.rallerel.media.player.MgtvMediaPlayer;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.playerutil.MediaUtils;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlaybackPosition;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;

/**
 * 通过系统播放器播放
 */
public class DefaultInternalPlayer extends BaseInternalPlayer {
    private long startTimeMs;

    /**
     * Passes 0 as the first constructor argument, where FlowInternalPlayer passes 1 or 2. 4K
     * support follows PlayerUtils.isTestVideo on the configured source path.
     */
    @Override
    public MgtvMediaPlayer createPlayer(Context context) {
        boolean isSupport4K = PlayerUtils.isTestVideo(mPlayerConfig.getSourcePath());
        return new MgtvMediaPlayer(0, context, isSupport4K, createLogBundle());
    }

    @Override
    protected boolean onInfo3(int what, int arg2) {
        switch (what) {
            case 701:
                // Codes 701, 702 and 802 go to the base buffering start, end and update handlers,
                // passing arg2 where they take it.
                scheduleBufferingStart(arg2);
                break;
            case 702:
                onBufferingEnd();
                break;
            case 802:
                onBufferingUpdate3(arg2);
                break;
            case 3:
                // The render-started flag is static in PlaybackPosition. Setting it here also
                // keeps onPrepared3 from calling stop() on a later preparation.
                if (!PlaybackPosition.isRenderStarted()) {
                    PlaybackPosition.setRenderStarted(true);
                }
                stop();
                break;
            default:
                break;
        }
        // The base handler still sees every code, including those handled above, and true is
        // returned for every code.
        super.onInfo3(what, arg2);
        return true;
    }

    @Override
    protected void onPrepared3() {
        super.onPrepared3();
        if (!PlaybackPosition.isRenderStarted() && mTargetState != 4) {
            Logger.d("BaseInternalPlayer", "on prepared call onPlayerFirstFrame.");
            stop();
        }
    }



    @Override
    public long getStartTime() {
        return 0;
    }

    @Override
    public MgtvMediaPlayer.Ratio getAspectRatio() {
        return null;
    }


    @Override
    public void release() {
        super.release();
        startTimeMs = 0;
    }
    @Override
    protected void openVideo() {
        // The traffic counter is sampled before the base open runs, so it holds the count from
        // before loading starts.
        startTimeMs = MediaUtils.getTrafficBytes();
        super.openVideo();
    }
}
