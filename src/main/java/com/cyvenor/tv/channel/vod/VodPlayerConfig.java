/*
 * VOD player config that takes its P2P switch from server-side configs and its player type from
 * PlayerUtils.
 */
package com.cyvenor.tv.channel.vod;

import android.util.Pair;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.lib.coreplayer.config.DefaultPlayerConfig;
import com.cyvenor.tv.lib.coreplayer.event.PlayerInfo;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;

/**
 * 点播播放器配置类
 */
public class VodPlayerConfig extends DefaultPlayerConfig {
    private boolean useSelfPlayer = false;

    @Override
    public boolean isUseP2p() {
        // P2P is used only when the server-side config enables VOD P2P.
        return ServerSideConfigs.isVodP2PEnable();
    }

    @Override
    public Pair<PlayerInfo.PlayerType, Boolean> getPlayerInfo() {
        // When useSelfPlayer is set, the self player is chosen and the pair's flag is false.
        if (useSelfPlayer) {
            return new Pair<>(PlayerInfo.PlayerType.PLAYER_TYPE_SELF, false);
        }
        return PlayerUtils.getPlayerType();
    }
}
