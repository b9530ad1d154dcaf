/*
 * Builds UserCenterBase3AParams for a paged purchase query. The builder constructor stamps the
 * time, fixed os and os_type values, the device MAC and a default item_shownum of 5. Callers then
 * add ip, uuid, ticket and paging before build(), and all values share one string map.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher;

import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBase3AParams;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;

import java.util.Map;

public class GetUserPurchaseParams extends UserCenterBase3AParams {

    private GetUserPurchaseParams(Map<String, String> params) {
        super(params);
    }

    public static class Builder extends UserCenterBaseBuilder {
        public Builder() {
            // The time is read once, when the builder is created, so a builder reused later still
            // sends its creation time.
            this.mRequestParams.put("t", TimeUtils2.getCurrentTime2() + "");
            this.mRequestParams.put("os", "tvos");
            this.mRequestParams.put("os_type", "android");
            this.mRequestParams.put("mac", ChannelUtils.getMac());
            this.mRequestParams.put("item_shownum", "5");
        }

        public Builder ip(String value) {
            this.mRequestParams.put("ip", value);
            return this;
        }

        public Builder uuid(String value) {
            this.mRequestParams.put("uuid", value);
            return this;
        }

        public Builder ticket(String value) {
            this.mRequestParams.put("ticket", value);
            return this;
        }

        /**
         * Here page fills page_num, while in GetUsedTicketsParams page_num holds the page size;
         * the size here goes under item_shownum.
         */
        public Builder page(String value) {
            this.mRequestParams.put("page_num", value);
            return this;
        }

        /**
         * Overwrites the default of 5 set in the constructor.
         */
        public Builder pageSize(String value) {
            this.mRequestParams.put("item_shownum", value);
            return this;
        }

        public GetUserPurchaseParams build() {
            return new GetUserPurchaseParams(this.mRequestParams);
        }

    }

}
