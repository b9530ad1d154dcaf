package com.cyvenor.tv.vod.player.setting.data;

import android.content.Context;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.vod.R;

import java.util.List;

/**
 * The play speed row (1006): one choice per speed of the server's list.
 */
public class RadioSettingSpeedPlayItem extends RadioSettingItem<SettingSpeedPlayItem> {
    private final int index;

    /**
     * @param index the row's place in the menu
     */
    public RadioSettingSpeedPlayItem(int index, Context context) {
        super(context.getString(R.string.vodplayer_setting_speed), 1006);
        this.index = index;
        List<Float> speeds = ServerSideConfigs.getSpeedPlayList();
        for (Float speed : speeds) {
            items.add(new SettingSpeedPlayItem(context.getString(R.string.vodplayer_setting_speed_value, speed), speed));
        }
    }

    public int getIndex() {
        return index;
    }
}
