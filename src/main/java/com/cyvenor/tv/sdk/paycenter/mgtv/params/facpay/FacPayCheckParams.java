/*
 * Builds the string map for the Fac order-check call. Each Builder setter stores one value under a
 * fixed key (asset_id, part_id, def, tv_id, tv_src_id, src_play_id, cur_play_id) in the inherited
 * mRequestParams and returns the builder for chaining. build() wraps that map in a
 * FacPayCheckParams.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.params.facpay;

import com.cyvenor.tv.sdk.paycenter.mgtv.params.PayCenterBaseBuilder;
import com.cyvenor.tv.sdk.paycenter.mgtv.params.PayCenterBaseParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Fac订单校验接口请求参数
 *
 */
public class FacPayCheckParams extends PayCenterBaseParams {

    public FacPayCheckParams(Map<String, String> params) {
        super(params);
    }

    public static class Builder extends PayCenterBaseBuilder {

        public Builder() {
            super(null);
        }

        public Builder(HashMap<String, String> params) {
            super(params);
        }

        public Builder assetId(String assetId) {
            mRequestParams.put("asset_id", assetId);
            return this;
        }

        public Builder partId(String partId) {
            mRequestParams.put("part_id", partId);
            return this;
        }

        public Builder def(String def) {
            mRequestParams.put("def", def);
            return this;
        }

        public Builder tvId(String tvId) {
            mRequestParams.put("tv_id", tvId);
            return this;
        }

        public Builder tvSrcId(String tvSrcId) {
            mRequestParams.put("tv_src_id", tvSrcId);
            return this;
        }

        public Builder srcPlayId(String srcPlayId) {
            mRequestParams.put("src_play_id", srcPlayId);
            return this;
        }

        public Builder curPlayId(String curPlayId) {
            mRequestParams.put("cur_play_id", curPlayId);
            return this;
        }

        @Override
        public FacPayCheckParams build() {
            // Adds no keys, defaults or checks: a field whose setter was never called is not put
            // by this builder, and the map goes to the params object as the setters left it.
            return new FacPayCheckParams(mRequestParams);
        }
    }
}
