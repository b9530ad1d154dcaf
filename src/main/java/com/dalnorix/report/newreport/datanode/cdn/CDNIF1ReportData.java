/*
 * Builds the first-interface CDN report for a single step of starting playback: media API,
 * dispatcher or CDN cache. On top of the base fields it adds the rate-switch category, access
 * flag, dispatch host, IP and URL. It picks an endpoint by ad or non-ad play. It also builds a
 * readable description and an auto-test event code from the values read in buildExtras.
 */
package com.dalnorix.report.newreport.datanode.cdn;

import com.dalnorix.report.newreport.FieldMapping;
import com.dalnorix.xul.XulDataNode;

public class CDNIF1ReportData extends BaseCDNReportData {
    public final static String CV = "20161026";
    @FieldMapping(name = "a") //切码率类别 0 首次加载 1 切换码率 3 retry
    public String changeCodeRateCategory;
    @FieldMapping(name = "f") //访问流标志 0 成功
    public String accessFlag;
    @FieldMapping(name = "h") //调度请求HOST
    public String host;
    @FieldMapping(name = "i") //调度返回IP
    public String ip;
    @FieldMapping(name = "l") //请求CDN的URL
    public String url;
    /**
     * Fixed at construction, so one instance always reports the same step.
     */
    @FieldMapping(name = "s") //播放步骤 1 请求媒资 2 请求调度 3 请求节点
    private final String playStep;
    @FieldMapping(name = "z")
    public String finalInvoke;

    @FieldMapping(name = "si")
    public String sourceId;

    /**
     * The base class keeps playerMode in a local variable, so it is read again here for
     * getAutoTestEvent.
     */
    private String playerMode;

    @Override
    public String getCV() {
        return CV;
    }

    public CDNIF1ReportData(String playType, String playStep) {
        super(playType);
        this.playStep = playStep;

    }

    @Override
    public String getReportUrl() {

        // Ad reports go to a separate resource-log host, and all other play types go to the
        // playback host.
        return isAdReport() ? "http://v2.res.log.tvreport.example/info.php" : "http://v2.log.tvreport.example/info.php";
    }


    @Override
    public String getDesc() {
        // For example, play type "0", step "2", category "1" and flag "0" give "点播|CDN
        // IF1|Dispatcher|切换码率|Success".
        return getPlayTypeDesc() + "|CDN IF1|" + getPlayStepDesc() + "|" + getChangeCodeRateCategoryDesc() + "|" + getSuccessFlagDesc();
    }

    private String getPlayStepDesc() {
        if ("1".equals(playStep)) {
            return "MediaAPI";
        } else if ("2".equals(playStep)) {
            return "Dispatcher";
        } else if ("3".equals(playStep)) {
            return "CDNCache";
        }
        return "";
    }

    private String getChangeCodeRateCategoryDesc() {
        if ("0".equals(changeCodeRateCategory)) {
            return "首次加载";
        } else if ("1".equals(changeCodeRateCategory)) {
            return "切换码率";
        } else if ("3".equals(changeCodeRateCategory)) {
            return "retry";
        }
        return "";
    }

    private String getSuccessFlagDesc() {
        // Any value other than "0", including null and "", is reported as Fail.
        return "0".equals(accessFlag) ? "Success" : "Fail";
    }

    @Override
    public void buildExtras(XulDataNode node) {
        // The base fields are filled first, then this class's own fields are read from the same
        // node.
        super.buildExtras(node);
        // With a null node, playerMode keeps its previous value, which is null on a fresh
        // instance, so getAutoTestEvent returns "if1".
        if (node != null) {
            playerMode = getReportItemValue(node, "playerMode");
        }
        accessFlag = getReportItemValue(node, "accessFlag");
        finalInvoke = getReportItemValue(node, "finalInvoke");
        host = getReportItemValue(node, "host");
        ip = getReportItemValue(node, "ip");
        url = getReportItemValue(node, "url");

        changeCodeRateCategory = getReportItemValue(node, "changeCodeRateCategory");

    }

    @Override
    public String getAutoTestEvent() {


        // This branch needs both an ad report and the default mode, which is the case where the
        // base buildExtras has already set type from the node. For example, type "5" gives "cp6",
        // and an unlisted type gives "ad-if1".
        if (isAdReport() && isAllowReportPlayable(playerMode)) {
            switch (type) {
                case "0":
                case "5":
                    return "cp6";
                case "3":
                    return "cp8";
                case "4":
                    return "cp9";
                case "6":
                    return "cp10";
                default:
                    return "ad-if1";
            }
        }
        return "if1";
    }


}
