package com.dalnorix.report.cdn;

import android.text.TextUtils;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.report.ReportUtil;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.message.XulMessageCenter;

/**
 * The CDN reports of the VOD player: IF1 for each step of reaching the stream (the media API, the
 * CDN cache), IF2 while it plays (CDNReportIF2Builder). Each goes out as a "cdn" node that
 * DataCollector makes into its CDN report and sends.
 */
public class CDNReportHelper {
    private static final String TAG = "ReportService";
    /** DataCollector.onMediaApiFinish */
    private static final int TAG_CDN_MEDIA_API = 4194324;
    /** DataCollector.onCDNCacheFinish */
    private static final int TAG_CDN_CACHE = 4194326;
    /** DataCollector.onCDNPlayDownloadReport */
    private static final int TAG_CDN_PLAY = 4194327;

    public enum PlayStep {
        ACCESS_CMS_ADSERVER,
        ACCESS_CACHE
    }

    /** The play's kind by its code (t). */
    public enum PlayType {
        VOD(0);

        private final int value;

        PlayType(int value) {
            this.value = value;
        }
    }

    /** How the stream is reached, by its code (pt). */
    public enum ProxyType {
        PT_ORIGINAL(0),
        PT_P2P(1),
        PT_OTT(2),
        PT_UNKNOWN(3);

        private final int value;

        ProxyType(int value) {
            this.value = value;
        }
    }

    /** Why the address was loaded, by its code (a). */
    public enum ChangeCodeRateCategory {
        FIRST_LOAD(0),
        CHANGE_CODE_RATE(1),
        AUTO_RETRY(3);

        private final int value;

        ChangeCodeRateCategory(int value) {
            this.value = value;
        }
    }

    /** The definition by its code (b), as the play reports give it: std 1, hd 2, sd 3, 4k 9. */
    public enum Quality {
        UNKNOWN(0),
        STD(1),
        HD(2),
        SD(3),
        QUALITY_4K(9);

        private final int value;

        Quality(int value) {
            this.value = value;
        }
    }

    public static Quality qualityFromString(String quality) {
        if ("4k".equalsIgnoreCase(quality)) {
            return Quality.QUALITY_4K;
        } else if ("sd".equalsIgnoreCase(quality)) {
            return Quality.SD;
        } else if ("hd".equalsIgnoreCase(quality)) {
            return Quality.HD;
        } else if ("std".equalsIgnoreCase(quality)) {
            return Quality.STD;
        }
        return Quality.UNKNOWN;
    }

    /**
     * @param success     the step was reached (f 0); errorCode may still tell that its answer said
     *                    no (e.g. 104000 an empty play address)
     * @param finalInvoke no retry follows (z 1)
     */
    public static void reportIF1(String desc, boolean success, boolean finalInvoke, PlayStep step,
                                 String url, String ip, ChangeCodeRateCategory category, Quality quality,
                                 PlayType playType, ProxyType proxyType, String errorCode) {
        XulDataNode node = XulDataNode.obtainDataNode("cdn");
        node.setAttribute("accessFlag", success ? "0" : "-1");
        node.setAttribute("errorCode", !TextUtils.isEmpty(errorCode) ? errorCode : success ? "200" : "");
        node.setAttribute("finalInvoke", finalInvoke ? "1" : "0");
        node.setAttribute("host", ReportUtil.getHost(url));
        node.setAttribute("ip", ip == null ? "" : ip);
        node.setAttribute("url", url);
        node.setAttribute("playType", playType.value);
        node.setAttribute("proxyType", proxyType(proxyType));
        node.setAttribute("quality", quality.value);
        node.setAttribute("changeCodeRateCategory", category.value);
        Logger.i(TAG, desc + ": " + node);
        XulMessageCenter.buildMessage()
                .setTag(step == PlayStep.ACCESS_CACHE ? TAG_CDN_CACHE : TAG_CDN_MEDIA_API)
                .setData(node).post();
    }

    public static void reportIF2(String desc, int bufferCount, CDNReportIF2Builder.ReportType type,
                                 String playUrl, PlayType playType, ProxyType proxyType, long position,
                                 Quality quality, String errorCode) {
        XulDataNode node = CDNReportIF2Builder.build(type, bufferCount, playUrl, playType.value,
                proxyType(proxyType), position, quality.value, errorCode);
        Logger.i(TAG, desc + ": " + node);
        XulMessageCenter.buildMessage().setTag(TAG_CDN_PLAY).setData(node).post();
    }

    /** Not known yet (before the address is resolved) is PT_UNKNOWN. */
    private static int proxyType(ProxyType proxyType) {
        return (proxyType != null ? proxyType : ProxyType.PT_UNKNOWN).value;
    }
}
