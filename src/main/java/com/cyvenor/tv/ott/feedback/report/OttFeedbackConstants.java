package com.cyvenor.tv.ott.feedback.report;

/**
 * 反馈相关常量
 */
public class OttFeedbackConstants {
    /**
     * 反馈上传地址; the setting cyvenor.api.host (a system property) replaces its host.
     */
    public static final String FEEDBACK_PATH =
            System.getProperty("cyvenor.api.host", "http://support.api.supportservice.example") + "/OTT/report";
}
