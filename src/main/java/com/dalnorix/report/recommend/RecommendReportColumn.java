/*
 * Builds a recommendation report column from a map of report fields. Builder.build copies every
 * map entry into a JSONObject between a fixed bid, put first, and a fixed region, put last, and
 * gives that object to the new column. The public static strings hold click and show event values
 * for the relate, glk and hot kinds.
 */
package com.dalnorix.report.recommend;

import com.dalnorix.report.Column.Column;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendReportColumn extends Column {
    /**
     * Private, so instances come only from Builder.build.
     */
    private RecommendReportColumn() {
    }

    public static String RECOMMEND_CLICK_RELATE_EVENT = "relate";
    public static String RECOMMEND_SHOW_RELATE_EVENT = "relatepv";

    public static String RECOMMEND_CLICK_GLK_EVENT = "glk";
    public static String RECOMMEND_SHOW_GLK_EVENT = "glkpv";

    public static String RECOMMEND_CLICK_EVENT = "hot";
    public static String RECOMMEND_SHOW_EVENT = "hotpv";


    public static String RECOMMENT_REPORT_BID = "ott";
    public static String RECOMMEND_REPORT_PAGE_REGION = "1";//目前都默认是1


    public static class Builder {

        /**
         * Returns null for a null or empty map. The order of puts matters: a map key "bid"
         * replaces the fixed bid, but a map key "region" is overwritten by the fixed region. For
         * example, {bid=x, region=2} yields bid x and region 1.
         */
        public RecommendReportColumn build(HashMap<String, String> map) {
            RecommendReportColumn column = null;
            if (map == null || map.size() == 0) {
                return column;
            }
            column = new RecommendReportColumn();
            JSONObject toColumnJson = new JSONObject();
            Iterator iterator = map.entrySet().iterator();
            try {
                toColumnJson.put("bid", RECOMMENT_REPORT_BID);
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    toColumnJson.put((String) entry.getKey(), entry.getValue());
                }
                toColumnJson.put("region", RECOMMEND_REPORT_PAGE_REGION);
            } catch (JSONException e) {
                // A failed put is only printed, and the column is still built from the keys set
                // before it.
                e.printStackTrace();
            }
            column.buildJsonData(toColumnJson);
            return column;
        }
    }
}
