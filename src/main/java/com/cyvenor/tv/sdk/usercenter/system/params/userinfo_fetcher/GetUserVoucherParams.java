/*
 * Builds UserCenterBaseVipParams for a paged voucher query from page, page_num and type; the
 * builder sets no defaults, so only keys the caller sets are sent.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher;

import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseVipParams;

import java.util.Map;

public class GetUserVoucherParams extends UserCenterBaseVipParams {

    private GetUserVoucherParams(Map<String, String> params) {
        super(params);
    }

    public static class Builder extends UserCenterBaseBuilder {

        public Builder page(String value) {
            this.mRequestParams.put("page", value);
            return this;
        }

        /**
         * Unlike GetUserPurchaseParams, page and page_num here come from two separate setters, and
         * neither has a default.
         */
        public Builder pageNum(String value) {
            this.mRequestParams.put("page_num", value);
            return this;
        }

        /**
         * The type string is passed through unchanged.
         */
        public Builder type(String value) {
            this.mRequestParams.put("type", value);
            return this;
        }


        public GetUserVoucherParams build() {
            return new GetUserVoucherParams(mRequestParams);
        }
    }

}
