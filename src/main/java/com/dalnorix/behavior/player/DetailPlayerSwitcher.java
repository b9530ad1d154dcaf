package com.dalnorix.behavior.player;

/**
 * The detail page's window player UI: the VOD player's small-window rules (its panels open only
 * in full screen). Its playlist is the page's detail view, which the page shows itself: it never
 * opens over the full screen.
 */
public class DetailPlayerSwitcher extends VodSmallUiSwitcher {

    public DetailPlayerSwitcher(Player mp) {
        super(mp);
    }

    @Override
    public void showPlayList(boolean show) {
        super.showPlayList(show && !isFull);
    }
}
