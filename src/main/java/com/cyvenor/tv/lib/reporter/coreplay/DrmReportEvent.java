package com.cyvenor.tv.lib.reporter.coreplay;

import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;

/**
 * State lives in static fields shared by every DRM report until replaced; before init the ints are
 * 0 and the suuid is null.
 */
public class DrmReportEvent {
    private static String sCanl;

    //Provided in player
    private static int sDef;
    private static String sSuuid;
    private static int sVid;
    private static int sPlid;
    private static int sCid;
    private static int sRetry;

    /**
     * 初始化外部传入的值
     */
    public static void setDrmData(String canl) {
        sCanl = canl;
    }

    /**
     * init
     */
    public static void init(int def, String suuid, int vid, int plid, int cid, int retry) {
        sDef = def;
        sSuuid = suuid;
        sVid = vid;
        sPlid = plid;
        sCid = cid;
        sRetry = retry;
    }

    /**
     * Key state mapping：
     * 3. Get Drm Url Before Playing
     * 4. Get Drm Url During Play
     */
    public static void onGetDrmUrl(String errCode, String errMsg, boolean afterGetUrl) {
        // Example: afterGetUrl true gives lic 4, false gives lic 3.
        int lic = afterGetUrl ? DrmReportParams.VALUE_LIC_PLAYING : DrmReportParams.VALUE_LIC_PREPARE;
        DrmReportParams params = new DrmReportParams(sDef, sSuuid, sVid, sPlid, sCid, sRetry, errCode, errMsg, lic, sCanl);
        report(params);
    }

    /**
     * Key state mapping：
     * 1. On Drm Error During Prepare
     * 2. On Drm Error During Playing
     */
    public static void onPlayDrmError(String errCode, String errMsg, boolean afterGetUrl) {
        int lic = afterGetUrl ? DrmReportParams.VALUE_LIC_PLAYING : DrmReportParams.VALUE_LIC_PREPARE;
        // Unlike onGetDrmUrl, retry is not passed, so this report always sends retry 0.
        DrmReportParams params = new DrmReportParams(sDef, sSuuid, sVid, sPlid, sCid, errCode, errMsg, lic, sCanl);
        report(params);
    }

    /**
     * Key state mapping：
     * 1. On Drm Check License
     */
    public static void onDrmCheckLicense() {
        // The empty error code is sent as "0" by DrmReportParams.combineParams.
        DrmReportParams params = new DrmReportParams(sDef, sSuuid, sVid,
                sPlid, sCid, "", "", DrmReportParams.VALUE_LIC_CHECK_LICENSE, sCanl);
        report(params);
    }

    /**
     * Key state mapping：
     * 1. On Drm Get Token
     */
    public static void onDrmGetToken() {
        DrmReportParams params = new DrmReportParams(sDef, sSuuid, sVid,
                sPlid, sCid, "", "", DrmReportParams.VALUE_LIC_GET_TOKEN, sCanl);
        report(params);
    }

    /**
     * Key state mapping：
     * Common Drm Report Event
     */
    public static void onDrmCommonReport(String errCode, String errMsg, int lic) {
        DrmReportParams params = new DrmReportParams(sDef, sSuuid, sVid,
                sPlid, sCid, errCode, errMsg, lic, sCanl);
        report(params);
    }


    private static void report(DrmReportParams params) {
        // Every DRM report goes to the dispatcher URL, whatever the event type.
        HttpReporter.getInstance().send(ReportUrls.dispatcherUrl, params, true);
    }
}
