/*
 * Carries the scene whose cashier pages and products are wanted; the builder's only setter writes
 * "scene_code", and build() passes the map on unchanged for PayCenterBaseParams to merge over its
 * fixed values.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.params;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the cashier's pages and products of a scene.
 */
public class PayCenterGetProductsParams extends PayCenterBaseParams {

    public PayCenterGetProductsParams(Map<String, String> params) {
        super(params);
    }

    public static class Builder extends PayCenterBaseBuilder {

        public Builder() {
            super(null);
        }

        public Builder(HashMap<String, String> params) {
            super(params);
        }

        /**
         * Without this call no scene_code is sent, unless the starting map already holds one.
         */
        public Builder sceneCode(String value) {
            mRequestParams.put("scene_code", value);
            return this;
        }

        @Override
        public PayCenterGetProductsParams build() {
            return new PayCenterGetProductsParams(mRequestParams);
        }
    }
}
