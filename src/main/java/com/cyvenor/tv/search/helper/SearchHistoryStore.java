/*
 * Saves and loads the search history as one JSON string array in shared preferences under a fixed
 * key. saveHistory replaces the whole stored list, and loadHistory reads it back.
 */
package com.cyvenor.tv.search.helper;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录存储管理类
 */
public class SearchHistoryStore {

    public static void saveHistory(List<String> values) {
        // A null list returns early, so the previously stored history is kept rather than erased.
        if (values == null) {
            return;
        }
        SharedPreferenceUtils2.put(null, "search-history-key", JSON.toJSONString(values));
    }

    public static List<String> loadHistory() {
        List<String> list = new ArrayList<String>();
        String json = SharedPreferenceUtils2.getString2(null, "search-history-key", null);

        // When nothing is stored yet, or the stored string is empty, this returns a new empty list
        // instead of parsing.
        if (StringUtils2.isEmpty(json)) {
            return list;
        }

        return JSON.parseArray(json, String.class);
    }
}
