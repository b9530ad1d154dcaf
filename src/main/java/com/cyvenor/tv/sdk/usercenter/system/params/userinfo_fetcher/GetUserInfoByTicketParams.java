/*
 * Builds UserCenterBaseNucParams that carry a ticket key; the builder fills the map and build()
 * passes it to the private constructor.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher;

import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseNucParams;

import java.util.Map;

public class GetUserInfoByTicketParams extends UserCenterBaseNucParams {

    private GetUserInfoByTicketParams(Map<String, String> params) {
        super(params);
    }

    public static class Builder extends UserCenterBaseBuilder {

        /**
         * A null or empty value is stored as given; unlike MachineCardInfoParams, no empty check
         * replaces it.
         */
        public Builder ticket(String value) {
            this.mRequestParams.put("ticket", value);
            return this;
        }


        public GetUserInfoByTicketParams build() {
            return new GetUserInfoByTicketParams(this.mRequestParams);
        }

    }

}
