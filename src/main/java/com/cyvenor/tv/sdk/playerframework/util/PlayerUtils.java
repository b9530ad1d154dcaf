/*
 * Static playback helpers: format milliseconds as hours, minutes and seconds, format a download
 * speed as a KB or MB string resource, read the device's total received bytes and the current time
 * divided by 1000, and derive scale factors from a rectangle measured against 1920x1080.
 */
package com.cyvenor.tv.sdk.playerframework.util;

import android.content.Context;
import android.graphics.Rect;
import android.net.TrafficStats;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.sdk.playerframework.R;

import java.text.DecimalFormat;

/**
 * @desc 播放util
 */
public class PlayerUtils {

    /**
     * 将毫秒转为 时分秒格式 <br />
     *
     * @param ms 毫秒
     *
     * @return String
     */
    public static String formatTime(int ms) {
        // Negative input yields "0" rather than "00:00:00".
        if (ms < 0) {
            return "0";
        }

        final int SECOND = 1000;
        // Example: 3725000 ms gives 3725 s, 62 min and 1 h, which after the modulo steps becomes
        // "01:02:05". Hours never wrap, so 100 hours prints as "100:00:00".
        int second = ms / SECOND;
        int minute = second / 60;
        int hour = minute / 60;
        second = second % 60;

        minute = minute % 60;

        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * 速度格式化函数
     */
    public static String formatSpeed(double speed) {
        // Returned unchanged if anything below throws, for example when no application context is
        // available.
        String result = "1";

        try {
            final int KB = 1024;
            // The input is divided by 1024 and floored to whole KB. Above 1024 KB it is divided
            // again and keeps a fraction: 3145728 gives 3072 KB, then 3.0 MB, formatted as "3.00".
            // Exactly 1024 KB stays in KB, and "#.00" drops the leading zero, so 0.5 formats as
            // ".50".
            speed = Math.floor(speed / KB);
            int unit = R.string.sdkplayer_loading_speed_kb;

            if (speed > KB) {
                speed /= KB;
                unit = R.string.sdkplayer_loading_speed_mb;
            }

            Context context = AppContext.getContext();

            result = speed > 0 ? context.getString(unit,
                    new DecimalFormat("#.00").format(speed))
                    : context.getString(unit, "0");

        } catch (Exception e) {
            e.printStackTrace();

        }

        return result;
    }

    /**
     * 获取[流量统计数据下载流量]
     *
     * @return
     */
    public static long getTrafficBytes() {
        return TrafficStats.getTotalRxBytes();
    }

    /**
     * 获取当前时间（秒）
     */
    public static long getElapsedSeconds() {
        // The integer division truncates any fraction.
        return TimeUtils2.getCurrentTime2() / 1000;
    }

    /**
     * 获取缩放信息：如果区域参数不为空，返回区域相对于1920*1080的比例<br/>
     * 如果区域参数信息为空，返回 ScaleManager 的缩放比例
     *
     * @param rect
     * @return float[0]:宽比例, float[1]:高比例
     */
    public static float[] getScaleFactors(Rect rect) {

        // These values are used when rect is null or a side is not positive. Note that scaleX
        // holds the height ratio and scaleY the width ratio.
        float scaleX = ScaleManager.getInstance().getShortSideScale();
        float scaleY = ScaleManager.getInstance().getLongSideScale();

        if (rect != null) {
            if (rect.height() > 0) {
                scaleX = (float) rect.height() * 1.0f / 1080.0f;
            }
            if (rect.width() > 0) {
                scaleY = (float) rect.width() * 1.0f / 1920.0f;
            }
        }

        // The width ratio comes first. Example: a 1280x540 rect gives {0.667, 0.5}, and a null
        // rect gives {long side scale, short side scale}.
        return new float[] { scaleY, scaleX };
    }

}
