/*
 * Names the QR code to poll through the "pcode" key; the builder fills a map that build() passes
 * on as is, and PayCenterBaseParams lays it over the fixed identity values when the params are
 * combined.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.params;

import java.util.HashMap;
import java.util.Map;

/**
 * Polls a pay QR code.
 */
public class PayCenterPollingQrcodeParams extends PayCenterBaseParams {

    public PayCenterPollingQrcodeParams(Map<String, String> params) {
        super(params);
    }

    public static class Builder extends PayCenterBaseBuilder {

        public Builder() {
            super(null);
        }

        public Builder(HashMap<String, String> params) {
            super(params);
        }

        public Builder pcode(String value) {
            mRequestParams.put("pcode", value);
            return this;
        }

        @Override
        public PayCenterPollingQrcodeParams build() {
            return new PayCenterPollingQrcodeParams(mRequestParams);
        }
    }
}
