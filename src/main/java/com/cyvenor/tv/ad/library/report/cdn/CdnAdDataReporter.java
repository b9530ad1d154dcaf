/*
 * Turns ad lifecycle events into CDN report requests: fetching the ad API, getting a result,
 * getting a source, the first frame, the last ad finishing, and failures. Each public method
 * builds a fresh CdnAdReportModel with the event type, the success flag f, the source s and the
 * final-request flag z, then passes it to reportCdn. reportCdn adds shared device, version,
 * network, channel and time fields and splits the given URL into host and path. It then sends the
 * model through ReportRequest to a fixed report URL. No state is kept between calls, and
 * exceptions raised while filling or sending are caught and logged rather than thrown to callers.
 */
package com.cyvenor.tv.ad.library.report.cdn;

import com.cyvenor.tv.ad.http.config.ApiDataProvider;
import com.cyvenor.tv.ad.library.baseutil.ContextProvider;
import com.cyvenor.tv.ad.library.baseutil.NetWorkUtils;
import com.cyvenor.tv.ad.library.baseutil.StringUtils;
import com.cyvenor.tv.ad.library.baseutil.UrlUtils;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;
import com.cyvenor.tv.ad.library.report.util.ReportErrorUtil;

public class CdnAdDataReporter {

    private static final String TAG = "CdnAdDataReporter";
    /**
     * Value for s: "1" marks the API-stage events, while ACCESS_CACHE ("3") marks the
     * source-shown, first-frame, last-finish and show-failure events.
     */
    private static final String ACCESS_CMS_ADSERVER = "1";
    private static final String ACCESS_CACHE = "3";
    /**
     * cdn统计所用的数据字段
     */

    private static String TYPE_NO_VIDEO = "-1";
    /**
     * Value for f: "0" is success and "-1" is failure, matching the rule "0 success, anything else
     * failure" used in onShowAdFail.
     */
    private static String ACCESS_FLAG_SUCCESS = "0";
    private static String ACCESS_FLAG_FAIL = "-1";
    /**
     * Sent as from in every report, because reportCdn sets it unconditionally.
     */
    private static String FROM_VOD = "1";

    /**
     * Default t value: reportCdn falls back to it whenever a model reaches it with an empty t.
     */
    private static String PLAY_TYPE_ONLINE_AD = "4";

    /**
     * Value for z; every event method here sets it, so each report is sent as a final request.
     */
    private static String FINAL_INVOKE_FINAL = "1";

    /**
     * Prefixed to the OS version to form sver; for example, OS version "9" gives sver "ott-9".
     */
    private static final String SVER_PRE = "ott-";
    private static final String DID_OTT = "ott";

    /*接口返回就有广告*/
    private static String TYPE_GET_SUCCESS_HAS_AD = "1";

    /*能够拿到视频*/
    private static String TYPE_GET_VIDEO = "2";

    /*视频预加载成功*/
    private static String TYPE_PREPARE_START_POSITIVE = "6";
    /*首帧启动*/
    private static String TYPE_PLAY_FIRST_FRAME = "3";
    /*最后一条广告第一次完成*/
    private static String TYPE_PLAY_LAST_COMPLETE = "4";


    /*接口返回没广告*/
    private static String TYPE_GET_SUCCESS_NO_AD = "5";
    /*上报地址*/
    private static final String CDN_REPORT_AD_URL = "https://cdn-report.example";

    /*请求ACDN接口,第一次非最终请求*/
    private static String FINAL_INVOKE_BETWEEN = "0";

    /**
     * Event type for the start of the ad API request; only onPrepareAdApi uses it.
     */
    private static String TYPE_PREPARE_START = "0";

    /**
     * Leaves t unset, so reportCdn fills in the default online-ad play type.
     */
    public static void onPrepareAdApi(String ptype, String host, String suuid, String videoId) {
        CdnAdReportModel model = new CdnAdReportModel();
        model.setZ(FINAL_INVOKE_FINAL);
        model.setType(TYPE_PREPARE_START);

        model.setS(ACCESS_CMS_ADSERVER);
        model.setF(ACCESS_FLAG_SUCCESS);
        reportCdn(ptype, suuid, videoId, host, model);
    }


