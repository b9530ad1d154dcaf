/*
 * Holds the state that AdPlayController passes to the ad SDK: a VIP skip bean, a full-screen flag,
 * and a PlayerControl that backs position, first-frame and playing queries. The player can be
 * swapped with setPlayer. Each player-backed query returns a fallback while the player is null.
 */
package com.cyvenor.tv.sdk.ad.engine;

import com.cyvenor.tv.ad.parse.model.VipSkipAdBean;
import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.sdk.ad.vipskip.VipSkipAdInfo;

public class PlaybackStateImpl implements PlaybackStateProvider {
    private VipSkipAdBean vipSkipBean;
    private PlayerControl player;
    private boolean fullScreen;

    public PlaybackStateImpl(PlayerControl player) {
        setPlayer(player);
    }

    public void setPlayer(PlayerControl player) {
        this.player = player;
    }

    public VipSkipAdBean getVipInfo() {
        return vipSkipBean;
    }

    public boolean isFull() {
        return fullScreen;
    }

    /**
     * Returns -1 with no player, otherwise the player's buffered position.
     */
    public int getCurrentPosition() {
        if (player == null) {
            return -1;
        }
        return player.getBufferedPosition();
    }

    /**
     * With a player set, the result is the player's isAdPlaying().
     */
    public boolean hasFirstFrame() {
        if (player == null) {
            return false;
        }
        return player.isAdPlaying();
    }

    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        return player.isPlaying();
    }

    /**
     * Builds a new bean from five copied fields, so later changes to vipSkipAdInfo do not show
     * here. A null argument clears the bean.
     */
    public void setVipSkipInfo(VipSkipAdInfo vipSkipAdInfo) {
        if (vipSkipAdInfo != null) {
            vipSkipBean = new VipSkipAdBean();
            vipSkipBean.setClick_report_url(vipSkipAdInfo.getClick_report_url());
            vipSkipBean.setShow_report_url(vipSkipAdInfo.getShow_report_url());
            vipSkipBean.setText(vipSkipAdInfo.getText());
            vipSkipBean.setUrl(vipSkipAdInfo.getUrl());
            vipSkipBean.setUrl_type(vipSkipAdInfo.getUrl_type());
        } else {
            this.vipSkipBean = null;
        }
    }

    public void setFullScreen(boolean isFull) {
        this.fullScreen = isFull;
    }
}
