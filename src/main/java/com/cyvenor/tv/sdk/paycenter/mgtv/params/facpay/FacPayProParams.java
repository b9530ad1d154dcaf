/*
 * Asks for the vendor pay products; its builder adds no keys, so the request carries the fixed
 * identity values plus any starting map given to the second constructor, whose values win for any
 * key the two share.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.params.facpay;

import com.cyvenor.tv.sdk.paycenter.mgtv.params.PayCenterBaseBuilder;
import com.cyvenor.tv.sdk.paycenter.mgtv.params.PayCenterBaseParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the vendor pay products.
 */
public class FacPayProParams extends PayCenterBaseParams {

    public FacPayProParams(Map<String, String> params) {
        super(params);
    }

    public static class Builder extends PayCenterBaseBuilder {

        public Builder() {
            super(null);
        }

        public Builder(HashMap<String, String> params) {
            super(params);
        }

        @Override
        public FacPayProParams build() {
            return new FacPayProParams(mRequestParams);
        }
    }
}