    /**
     * 获取cdn广告接口返回，上报cdn日志
     *
     * @param host        url的path
     * @param hasAdvert   是否有广告
     * @param videoId     videoId
     */
    public static void onGetVideoAdResultSuccess(String ptype, String host, boolean hasAdvert, String suuid, String videoId) {
        // Same success report as onGetAdResultSuccess, except that type separates a response with
        // an ad ("1") from one without ("5").
        CdnAdReportModel model = new CdnAdReportModel();
        model.setZ(FINAL_INVOKE_FINAL);
        model.setF(ACCESS_FLAG_SUCCESS);
        if (hasAdvert) {
            model.setType(TYPE_GET_SUCCESS_HAS_AD);
        } else {
            model.setType(TYPE_GET_SUCCESS_NO_AD);
        }
        model.setS(ACCESS_CMS_ADSERVER);
        reportCdn(ptype, suuid, videoId, host, model);
    }



    /*首帧启动 */
    public static void onPlayFirstFrame(String ptype, String host, String suuid, String videoId) {
        // Delegates to the private overload with the default online-ad play type.
        onPlayFirstFrame(ptype, host, suuid, videoId, PLAY_TYPE_ONLINE_AD);
    }

    /*最后一条广告第一次完成*/
    public static void onPlayLastAdFinish(String ptype, String path, String suuid, String videoId) {
        onPlayLastAdFinish(ptype, path, suuid, videoId, PLAY_TYPE_ONLINE_AD);
    }

    /*视频预加载成功*/
    public static void onPlayPreToStart(String ptype, String host, String suuid, String videoId) {
        // A playback-stage event that, unlike first frame and last finish, reports source "1"
        // instead of the cache source.
        CdnAdReportModel model = new CdnAdReportModel();
        model.setT(PLAY_TYPE_ONLINE_AD);
        model.setZ(FINAL_INVOKE_FINAL);
        model.setF(ACCESS_FLAG_SUCCESS);
        model.setS(ACCESS_CMS_ADSERVER);
        model.setType(TYPE_PREPARE_START_POSITIVE);
        reportCdn(ptype, suuid, videoId, host, model);
    }

    /**
     * 获取ad接口,返回正确结果
     *
     * @param host        url的path
     * @param videoId     videoId
     */
    public static void onGetAdResultSuccess(String ptype, String host, String suuid, String videoId) {
        // A successful API result reported with type "-1", the same type the failure paths use;
        // only f tells them apart.
        CdnAdReportModel model = new CdnAdReportModel();
        model.setZ(FINAL_INVOKE_FINAL);
        model.setF(ACCESS_FLAG_SUCCESS);
        model.setType(TYPE_NO_VIDEO);
        model.setS(ACCESS_CMS_ADSERVER);
        reportCdn(ptype, suuid, videoId, host, model);
    }

    /**
     * @param path           请求重试失败从拿到结果上报
     * @param errorCode      从{@link CDNErrorCode}获取对应的值
     */
    public static void onGetAdResultFail(String ptype, String path, String errorCode, String errorDesc, String suuid, String videoId) {

        // Failure report: errorCode goes into e, and reportCdn later copies it into c, while f is
        // set to "-1".
        CdnAdReportModel model = new CdnAdReportModel();
        model.setType(TYPE_NO_VIDEO);
        model.setZ(FINAL_INVOKE_FINAL);
        model.setE(errorCode);
        model.setD(errorDesc);
        model.setF(ACCESS_FLAG_FAIL);
        model.setS(ACCESS_CMS_ADSERVER);
        reportCdn(ptype, suuid, videoId, path, model);
    }


    /**
     * Reports that the ad source was obtained (type "2"), with the cache source value.
     */
    public static void onShowSrcSuccess(String ptype, String host, String suuid, String videoId) {
        CdnAdReportModel model = new CdnAdReportModel();
        model.setT(PLAY_TYPE_ONLINE_AD);
        model.setZ(FINAL_INVOKE_FINAL);
        model.setF(ACCESS_FLAG_SUCCESS);
        model.setS(ACCESS_CACHE);
        model.setType(TYPE_GET_VIDEO);
        reportCdn(ptype, suuid, videoId, host, model);
    }

    public static void onInitReport(String ptype, String errorCode) {
    }



