/*
 * Builds paged ticket-list params for UserCenterBaseEpgParams: the builder starts with page_num
 * set to 5, then uuid, ticket, page and page size can be set in any order before build() wraps the
 * map.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher;

import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseEpgParams;

import java.util.Map;

public class GetUsedTicketsParams extends UserCenterBaseEpgParams {

    private GetUsedTicketsParams(Map<String, String> params) {
        super(params);
    }

    public static class Builder extends UserCenterBaseBuilder {

        public Builder() {
            // Default page size; pageSize() writes the same page_num key, so the last call wins,
            // e.g. pageSize("10") after construction sends 10.
            this.mRequestParams.put("page_num", "5");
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
         * The page index goes under page, while the page size goes under page_num; values are
         * passed as strings without checks.
         */
        public Builder page(String value) {
            this.mRequestParams.put("page", value);
            return this;
        }

        public Builder pageSize(String value) {
            this.mRequestParams.put("page_num", value);
            return this;
        }

        public GetUsedTicketsParams build() {
            return new GetUsedTicketsParams(this.mRequestParams);
        }

    }

}
