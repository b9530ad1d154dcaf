/*
 * Copies selected key/value pairs from the extend field list of a video or module onto dedicated
 * setters. Null entries and unknown keys are ignored, and when a key repeats, the later entry
 * overwrites the earlier one.
 */
package com.cyvenor.tv.loft.channel.helper;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.data.bean.MapBean;

import java.util.List;

/**
 * 负责将原始数据，完成二次加工解析。
 */

public class ExtendFieldParser {

    public static void parseExtendFields(ChannelVideoModel video) {
        if (video == null) {
            return;
        }
        List<MapBean> fields = video.getExtendField();
        if (fields == null) {
            return;
        }
        for (MapBean field : fields) {
            if (field == null || StringUtils2.isStringEmpty(field.getKey())) {
                continue;
            }
            // For videos, only the two "jztf_" keys are read, and their values are stored as
            // given, even when null or empty.
            switch (field.getKey()) {
                case "jztf_imagetype":
                    video.setImagetype(field.getValue());
                    break;
                case "jztf_poolId":
                    video.setPoolId(field.getValue());
                    break;
                default:
                    break;
            }
        }
    }

    public static void parseModuleExtendFields(ChannelModuleListBean module) {
        if (module == null) {
            return;
        }
        List<MapBean> fields = module.getExtendField();
        if (fields == null || fields.size() <= 0) {
            return;
        }
        for (MapBean field : fields) {
            if (field == null) {
                continue;
            }
            if ("originModuleId".equals(field.getKey())) {
                module.setOriginModuleId(field.getValue());
            } else if ("immersive_mode".equals(field.getKey())) {
                // Immersive mode and expand default to false and need the exact string "true".
                // isShowTitle defaults to true and is turned off only by the exact string "false".
                module.setHasImmersiveAbility(ChannelUtils.parseBoolean(field.getValue(), false));
            } else if ("isExpand".equals(field.getKey())) {
                module.setNeedWrapper(ChannelUtils.parseBoolean(field.getValue(), false));
            } else if ("isShowTitle".equals(field.getKey())) {
                module.setNeedShowTitle(ChannelUtils.parseBoolean(field.getValue(), true));
            }
        }
    }
}
