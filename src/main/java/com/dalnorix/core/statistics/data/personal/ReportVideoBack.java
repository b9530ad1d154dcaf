/*
 * Wraps the recommendation flag of a played video in a named "video_info" JSON member and logs the
 * text each time getData produces it.
 */
package com.dalnorix.core.statistics.data.personal;

import com.huawei.iptv.remote.framework.Logger;
import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回用户播放的影片数据
 *
 */
public class ReportVideoBack implements DataPocket {
    private String is_recommend = "";//是否为推荐影片


    public String getData() {
        String data = toString();
        // Logs at info level on every call, then returns the same string unchanged.
        Logger.i("ReportVideoBack", "ReportVideoBack=" + data);
        return data;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String toString() {
        JSONObject jsonvalue = new JSONObject();
        try {
            jsonvalue.put("is_recommend", is_recommend);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String strvalue = "";
        // Unlike the other reports, the braces are kept and a key is put in front: is_recommend
        // "1" gives "video_info":{"is_recommend":"1"}.
        strvalue += "\"video_info\":" + jsonvalue.toString();
        return strvalue;
    }
}
