/*
 * Sends discovery poster reports under bid 3.1.42. Shown posters go out with only their own data,
 * while a click also carries the channel id and page name as channelId and cpn.
 */
package com.dalnorix.report.newreport.datanode.discovery;

import com.dalnorix.report.newreport.datanode.PosterReportHelper;
import com.dalnorix.xul.XulView;

import java.util.List;

/** The discovery module's poster shows and clicks on the main page. */
public class ModuleContentReportHelper extends PosterReportHelper {
    public ModuleContentReportHelper() {
        super("3.1.42", "发现模块");
    }

    public void collectDiscoveryData(List<XulView> posters) {
        collect(posters);
    }

    public void reportDiscoveryShow() {
        reportShow();
    }

    public void reportDiscoveryClick(XulView poster, String channelId, String pageName) {
        reportClick(poster, "channelId", channelId, "cpn", pageName);
    }
}
