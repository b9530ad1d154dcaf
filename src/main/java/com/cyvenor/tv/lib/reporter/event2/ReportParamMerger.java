/*
 * Merges several "key=value&key=value" strings into one map entry per key, joining the values at
 * each position with commas.
 */
package com.cyvenor.tv.lib.reporter.event2;

import com.cyvenor.tv.base.core.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportParamMerger {

    /**
     * The first string fixes the keys. Each later non-empty string adds its values by position
     * only if it has the same number of pairs, and its own keys are ignored. Example: ["a=1&b=2",
     * "b=3&a=4", "x=5"] gives a="1,3" and b="2,4", and "x=5" is skipped.
     */
    public static void putParams(Map<String, String> targetMap, List<String> paramList) {
        if (targetMap == null) {
            return;
        }
        if (paramList == null || paramList.size() <= 0) {
            return;
        }
        List<String> keys = new ArrayList<>();
        List<StringBuilder> values = new ArrayList<>();
        List<String> tmpKeys = new ArrayList<>();
        List<String> tmpValues = new ArrayList<>();
        splitParams(keys, tmpValues, paramList.get(0));
        for (String value : tmpValues) {
            values.add(new StringBuilder(value));
        }
        // An empty or unparsable first string leaves no keys, and the map is left unchanged.
        if (keys.size() <= 0 || keys.size() != values.size()) {
            return;
        }
        for (int i = 1; i < paramList.size(); i++) {
            String param = paramList.get(i);
            if (!StringUtils2.isEmpty(param)) {
                tmpKeys.clear();
                tmpValues.clear();
                splitParams(tmpKeys, tmpValues, param);
                if (values.size() == tmpValues.size()) {
                    for (int j = 0; j < tmpValues.size(); j++) {
                        values.get(j).append(",").append(tmpValues.get(j));
                    }
                }
            }
        }
        for (int i = 0; i < keys.size(); i++) {
            // If the first string repeats a key, only the last value is kept, because map put
            // replaces.
            targetMap.put(keys.get(i), values.get(i).toString());
        }
    }

    private static void splitParams(List<String> keyList, List<String> valueList, String param) {
        if (keyList == null || valueList == null || StringUtils2.isEmpty(param)) {
            return;
        }
        String[] items = param.split("&");
        for (String item : items) {
            if (!StringUtils2.isEmpty(item)) {
                // "a=" yields just ["a"] because split drops trailing empty strings, so the value
                // is "". In "a=b=c" only "b" is kept.
                String[] kv = item.split("=");
                if (kv.length > 0) {
                    keyList.add(kv[0]);
                    valueList.add(kv.length > 1 ? kv[1] : "");
                }
            }
        }
    }
}
