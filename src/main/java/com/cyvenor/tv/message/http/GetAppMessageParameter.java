/*
 * Request parameters that carry an A/B test value under the key abt.
 */
package com.cyvenor.tv.message.http;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

public class GetAppMessageParameter extends MgtvParameterWrapper {
    private static final String ABT = "abt";
    private String abt;

    public GetAppMessageParameter(String abTest) {
        this.abt = abTest;
    }

    @Override
    public RequestParams combineParams() {
        // The value is put before the superclass combines the parameters, so it is part of the
        // result.
        put(ABT, abt);
        return super.combineParams();
    }

}
