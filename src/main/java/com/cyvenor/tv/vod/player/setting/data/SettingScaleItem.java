/*
 * Pairs a choice's name with the AdjustType scaling mode it stands for. RadioSettingScaleItem
 * builds one for each mode.
 */
package com.cyvenor.tv.vod.player.setting.data;

import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;

/**
 * A picture scale choice.
 */
public class SettingScaleItem extends SettingRadioItem {
    private final AdjustType adjustType;

    public SettingScaleItem(String name, AdjustType adjustType) {
        super(name);
        this.adjustType = adjustType;
    }

    public AdjustType getAdjustType() {
        return adjustType;
    }
}
