package com.dalnorix.refactor.player.impl;

import com.dalnorix.refactor.player.impl.mgtv.XulMgtvPlayer;

/**
 * The on-demand player of the full-screen page and the topic page: the player core's video view
 * (XulMgtvPlayer) with its own defaults.
 */
public class OttVodPlayer extends XulMgtvPlayer {
    public OttVodPlayer(boolean singlePlayer, boolean disposablePlayer) {
        super(singlePlayer, disposablePlayer, null);
    }

    /** Opens a play address on the host player itself (a direct or DRM-resolved address, no P2P). */
    public boolean hostPlayerOpen(String url) {
        return open(url);
    }
}
