/*
 * Maps a report type to its upload address by asking the URL configuration for the matching
 * endpoint, so callers pick the target from the report's enum.
 */
package com.dalnorix.core.report.domain;

import com.dalnorix.config.MgtvUrl;
import com.dalnorix.core.report.enums.ReportEnum;

/**
 * 上报接口地址
 */
public class ReportUrl {

    /**
     * Returns null for any report type not listed in the switch; a null argument throws, since
     * switching on a null enum raises NullPointerException.
     */
    public static String getReportUrl(ReportEnum eu) {

        String url = null;

        switch (eu) {
            case REPORT_DEVICE_STATISTICS:// 设备日志上传
                url = MgtvUrl.ReportDeviceStatistics();
                break;
            case REPORT_ERROR:// 错误上报
                url = MgtvUrl.ReportError();
                break;
            case REPORT_ONLINE_DEVICES:// 在线设备上报
                url = MgtvUrl.ReportOnlineDeivce();
                break;
            case REPORT_PLAY_BACK_TV_VIDEO:// 回看影视
                url = MgtvUrl.ReportPlayBackTvVideo();
                break;
            case REPORT_VOD_VIDEO:// 点播影视上报
                url = MgtvUrl.ReportVodVideo();
                break;
            case REPORT_TIMESHIFTED:// 时移视频上报
                url = MgtvUrl.ReportPlayTstvVideo();
                break;
            default:
                break;
        }

        return url;
    }
}
