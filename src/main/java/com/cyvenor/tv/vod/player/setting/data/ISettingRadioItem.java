package com.cyvenor.tv.vod.player.setting.data;

/**
 * One choice of a radio row.
 */
public interface ISettingRadioItem {
    String getName();

    boolean isEnabled();

    /**
     * A VIP choice: drawn with the VIP style and, when getSpecialFlagRes is not 0, its flag image.
     */
    boolean hasSpecialFlag();

    int getSpecialFlagRes();
}
