package com.dalnorix.behavior.player;

/**
 * A page behavior that holds a player page: it hands out the Player its controllers drive.
 */
public interface MediaBehaviorAdapter {
    Player getPlayerAdapter();
}
