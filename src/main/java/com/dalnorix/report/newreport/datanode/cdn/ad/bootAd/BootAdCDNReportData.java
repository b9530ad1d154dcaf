package com.dalnorix.report.newreport.datanode.cdn.ad.bootAd;

import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.dalnorix.report.newreport.datanode.cdn.CDNIF1ReportData;
import com.dalnorix.report.newreport.datanode.cdn.PlayType;

/**
 * 服务端开机广告统计: the boot ad's ad-server answer, as a CDN IF1 report of an ad play at the ad-server step.
 */
public class BootAdCDNReportData extends CDNIF1ReportData {
    public BootAdCDNReportData() {
        super(String.valueOf(PlayType.AD_PLAY.getValue()), String.valueOf(PlayStep.ACCESS_CMS_ADSERVER.getValue()));
    }
}
