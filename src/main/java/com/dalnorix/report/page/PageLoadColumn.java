/*
 * Builds a page-view report column. The builder keeps one PageInfo, and build() writes the fixed
 * bid and act values plus that info's fields into a JSONObject. It then hands the object to the
 * Column base and removes the pagename entry.
 */
package com.dalnorix.report.page;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.report.Column.Column;
import com.dalnorix.report.Column.PublicColumn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面加载上报
 */

public class PageLoadColumn extends Column {
    private PageLoadColumn() {
    }

    public static class Builder {

        private PageInfo info;

        /**
         * A later call replaces the earlier info; only the last one added is written by build().
         */
        public void addPageInfo(PageInfo info) {
            this.info = info;
        }

        public PageLoadColumn build() {
            PageLoadColumn pageLoadColumn = new PageLoadColumn();

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("bid", "3.1.12");
                jsonObject.put("act", "pv");
                // With no PageInfo added, the JSON holds only bid and act.
                if (info != null) {
                    jsonObject.put("fpn", PublicColumn.getNullIfEmpty(info.fpn));
                    jsonObject.put("fpid", PublicColumn.getNullIfEmpty(info.fpid));
                    jsonObject.put("cpid", PublicColumn.getNullIfEmpty(info.cpid));
                    jsonObject.put("cpn", PublicColumn.getNullIfEmpty(info.cpn));
                    // Numeric fields are sent as decimal strings, so a staytime of 1500 becomes
                    // "1500"; text fields go through PublicColumn.getNullIfEmpty.
                    jsonObject.put("staytime", String.valueOf(info.staytime));
                    jsonObject.put("playsrc", PublicColumn.getNullIfEmpty(info.playsrc));
                    jsonObject.put("lot", String.valueOf(info.lot));
                }
            } catch (JSONException e) {
                // A JSON failure is only logged, and the keys put before it still reach
                // buildJsonData.
                Logger.w("ReportService", "PageLoadColumn json exception!", e);
            }
            pageLoadColumn.buildJsonData(jsonObject);
            // Runs after buildJsonData so that the finished column carries no pagename entry.
            pageLoadColumn.remove("pagename");
            return pageLoadColumn;
        }
    }

}
