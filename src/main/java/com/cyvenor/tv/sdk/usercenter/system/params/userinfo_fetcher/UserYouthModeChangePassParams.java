/*
 * Builds youth-mode password change params directly on UserCenterBaseParams, carrying oldpwd and
 * newpwd keys. combineParams() runs the parent step, then its own setBaseParams(), then
 * putAllParams(), and returns itself.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseParams;

import java.util.Map;

public class UserYouthModeChangePassParams extends UserCenterBaseParams {

    public static final String KYE_OLD_PASSWORD = "oldpwd";
    public static final String KYE_NEW_PASSWORD = "newpwd";

    public UserYouthModeChangePassParams(Map<String, String> params) {
        super(params);
    }

    @Override
    public RequestParams combineParams() {
        super.combineParams();

        // Called after super.combineParams() and before putAllParams(), so invoker is set before
        // the builder's entries are added.
        setBaseParams();

        putAllParams();
        return this;
    }

    @Override
    protected void setBaseParams() {
        // The only base parameter this class supplies.
        this.put("invoker", "itvsdk");
    }


    public static class Builder extends UserCenterBaseBuilder {

        public Builder addOldPass(String oldPass) {
            this.mRequestParams.put(KYE_OLD_PASSWORD, oldPass);
            return this;
        }

        public Builder addNewPass(String newPass) {
            // String.valueOf turns a null into the text "null", while addOldPass stores null as
            // given.
            this.mRequestParams.put(KYE_NEW_PASSWORD, String.valueOf(newPass));
            return this;
        }

        public UserYouthModeChangePassParams build() {
            return new UserYouthModeChangePassParams(this.mRequestParams);
        }
    }
}
