/*
 * Builds the search input report. Builder holds the typed text, query, previous query, page and
 * suggestion data. build writes them with fixed act, bid and _client values into a JSONObject that
 * becomes the new column's data.
 */
package com.dalnorix.report.search;

import com.dalnorix.report.Column.Column;
import com.dalnorix.report.Column.PublicColumn;

import org.json.JSONObject;

public class SearchColumn extends Column {

    public static class Builder {

        private String input = "";
        private int has = 0;
        private String suggest = "";
        private int suggestIdx = 0;
        /**
         * page starts at 1 here, while ViewColoum's page starts at 0.
         */
        private int page = 1;
        private String lastQuery = "";
        private String query = "";
        /**
         * Builder has no setter for h, so it is always written as 0.
         */
        private int h = 0;
        private String _client = "tvapp";


        /**
         * 添加input 值
         *
         * @param inputValue 用户输入文字
         */
        public Builder addInput(String inputValue, String query, String lastQuery, int page) {
            // In build, query and lastQuery pass through PublicColumn.getEmptyIfEmpty, like
            // suggest, while input is written as given.
            this.input = inputValue;
            this.lastQuery = lastQuery;
            this.query = query;
            this.page = page;
            return this;
        }

        /**
         * 添加suggest、位置和has 值
         */
        public Builder addSuggest(String suggest, int suggestIdx, int has) {
            this.suggest = suggest;
            this.suggestIdx = suggestIdx;
            this.has = has;
            return this;
        }


        public SearchColumn build() {
            SearchColumn searchColoum = new SearchColumn();
            JSONObject updateJson = new JSONObject();
            try {
                updateJson.put("act", "search");
                updateJson.put("bid", "3.1.3");
                updateJson.put("input", input);
                updateJson.put("has", has);
                updateJson.put("suggest", PublicColumn.getEmptyIfEmpty(suggest));
                updateJson.put("suggestidx", suggestIdx);
                updateJson.put("page", page);
                updateJson.put("lastquery", PublicColumn.getEmptyIfEmpty(lastQuery));
                updateJson.put("query", PublicColumn.getEmptyIfEmpty(query));
                updateJson.put("h", h);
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
