/*
 * Builds the search click report. Builder collects the query, previous query, tp, id with its
 * index and two 0/1 flags. build writes these with fixed act, bid and _client values into a
 * JSONObject that becomes the new column's data.
 */
package com.dalnorix.report.search;

import com.dalnorix.report.Column.Column;

import org.json.JSONObject;

public class ClickColoum extends Column {

    public static class Builder {

        /**
         * Fields that no add call sets keep these defaults, so build still writes "" or 0 for
         * their keys.
         */
        private String lastQuery = "";
        private String query = "";
        private int tp = 0;
        private String id = "";
        private int idx = 0;
        private int topVideo = 0;
        private int recommend = 0;
        private String _client = "tvapp";

        public Builder addInput(String query,String lastQuery) {
            this.query = query;
            this.lastQuery = lastQuery;
            return this;
        }

        public Builder addTp(int tp) {
            this.tp = tp;
            return this;
        }

        public Builder addImportId (String id, int idx){
            this.id = id;
            this.idx = idx;
            return  this;
        }

        /**
         * SearchReportHelper.reportClick passes 1 or 0 here, mapped from a boolean, and does the
         * same for addIsRecommend.
         */
        public Builder addIsTopVideo(int topVideo){
            this.topVideo = topVideo;
            return  this;
        }


        public Builder addIsRecommend(int recommend){
            this.recommend = recommend;
            return  this;
        }



        public ClickColoum build() {
            ClickColoum searchColoum = new ClickColoum();
            // Each build call creates a new column and JSON object, so one Builder can produce
            // several columns that reflect its state at each call.
            JSONObject updateJson = new JSONObject();
            try {
                updateJson.put("act", "click");
                updateJson.put("bid", "3.1.3");
                updateJson.put("lastquery", lastQuery);
                updateJson.put("query", query);
                updateJson.put("tp", tp);
                updateJson.put("id", id);
                updateJson.put("idx", idx);
                updateJson.put("topvideo", topVideo);
                updateJson.put("recommend", recommend);
                updateJson.put("_client", _client);

            } catch (Exception e) {

                // Any exception from a put is only printed, and the partly filled JSON is still
                // handed to the column.
                e.printStackTrace();
            }
            searchColoum.buildJsonData(updateJson);
            return searchColoum;
        }

    }
}
