package com.cyvenor.tv.vod.player.setting.base;

/**
 * An item view of the player's lists: it marks the item that is playing, and may animate its
 * focus state (the menu speeds the animation up while it moves).
 */
public interface FocusableItemView {
    void activatePlayback();

    void deactivatePlayback();

    boolean isPlaybackActive();

    /**
     * Views without a state animation have nothing to speed up.
     */
    default void speedUpStateAnimation() {
    }

    default void resetStateAnimation() {
    }

    /**
     * Whether the view runs its own focus animation instead of its container's.
     */
    default boolean interceptFocusAnim() {
        return false;
    }
}
