package com.cyvenor.tv.loft.channel.controller;

/**
 * The home page as the host of the channel pages: it owns the three players the pages' cards use,
 * and refreshes the user's data (account, followed, liked) the cards show.
 */
public interface ChannelHost {
    PlayerController getPlayerController();

    ImmersiveController getImmersiveController();

    AutoPlayController getAutoPlayController();

    void showLoading();

    void hideLoading();

    void refreshUserInfo();

    void refreshAttention();

    void refreshLike();
}
