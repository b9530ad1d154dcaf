package com.cyvenor.tv.ott.feedback.report;

/**
 * 反馈相关常量
 */
public class OttFeedbackConstants {
    /**
     * 反馈上传地址
     */
    public static final String FEEDBACK_PATH = "http://feedback.tvportal.example/OTT/report";
}
