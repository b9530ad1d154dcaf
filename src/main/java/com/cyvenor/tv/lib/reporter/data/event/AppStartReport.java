package com.cyvenor.tv.lib.reporter.data.event;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.reporter.event.BaseCommonReport;

/**
 * The app-start event: the shared report fields with act "start".
 */
public class AppStartReport extends BaseCommonReport {

    private static final String FIELD_ACT = "act";
    private static final String VALUE_ACT = "start";

    @Override
    public RequestParams combineParams() {
        super.combineParams();
        put(FIELD_ACT, VALUE_ACT);
        return this;
    }
}
