/*
 * Builds a page-view event and sends it with an HTTP GET through HttpReporter to the dispatcher
 * URL; one shared instance is created lazily.
 */
package com.cyvenor.tv.lib.reporter;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;

public class PvReporter {
    private static PvReporter instance;
    private PvReporter() {

    }
    /**
     * Sent as lot: "1" when the current page is closing, "2" when it stays open.
     */
    private final String firstValue = "1";
    private final String secondValue = "2";
    public static synchronized PvReporter getInstance() {
        if(instance == null) {
            instance  = new PvReporter();
        }
        return instance;
    }

    /**
     * 上报页面访问事件。
     *
     * @param cpn 即将跳转到的页面名
     * @param cpId 即将跳转到的页面ID
     * @param staytime 当前页停留时长
     * @param isFinish 当前页面是否关闭
     */
    public void reportPV(String cpn, String cpId, long staytime, boolean isFinish) {
        Logger.info("PVReporter","reportPV");
        PageViewReport.PageViewBuilder pageViewBuilder = new PageViewReport.PageViewBuilder();
        // The fpn and fpid slots carry the device id and the device model.
        pageViewBuilder.fpn(DeviceInfoManager2.getInstance().getDeviceId())
                .fpid(DeviceInfoManager2.getInstance().getDeviceModel());
        pageViewBuilder.cpn(cpn).cpid(cpId);
        // The stay time is sent as a decimal string, for example 1500 becomes "1500".
        pageViewBuilder.staytime(String.valueOf(staytime))
                .lot(isFinish ? firstValue : secondValue);

        HttpReporter.getInstance().get(ReportUrls.dispatcherUrl, pageViewBuilder.build());
    }
}
