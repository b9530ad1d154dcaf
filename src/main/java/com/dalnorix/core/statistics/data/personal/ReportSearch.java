/*
 * Records a search-list event, with its column id, action, keyword and paging, and serializes it
 * as a JSON member list without braces. An optional second DataPocket can be given at construction
 * or later through setMdatapocket. When it is present, getData places its text before this
 * fragment.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索列表
 *
 */
public class ReportSearch implements DataPocket {
    private String sndlvl_id = "";
    private String act = "";               //动作类型
    private String limit = "";            //显示影片
    private String page = "";            //当前页
    private String pos = "";
    private String keyword = "";
    /**
     * Null by default; getData reads it on every call, so a later change through setMdatapocket
     * affects the next output.
     */
    private DataPocket mdatapocket = null;


    public ReportSearch() {
    }

    public ReportSearch(DataPocket data) {
        mdatapocket = data;
    }

    public String getAct() {
        return act;
    }

    public String getData() {
        // The two pieces are concatenated directly with no comma inserted, so any separator has to
        // come from the wrapped pocket's text.
        if (mdatapocket != null) return mdatapocket.getData() + toString();
        return toString();
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLimit() {
        return limit;
    }

    public DataPocket getMdatapocket() {
        return mdatapocket;
    }

    public String getPage() {
        return page;
    }

    public String getPos() {
        return pos;
    }

    public String getSndlvl_id() {
        return sndlvl_id;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLimit(String limit) {
        this.limit = limit;

    }

    public void setMdatapocket(DataPocket mdatapocket) {
        this.mdatapocket = mdatapocket;
    }

    public void setPage(String page) {
        this.page = page;

    }

    public void setPos(String pos) {
        this.pos = pos;

    }

    public void setSndlvl_id(String sndlvl_id) {
        this.sndlvl_id = sndlvl_id;
    }

    public String toString() {
        JSONObject jsonvalue = new JSONObject();
        try {
            jsonvalue.put("sndlvl_id", sndlvl_id);
            jsonvalue.put("act", act);
            jsonvalue.put("keyword", keyword);
            jsonvalue.put("limit", limit);
            jsonvalue.put("page", page);
            jsonvalue.put("pos", pos);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With keyword "abc", the fragment contains "keyword":"abc" next to the five other keys,
        // without surrounding braces. A keyword that contains a quote is escaped by JSONObject.
        return jsonvalue.toString().substring(1,
                jsonvalue.toString().length() - 1);
    }
}
