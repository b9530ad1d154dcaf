/*
 * Carries one search-page report. Builder collects eleven string fields, and build copies them
 * into a new instance. combineParams then writes those fields, each passed through the base
 * class's filterEmptyField, together with the fixed act, bid and _client values. It runs the
 * parent's combineParams first and returns this same object, so the report instance is itself the
 * RequestParams that gets sent. There are no setters, so the fields are only filled through
 * Builder.
 */
package com.cyvenor.tv.sdk.search.report.params;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.reporter.event.BaseCommonReport;

public class SearchReportParams extends BaseCommonReport {
    private static final String FIELD_ACT = "act";//行为类型
    private static final String FIELD_BID = "bid";//行为实体
    private static final String FIELD_QUERY = "query";//当前查询的搜索词
    private static final String FIELD_CLIENT = "_client";//客户端名称
    private static final String FIELD_INPUT = "input";//实时输入的搜索词
    private static final String FIELD_HAS = "has";//是否存在数据
    private static final String FIELD_SUG = "suggest";//展现给用户的联想词
    private static final String FIELD_SUGGESTIDX = "suggestidx";//用户选择的联想词展现顺序
    private static final String FIELD_PAGE = "page";//当前查询的页码

    private static final String FIELD_LAST_QUERY = "lastquery";//上次查询的搜索词
    public static final String FIELD_HISTORY = "h";//历史记录
    private static final String FIELD_HW = "hw";//热词
    private static final String FIELD_TY = "ty";//结果类型
    private static final String FIELD_SEQID = "seqid";//上报表的唯一标识

    private static final String VALUE_ACT = "tvappsearch";
    private static final String VALUE_BID = "3.2.23";
    private static final String VALUE_CLIENT = "tvapp";

    private String query;
    private String input;
    private String has;
    private String suggest;
    private String suggestIdx;
    private String page;

    private String lastQuery;
    private String history;
    private String hw;
    private String ty;
    private String seqid;

    /**
     * Leaves every field null. Builder.build is the only code here that fills them in.
     */
    public SearchReportParams() {
        super();
    }

    @Override
    public RequestParams combineParams() {
        // The parent runs before the fields below are put, which is the reverse of
        // ViewReportParams, where the parent runs last.
        super.combineParams();
        put(FIELD_ACT, VALUE_ACT);
        put(FIELD_BID, VALUE_BID);
        // Every key is put on each call whether or not its value was set. Unset fields reach
        // filterEmptyField as null.
        put(FIELD_QUERY, filterEmptyField(query));
        put(FIELD_CLIENT, VALUE_CLIENT);
        put(FIELD_INPUT, filterEmptyField(input));
        put(FIELD_HAS, filterEmptyField(has));
        put(FIELD_SUG, filterEmptyField(suggest));
        put(FIELD_SUGGESTIDX, filterEmptyField(suggestIdx));
        put(FIELD_PAGE, filterEmptyField(page));

        put(FIELD_LAST_QUERY, filterEmptyField(lastQuery));
        put(FIELD_HISTORY, filterEmptyField(history));
        put(FIELD_HW, filterEmptyField(hw));
        put(FIELD_TY, filterEmptyField(ty));
        put(FIELD_SEQID, filterEmptyField(seqid));
        // Returns this object rather than the parent's result, so the caller gets the same
        // instance with all the fields added.
        return this;
    }

    @Override
    public String buildParameter() {
        // Adds nothing of its own and only delegates to the parent.
        return super.buildParameter();
    }

    /**
     * Every field starts as null, and any setter not called leaves its field null in the built
     * report. The setters can be called in any order, and a later call to the same setter replaces
     * the earlier value.
     */
    public static class Builder {
        private String seqid;
        private String query;
        private String input;
        private String suggest;
        private String suggestIdx;
        private String lastQuery;
        private String history;
        private String hw;
        private String ty;
        private String has;
        private String page;

        public Builder seqid(String val) {
            seqid = val;
            return this;
        }

        public Builder query(String val) {
            query = val;
            return this;
        }

        public Builder input(String val) {
            input = val;
            return this;
        }

        public Builder suggest(String val) {
            suggest = val;
            return this;
        }

        public Builder lastQuery(String val) {
            lastQuery = val;
            return this;
        }

        public Builder suggestIdx(String val) {
            suggestIdx = val;
            return this;
        }

        public Builder hw(String val) {
            hw = val;
            return this;
        }

        public Builder history(String val) {
            history = val;
            return this;
        }

        public Builder ty(String val) {
            ty = val;
            return this;
        }

        public Builder has(String val) {
            has = val;
            return this;
        }

        public Builder page(String val) {
            page = val;
            return this;
        }

        /**
         * Values are copied at the moment build is called, so changing the builder afterwards does
         * not alter a report already built. Calling build again yields a separate instance.
         */
        public SearchReportParams build() {
            SearchReportParams params = new SearchReportParams();
            params.query = this.query;
            params.input = this.input;
            params.suggest = this.suggest;
            params.lastQuery = this.lastQuery;
            params.suggestIdx = this.suggestIdx;
            params.hw = this.hw;
            params.has = this.has;
            params.page = this.page;
            params.seqid = this.seqid;
            params.history = this.history;
            params.ty = this.ty;
            return params;
        }
    }
}
