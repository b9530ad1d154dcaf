/*
 * Holds at most one CDNEventCollector and forwards ad API results and cache results to it as
 * AD_PLAY CDN events. initCDNReport must run first, because until then every other method silently
 * does nothing. Each later initCDNReport call releases the old collector and starts a new one.
 */
package com.dalnorix.media.player.ad.utils;

import com.dalnorix.behavior.player.CDNEventCollector;
import com.dalnorix.report.ReportUtil;
import com.dalnorix.report.newreport.datanode.cdn.PlayType;
import com.dalnorix.xul.XulDataNode;

public class AdCDNHelper {
    private CDNEventCollector cdnEventCollector;

    /**
     * Reads id, uuid, adType and from when a node is given. A null node yields a collector with
     * only the play type and CDN mode set.
     */
    public void initCDNReport(XulDataNode dataNode) {
        if (cdnEventCollector != null) {
            cdnEventCollector.release();
        }
        cdnEventCollector = new CDNEventCollector(PlayType.AD_PLAY, null);
        if (dataNode != null) {
            cdnEventCollector.setVid(dataNode.getChildNodeValue("id"));
            cdnEventCollector.setSuuid(dataNode.getChildNodeValue("uuid"));
            cdnEventCollector.setAdType(dataNode.getChildNodeValue("adType"));
            cdnEventCollector.setFromType(dataNode.getChildNodeValue("from"));
        }
        cdnEventCollector.setPlayerMode(CDNEventCollector.CDN_REPORT_MODE.CDN);
    }

    public void onMediaApiFinish(boolean status, String url, String error) {
        if (cdnEventCollector != null) {
            cdnEventCollector.onMediaAPIFinish(status, true, buildMediaAPICDNEventNode(status, url, error));
        }

    }

    public void onCDNCacheFinish(boolean status, String url, String error) {
        if (cdnEventCollector != null) {
            cdnEventCollector.onOpenUrl(url);
            cdnEventCollector.onCDNCacheFinish(status, true, error);
        }
    }

    public void setCDNErrorMessage(String error) {
        if (cdnEventCollector != null) {
            cdnEventCollector.setErrorMessage(error);
        }
    }

    /**
     * On success the caller's code is ignored and errorCode is always 200 with accessFlag 0. On
     * failure the given code is kept and accessFlag is -1. finalInvoke, an empty ip and type -1
     * are set the same way on every node.
     */
    private static XulDataNode buildMediaAPICDNEventNode(boolean isOK, String url, String errorCode) {
        XulDataNode node = XulDataNode.obtainDataNode("cdn");
        node.setAttribute("finalInvoke", "1");
        String host = ReportUtil.getHost(url);
        node.setAttribute("host", host);
        node.setAttribute("ip", "");
        node.setAttribute("url", url);
        node.setAttribute("type", "-1");
        if (isOK) {
            node.setAttribute("accessFlag", "0");
            node.setAttribute("errorCode", "200");
        } else {
            node.setAttribute("errorCode", errorCode);
            node.setAttribute("accessFlag", "-1");
        }
        return node;
    }

}
