package com.dalnorix.refactor.player.impl;

import com.dalnorix.refactor.player.impl.mgtv.XulMgtvPlayer;

/**
 * The player of the full-screen page's other plays (neither live nor on demand): the player core's
 * video view (XulMgtvPlayer) with its own defaults.
 */
public class OttTvPlayer extends XulMgtvPlayer {
    public OttTvPlayer(boolean singlePlayer, boolean disposablePlayer) {
        super(singlePlayer, disposablePlayer, null);
    }
}
