package com.cyvenor.tv.vod.player.setting.data;

import android.content.Context;

import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.sdk.playerframework.util.QualityHelper;
import com.cyvenor.tv.vod.R;

/**
 * The picture scale row (1004). The choices carry the names the voice commands click
 * (R.array.radio_array) and the scaling modes those commands set.
 */
public class RadioSettingScaleItem extends RadioSettingItem<SettingScaleItem> {
    private static final int[] TYPES = {0, 2, 1, 3};

    public RadioSettingScaleItem(Context context) {
        super(context.getString(R.string.vodplayer_setting_scale), 1004);
        String[] names = context.getResources().getStringArray(R.array.radio_array);
        AdjustType current = QualityHelper.getScalingMode();
        for (int i = 0; i < names.length && i < TYPES.length; i++) {
            items.add(new SettingScaleItem(names[i], new AdjustType(TYPES[i])));
            if (current != null && current.getType() == TYPES[i]) {
                currentPos = i;
            }
        }
    }
}
