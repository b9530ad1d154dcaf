/*
 * Adds the current channel id to every collected and clicked Kumiao poster before the base helper
 * sends it; it stays empty until setChannelId is called.
 */
package com.dalnorix.report.newreport.action;

import com.dalnorix.report.newreport.datanode.PosterReportHelper;
import com.dalnorix.xul.XulView;

import java.util.List;

/** The Kumiao channel's poster shows and clicks, with the channel they are on. */
public class KumiaoReportHelper extends PosterReportHelper {
    private String channelId = "";

    public KumiaoReportHelper() {
        super("3.1.44", "酷喵频道");
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void collectKumiaoData(List<XulView> posters) {
        // The id is copied into each poster's data now, so a later setChannelId does not change
        // posters already collected.
        collect(posters, "channelId", channelId);
    }

    public void reportKumiaoShow() {
        reportShow();
    }

    public void reportKumiaoClick(XulView poster) {
        reportClick(poster, "channelId", channelId);
    }
}
