/*
 * Builds agreement params as UserCenterBaseEpgParams, with invoker set to ott in the builder
 * constructor and uuid added by the caller before build().
 */
package com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher;

import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseEpgParams;

import java.util.Map;

public class GetAgreementParams extends UserCenterBaseEpgParams {


    /**
     * Public, unlike the private constructors of several other params here, so an instance can be
     * made from a ready map that lacks the builder's invoker default.
     */
    public GetAgreementParams(Map<String, String> params) {
        super(params);
    }

    public static class Builder extends UserCenterBaseBuilder {

        /**
         * Set first, so a later put of invoker on the same map would replace this default.
         */
        public Builder() {
            this.mRequestParams.put("invoker", "ott");
        }

        public Builder uuid(String uuid) {
            this.mRequestParams.put("uuid", uuid);
            return this;
        }

        public GetAgreementParams build() {
            return new GetAgreementParams(this.mRequestParams);
        }

    }

}
