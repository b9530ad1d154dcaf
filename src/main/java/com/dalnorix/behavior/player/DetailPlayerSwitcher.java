package com.dalnorix.behavior.player;

/**
 * The detail page's window player UI: the VOD player's small-window rules (its panels open only
 * in full screen).
 */
public class DetailPlayerSwitcher extends VodSmallUiSwitcher {

    public DetailPlayerSwitcher(Player mp) {
        super(mp);
    }
}
