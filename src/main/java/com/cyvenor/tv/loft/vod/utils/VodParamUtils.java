package com.cyvenor.tv.loft.vod.utils;

import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoPointModel;

import java.util.List;

/**
 * Helpers for the VOD data models: the preview length and the models' log strings.
 */
public class VodParamUtils {

    /**
     * The server sends the preview length in seconds as text; what does not parse counts as 0.
     */
    public static int parsePreviewRange(String previewRange) {
        return ParseUtils.parseIntOrDefault(previewRange, 0);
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
