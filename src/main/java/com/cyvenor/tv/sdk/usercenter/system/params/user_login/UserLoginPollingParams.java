/*
 * Builds the polling request for a login code and hands the map to the Nuc parameter set, which
 * adds device and version values.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.user_login;

import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseNucParams;

import java.util.Map;

public class UserLoginPollingParams extends UserCenterBaseNucParams {
    private UserLoginPollingParams(Map<String, String> mapParam) {
        super(mapParam);
    }

    public static class Builder extends UserCenterBaseBuilder {

        /**
         * The polling code is stored under the uid key, not under a key of its own.
         */
        public Builder pollingCode(String pollingCode) {
            mRequestParams.put(KEY_UID, pollingCode);
            return this;
        }

        public UserLoginPollingParams build() {
            return new UserLoginPollingParams(mRequestParams);
        }
    }
}
