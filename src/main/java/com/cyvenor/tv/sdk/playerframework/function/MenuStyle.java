package com.cyvenor.tv.sdk.playerframework.function;

/**
 * Resources of the player's own views (FUNCTION_TYPE_RESOURCES): layouts of the loading, buffer,
 * playback and menu views, the play icons and the menu colours. A player overrides what it
 * changes; an id of 0, or a null array, keeps the framework's default.
 */
public abstract class MenuStyle implements PlayerFunction {

    public int getLoadingViewId() {
        return 0;
    }

    public int getBufferViewId() {
        return 0;
    }

    public int getPlaybackViewId() {
        return 0;
    }

    public boolean showLoadingBackIcon() {
        return false;
    }

    public boolean isShowTipsView() {
        return true;
    }

    public int getPlayId() {
        return 0;
    }

    public int getPauseId() {
        return 0;
    }

    public int getForwardId() {
        return 0;
    }

    public int getRewindId() {
        return 0;
    }

    /**
     * The playback controls' title bar layout.
     */
    public int getPlaybackTitleViewId() {
        return 0;
    }

    // The playback controls' parts: these defaults are what the controls do without a style.
    public boolean isShowPlaybackTitle() {
        return false;
    }

    public boolean isShowPlaybackQuality() {
        return false;
    }

    public boolean isShowTouchPlayFunBtn() {
        return true;
    }

    public boolean showCastBtn() {
        return true;
    }

    public boolean isShowPlaybackSpeedPlay() {
        return true;
    }

    /**
     * Whether the controls start and pause the player themselves, or leave it to the listener.
     */
    public boolean isPlaybackDealStateView() {
        return true;
    }

    /**
     * Whether seeking shows the forward and rewind icons.
     */
    public boolean updateSeekState() {
        return true;
    }

    public int getMenuTabViewIds() {
        return 0;
    }

    public int getMenuItemViewIds() {
        return 0;
    }

    /**
     * {focused icon, selected icon}
     */
    public int[] getMenuItemSelectIconIds() {
        return null;
    }

    /**
     * {focused text colour, text colour}
     */
    public int[] getMenuItemTextColorIds() {
        return null;
    }
}
