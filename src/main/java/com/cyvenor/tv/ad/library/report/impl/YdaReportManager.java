package com.cyvenor.tv.ad.library.report.impl;

import com.cyvenor.tv.ad.library.baseutil.StringUtils;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;

/**
 * Reports how long a real-time boot ad waited for its resource, under the ad's trace id.
 */
public class YdaReportManager {
    public static void reportYda(String traceId, String waitTime, String errorInfo) {
        if (StringUtils.equalsNull(traceId)) {
            return;
        }
        AdMGLog.i("YdaReportManager", "trace:" + traceId + ", wait:" + waitTime + ", err:" + errorInfo);
    }
}
