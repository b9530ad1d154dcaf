/*
 * Builds youth-mode password setting params on UserCenterBaseParams with a password key from the
 * builder; combineParams() calls the parent, sets invoker to itvsdk through setBaseParams(), then
 * adds the builder's map with putAllParams().
 */
package com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseParams;

import java.util.Map;

public class UserYouthModeSettingParams extends UserCenterBaseParams {


    public UserYouthModeSettingParams(Map<String, String> params) {
        super(params);
    }


    @Override
    public RequestParams combineParams() {
        super.combineParams();

        // Runs between the parent step and putAllParams(), the same order the other youth-mode
        // params use.
        setBaseParams();

        putAllParams();
        return this;
    }

    @Override
    protected void setBaseParams() {
        this.put("invoker", "itvsdk");
    }


    public static class Builder extends UserCenterBaseBuilder {

        /**
         * The password is stored as given under the password key.
         */
        public Builder addPass(String youthPass) {
            this.mRequestParams.put("password", youthPass);
            return this;
        }


        public UserYouthModeSettingParams build() {
            return new UserYouthModeSettingParams(this.mRequestParams);
        }
    }

}
