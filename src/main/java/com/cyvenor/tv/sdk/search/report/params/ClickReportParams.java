package com.cyvenor.tv.sdk.search.report.params;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.reporter.event.BaseCommonReport;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * description:浮层点击埋点.
 * </p>
 */
public class ClickReportParams extends BaseCommonReport {
    private Map<String, String> mParamMap;

    protected static final String FIELD_ACT = "act";//行为类型
    private static final String FIELD_BID = "bid";//行为实体
    private static final String VALUE_ACT = "tvappclick";
    private static final String VALUE_BID = "3.2.23";
    private static final String STR_SYMBOL_AND = "&";
    private static final String STR_SYMBOL_EQUALS = "=";


    /**
     * rpt is parsed once, here, into the pairs sent with every combineParams() call.
     */
    public ClickReportParams(String rpt) {
        mParamMap = parseRpt(rpt);
    }

    @Override
    public RequestParams combineParams() {
        if (mParamMap != null){
            putAll(mParamMap);
        }
        // act and bid are put after the rpt pairs, so these fixed values are the last ones written
        // for those keys.
        put(FIELD_ACT, VALUE_ACT);//行为类型
        put(FIELD_BID, VALUE_BID);//行为实体
        return super.combineParams();
    }

    private  Map<String, String> parseRpt(String rpt) {
        Map<String, String> output = new HashMap<>();
        if (StringUtils2.isStringEmpty(rpt)) {
            return output;
        }
        String[] paramArray = rpt.split(STR_SYMBOL_AND);
        for (String param : paramArray) {
            if (StringUtils2.isStringEmpty(param)){
                continue;
            }
            // For "a=1&&b=&c=2=3" the result is {a=1, c=2=3}. The empty segment is skipped, "b="
            // has an empty value and is dropped, and "c=2=3" keeps "2=3" as its value. When a
            // key repeats, the later pair wins.
            String[] paramKeyValue = param.split(STR_SYMBOL_EQUALS, 2);
            if (paramKeyValue.length > 1 && !paramKeyValue[1].isEmpty()) {
                output.put(paramKeyValue[0], paramKeyValue[1]);
            }
        }
        return output;
    }

}