    /*广告播放失败*/
    public static void onShowAdFail(String ptype, String host, String errorCode, String errorDesc, String suuid, String videoId) {
        // Playback failure with the same shape as onGetAdResultFail, but with t set and source
        // "3".
        CdnAdReportModel model = new CdnAdReportModel();
        model.setT(PLAY_TYPE_ONLINE_AD);
        model.setZ(FINAL_INVOKE_FINAL);
        model.setE(errorCode);
        model.setD(errorDesc);
        model.setF(ACCESS_FLAG_FAIL); //0成功，其他失败
        model.setS(ACCESS_CACHE);
        model.setType(TYPE_NO_VIDEO);
        reportCdn(ptype, suuid, videoId, host, model);
    }

    /*首帧启动*/
    private static void onPlayFirstFrame(String ptype, String host, String suuid, String videoId, String playType) {
        // The play type is a parameter, so callers other than the public wrapper can report a
        // different t.
        CdnAdReportModel model = new CdnAdReportModel();
        model.setT(playType);
        model.setF(ACCESS_FLAG_SUCCESS);
        model.setZ(FINAL_INVOKE_FINAL);
        model.setType(TYPE_PLAY_FIRST_FRAME);
        model.setS(ACCESS_CACHE);
        reportCdn(ptype, suuid, videoId, host, model);
    }


    /*最后一条广告第一次完成*/
    private static void onPlayLastAdFinish(String ptype, String path, String suuid, String videoId, String playType) {
        // Type "4" marks the first completion of the last ad; the path argument is the full URL
        // that reportCdn later splits.
        CdnAdReportModel model = new CdnAdReportModel();
        model.setT(playType);
        model.setZ(FINAL_INVOKE_FINAL);
        model.setF(ACCESS_FLAG_SUCCESS);
        model.setS(ACCESS_CACHE);
        model.setType(TYPE_PLAY_LAST_COMPLETE);
        reportCdn(ptype, suuid, videoId, path, model);
    }

    /* 补全设备和版本等公共字段后上报 */
    private static void reportCdn(String ptype, String suuid, String videoId, String path, CdnAdReportModel model) {
        // A null model produces no report and no exception.
        if (model == null) {
            return;
        }
        try {
            // Only an empty t is replaced, so play types set by the event methods are kept.
            if (StringUtils.equalsNull(model.getT())) {
                model.setT(PLAY_TYPE_ONLINE_AD);
            }
            model.setPtype(ptype);
            model.setSuuid(suuid);
            model.setVid(videoId);
            // The path and host both come from the same URL argument, so callers pass a full URL
            // rather than just a host.
            model.setL(UrlUtils.getUrlPath(path));

            model.setH(UrlUtils.getUrlHost(path));
            // m and did are filled from two different MAC accessors; did takes the plain MAC
            // address.
            model.setM(ApiDataProvider.getInstance().getMacWithNoDefAndStrigula());
            model.setMf(ApiDataProvider.getInstance().getManufacturer());
            model.setMod(ApiDataProvider.getInstance().getDeviceModel());
            model.setSv(ApiDataProvider.getInstance().getOSVersion());
            model.setDid(ApiDataProvider.getInstance().getMacAddress()); // did为mac地址
            // aver and v receive the same version name.
            model.setAver(ApiDataProvider.getInstance().getCdnReportVerName());
            model.setSver(SVER_PRE + ApiDataProvider.getInstance().getOSVersion());
            model.setTime(ReportErrorUtil.getReportTime());
            model.setNet(NetWorkUtils.getNetType(ContextProvider.getApplicationContext()));
            model.setV(ApiDataProvider.getInstance().getCdnReportVerName()); //与上面一样
            // c mirrors e and must be copied after the caller has set e; success events leave both
            // null.
            model.setC(model.getE());
            model.setCh(ApiDataProvider.getInstance().getChannelName());
            model.setFrom(FROM_VOD);
            // The report is sent before logging; the log line calls combineParams again on the
            // same model.
            report(CDN_REPORT_AD_URL, model);
            AdMGLog.i(TAG, "reporter--> model: " + model.combineParams());
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * code carries the report URL; the request is built with a null second argument and run
     * immediately.
     */
    private static void report(String code, CdnAdReportModel model) {
        new ReportRequest(code, null, model).execute();
    }
}
