/*
 * Asks for the agreement with no keys of its own: the builder sets nothing, so unless it is given
 * a starting map the request carries only the fixed values PayCenterBaseParams adds.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.params;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the pay agreement.
 */
public class PayCenterGetAgreementParams extends PayCenterBaseParams {

    public PayCenterGetAgreementParams(Map<String, String> params) {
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
        public PayCenterGetAgreementParams build() {
            return new PayCenterGetAgreementParams(mRequestParams);
        }
    }
}
