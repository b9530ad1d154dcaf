/*
 * Sends play reports through CollectReporter for a VideoInfoDataModel, each tagged with the
 * entrance name and ct id from getPlIdentity. A null model sends nothing.
 */
package com.cyvenor.tv.vod.util;

import android.support.v4.util.Pair;

import com.cyvenor.tv.lib.reporter.CollectReporter;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;

import java.math.BigDecimal;

public class VodReportUtils {

    public static void reportPlayStart(VideoInfoDataModel dataModel) {
        if (null == dataModel) {
            return;
        }
        Pair plIdentity = getPlIdentity(dataModel);
        String entrance = (String) plIdentity.first;
        String ct = (String) plIdentity.second;

        CollectReporter.reportEnter(entrance, dataModel.getVideoId(), ct);
    }

    public static void reportPlayEnd(VideoInfoDataModel dataModel) {
        if (null == dataModel) {
            return;
        }

        Pair plIdentity = getPlIdentity(dataModel);
        String entrance = (String) plIdentity.first;
        String ct = (String) plIdentity.second;

        CollectReporter.reportStart(entrance, dataModel.getVideoId(), ct);
    }

    /**
     * percent is position over maxDuration, rounded half-up to two places and scaled by 100; a
     * non-positive maxDuration gives 0. Example: position 333 with maxDuration 1000 gives 0.33, so
     * percent is 33. duration is narrowed to int.
     */
    public static void reportProgress(VideoInfoDataModel dataModel, long duration, long position,
                                      int maxDuration) {
        if (null == dataModel) {
            return;
        }

        Pair plIdentity = getPlIdentity(dataModel);
        String entrance = (String) plIdentity.first;
        String ct = (String) plIdentity.second;

        int percent;
        if (maxDuration <= 0) {
            percent = 0;
        } else {
            BigDecimal bd = new BigDecimal(position * 1.0 / maxDuration)
                    .setScale(2, BigDecimal.ROUND_HALF_UP);
            percent = bd.movePointRight(2).intValue();
        }

        CollectReporter.reportQuit(entrance, dataModel.getVideoId(), ct, (int) duration, percent);
    }

    /**
     * Content type 2 uses the pl name and pl id; every other type uses the clip name and clip id.
     */
    private static Pair<String, String> getPlIdentity(VideoInfoDataModel dataModel) {
        String entrance;
        String ct;
        if (PlayerUtils.getContentType(dataModel) == 2) {
            entrance = dataModel.getPlName();
            ct = dataModel.getPlId();
        } else {
            entrance = dataModel.getClipName();
            ct = dataModel.getClipId();
        }
        return Pair.create(entrance, ct);
    }
}
