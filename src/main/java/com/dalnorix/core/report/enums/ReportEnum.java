/*
 * Names the report categories as bare constants, with no ids or labels attached.
 */
package com.dalnorix.core.report.enums;

/**
 * @Description: 上报字段名枚举
 */
public enum ReportEnum {
    REPORT_ERROR, REPORT_DEVICE_STATISTICS, REPORT_ONLINE_DEVICES,
    REPORT_VOD_VIDEO, REPORT_PLAY_BACK_TV_VIDEO, REPORT_TIMESHIFTED
}
