/*
 * Keeps the latest voice search results as one JSON array string in shared preferences under a
 * single key, overwritten on each save and parsed back into ResultBean objects on load.
 */
package com.cyvenor.tv.search.voicesearch.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.sdk.search.bean.result.ResultBean;

import java.util.ArrayList;
import java.util.List;

public class SearchHistory {

    public static void saveResults(List<ResultBean> results) {
        // A null or empty list is not saved, so the previous history stays in place.
        if (results != null && results.size() > 0) {
            String data = JSON.toJSONString(results);
            saveHistoryJson(data);
        }
    }

    public static List<ResultBean> loadResults() {
        List<ResultBean> list = new ArrayList<ResultBean>();
        String jsonData = loadHistoryJson();
        // When nothing is stored, or when parsing throws, the caller gets the empty list rather
        // than null.
        if (StringUtils2.isEmpty(jsonData)) {
            return list;
        }

        try {
            list = JSONArray.parseArray(jsonData, ResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static String loadHistoryJson() {
        return SharedPreferenceUtils2.getString2(null, "ott_search_voice_history", null);
    }

    public static void saveHistoryJson(String data) {
        SharedPreferenceUtils2.put((String) null, "ott_search_voice_history", (Object) data);
    }
}
