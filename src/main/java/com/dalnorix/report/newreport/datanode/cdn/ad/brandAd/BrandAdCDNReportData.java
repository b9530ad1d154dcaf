package com.dalnorix.report.newreport.datanode.cdn.ad.brandAd;

import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.dalnorix.report.newreport.datanode.cdn.CDNIF1ReportData;
import com.dalnorix.report.newreport.datanode.cdn.PlayType;

/**
 * 服务端品牌广告统计: the brand ad's ad-server answer, as a CDN IF1 report of an ad play at the ad-server step.
 */
public class BrandAdCDNReportData extends CDNIF1ReportData {
    public BrandAdCDNReportData() {
        super(String.valueOf(PlayType.AD_PLAY.getValue()), String.valueOf(PlayStep.ACCESS_CMS_ADSERVER.getValue()));
    }
}
