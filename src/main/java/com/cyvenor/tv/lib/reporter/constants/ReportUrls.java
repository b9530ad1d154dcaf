/*
 * Holds the report endpoint addresses, each built once at class load from a scheme chosen by
 * ApiTypeConstants.isNeedHttps(). Java runs static initialisers in textual order: the scheme
 * field, then the static block, then the URL constants, so every constant sees the final scheme.
 * Later changes to the system property or to the HTTPS setting are never seen, because the strings
 * are fixed when the class loads.
 */
package com.cyvenor.tv.lib.reporter.constants;

import com.cyvenor.tv.adapter.config.api.ApiTypeConstants;

public class ReportUrls {
    /**
     * Starts as plain HTTP and is switched to HTTPS only by the static block below. It prefixes
     * every default address here, except the legacy log address.
     */
    private static String scheme = "http://";

    static {
        if (ApiTypeConstants.isNeedHttps()) {
            scheme = "https://";
        }
    }

    /**
     * The setting cyvenor.api.host (a system property) replaces the dispatcher's host.
     */
    public static final String dispatcherUrl =
            System.getProperty("cyvenor.api.host", scheme + "dispatch.example") + "/dispatcher.do";
    /**
     * When HTTPS is required, this is the same string as dispatcherUrl, including any
     * system-property override. Otherwise it is a fixed HTTP address that ignores both scheme and
     * the property. The override replaces scheme and host together, so its value has to carry its
     * own scheme.
     */
    public static final String logDispatcherUrl =
            ApiTypeConstants.isNeedHttps() ? dispatcherUrl : "http://legacy-log.example/dispatcher.do";
    public static final String pendUrl = scheme + "playdata.example/pend.php";
    public static final String eventDispatcherUrl = scheme + "events.example/dispatcher.do";
    public static final String crashDispatcherUrl = scheme + "crash.example/dispatcher.do";

    public static final String infoUrl = scheme + "info-log.example/info.php";
    public static final String playInfoUrl = scheme + "play-log.example/info.php";

    public static final String auditUrl = scheme + "audit.example/audit.html";
    public static final String auditVipBhvUrl = scheme + "audit.example/audit_vip_bhv.html";

    public static final String passportBiuUrl = scheme + "passport.example/passport/biu";

    /**
     * 购买事件log
     */
    public static final String buyEventUrl = scheme + "audit.example/buy_event.html";

    /**
     * This is built from the same scheme and path as pendUrl, so both always resolve to the same
     * address.
     */
    public static final String pendBackupUrl = scheme + "playdata.example/pend.php";
    public static final String perrUrl = scheme + "playdata.example/perr.php";
    public static final String ppvUrl = scheme + "playdata.example/ppv.php";
    public static final String pvvUrl = scheme + "playdata.example/pvv.php";
    public static final String recUrl = scheme + "rec-data.example/rec.php";

    /**
     * rec数据上报地址
     */
    public static final String recBackupUrl = scheme + "rec-data.example/rec.php";
    public static final String apkUrl = scheme + "tvos-data.example/apk.php";
    // 点击数据
    public static final String clickUrl = scheme + "tvos-data.example/click.php";
    // crash 日志上报地址
    public static final String crashBackupUrl = scheme + "crash.example/dispatcher.do";

}
