/*
 * Keeps the endpoint addresses the app calls for login, speed tests, the message board, system and
 * push messages, network checks, ads and reports as static fields, so every caller shares one
 * copy. Some fields have built-in defaults and others start empty, and setters replace them at
 * runtime. Most setters trim and log the new value, while a few turn down null or empty input and
 * keep the old one. The login, purchase, user-center and main-page getters add device and session
 * query parameters read from DeviceInfo and the ApiDetectGlobalLogic singleton. addMgtvAgsToEPGUrl
 * adds its own set of URL-encoded parameters with the nns_ prefix.
 */
package com.dalnorix.hunan.service.apidetect.data;

import android.text.TextUtils;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.config.MgtvVersion;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class ApiDetectWebUrlBuilder {
    private static final String TAG = "ApiDetectWebUrlBuilder";
    /**
     * These three stay empty until their setters run, so a getter called before setup returns an
     * empty string.
     */
    private static String loginUrl = "";
    private static String speedUrl = "";
    private static String speedCallbackUrl = "";
    /**
     * The default is 60 * 60 * 1000 = 3,600,000 ms, which is one hour. The setter can only raise
     * this value.
     */
    private static long MAINPAGE_REFRESH_TIME = 60 * 60 * 1000;

    private static String reportUrl = "";

    private static String speedServerInfoUrl = "http://auth.tvportal.example/OTTBossApi/GetTestSpeedInfo.ashx";
    private static String speedUrlV2 = "http://auth.tvportal.example/OTTBossApi/GetTestSpeedUrl.ashx";
    private static String speedCallbackUrlV2 = "http://auth.tvportal.example/OTTBossApi/TestSpeedReport.ashx";

    private static String getMsgBoardSendRespondUrl = "http://comment.broadcaster.example/itv/phone";
    private static String getMessageBoardDataUrl = "http://comment.broadcaster.example/itv/get_msg_board?id=1&limit=20";
    private static String getSystemMessageUrl = "http://203.0.113.10/message/get";
    //测试消息中心地址
    private static String getSystemMessageUrl_beta = "http://203.0.113.20/message/get";

    private static String messageSystemV2HttpUrl = "http://beta.push.broadcaster.example/api/c/v2/skeleton";
    private static String messageSystemV2TCPUrl = "tcp://beta.push.broadcaster.example:1883";

    private static String checkNetStateUrl = "http://www.tvportal.example/hifun.html";

    private static String adUrl = "";//广告接口
    private static String errorUrl = "";

    public static long getMainPageRefreshTime() {
        return MAINPAGE_REFRESH_TIME;
    }

    /**
     * A new value is taken only if it is larger. For example, 1,800,000 (half an hour) is ignored
     * and 7,200,000 (two hours) is stored. The log shows the requested value even when it was
     * ignored.
     */
    public static void setMainPageRefreshTime(long refreshTime) {
        if (refreshTime > MAINPAGE_REFRESH_TIME) {
            MAINPAGE_REFRESH_TIME = refreshTime;
        }
        Logger.i(TAG, "MAINPAGE_REFRESH_TIME  :" + refreshTime);
    }

    public static String getReportUrl() {
        return reportUrl;
    }

    /**
     * Calling trim() on a null argument throws NullPointerException, and the other trimming
     * setters below behave the same way. The log shows the untrimmed argument.
     */
    public static void setReportUrl(String url) {
        reportUrl = url.trim();
        Logger.i(TAG, "setReportUrl Url:" + url);
    }

    public static void setSpeedServerInfoUrl(String url) {
        speedServerInfoUrl = url.trim();
        Logger.i(TAG, "setSpeedServerInfoUrl Url:" + url);
    }

    public static void setSpeedUrlV2(String url) {
        speedUrlV2 = url.trim();
        Logger.i(TAG, "setSpeedUrlV2 Url:" + url);
    }

    public static void setSpeedCallbackUrlV2(String url) {
        speedCallbackUrlV2 = url.trim();
        Logger.i(TAG, "setSpeedCallbackUrlV2 Url:" + url);
    }

    public static String getMsgBoardSendRespondUrl() {
        return getMsgBoardSendRespondUrl;
    }

    public static void setMsgBoardSendRespondUrl(String url) {
        getMsgBoardSendRespondUrl = url.trim();
        Logger.i(TAG, "setMsgBoardSendRespondUrl Url:" + url);
    }

    public static String getMessageBoardDataUrl() {
        return getMessageBoardDataUrl;
    }

    public static void setMessageBoardDataUrl(String url) {
        // Null input is logged and ignored, so the previous address, by default the built-in one
        // with its query, stays in place.
        if (url == null) {
            Logger.e(TAG, "setMessageBoardDataUrl  is null");
            return;
        }
        if (url.indexOf('?') < 0) {
            url = url + "?";
        } else if (!url.endsWith("?") && !url.endsWith("&")) {
            url = url + "&";
        }
        url += "id=1&limit=20";
        getMessageBoardDataUrl = url.trim();

        Logger.i(TAG, "setMessageBoardDataUrl Url:" + url);
    }

    public static void setSystemMessageUrl_beta(String url) {
        getSystemMessageUrl_beta = url.trim();
        Logger.i(TAG, "setSystemMessageUrl_beta Url:" + url);
    }

    public static String getCheckNetStateUrl() {
        return checkNetStateUrl;
    }

    public static void setCheckNetStateUrl(String url) {
        checkNetStateUrl = url.trim();
        Logger.i(TAG, "setCheckNetStateUrl Url:" + url);
    }

    public static String getSystemMessageUrl() {
        // Beta builds read the separate beta address. setSystemMessageUrl changes only the
        // non-beta field, and setSystemMessageUrl_beta changes only the beta one.
        if (MgtvVersion.ReleaseType.Beta == MgtvVersion.getReleaseType()) {
            return getSystemMessageUrl_beta;
        } else {
            return getSystemMessageUrl;
        }
    }

    public static void setSystemMessageUrl(String url) {
        getSystemMessageUrl = url.trim();
        Logger.i(TAG, "setSystemMessageUrl Url:" + url);
    }

    public static String getMessageSystemV2HttpUrl() {
        return messageSystemV2HttpUrl;
    }

    public static void setMessageSystemV2HttpUrl(String url) {
        Logger.i(TAG, "setSystemMessageV2HttpUrl url=" + url);
        // Null or empty input keeps the current push HTTP address. Unlike most setters here, this
        // one stores the value without trimming.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        messageSystemV2HttpUrl = url;
    }

    public static String getMessageSystemV2TCPUrl() {
        return messageSystemV2TCPUrl;
    }

    public static void setMessageSystemV2TCPUrl(String url) {
        Logger.i(TAG, "setSystemMessageV2TCPUrl url=" + url);

        // This matches the HTTP setter above: null or empty input keeps the current TCP address,
        // and the value is stored untrimmed.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        messageSystemV2TCPUrl = url;
    }

    public static String getSpeedUrl() {
        return speedUrl;
    }

    public static void setSpeedUrl(String url) {
        // Null becomes "" instead of throwing. Whitespace-only input also ends up empty after trim
        // and takes the error log branch.
        if (url == null) {
            speedUrl = "";
        } else {
            speedUrl = url.trim();
        }
        if (TextUtils.isEmpty(speedUrl)) {
            Logger.e(TAG, "setSpeedUrl speedUrl is null");
        } else {
            Logger.i(TAG, "setSpeedUrl speedUrl:" + url);
        }
    }

    public static String getSpeedTestServerInfoUrl() {
        return speedServerInfoUrl;
    }

    public static String getSpeedTestUrlV2() {
        return speedUrlV2;
    }

    public static String getSpeedReportUrlV2() {
        return speedCallbackUrlV2;
    }

    public static void setSpeedCallbackUrl(String url) {
        // This follows the same null-to-empty and trim rule as setSpeedUrl.
        if (url == null) {
            speedCallbackUrl = "";
        } else {
            speedCallbackUrl = url.trim();
        }
        if (TextUtils.isEmpty(speedCallbackUrl)) {
            Logger.e(TAG, "setSpeedCallbackUrl speedCallbackUrl is null");
        } else {
            Logger.i(TAG, "setSpeedCallbackUrl speedCallbackUrl:" + url);
        }
    }

    public static String getspeedCallbackUrl() {
        return speedCallbackUrl;
    }

    public static String getLoginUrl() {
        String url;
        // loginUrl is null only if setLoginUrl was given null. An empty login address still runs
        // through the else branch and returns a string of parameters only.
        if (loginUrl == null) {
            Logger.e(TAG, "getLoginUrl AppInfo.loginURL is null");
            url = "";
        } else {
            url = loginUrl;
            if (url.indexOf('?') < 0) {
                url = url + "?";
            }
            url += "&mode=ott_tv&";

            url = addunLoginedBaseArgs(url);
            Logger.i(TAG, "getLoginUrl url:" + url);
        }
        return url;
    }

    public static void setLoginUrl(String loginUrl) {
        // The address is stored as given, without trimming and possibly null. getLoginUrl handles
        // the null case.
        ApiDetectWebUrlBuilder.loginUrl = loginUrl;
        if (TextUtils.isEmpty(ApiDetectWebUrlBuilder.loginUrl)) {
            Logger.e(TAG, "setLoginUrl loginURL is null");
        } else {
            Logger.i(TAG, "setLoginUrl loginURL:" + loginUrl);
        }
    }

    public static String getBuyUrl(String urlStr) {
        String url;
        // Null input returns "". Any other input gets the full logged-in parameter set.
        if (urlStr == null) {
            Logger.e(TAG, "getBuyUrl url is null");
            url = "";
        } else {
            url = urlStr;

            url = addLoginedBaseArgs(url);

            Logger.i(TAG, "getBuyUrl url:" + url);
        }

        return url;
    }

    public static String getUserCenterWebUrl(String urlStr, String id) {
        // id is used only in the log lines and never becomes part of the returned URL.
        if (id == null) {
            id = "";
        }

        String url;

        if (urlStr == null) {
            Logger.e(TAG, "getUserCenterWebUrl url is null, id:" + id);
            url = "";
        } else {
            url = urlStr;

            url = addLoginedBaseArgs(url);

            Logger.i(TAG, "getUserCenterWebUrl id:" + id + ", url:" + url);
        }


        return url;
    }

    public static String getMainWebUrl(String urlStr, String id) {
        // This is the same as getUserCenterWebUrl: id only labels the log, and the URL gets the
        // logged-in parameters.
        if (id == null) {
            id = "";
        }

        String url;

        if (urlStr == null) {
            Logger.e(TAG, "getMainWebUrl url is null, id:" + id);
            url = "";
        } else {
            url = urlStr;

            url = addLoginedBaseArgs(url);

            Logger.i(TAG, "getMainWebUrl id:" + id + ", url:" + url);
        }


        return url;
    }

    /**
     * This is the parameter set used for login. Every value is prefixed with '&', so a bare '?' is
     * followed by "&version=". Values are concatenated without URL encoding, and a null value
     * appears as the text "null".
     */
    private static String addunLoginedBaseArgs(String url) {
        if (url.indexOf('?') < 0) {
            url = url + "?";
        }
        url += ("&version=" + DeviceInfo.getMGTVVersion()); //网址拼接
        url += ("&mac=" + DeviceInfo.getMac());
        url += ("&mac_id=" + DeviceInfo.getMac());
        url += ("&device_id=" + ApiDetectGlobalLogic.getInstance().getDeviceId());
        url += ("&smart_card_id=" + ApiDetectGlobalLogic.getInstance().getSmartCardId());
        url += ("&net_id=" + ApiDetectGlobalLogic.getInstance().getNetId());
        return url;
    }

    /**
     * This adds session data (ex_data, token, user_id) on top of the device identifiers. Only the
     * language value is URL-encoded, and a null value appears as the text "null".
     */
    private static String addLoginedBaseArgs(String url) {
        if (url.indexOf('?') < 0) {
            url = url + "?";
        }
        url += ("&version=" + DeviceInfo.getMGTVVersion()); //网址拼接
        url += ("&mac=" + DeviceInfo.getMac());
        url += ("&mac_id=" + DeviceInfo.getMac());
        url += ("&ex_data=" + ApiDetectGlobalLogic.getInstance().getExData());
        url += ("&net_id=" + ApiDetectGlobalLogic.getInstance().getNetId());
        url += ("&token=" + ApiDetectGlobalLogic.getInstance().getWebToken());
        url += ("&user_id=" + ApiDetectGlobalLogic.getInstance().getUserId());
        url += ("&device_id=" + ApiDetectGlobalLogic.getInstance().getDeviceId());
        url += ("&smart_card_id=" + ApiDetectGlobalLogic.getInstance().getSmartCardId());
        // "utf-8" is a charset every Java platform must support, so this catch is not expected to
        // run.
        if (ApiDetectAppFuncCfg.FUNCTION_ENABLE_SEND_LANGUAGE) {
            try {
                url += "&nns_language="+ URLEncoder.encode(formatLang(App.CURRENT_LANG), "utf-8"); //发送终端语言。
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }
        return url;
    }


    public static String addMgtvAgsToEPGUrl(String url){
        String version = DeviceInfo.getMGTVVersion();
        String ex_data = ApiDetectGlobalLogic.getInstance().getExData();
        String user_id = ApiDetectGlobalLogic.getInstance().getUserId();
        String net_id = ApiDetectGlobalLogic.getInstance().getNetId();
        // These three values are encoded below, and URLEncoder.encode throws on null. Replacing
        // null with "" keeps their parameters present but empty.
        if (net_id == null) net_id = "";
        if (user_id == null) user_id = "";
        if (ex_data == null) ex_data = "";
        // "a" becomes "a?" and "a?b=1" becomes "a?b=1&". An address that already ends in '?' still
        // gets '&', which gives "a?&nns_version=...".
        if (!url.contains("?")) {
            url = url + "?";
        } else {
            url = url + "&";
        }
        // Any exception thrown here, for example from encoding a null version or smart card id, is
        // caught, and the partly built URL is returned.
        try {
            url = url + "nns_version="+URLEncoder.encode(version, "utf-8");
            url = url + "&nns_ex_data="+URLEncoder.encode(ex_data, "utf-8");
            url = url + "&nns_user_id="+URLEncoder.encode(user_id, "utf-8");
            // The MAC is appended raw, and both nns_mac_id and nns_mac carry the same value.
            url = url + "&nns_mac_id="+DeviceInfo.getMac();
            url = url + "&nns_mac="+DeviceInfo.getMac();
            url = url + "&nns_net_id="+URLEncoder.encode(net_id, "utf-8");
            url = url + "&nns_epg_server="+URLEncoder.encode(ApiDetectGlobalLogic.getInstance().getFJYDEpgServer(), "utf-8");
            url = url + "&nns_smart_card_id="+URLEncoder.encode(ApiDetectGlobalLogic.getInstance().getSmartCardId(), "utf-8");
            // nns_device_id appears only when a device id exists. Every other parameter is always
            // sent, even when its value is empty.
            if (!TextUtils.isEmpty(ApiDetectGlobalLogic.getInstance().getDeviceId())) {
                url = url + "&nns_device_id="+URLEncoder.encode(ApiDetectGlobalLogic.getInstance().getDeviceId(), "utf-8");
            }
            if (ApiDetectAppFuncCfg.FUNCTION_ENABLE_SEND_LANGUAGE) {
                try {
                    url += "&nns_language="+ URLEncoder.encode(formatLang(App.CURRENT_LANG), "utf-8"); //发送终端语言。
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return url;
    }

    private static String formatLang(String lang){
        // Turns a hyphenated tag into underscore form and upper-cases the last part. For example,
        // "zh-cn" becomes "zh_CN" and "a-b-c" becomes "a_b_C". A tag without '-' is returned
        // unchanged. The upper-casing follows the device's default locale.
        String[] ss = lang.split("-");
        if(ss.length>= 2){
            lang = "";
            for (int i=0; i < ss.length - 1; i++){
                lang = lang + ss[i]+"_";
            }
            lang = lang + ss[ss.length - 1].toUpperCase(Locale.getDefault());
        }
        return lang;
    }

    // 设置终端自定义广告info的地址
    public static void setTerminalAdUrl(String adUrl){
        // A non-empty address turns on the ad feature flag, but an empty or null address does not
        // turn it off. The address is stored as given, even when it is empty or null.
        if(!TextUtils.isEmpty(adUrl)){
            ApiDetectAppFuncCfg.FUNCTION_ENABLE_AD = true;
        }
        ApiDetectWebUrlBuilder.adUrl = adUrl;
    }

    public static String getAdInfoUrl(){
        return adUrl;
    }

    public static String getAdInfoReportErrorUrl(){
        return errorUrl;
    }

    public static void setAdInfoReportErrorUrl(String url){
        Logger.i(TAG, "errorUrl = "+url);
        // The address is stored without trimming or a null check, so getAdInfoReportErrorUrl may
        // return null.
        errorUrl = url;
    }
}
