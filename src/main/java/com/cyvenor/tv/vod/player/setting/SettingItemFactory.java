/*
 * Builds an ordered list of ISettingItem rows from a video's info, in the order it adds them. It
 * also stores the position of the speed row in a static field, which getSpeedPlayIndex reads back.
 */
package com.cyvenor.tv.vod.player.setting;

import android.content.Context;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoCategoryModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.playerframework.util.QualityHelper;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.player.setting.data.EpisodeSettingItem;
import com.cyvenor.tv.vod.player.setting.data.ISettingItem;
import com.cyvenor.tv.vod.player.setting.data.RadioSettingQualityItem;
import com.cyvenor.tv.vod.player.setting.data.RadioSettingScaleItem;
import com.cyvenor.tv.vod.player.setting.data.RadioSettingSkipItem;
import com.cyvenor.tv.vod.player.setting.data.RadioSettingSpeedPlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the rows of the setting menu for a video. Mode 2 gives the setting rows (quality, scale,
 * skip, speed), mode 5 the content rows (one per episode or video-list category of the video), and
 * mode 3 the whole menu: content rows, then setting rows.
 */
public class SettingItemFactory {
    /**
     * Static, so every factory shares it. A mode 2 or mode 3 build overwrites it. A mode 5 build
     * or an early return leaves the previous value.
     */
    private static int speedPlayIndex;

    /**
     * Where the last built menu has (or would put) its speed row.
     */
    public static int getSpeedPlayIndex() {
        return speedPlayIndex;
    }

    public List<ISettingItem> getSettingItems(VideoInfoDataModel info, Context context, int mode) {
        List<ISettingItem> items = new ArrayList<>();
        // Null info or null context gives an empty list without building any row.
        if (info == null || context == null) {
            return items;
        }
        if (mode == 3 || mode == 5) {
            List<VideoInfoCategoryModel> categories = info.getCategoryList();
            if (categories != null) {
                for (VideoInfoCategoryModel category : categories) {
                    if (category == null) {
                        continue;
                    }
                    int showType = category.getShowtype();
                    // Showtype 2 becomes a row of kind 1002, showtype 1 or 12 a row of kind 1003,
                    // and any other showtype is skipped. Each row takes items.size() as its
                    // position, so skipped or null categories leave no gaps.
                    if (showType == 2) {
                        items.add(new EpisodeSettingItem(category, 1002, items.size(), info, 1, showType, 0));
                    } else if (showType == 1 || showType == 12) {
                        items.add(new EpisodeSettingItem(category, 1003, items.size(), info, 1, showType, 0));
                    }
                }
            }
        }
        if (mode == 3 || mode == 2) {
            RadioSettingQualityItem quality = new RadioSettingQualityItem(
                    context.getString(R.string.vodplayer_setting_quality), info, QualityHelper.getQualityInfo());
            // With no quality choices the quality row is left out, and the rows after it move up
            // one.
            if (!quality.getItems().isEmpty()) {
                items.add(quality);
            }
            items.add(new RadioSettingScaleItem(context));
            items.add(new RadioSettingSkipItem(context));
            // Read before the speed row is added, so it is that row's position. Two category rows,
            // quality, scale and skip give 5. It is set even when speed play is off by server
            // config, and then it points one past the last row.
            speedPlayIndex = items.size();
            if (ServerSideConfigs.isSpeedPlayEnable()) {
                items.add(new RadioSettingSpeedPlayItem(speedPlayIndex, context));
            }
        }
        return items;
    }
}
