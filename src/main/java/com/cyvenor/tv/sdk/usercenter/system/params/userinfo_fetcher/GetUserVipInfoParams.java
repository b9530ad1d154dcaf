/*
 * Builds UserCenterBaseEpgParams from uuid and ticket set on a fluent builder; no defaults are
 * added, so a key left unset is absent from the map given to the private constructor.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher;

import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseEpgParams;

import java.util.Map;

public class GetUserVipInfoParams extends UserCenterBaseEpgParams {

    private GetUserVipInfoParams(Map<String, String> params) {
        super(params);
    }

    public static class Builder extends UserCenterBaseBuilder {

        public Builder uuid(String value) {
            this.mRequestParams.put("uuid", value);
            return this;
        }

        public Builder ticket(String value) {
            this.mRequestParams.put("ticket", value);
            return this;
        }


        /**
         * Nothing checks that uuid or ticket was set before building.
         */
        public GetUserVipInfoParams build() {
            return new GetUserVipInfoParams(this.mRequestParams);
        }

    }

}
