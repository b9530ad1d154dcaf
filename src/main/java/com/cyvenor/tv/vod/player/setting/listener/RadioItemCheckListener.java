package com.cyvenor.tv.vod.player.setting.listener;

import com.cyvenor.tv.vod.player.setting.data.ISettingRadioItem;

/**
 * A choice of a radio row was checked.
 */
public interface RadioItemCheckListener {
    void onRadioItemChecked(ISettingRadioItem settingItem, int position);
}
