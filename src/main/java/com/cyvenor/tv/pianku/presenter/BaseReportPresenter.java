/*
 * Gives presenters one way to send a page-view report: reportEvent fills a PageViewReport builder
 * from its arguments plus the device's MAC address, region and OS version, then hands the built
 * report to HttpReporter at the dispatcher URL.
 */
package com.cyvenor.tv.pianku.presenter;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;

/**
 * description: 公共能力的Presenter基类<br>
 *
 */
public abstract class BaseReportPresenter {

    /**
     * 上报埋点数据
     */
    public void reportEvent(String cpn, String cpid, String fpn, String fpid, long staytime, boolean lotFlag) {
        PageViewReport.PageViewBuilder builder = new PageViewReport.PageViewBuilder();
        builder.cpn(cpn);
        builder.cpid(cpid);
        builder.fpn(fpn);
        builder.fpid(fpid);
        // Sent as text, e.g. 1500 becomes "1500".
        builder.staytime(String.valueOf(staytime));
        builder.cid(DeviceInfoManager2.getInstance().getMacAddress());
        builder.fpos(DeviceInfoManager2.getInstance().getRegion());
        builder.fpa(DeviceInfoManager2.getInstance().getOsVersion());
        // lot is "1" when lotFlag is true and "2" otherwise.
        builder.lot(lotFlag ? "1" : "2");
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, builder.build());
    }
}
