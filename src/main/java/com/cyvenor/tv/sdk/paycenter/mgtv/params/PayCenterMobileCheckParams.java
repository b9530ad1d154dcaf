/*
 * Sends a mobile number and the SMS code entered for it; there is no builder, so the constructor
 * makes the two-key map itself through the static build method.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.params;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks the SMS code sent to a mobile number.
 */
public class PayCenterMobileCheckParams extends PayCenterBaseParams {

    public PayCenterMobileCheckParams(String mobile, String code) {
        super(build(mobile, code));
    }

    private static Map<String, String> build(String mobile, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        return params;
    }
}
