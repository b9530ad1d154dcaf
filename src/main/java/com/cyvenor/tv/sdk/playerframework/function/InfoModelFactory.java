package com.cyvenor.tv.sdk.playerframework.function;

/**
 * Chooses the tabs of the player menu (FUNCTION_TYPE_INFO_MODEL): given the default tab list it
 * returns the list to show.
 */
public interface InfoModelFactory extends PlayerFunction {

    /**
     * Quality, picture scale and skip of the title and end.
     */
    int[] DEFAULT_MENU_CONFIGS = {1, 2, 3};

    int[] getMenuConfig(int[] defaultConfigs);
}
