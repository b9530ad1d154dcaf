package com.cyvenor.tv.loft.channel.controller;

import com.cyvenor.tv.sdk.templateview.item.TitleInPlayView;

/**
 * The home page's small player, which plays a card's video inside the card.
 */
public interface PlayerController {
    void enterPage(String pageKey);

    void startPlayer(TitleInPlayView titleView, String pageUrl, String contentId, String extraContent, String pageKey);

    void stopPlayer(boolean reset);

    boolean isPlaying();

    void onWindowFocusChanged(boolean gainFocus, boolean focusChanged);
}
