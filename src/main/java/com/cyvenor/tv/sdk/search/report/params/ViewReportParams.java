/*
 * Turns an rpt string of '&'-separated key=value pairs into a map once, at construction. Each
 * combineParams call then adds those pairs followed by the fixed act "tvappview" and bid values,
 * and hands off to the parent. It has the same parsing and field layout as the click report, and
 * only the act value differs.
 */
package com.cyvenor.tv.sdk.search.report.params;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.reporter.event.BaseCommonReport;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * description:浮层曝光埋点
 * </p>
 */
public class ViewReportParams extends BaseCommonReport {
    /**
     * Holds the parsed pairs. It is empty, not null, when rpt is empty or has no usable pairs.
     */
    private Map<String, String> mParamMap;

    protected static final String FIELD_ACT = "act";//行为类型
    private static final String FIELD_BID = "bid";//行为实体
    private static final String VALUE_ACT = "tvappview";
    private static final String VALUE_BID = "3.2.23";
    private static final String STR_SYMBOL_AND = "&";
    private static final String STR_SYMBOL_EQUALS = "=";

    public ViewReportParams(String rpt) {
        mParamMap = parseRpt(rpt);
    }

    @Override
    public RequestParams combineParams() {
        if (mParamMap != null){
            // The parsed pairs are put before act and bid, so the fixed values are written after
            // any act or bid key that came from rpt.
            putAll(mParamMap);
        }
        put(FIELD_ACT, VALUE_ACT);//行为类型
        put(FIELD_BID, VALUE_BID);//行为实体
        return super.combineParams();
    }

    private  Map<String, String> parseRpt(String rpt) {
        Map<String, String> output = new HashMap<>();
        // A null or empty rpt gives an empty map, so only act and bid are sent.
        if (StringUtils2.isStringEmpty(rpt)) {
            return output;
        }
        // Java's split drops trailing empty pieces, so "a=1&" gives just "a=1". A leading or
        // doubled '&' leaves empty pieces that the check below skips.
        String[] paramArray = rpt.split(STR_SYMBOL_AND);
        for (String param : paramArray) {
            if (StringUtils2.isStringEmpty(param)){
                continue;
            }
            // "k=" and "k" have no non-empty value and are dropped. For "k=a=b" the value is "a=b",
            // and a later duplicate key overwrites an earlier one.
            String[] paramKeyValue = param.split(STR_SYMBOL_EQUALS, 2);
            if (paramKeyValue.length > 1 && !paramKeyValue[1].isEmpty()) {
                output.put(paramKeyValue[0], paramKeyValue[1]);
            }
        }
        return output;
    }
}
