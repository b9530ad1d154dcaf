package com.cyvenor.tv.live.player;

import com.cyvenor.tv.sdk.playerframework.player.PlaybackController;

/**
 * Creates the live players by their keys: the carousel (TV station) player and the activity live
 * player. Any other key gives null.
 */
public class LivePlayerFactory {
    public static final String KEY_CAROUSEL = "mgtv_carousel_live_player_v1.0";
    public static final String KEY_ACTIVITY = "mgtv_activity_live_player_v1.0";

    public static PlaybackController createPlayer(String key) {
        if (KEY_CAROUSEL.equals(key)) {
            return new CarouselLivePlayer();
        } else if (KEY_ACTIVITY.equals(key)) {
            return new ActivityLivePlayer();
        }
        return null;
    }
}
