/*
 * Builds the two-choice skip row from the skip_array resource and checks the choice that matches
 * QualityHelper's saved skip setting.
 */
package com.cyvenor.tv.vod.player.setting.data;

import android.content.Context;

import com.cyvenor.tv.sdk.playerframework.util.QualityHelper;
import com.cyvenor.tv.vod.R;

/**
 * The skip head and tail row (1005): on, off.
 */
public class RadioSettingSkipItem extends RadioSettingItem<SettingSkipItem> {

    public RadioSettingSkipItem(Context context) {
        super(context.getString(R.string.vodplayer_setting_skip), 1005);
        String[] names = context.getResources().getStringArray(R.array.skip_array);
        items.add(new SettingSkipItem(names[0], true));
        // Reads entries 0 and 2, so skip_array must hold at least three names or this throws.
        items.add(new SettingSkipItem(names[2], false));
        // Position 0 is the "on" choice and 1 the "off" one, following the add order above.
        currentPos = QualityHelper.isSkipHeadAndTail() ? 0 : 1;
    }
}
