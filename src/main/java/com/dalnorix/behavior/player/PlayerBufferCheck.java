package com.dalnorix.behavior.player;

/**
 * What a buffer check reads from a player: its length, its position and whether it plays.
 */
public class PlayerBufferCheck {
    public interface PlayerCallBack {
        long getDuration();

        long getCurPosition();

        boolean isPlaying();
    }
}
