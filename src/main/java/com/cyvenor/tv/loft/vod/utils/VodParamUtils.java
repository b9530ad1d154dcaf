package com.cyvenor.tv.loft.vod.utils;

import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoPointModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VipInfoOttModel;

import java.util.List;

/**
 * Helpers for the VOD data models: ids, the preview length, VIP definitions and the models' log
 * strings.
 */
public class VodParamUtils {

    /**
     * The server sends the preview length in seconds as text; what does not parse counts as 0.
     */
    public static int parsePreviewRange(String previewRange) {
        return ParseUtils.parseIntOrDefault(previewRange, 0);
    }

    /**
     * -1 marks an id that is missing or not a number.
     */
    public static int parseId(String id) {
        return ParseUtils.parseIntOrDefault(id, -1);
    }

    /**
     * A definition the video keeps for VIP members.
     */
    public static boolean isVipRestricted(int definition, VipInfoOttModel vipInfo) {
        return vipInfo != null && vipInfo.getVip_defs() != null && vipInfo.getVip_defs().contains(definition);
    }

    public static String pointsToString(List<VideoPointModel> points) {
        if (points == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder("[");
        for (VideoPointModel point : points) {
            if (point != null) {
                builder.append(" {type: ").append(point.getPointType())
                        .append(", start: ").append(point.getPointStart())
                        .append(", title: ").append(point.getPointTitle()).append("}");
            }
        }
        return builder.append(" ]").toString();
    }

    public static String listToString(List<?> list) {
        return list == null ? "null" : list.toString();
    }
}
