/*
 * Extends the VIP entry request params with place, cpn and a set of video, part, pay, product,
 * package and goods ids. Its Builder extends the parent builder, so the parent's defaults are
 * already in the map, and each setter here adds one fixed key; build() wraps the shared map in the
 * subclass type.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher;


import java.util.Map;

/**
 * Asks for the VIP entries of one place (home, player, cashier...). The builder starts with the
 * defaults of GetVipDynamicEntryParams' builder (time, ip, uuid, mac, sf).
 */
public class GetVipDynamicEntryNewParams extends GetVipDynamicEntryParams {

    public GetVipDynamicEntryNewParams(Map<String, String> params) {
        super(params);
    }

    public static class Builder extends GetVipDynamicEntryParams.Builder {

        /**
         * Each setter puts under its own key, so calling one twice keeps only the last value, and
         * a null value is stored as a null entry rather than skipped.
         */
        public Builder place(String value) {
            this.mRequestParams.put("place", value);
            return this;
        }

        public Builder cpn(String value) {
            this.mRequestParams.put("cpn", value);
            return this;
        }

        public Builder fpId(String value) {
            this.mRequestParams.put("fpid", value);
            return this;
        }

        public Builder clipId(String value) {
            this.mRequestParams.put("clip_id", value);
            return this;
        }

        public Builder playListId(String value) {
            this.mRequestParams.put("pl_id", value);
            return this;
        }

        /**
         * This method's name and its key differ: it writes fstlvl_id.
         */
        public Builder videoTypId(String value) {
            this.mRequestParams.put("fstlvl_id", value);
            return this;
        }

        public Builder partId(String value) {
            this.mRequestParams.put("part_id", value);
            return this;
        }

        public Builder payType(String value) {
            this.mRequestParams.put("pay_type", value);
            return this;
        }

        public Builder productId(String value) {
            this.mRequestParams.put("product_id", value);
            return this;
        }

        public Builder packageId(String value) {
            this.mRequestParams.put("package_id", value);
            return this;
        }

        public Builder goodsId(String value) {
            this.mRequestParams.put("goods_id", value);
            return this;
        }

        /**
         * Overrides the parent's build() so the same map yields GetVipDynamicEntryNewParams
         * instead of the parent type.
         */
        @Override
        public GetVipDynamicEntryNewParams build() {
            return new GetVipDynamicEntryNewParams(this.mRequestParams);
        }
    }
}
