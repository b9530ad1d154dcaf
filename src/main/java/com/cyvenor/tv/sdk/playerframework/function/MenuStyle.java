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
