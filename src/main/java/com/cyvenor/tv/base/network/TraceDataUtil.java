package com.cyvenor.tv.base.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads the trace data a server adds to a JSON body, for error reports.
 */
public class TraceDataUtil {

    public static String getTraceData(String body) {
        try {
            Object json = JSON.parse(body);
            if (json instanceof JSONObject) {
                return ((JSONObject) json).getString("traceData");
            }
        } catch (Exception e) {
            // not JSON
        }
        return null;
    }
}
