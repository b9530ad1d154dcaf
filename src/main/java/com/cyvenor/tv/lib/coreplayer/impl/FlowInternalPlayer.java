/*
 * Plays through an MgtvMediaPlayer in mode 1 for software decoding or mode 2 otherwise, and
 * attaches a FlowDataStatistic whose byte count getStartTime returns. Before the base
 * configuration runs, it forces hardware decoding for HEVC sources and enables skipping TS errors.
 * Two groups of completion codes become errors. Info codes are mapped to buffering handlers,
 * player events or stop(). The aspect ratio is the player's display aspect ratio.
 */
package com.cyvenor.tv.lib.coreplayer.impl;

import android.content.Context;

import com.rallerel.media.player.MgtvMediaPlayer;
import com.rallerel.media.player.statistic.FlowDataStatistic;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.event.PlayerEventType;
import com.cyvenor.tv.lib.coreplayer.playerutil.DeviceChecker;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;

/**
 * 通过芒果播放器播放
 */
public class FlowInternalPlayer extends BaseInternalPlayer {
    /**
     * Joins the code pair in error details, so arg1 30010 with arg2 5 becomes "30010_5".
     */
    private final String separator = "_";
    /**
     * One statistic lives as long as this object. createPlayer attaches it to each new player,
     * resetState resets it, and getStartTime reads it.
     */
    private final FlowDataStatistic flowStatistic = new FlowDataStatistic();

    @Override
    public MgtvMediaPlayer createPlayer(Context context) {
        MgtvMediaPlayer player;
        // isSupport4K comes from the source path, independent of the software decoding setting,
        // which picks 1 when on and 2 otherwise.
        boolean isSupport4K = PlayerUtils.isTestVideo(mPlayerConfig.getSourcePath());
        if (mPlayerConfig.isSoftDecode()) {
            player = new MgtvMediaPlayer(1, context, isSupport4K, createLogBundle());
        } else {
            player = new MgtvMediaPlayer(2, context, isSupport4K, createLogBundle());
        }

        player.setFlowDataStatistic(flowStatistic);
        // The no-profile-check flag is static global configuration, so once set it stays on for
        // every later player in the process; this branch never sets it back to false.
        if (DeviceChecker.isPandaHevcEnabled()) {
            Logger.i("BaseInternalPlayer", "set NotCheckHEVCProfile.");
            MgtvMediaPlayer.GlobalConfig.sSelectMediaCodecHevcNoProfileCheck = true;
        }
        // 设置连续流模式
        player.setEnablePlayerMode(MgtvMediaPlayer.PlayerModeType.TYPE_PLAYER_MODE_SMOOTH);
        player.setMediacodecRecreateformat(true);
        return player;
    }

    @Override
    public MgtvMediaPlayer.Ratio getAspectRatio() {
        return mMediaPlayer.getVideoDAR();
    }

    @Override
    void configurePlayer() throws Exception {
        // A null mDataSourceInfo counts as non-HEVC, so forced hardware decoding is switched off
        // explicitly instead of keeping an earlier value.
        if (mDataSourceInfo != null && PlayerUtils.isHevcCodec(mDataSourceInfo.getVideoFormat())) {
            Logger.d("BaseInternalPlayer", "configForceHW true!");
            mMediaPlayer.configForceHW(true);
        } else {
            mMediaPlayer.configForceHW(false);
        }
        mMediaPlayer.enableTsSkipError(true);
        super.configurePlayer();
    }

    @Override
    protected void onCompletion3(int arg1, int arg2) {
        switch (arg1) {
            // None of these codes reaches super.onCompletion3, so the base completion handling is
            // skipped for them; 30010, 30020 and 30011 go through reportError, and 30030 to 30032
            // go through onError2.
            case 30010:
            case 30020:
            case 30011:
                reportError(7002005, arg1 + separator + arg2, false, true);
                break;
            case 30030:
            case 30031:
            case 30032:
                onError2(7002003, arg1 + separator + arg2);
                break;
            default:
                super.onCompletion3(arg1, arg2);
                break;
        }
    }

    @Override
    protected boolean onInfo3(int what, int arg2) {
        switch (what) {
            case 701:
                scheduleBufferingStart(arg2);
                break;
            case 702:
                onBufferingEnd();
                break;
            case 802:
                onBufferingUpdate3(arg2);
                break;
            // Codes 2850 and 10011 are only forwarded as player events, with no local handling.
            case 2850:
                dispatchEvent(PlayerEventType.EVENT_TYPE_AV_SYNC_ERROR);
                break;
            case 10011:
                dispatchEvent(PlayerEventType.EVENT_TYPE_SPEED_RENDER_WARNING);
                break;
            case 3:
                stop();
                break;
            default:
                break;
        }
        // The base handling runs for every code after the local switch, and true is always
        // returned.
        super.onInfo3(what, arg2);
        return true;
    }

    @Override
    protected void resetState() {
        super.resetState();
        flowStatistic.reset();
    }

    @Override
    public long getStartTime() {
        // Despite the method name, the value is a byte count read from the flow statistic.
        return flowStatistic.getDynamicIntervalBytes();
    }

}
