/*
 * Builds the string map for the Fac order-query call: orderId() stores the order id under order_id
 * in the inherited mRequestParams, and build() wraps the map unchanged in a
 * FacPayQueryOrderParams.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.params.facpay;

import com.cyvenor.tv.sdk.paycenter.mgtv.params.PayCenterBaseBuilder;
import com.cyvenor.tv.sdk.paycenter.mgtv.params.PayCenterBaseParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Fac订单查询接口请求参数类
 *
 */
public class FacPayQueryOrderParams extends PayCenterBaseParams {

    private static final String KEY_ORDER_ID = "order_id";

    public FacPayQueryOrderParams(Map<String, String> params) {
        super(params);
    }

    public static class Builder extends PayCenterBaseBuilder {

        public Builder() {
            super(null);
        }

        public Builder(HashMap<String, String> params) {
            super(params);
        }

        public Builder orderId(String orderId) {
            mRequestParams.put(KEY_ORDER_ID, orderId);
            return this;
        }

        @Override
        public FacPayQueryOrderParams build() {
            // No check that orderId() was called; the map is passed on as it stands.
            return new FacPayQueryOrderParams(mRequestParams);
        }
    }

}
