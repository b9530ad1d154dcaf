/*
 * Builds a polling request from a uuid and a polling code and wraps the map in a
 * UserCenterBaseEpgParams subclass, which adds no base values.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.user_login;

import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseEpgParams;

import java.util.Map;

public class UserWeChartLoginPollingParams extends UserCenterBaseEpgParams {
    private UserWeChartLoginPollingParams(Map<String, String> mapParam) {
        super(mapParam);
    }

    public static class Builder extends UserCenterBaseBuilder {

        public Builder uuid(String value) {
            mRequestParams.put(KEY_UUID, value);
            return this;
        }

        /**
         * The polling code is sent under the pcode key.
         */
        public Builder pollingCode(String pollingCode) {
            mRequestParams.put(KEY_QRCODE, pollingCode);
            return this;
        }

        public UserWeChartLoginPollingParams build() {
            return new UserWeChartLoginPollingParams(mRequestParams);
        }
    }
}
