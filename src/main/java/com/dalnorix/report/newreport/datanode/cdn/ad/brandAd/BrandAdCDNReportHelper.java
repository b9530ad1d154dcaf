/*
 * Builds a "cdn" data node for the brand ad's video and posts it through the message center under
 * one of two tags, whose handlers turn the node into a report. buildNode sets the attributes both
 * messages share: play kind, player mode, address, host, session and error message. Each notify
 * method then adds its own attributes before posting.
 */
package com.dalnorix.report.newreport.datanode.cdn.ad.brandAd;

import com.dalnorix.behavior.player.CDNEventCollector;
import com.dalnorix.report.ReportUtil;
import com.dalnorix.report.newreport.datanode.cdn.PlayType;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.message.XulMessageCenter;

/**
 * The CDN reports of the brand ad's video: whether its address could be shown (IF1, the cache
 * step) and its play to the end (IF2, kind 3). DataCollector makes and sends them.
 */
public class BrandAdCDNReportHelper {
    /** DataCollector.onCDNCacheFinish */
    private static final int TAG_CDN_CACHE = 4194326;
    /** DataCollector.onCDNPlayDownloadReport */
    private static final int TAG_CDN_PLAY = 4194327;

    /**
     * On success accessFlag is 0 and errorCode is set to 200, whatever code was passed; on failure
     * accessFlag is -1 and the given errorCode is kept.
     */
    public static void notifyAdShow(boolean success, String playUrl, String sessionId, String errorCode, String errorMessage) {
        XulDataNode node = buildNode(playUrl, sessionId, errorMessage);
        node.setAttribute("accessFlag", success ? "0" : "-1");
        node.setAttribute("errorCode", success ? "200" : errorCode);
        node.setAttribute("finalInvoke", "1");
        XulMessageCenter.buildMessage().setTag(TAG_CDN_CACHE).setData(node).post();
    }

    public static void notifyAdPlayComplete(String playUrl, String sessionId, String errorMessage) {
        XulDataNode node = buildNode(playUrl, sessionId, errorMessage);
        // Type 3 is the same code as ReportType.COMPLETE_REPORT in CDNReportIF2Builder.
        node.setAttribute("type", "3");
        XulMessageCenter.buildMessage().setTag(TAG_CDN_PLAY).setData(node).post();
    }

    private static XulDataNode buildNode(String playUrl, String sessionId, String errorMessage) {
        XulDataNode node = XulDataNode.obtainDataNode("cdn");
        node.setAttribute("playType", String.valueOf(PlayType.AD_PLAY.getValue()));
        node.setAttribute("playerMode", CDNEventCollector.CDN_REPORT_DEFAULT_MODE);
        node.setAttribute("url", playUrl);
        node.setAttribute("host", ReportUtil.getHost(playUrl));
        node.setAttribute("suuid", sessionId);
        node.setAttribute("errorMessage", errorMessage);
        return node;
    }
}
