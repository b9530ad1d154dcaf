/*
 * Builds the search view report. Builder holds the query, previous query, page, two counts and two
 * id strings. build writes them with fixed act, bid and _client values into a JSONObject that
 * becomes the new column's data.
 */
package com.dalnorix.report.search;

import com.dalnorix.report.Column.Column;

import org.json.JSONObject;

public class ViewColoum extends Column {

    public static class Builder {

        private String lastQuery = "";
        private String query = "";
        private int collcnt = 0;
        private int shortcnt = 0;
        private String cids = "";
        private String vids = "";
        /**
         * page defaults to 0 here, while SearchColumn's page starts at 1.
         */
        private int page = 0;
        private String _client = "tvapp";

        public Builder addInput(String query, String lastQuery, int page) {
            this.query = query;
            this.lastQuery = lastQuery;
            this.page = page;
            return this;
        }

        public Builder addCollCnt(int collcnt) {
            this.collcnt = collcnt;
            return this;
        }

        public Builder addShortCnt(int shotcnt) {
            this.shortcnt = shotcnt;
            return this;
        }


        public Builder addIds(String cids, String vids) {
            this.cids = cids;
            this.vids = vids;
            return this;
        }

        public ViewColoum build() {
            ViewColoum searchColoum = new ViewColoum();
            // Unlike SearchColumn, build writes no value through PublicColumn.getEmptyIfEmpty, so
            // whatever addInput stored goes straight to put.
            JSONObject updateJson = new JSONObject();
            try {
                updateJson.put("act", "view");
                updateJson.put("bid", "3.1.3");
                updateJson.put("lastquery", lastQuery);
                updateJson.put("query", query);
                updateJson.put("collcnt", collcnt);
                updateJson.put("shortcnt", shortcnt);
                updateJson.put("page", page);
                updateJson.put("cids", cids);
                updateJson.put("vids", vids);
                updateJson.put("_client", _client);

            } catch (Exception e) {

                // A failed put is only printed, and the column still receives the JSON built so
                // far.
                e.printStackTrace();
            }
            searchColoum.buildJsonData(updateJson);
            return searchColoum;
        }

    }
}
