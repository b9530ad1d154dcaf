/*
 * Builds password-login parameters: the builder stores the username and a triple-hashed password,
 * and build fixes the invoker before wrapping the map. As a direct UserCenterBaseParams subclass,
 * it adds no base values of its own.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.user_login;

import com.cyvenor.tv.base.core.Md5Utils;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseParams;

import java.util.Map;

public class UserLoginByPwdParams extends UserCenterBaseParams {
    private UserLoginByPwdParams(Map<String, String> mapParam) {
        super(mapParam);
    }

    public static class Builder extends UserCenterBaseBuilder {

        public Builder userName(String value) {
            mRequestParams.put(KEY_UESRNAME, value);
            return this;
        }

        /**
         * @param password 三次MD5加密，每次取小写
         * @return
         */
        public Builder password(String password) {
            // Each round hashes the lower-cased hex of the previous digest, so dropping or
            // changing a case step changes the final value sent.
            String firstMd5 = Md5Utils.md5String(password);
            String firstToLowercase = firstMd5.toLowerCase();
            String secondMd5 = Md5Utils.md5String(firstToLowercase);
            String secondToLowercase = secondMd5.toLowerCase();
            String thirdMd5 = Md5Utils.md5String(secondToLowercase);
            String finalPassword = thirdMd5.toLowerCase();
            mRequestParams.put(KEY_PASSWORD, finalPassword);
            return this;
        }

        public UserLoginByPwdParams build() {
            // Put at build time, so it replaces any invoker already in the map.
            mRequestParams.put(KEY_INVOKER, "itvsdk");
            return new UserLoginByPwdParams(mRequestParams);
        }
    }
}
