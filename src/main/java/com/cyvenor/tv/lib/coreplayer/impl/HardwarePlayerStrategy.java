/*
 * Drives the host BaseInVideoView's own player path, not the system player. prepare turns off the
 * system player, selects hardware mode unless the config asks for software decoding, attaches a
 * flow statistic and forces the decode mode for HEVC sources. handleErrorEvent turns two groups of
 * codes into host errors and reports them as consumed. handleEvent maps info codes to host events,
 * buffering calls or stop.
 */
package com.cyvenor.tv.lib.coreplayer.impl;

import com.rallerel.media.player.MgtvMediaPlayer;
import com.rallerel.media.player.statistic.FlowDataStatistic;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.event.PlayerEventType;
import com.cyvenor.tv.lib.coreplayer.playerutil.DeviceChecker;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;

class HardwarePlayerStrategy extends PlayerStrategy {

    private final String separator = "_";
    /**
     * Kept for the strategy's lifetime and attached to the view on each prepare;
     * resetFlowStatistic resets it and getFlowBytes reads its interval bytes.
     */
    private final FlowDataStatistic flowStatistic = new FlowDataStatistic();

    HardwarePlayerStrategy(BaseInVideoView player) {
        super(player);
    }

    @Override
    protected MgtvMediaPlayer.Ratio getAspectRatio() {
        // The view may be absent, and null then stands for no aspect ratio.
        if (host.videoView == null) {
            return null;
        }
        return host.videoView.getVideoDAR();
    }

    @Override
    protected boolean handleErrorEvent(int what, int statusCode) {
        switch (what) {
            case 30010:
            case 30020:
            case 30011:
                host.onPlayerError(7002005, what + separator + statusCode, false, true);
                // True marks the code as handled; any other code returns false, as the base
                // PlayerStrategy does.
                return true;
            case 30030:
            case 30031:
            case 30032:
                host.handleErrorCode(7002003, what + separator + statusCode);
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    protected boolean handleEvent(int what, int arg2) {
        switch (what) {
            case 2850:
                host.dispatchEvent(PlayerEventType.EVENT_TYPE_AV_SYNC_ERROR);
                break;
            case 10011:
                host.dispatchEvent(PlayerEventType.EVENT_TYPE_SPEED_RENDER_WARNING);
                break;
            // In this strategy code 900 triggers stop(), while code 3 has no case here.
            case 900:
                host.stop();
                break;
            case 701:
                host.scheduleBufferStart(arg2);
                break;
            case 702:
                host.onPlayerBufferEnd();
                break;
            case 802:
                host.onPlayerBufferUpdate(arg2);
                break;
        }
        // True is returned for every code, whether a case handled it or not.
        return true;
    }

    @Override
    protected void resetFlowStatistic() {
        flowStatistic.reset();
    }

    @Override
    protected long getFlowBytes() {
        return flowStatistic.getDynamicIntervalBytes();
    }

    @Override
    protected void prepare() {
        // Without a view nothing is configured, including the flow statistic and the HEVC
        // settings.
        if (host.videoView == null) {
            return;
        }
        host.videoView.useSystemPlayer(false);
        // A null config counts as software decoding off, so hardware mode is on. Software
        // decoding turns hardware mode off.
        boolean softDecode = (host.config != null && host.config.isSoftDecode());
        host.videoView.setPlayerHardwareMode(!softDecode);

        host.videoView.setFlowDataStatistic(flowStatistic);
        // This static global flag stays set for every later player in the process once this branch
        // runs.
        if (DeviceChecker.isPandaHevcEnabled()) {
            Logger.i("BaseInternalPlayer", "set NotCheckHEVCProfile.");
            MgtvMediaPlayer.GlobalConfig.sSelectMediaCodecHevcNoProfileCheck = true;
        }
        // A null dataSourceInfo counts as non-HEVC, so the forced decode mode is set to false
        // explicitly.
        if (host.dataSourceInfo != null && PlayerUtils.isHevcCodec(host.dataSourceInfo.getVideoFormat())) {
            Logger.d("BaseInternalPlayer", "configForceHW true!");
            host.videoView.setForceDecodeMode(true);
        } else {
            host.videoView.setForceDecodeMode(false);
        }

    }
}
