/*
 * Base for the menu's choices: it keeps the name it is given and reports the choice as enabled,
 * with no special flag and no flag image. Subclasses such as SettingQualityItem override these.
 */
package com.cyvenor.tv.vod.player.setting.data;

/**
 * A plain enabled choice of a radio row.
 */
public class SettingRadioItem implements ISettingRadioItem {
    private final String name;

    public SettingRadioItem(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean hasSpecialFlag() {
        return false;
    }

    @Override
    public int getSpecialFlagRes() {
        // 0 means no flag image.
        return 0;
    }
}
