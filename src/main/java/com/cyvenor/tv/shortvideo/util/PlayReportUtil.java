/*
 * Sends play-start and play-quit events to CollectReporter, reading the tag, the effective video
 * id and the channel id or source tag from the shared PlaySession singleton, so the session must
 * already describe the current video when either method runs.
 */
package com.cyvenor.tv.shortvideo.util;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.reporter.CollectReporter;
import com.cyvenor.tv.shortvideo.report.PlaySession;

import java.math.BigDecimal;

/**
 * 播放上报
 */


public class PlayReportUtil {

    //上报开始播放
    public static void reportCurrentPlay() {
        CollectReporter.reportStart(PlaySession.getInstance().getReportTag(),
                PlaySession.getInstance().getEffectiveVideoId(), getReportId());
    }

    /**
     * 上报退出播放
     */
    public static void reportProgress(long currentPosition, long duration, int totalDuration) {
        // Percent stays 0 when totalDuration is zero or negative, which guards the division;
        // otherwise duration/totalDuration is rounded half-up to two decimals and shifted to a
        // whole percent, e.g. 1234/5000 = 0.2468 → 0.25 → 25.
        int currentPercent = 0;
        if (totalDuration > 0) {
            double time = ((double) duration * 1.0d) / totalDuration;
            BigDecimal bigDecimal = new BigDecimal(time).setScale(2, BigDecimal.ROUND_HALF_UP);
            currentPercent = bigDecimal.movePointRight(2).intValue();
        }
        CollectReporter.reportQuit(PlaySession.getInstance().getReportTag(),
                PlaySession.getInstance().getEffectiveVideoId(), getReportId(),
                (int) currentPosition, currentPercent);
    }


    /**
     * 获取上报的Id，
     * 当sourceTag为空，上报channelId
     * 有sourceTag，上报sourceTag
     */
    private static String getReportId() {
        PlaySession session = PlaySession.getInstance();
        if (StringUtils2.isEmpty((session.getSourceTag()))) {
            return session.getChannelId();
        }
        return session.getSourceTag();
    }
}
