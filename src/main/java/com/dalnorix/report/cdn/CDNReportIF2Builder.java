package com.dalnorix.report.cdn;

import com.dalnorix.report.ReportUtil;
import com.dalnorix.xul.XulDataNode;

/**
 * Builds the "cdn" node of a CDN IF2 report (how a play goes: buffering, the 5 minute timer, an
 * error, its end), which DataCollector makes into its CDNIF2ReportData.
 */
public class CDNReportIF2Builder {

    /** Why the report is sent, by its code (r). */
    public enum ReportType {
        BUFFER_REPORT(0),
        TIMER_REPORT(1),
        ERROR_REPORT(2),
        COMPLETE_REPORT(3);

        private final int value;

        ReportType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * bufferCount goes out as the access flag (f); a negative position (the timer's) is left
     * out.
     */
    public static XulDataNode build(ReportType type, int bufferCount, String playUrl, int playType,
                                    int proxyType, long position, int quality, String errorCode) {
        XulDataNode node = XulDataNode.obtainDataNode("cdn");
        node.setAttribute("type", String.valueOf(type.getValue()));
        node.setAttribute("accessFlag", String.valueOf(bufferCount));
        node.setAttribute("host", ReportUtil.getHost(playUrl));
        node.setAttribute("ip", "");
        node.setAttribute("url", playUrl);
        node.setAttribute("playType", playType);
        node.setAttribute("proxyType", proxyType);
        node.setAttribute("quality", quality);
        if (position >= 0) {
            node.setAttribute("playPos", String.valueOf(position));
        }
        if (errorCode != null) {
            node.setAttribute("errorCode", errorCode);
        }
        return node;
    }
}
