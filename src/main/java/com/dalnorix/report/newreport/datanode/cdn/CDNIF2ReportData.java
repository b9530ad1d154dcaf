/*
 * Builds the second-interface CDN report sent during playback, whose type is stall, timer, error
 * or completion. It adds the access flag, host, play URL and play position to the base fields. It
 * chooses an ad or non-ad endpoint, and it labels the report by play type and report type.
 */
package com.dalnorix.report.newreport.datanode.cdn;

import com.dalnorix.report.newreport.FieldMapping;
import com.dalnorix.xul.XulDataNode;

public class CDNIF2ReportData extends BaseCDNReportData {
    public final static String CV = "20160531";

    @FieldMapping(name = "f")
    public String accessFlag;                    //访问流标志

    @FieldMapping(name = "h")
    public String host;   //服务器HOST

    @FieldMapping(name = "l")
    public String playUrl;   //播放url
    @FieldMapping(name = "o")
    public String playPosInMillis;  //播放位置(ms)，直播不传

    @FieldMapping(name = "r")  //上报类型：0 卡顿 1 定时 2 出错 3 完成
    public String type;


    @Override
    public String getReportUrl() {

        // The resource-log host is used for ad reports, and the playback host for everything else.
        return isAdReport() ? "http://v1.res.log.tvreport.example/info.php" : "http://v1.play.log.tvreport.example/info.php";

    }


    @Override
    public String getCV() {
        return CV;
    }

    public CDNIF2ReportData(String playType) {
        super(playType);

    }


    @Override
    public String getDesc() {
        return getPlayTypeDesc() + "|CDN IF2|" + getTypeDesc();
    }

    private String getTypeDesc() {
        if ("0".equals(type)) {
            return "卡顿";
        } else if ("1".equals(type)) {
            return "定时";
        } else if ("2".equals(type)) {
            return "出错";
        } else if ("3".equals(type)) {
            return "完成";
        }
        // Any report type outside "0" to "3", including "" from a missing attribute, is labelled
        // 未知.
        return "未知";
    }

    @Override
    public void buildExtras(XulDataNode node) {
        super.buildExtras(node);
        // This type field is read from the node on every call, after the base class has run,
        // whatever the player mode.
        type = getReportItemValue(node, "type");
        accessFlag = getReportItemValue(node, "accessFlag");
        playUrl = getReportItemValue(node, "url");
        host = getReportItemValue(node, "host");
        // Live play (type "1") leaves playPosInMillis unset, so no position is read for it.
        if (!"1".equals(playType)) {
            playPosInMillis = getReportItemValue(node, "playPos");
        }
    }

    @Override
    public String getAutoTestEvent() {

        return isAdReport() ? "ad-if2" : "if2";
    }
}
