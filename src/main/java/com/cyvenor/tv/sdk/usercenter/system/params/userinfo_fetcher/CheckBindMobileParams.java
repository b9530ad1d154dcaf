/*
 * Builds a UserCenterBaseEpgParams object that adds no keys of its own; build() passes whatever
 * the inherited builder map holds to the private constructor.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher;

import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseEpgParams;

import java.util.Map;

public class CheckBindMobileParams extends UserCenterBaseEpgParams {

    private CheckBindMobileParams(Map<String, String> params) {
        super(params);
    }

    public static class Builder extends UserCenterBaseBuilder {

        /**
         * Only entries placed by UserCenterBaseBuilder reach the request.
         */
        public CheckBindMobileParams build() {
            return new CheckBindMobileParams(this.mRequestParams);
        }

    }
}
