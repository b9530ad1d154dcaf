/*
 * Builds youth-mode verify params carrying a password and a numeric youthMode value;
 * combineParams() follows the same parent, invoker, putAllParams order as the other youth-mode
 * params.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseParams;

import java.util.Map;

public class UserYouthModeVerifyParams extends UserCenterBaseParams {


    public static final String KEY_YOUTH_MODE = "youthMode";

    public UserYouthModeVerifyParams(Map<String, String> params) {
        super(params);
    }


    @Override
    public RequestParams combineParams() {
        super.combineParams();

        setBaseParams();

        putAllParams();
        return this;
    }

    @Override
    protected void setBaseParams() {
        // Same fixed invoker value as the change-password and setting params.
        this.put("invoker", "itvsdk");
    }


    public static class Builder extends UserCenterBaseBuilder {

        public Builder addPass(String youthPass) {
            this.mRequestParams.put("password", youthPass);
            return this;
        }

        /**
         * The int is stored as its decimal text, e.g. addYouthMode(1) puts "1" under youthMode,
         * and no range is enforced.
         */
        public Builder addYouthMode(int mode) {
            this.mRequestParams.put(KEY_YOUTH_MODE, String.valueOf(mode));
            return this;
        }

        public UserYouthModeVerifyParams build() {
            return new UserYouthModeVerifyParams(this.mRequestParams);
        }
    }

}
