/*
 * Renders the p2pver and bg_uuid fields as a JSON fragment with the outer braces removed. getData
 * puts this fragment first, then a comma and the nested payload's data when one is set, ready to
 * be joined into a larger object.
 */
package com.dalnorix.core.statistics.data.common;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * P2P 统计上报数据
 */
public class ReportP2PCommonData implements DataPocket {

    private String p2pver = "";
    private String bg_uuid = "";
    private DataPocket mdata = null;

    public ReportP2PCommonData() {
    }

    public ReportP2PCommonData(DataPocket data) {
        mdata = data;
    }

    /**
     * 填充附加数据，info 不使用
     *
     * @param data 附加数据
     * @param info 未使用
     */
    public void FillReport(DataPocket data, String info) {
        mdata = data;
    }

    public String getBg_uuid() {
        return bg_uuid;
    }

    @Override
    public String getData() {
        if (mdata != null) {
            // Example: p2pver "1.0" and an empty bg_uuid give "p2pver":"1.0","bg_uuid":"" followed
            // by "," and the nested data; key order follows the JSONObject implementation.
            return toString() + "," + mdata.getData();
        } else {
            return toString();
        }
    }

    public String getP2pver() {
        return p2pver;
    }

    public void setBg_uuid(String bg_uuid) {
        this.bg_uuid = bg_uuid;
    }

    public void setP2pver(String p2pver) {
        this.p2pver = p2pver;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("p2pver", p2pver);
            json.put("bg_uuid", bg_uuid);
        } catch (JSONException e) {
            // On failure the error is only printed, and any keys already added still go into the
            // fragment.
            e.printStackTrace();
        }
        // 去掉首尾的大括号，便于拼接
        return json.toString().substring(1, json.toString().length() - 1);
    }

}
