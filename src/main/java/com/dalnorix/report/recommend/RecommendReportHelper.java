/*
 * Sends recommendation reports. reportRecomment builds a column from a field map, and reportData
 * formats it against the recommend report URL into a type 1 ReportMessage, posts it to the shared
 * MessageHandler and logs it.
 */
package com.dalnorix.report.recommend;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.message.MessageHandler;
import com.dalnorix.mgtv.boss.webUrlBuilder;
import com.dalnorix.report.ReportMessage;
import com.dalnorix.report.ReportUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class RecommendReportHelper {

    public static void reportData(String reportDesc, JSONObject column) {
        ReportMessage msg = new ReportMessage();
        String reportURL = webUrlBuilder.getRecommentReportCmsUrl();
        msg.mExtData = ReportUtil.formatUrl(reportURL,column, false);
        msg.setReportType(1);
        // A null description is sent as an empty string.
        msg.setDesc(reportDesc == null ? "" : reportDesc);
        MessageHandler.instance().doNotify(msg);
        Logger.i("ReportService","recommentReportHelper-->" + msg.mExtData);
    }

    /******
     * 推荐上报，map 中为要上报的字段
     *****/

    public static void reportRecomment(HashMap<String, String> map) {
        RecommendReportColumn.Builder builder = new RecommendReportColumn.Builder();
        // build returns null when the map is null or empty.
        RecommendReportColumn column = builder.build(map);
        reportData("新的推荐上报事件:",column);
    }

}
