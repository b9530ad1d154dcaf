/*
 * Collects the fields of a recommendation-column statistics event and turns them into a JSON
 * member list without braces through toString, which getData returns unchanged. Unlike the
 * pay-success report it wraps no other pocket, so the output holds only these seven keys, each
 * defaulting to an empty string.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐栏目
 *
 */
public class ReportRecommend implements DataPocket {
    private String sndlvl_id = "";
    private String limit = "";    //显示影片数
    private String page = "";
    private String pos = "";
    private String related_sndlvl_id = "";//相关推荐关联的栏目
    private String fstlvl_id = "";
    private String recommend_type = "";//推荐类型

    public ReportRecommend() {
    }


    public String getData() {
        return toString();
    }

    public String getFstlvl_id() {
        return fstlvl_id;
    }

    public String getLimit() {
        return limit;
    }

    public String getPage() {
        return page;
    }

    public String getPos() {
        return pos;
    }

    public String getRecommend_type() {
        return recommend_type;
    }

    public String getRelated_sndlvl_id() {
        return related_sndlvl_id;
    }


    public String getSndlvl_id() {
        return sndlvl_id;
    }

    /**
     * Passing null to this or any other setter makes JSONObject drop that key from the output
     * instead of writing a null value.
     */
    public void setFstlvl_id(String fstlvl_id) {
        this.fstlvl_id = fstlvl_id;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setRecommend_type(String recommend_type) {
        this.recommend_type = recommend_type;
    }

    public void setRelated_sndlvl_id(String related_sndlvl_id) {
        this.related_sndlvl_id = related_sndlvl_id;
    }

    public void setSndlvl_id(String sndlvl_id) {
        this.sndlvl_id = sndlvl_id;
    }

    public String toString() {
        JSONObject jsonvalue = new JSONObject();
        // A JSONException from put is caught and printed; the keys added before it stay, and the
        // method still returns a fragment.
        try {
            jsonvalue.put("sndlvl_id", sndlvl_id);
            jsonvalue.put("limit", limit);
            jsonvalue.put("page", page);
            jsonvalue.put("pos", pos);
            jsonvalue.put("related_sndlvl_id", related_sndlvl_id);
            jsonvalue.put("fstlvl_id", fstlvl_id);
            jsonvalue.put("recommend_type", recommend_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Removing the outer braces lets callers join this text with other fragments: with limit
        // "10" and page "2", the output contains "limit":"10" and "page":"2" among the other keys.
        // JSONObject escapes the values, so a quote inside a field comes out as \".
        return jsonvalue.toString().substring(1,
                jsonvalue.toString().length() - 1);
    }
}
