package com.cyvenor.tv.sdk.paycenter.mgtv.params;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an SMS code to the mobile number a product is bound to.
 */
public class PayCenterSendCodeParams extends PayCenterBaseParams {

    public PayCenterSendCodeParams(String mobile) {
        super(build(mobile));
    }

    private static Map<String, String> build(String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        return params;
    }
}
