package com.dalnorix.helper.player.player;

import com.dalnorix.helper.player.helper.RollDataHelper;
import com.dalnorix.refactor.player.XulMediaPlayer;

/** The play of a channel of that kind: a carousel's program list, else a live address. */
public class PlayFactory {
    public static BasePlay create(XulMediaPlayer player, String channelType) {
        return RollDataHelper.isRoll(channelType) ? new RollPlay(player) : new LivePlay(player);
    }
}
