/*
 * Produces a "video_info" JSON member that holds the is_recommend flag; getData returns it
 * unchanged and logs nothing.
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回用户播放的影片数据
 *
 */
public class ReportVideoInfTimeShift implements DataPocket {
    private String is_recommend = "";//是否为推荐影片


    public String getData() {
        return toString();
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
        // The inner object keeps its braces; an unset flag gives "video_info":{"is_recommend":""},
        // a fragment that needs an enclosing object to be valid JSON.
        strvalue += "\"video_info\":" + jsonvalue.toString();
        return strvalue;
    }
}
