package com.cyvenor.tv.loft.channel.controller;

/**
 * The home page as the host of the channel pages: it owns the three players the pages' cards use.
 */
public interface ChannelHost {
    PlayerController getPlayerController();

    ImmersiveController getImmersiveController();

    AutoPlayController getAutoPlayController();

    void showLoading();

    void hideLoading();
}
