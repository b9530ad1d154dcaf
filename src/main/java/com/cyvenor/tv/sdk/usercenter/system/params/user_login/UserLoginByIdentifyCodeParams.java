/*
 * Builds code-login params through the nested Builder, which seeds the SMS code key and then takes
 * the mobile number and the code.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.user_login;

import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseNucParams;

import java.util.Map;

/**
 * 验证码登录: the mobile number and the SMS code sent to it (see UserIdentifyCodeParams).
 */
public class UserLoginByIdentifyCodeParams extends UserCenterBaseNucParams {
    /**
     * Private, so the nested Builder is the only way to create these params.
     */
    private UserLoginByIdentifyCodeParams(Map<String, String> mapParam) {
        super(mapParam);
    }

    public static class Builder extends UserCenterBaseBuilder {

        /**
         * The KEY_SMSCODE entry goes in before any setter runs, so every built params carries it.
         */
        public Builder() {
            mRequestParams.put(KEY_SMSCODE, VALUE_SMSCODE);
        }

        public Builder mobile(String value) {
            mRequestParams.put(KEY_MOBILE, value);
            return this;
        }

        public Builder mobileCode(String value) {
            mRequestParams.put(KEY_MOBILE_CODE, value);
            return this;
        }

        public UserLoginByIdentifyCodeParams build() {
            return new UserLoginByIdentifyCodeParams(mRequestParams);
        }
    }
}
