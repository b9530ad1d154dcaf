package com.cyvenor.tv.sdk.paycenter.mgtv.params;

import java.util.HashMap;

/**
 * Base of the pay centre params builders: starts from the given values, or from none.
 */
public abstract class PayCenterBaseBuilder {
    protected HashMap<String, String> mRequestParams;

    public PayCenterBaseBuilder(HashMap<String, String> params) {
        mRequestParams = params != null ? params : new HashMap<String, String>();
    }

    public abstract PayCenterBaseParams build();
}
