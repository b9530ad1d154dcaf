/*
 * Holds the string keys that name each backend address type, plus one process-wide flag saying
 * whether HTTPS is needed. The keys are fixed constants and carry no logic. The flag starts false
 * and changes only through setIsNeedHttps, which isNeedHttps reads back.
 */
package com.cyvenor.tv.adapter.config.api;

public class ApiTypeConstants {
    /**
     * FEEDBACK_API_TYPE and API_TYPE_FEEDBACK are separate keys with different values, so swapping
     * one for the other selects a different address entry.
     */
    public static final String FEEDBACK_API_TYPE = "userfeedback_api_addr";
    public static final String API_TYPE_FEEDBACK = "support_api_addr";
    public static final String API_TYPE_COMMON_PROXY = "in_ott_proxy_api_addr";
    public static final String API_TYPE_ACTIVITIES = "in_ott_task_api_addr";
    public static final String API_TYPE_UPGC = "upgc_api_addr";
    public static final String API_TYPE_ODIN_CHANNEL = "odin_channel_api_addr";
    public static final String API_TYPE_ODIN_VOD = "odin_vod_api_addr";
    public static final String API_TYPE_AAA = "aaa_api_addr";
    public static final String API_TYPE_FAC = "fac_ott_api_addr";
    public static final String API_TYPE_AD = "ad_api_addr";
    public static final String API_TYPE_USER_PAY = "nuc_api_addr";
    /**
     * Has the same value as API_TYPE_OTT_PAY below, so both constants select the same address
     * entry.
     */
    public static final String API_TYPE_INOTT_PAY = "in_ott_pay_addr";

    public static final String API_TYPE_UPGRADE = "appupdate_api_addr";
    public static final String API_TYPE_PROVIDER = "provider_api_addr";
    public static final String API_TYPE_API_ADDR = "liveapi_api_addr";
    public static final String API_TYPE_IN_OTT_SEARCH = "in_ott_search_api_addr";
    public static final String API_TYPE_PROXY_OTT = "in_ott_api_addr";
    public static final String API_TYPE_PROXY_OTT_REC = "in_ott_recommend_api_addr";
    public static final String API_TYPE_OTT_PAY = "in_ott_pay_addr";
    public static final String API_TYPE_VIPACT = "aaa_vipact_api_addr";
    public static final String API_TYPE_PROXY_OTT_HISTORY = "in_ott_history_addr";
    public static final String API_TYPE_ODIN_VOD_V2 = "odin_vod_v2_api_addr";
    public static final String API_TYPE_RECOMMEND = "recommend_api_addr";
    public static final String API_TYPE_DYNAMIC_ENTRY = "aaa_vip_api_addr";
    public static final String API_TYPE_SHORT_VIDEO_RECOMMEND = "shortvideo_api_addr";

    public static final String API_TYPE_SEARCH = "search_api_addr";
    public static final String API_TYPE_PIANKU = "pianku_api_addr";
    public static final String API_TYPE_HISTORY = "history_api_addr";

    /**
     * Static, so one setting is shared by every caller in the process; it stays false until
     * setIsNeedHttps is called.
     */
    private static boolean isNeedHttps = false;

    public static void setIsNeedHttps(boolean needHttps) {
        isNeedHttps = needHttps;
    }

    public static boolean isNeedHttps() {
        return isNeedHttps;
    }
}
