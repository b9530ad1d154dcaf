package com.cyvenor.tv.video.player;

import com.cyvenor.tv.sdk.playerframework.function.ActionFunction;

/**
 * The brief player's actions: it plays the one video the calling app hands it, so there is no
 * episode list and no next or previous video; registering it replaces the actions another player
 * left in the registry.
 */
public class VodPlayerPlugin implements ActionFunction {

    @Override
    public void showEpgView() {
    }

    @Override
    public void switchToNext() {
    }

    @Override
    public void switchToPrevious() {
    }
}
