package com.cyvenor.tv.vod.player.setting.data;

/**
 * The skip head and tail choice: on or off.
 */
public class SettingSkipItem extends SettingRadioItem {
    private final boolean skipEnable;

    public SettingSkipItem(String name, boolean skipEnable) {
        super(name);
        this.skipEnable = skipEnable;
    }

    public boolean isSkipEnable() {
        return skipEnable;
    }
}
