package com.cyvenor.tv.vod.player.setting.data;

import java.util.List;

/**
 * A setting row whose children are single-choice items.
 */
public interface IRadioSettingItem extends ISettingItem {
    List<? extends ISettingRadioItem> getItems();
}
