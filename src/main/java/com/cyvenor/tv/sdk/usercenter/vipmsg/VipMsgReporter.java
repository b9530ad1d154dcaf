/*
 * Builds ControlParams reports and sends them to the dispatcher URL, with events going out as GET
 * and VIP actions as POST. The static helpers build query-style strings that callers pass in as
 * report values. sendReport chooses HttpReporter for BaseCommonReport instances and
 * LogReportRequest for anything else.
 */
package com.cyvenor.tv.sdk.usercenter.vipmsg;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.BaseCommonReport;
import com.cyvenor.tv.lib.reporter.event.ControlParams;
import com.cyvenor.tv.lib.reporter.request.LogReportRequest;

public class VipMsgReporter {
    /**
     * Sends a "vimp" event at position 1 with step as the value, by GET.
     */
    public static void reportVimp(String params, String step) {
        reportEvent(params, "vimp", 1, step);
    }

    public static void reportVimpWithType(String params, String act, int cpn) {
        reportEvent(params, act, cpn, null);
    }

    /**
     * params goes into cpn, the int cpn into pos, and lob, after null normalisation, into the
     * value field.
     */
    public static void reportEvent(String params, String act, int cpn, String lob) {
        ControlParams.ControlBuilder builder = new ControlParams.ControlBuilder();
        builder
                .setAct(act)
                .setPos(cpn)
                .setValue(StringUtils2.normalizeNull(lob))
                .setCpn(params)
                .setBid("3.5.5.5");
        sendReport(ReportUrls.dispatcherUrl, builder.build(), false);
    }

    public static void reportVipAction(String action, String vid) {
        reportPost(action, vid, "");
    }

    /**
     * vid goes into cpn and params into lob, and the report is sent by POST.
     */
    public static void reportPost(String action, String vid, String params) {
        ControlParams.ControlBuilder builder = new ControlParams.ControlBuilder();
        builder.setControl(action)
                .setCpn(vid)
                .setBid("3.2.1")
                .setLob(StringUtils2.normalizeNull(params));
        sendReport(ReportUrls.dispatcherUrl, builder.build(), true);
    }
    /**
     * For spm2 "a" and spm3 "b" this returns "vloc=a&vipdc=b"; values are not URL-encoded, and a
     * null becomes the text "null".
     */
    public static String buildLocParams(String spm2,String spm3){
        return "vloc="+spm2+"&vipdc="+spm3;
    }

    public static String buildLocVidParams(String spm2,String spm3,String videoId,String plId){
        return "vloc="+spm2+"&vipdc="+spm3+"&vid="+videoId+"&plid="+plId;
    }

    public static String buildVidParams(String videoId,String plId){
        return "vid="+videoId+"&plid="+plId;
    }

    public static String buildAidParams(String activityId){
        return "aid="+activityId;
    }

    public static String buildVidParamsFull(String videoId, String plId, String productId,String spm2,String spm3){
        // Produces vid, plid, proid, vloc and vipdc in that order, joined with "&".
        return "vid="+videoId+"&plid="+plId+"&proid="+productId+"&vloc="+spm2+"&vipdc="+spm3;
    }

    /**
     * 发送数据
     */
    private static void sendReport(String url, RequestParams params, boolean isPost) {
        // An empty URL or null params drops the report without sending anything.
        if (StringUtils2.isStringEmpty(url) || params == null) {
            return;
        }

        if (params instanceof BaseCommonReport) {
            if (isPost) {
                HttpReporter.getInstance().send(url, (BaseCommonReport) params, true);
            } else {
                HttpReporter.getInstance().get(url, (BaseCommonReport) params);
            }
        } else {
            // For non-BaseCommonReport params the isPost flag selects between the POST and GET
            // request methods.
            new LogReportRequest(url, params).execute(isPost ? NetWorkTask.RequestMethod.POST : NetWorkTask.RequestMethod.GET, false);
        }
    }
}
