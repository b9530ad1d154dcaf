/*
 * Reads live values from the PlayerController given to setPlayer; until one is set, it returns an
 * empty array or 0.
 */
package com.cyvenor.tv.ott.instantvideo.player.report;

import com.cyvenor.tv.sdk.playerframework.control.PlayerController;

public class PlayerInfo {

    private PlayerController mCoreplayer;

    public void setPlayer(PlayerController coreplayer) {
        this.mCoreplayer = coreplayer;
    }

    public long[] getBufferPoints() {
        if (mCoreplayer != null) {
            return mCoreplayer.getBufferInfo();
        }
        return new long[]{};
    }

    /**
     * Returns the controller's current position, which HeartBeatHandler sends as both the position
     * and ct.
     */
    public int getQuality() {
        if (mCoreplayer != null) {
            return mCoreplayer.getCurrentPosition();
        }
        return 0;
    }

    public int getPlayMode() {
        if (mCoreplayer != null) {
            return mCoreplayer.getProxyType();
        }
        return 0;
    }

}
