/*
 * Turns a map of P2P report values into request parameters by putting each entry under its own
 * key, then finishes with BaseCommonReport's combineParams.
 */
package com.cyvenor.tv.lib.reporter.coreplay;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.reporter.event.BaseCommonReport;

import java.util.Map;
import java.util.Set;

/**
 * p2p reporting
 */
public class P2pReportParams extends BaseCommonReport {
    public static final String P2P_API_ERROR_CODE = "502";
    public static final String P2P_PARSE_EXCEPTION_CODE = "503";
    public static final String P2P_SERVER_DISABLE_CODE = "500";

    private Map<String, String> params;

    public P2pReportParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public RequestParams combineParams() {
        // A null map adds no entries. Keys and values are copied as given, with no renaming or
        // filtering.
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                String value = params.get(key);
                put(key, value);
            }
        }
        return super.combineParams();
    }
}
