/*
 * Entry points for search reporting. reportSearch, reportView and reportClick each fill a fresh
 * builder from their arguments, build the column, attach the page name and hand it to reportData.
 * reportData formats the column against the search report URL into a ReportMessage of type 1,
 * posts it through the MessageHandler singleton and logs the formatted data.
 */
package com.dalnorix.report.search;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.message.MessageHandler;
import com.dalnorix.mgtv.boss.webUrlBuilder;
import com.dalnorix.report.ReportMessage;
import com.dalnorix.report.ReportUtil;

import org.json.JSONObject;

public class SearchReportHelper {


    public static void reportData(String reportDesc, JSONObject column) {
        ReportMessage msg = new ReportMessage();
        String reportURL = webUrlBuilder.getSearchReportCmsUrl();
        msg.mExtData = ReportUtil.formatUrl(reportURL, column, false);
        msg.setReportType(1);
        // A null description is sent as an empty string.
        msg.setDesc(reportDesc == null ? "" : reportDesc);
        MessageHandler.instance().doNotify(msg);
        Logger.i("ReportService", "searchReportHelper-->" + msg.mExtData);
    }

    /**
     * 上报search
     *
     * @param inputDesc
     */
    public static void reportSearch(String pageName, String inputDesc, String query, String lastQuery, int page, String suggestCid, int suggestIdx, int has) {
        SearchColumn.Builder builder = new SearchColumn.Builder();
        builder.addInput(inputDesc, query, lastQuery, page);
        builder.addSuggest(suggestCid, suggestIdx, has);
        SearchColumn column = builder.build();
        // addPageName is applied to the built column, after build has already set the builder's
        // JSON.
        column.addPageName(pageName);
        reportData("新的搜索事件:" + pageName, column);
    }

    /**
     * 上报view
     *
     * @param query
     * @param lastQuery
     * @param page
     * @param count
     * @param cids
     */
    public static void reportView(String pageName, String query, String lastQuery, int page, int count, String cids) {
        ViewColoum.Builder builder = new ViewColoum.Builder();
        builder.addInput(query, lastQuery, page);
        builder.addCollCnt(count);
        // Only content ids are reported: vids is passed as "", and addShortCnt is never called, so
        // shortcnt is sent as 0.
        builder.addIds(cids, "");
        ViewColoum column = builder.build();
        column.addPageName(pageName);
        reportData("新的搜索展示事件:" + pageName, column);
    }

    /**
     * 上报click
     */
    public static void reportClick(String pageName, String query, String lastquery, String id, int idx, boolean topVideoBool, boolean recommendBool) {
        ClickColoum.Builder builder = new ClickColoum.Builder();
        builder.addInput(query, lastquery);
        builder.addImportId(id, idx);
        // The booleans become 1 or 0. addTp is not called, so tp is sent as 0.
        builder.addIsRecommend(recommendBool ? 1 : 0);
        builder.addIsTopVideo(topVideoBool ? 1 : 0);

        ClickColoum column = builder.build();
        column.addPageName(pageName);
        reportData("新的搜索点击事件:" + pageName, column);

    }
}
