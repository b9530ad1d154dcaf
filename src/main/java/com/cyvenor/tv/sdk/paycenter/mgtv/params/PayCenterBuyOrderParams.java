/*
 * Gathers the fields of a pay centre order: each builder method puts one server key into the
 * builder's map and returns the builder so calls chain, and build() hands that same map to the
 * params, where PayCenterBaseParams merges it over the fixed identity values in combineParams.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.params;

import java.util.HashMap;
import java.util.Map;

/**
 * Orders a product and asks for its pay QR code.
 */
public class PayCenterBuyOrderParams extends PayCenterBaseParams {

    public PayCenterBuyOrderParams(Map<String, String> params) {
        super(params);
    }

    public static class Builder extends PayCenterBaseBuilder {

        public Builder() {
            super(null);
        }

        /**
         * Starts from the caller's map and writes into it, so every later builder call also
         * changes the caller's map.
         */
        public Builder(HashMap<String, String> params) {
            super(params);
        }

        /**
         * Putting a key twice keeps the last value, as HashMap.put replaces it; a null value is
         * stored as null.
         */
        public Builder sceneCode(String value) {
            mRequestParams.put("scene_code", value);
            return this;
        }

        public Builder action(String value) {
            mRequestParams.put("action", value);
            return this;
        }

        public Builder productId(String value) {
            mRequestParams.put("product_id", value);
            return this;
        }

        public Builder productType(String value) {
            mRequestParams.put("product_type", value);
            return this;
        }

        public Builder voucherId(String value) {
            mRequestParams.put("voucher_id", value);
            return this;
        }

        public Builder packageId(String value) {
            mRequestParams.put("package_id", value);
            return this;
        }

        public Builder mobile(String value) {
            mRequestParams.put("mobile", value);
            return this;
        }

        public Builder productLevel(String value) {
            mRequestParams.put("product_level", value);
            return this;
        }

        @Override
        public PayCenterBuyOrderParams build() {
            return new PayCenterBuyOrderParams(mRequestParams);
        }
    }
}
