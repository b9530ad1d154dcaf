/*
 * Assembles a request for an SMS identify code. The builder seeds operation and smscode defaults,
 * setters replace them or add the mobile number, and build hands the map to the Nuc parameter set,
 * which adds device and version values.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.user_login;

import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseNucParams;

import java.util.Map;

public class UserIdentifyCodeParams extends UserCenterBaseNucParams {
    private UserIdentifyCodeParams(Map<String, String> mapParam) {
        super(mapParam);
    }

    public static class Builder extends UserCenterBaseBuilder {

        /**
         * Defaults go in first so operation and smscode are present even if their setters are
         * never called; a later setter call replaces them in the map.
         */
        public Builder() {
            mRequestParams.put(KEY_OPERATION, VALUE_OPERATION);
            mRequestParams.put(KEY_SMSCODE, VALUE_SMSCODE);
        }

        public Builder operation(String value) {
            mRequestParams.put(KEY_OPERATION, value);
            return this;
        }

        /**
         * @param value 参数非必要，默认取值 VALUE_SMSCODE
         * @return
         */
        public Builder smscode(String value) {
            mRequestParams.put(KEY_SMSCODE, value);
            return this;
        }

        public Builder mobile(String value) {
            mRequestParams.put(KEY_MOBILE, value);
            return this;
        }

        public UserIdentifyCodeParams build() {
            return new UserIdentifyCodeParams(mRequestParams);
        }
    }
}
