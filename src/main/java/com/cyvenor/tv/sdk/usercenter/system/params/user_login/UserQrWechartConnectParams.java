/*
 * Assembles the QR connect request: the builder seeds action, product type, interface version and
 * platform values, and setters replace action or product type or add a uuid. build wraps the map
 * in a UserCenterBaseEpgParams subclass, whose base step adds nothing.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.user_login;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseEpgParams;

import java.util.Map;

public class UserQrWechartConnectParams extends UserCenterBaseEpgParams {
    private UserQrWechartConnectParams(Map<String, String> mapParam) {
        super(mapParam);
    }

    public static class Builder extends UserCenterBaseBuilder {
        /**
         * Defaults go in first, so a bare new Builder().build() already carries action login,
         * product_type "0" and interface_version "5".
         */
        public Builder() {
            mRequestParams.put(KEY_ACTION, VALUE_ACTION_LOGIN);
            mRequestParams.put(KEY_PRODUCT_TYPE, "0");
            mRequestParams.put(KEY_INTERFACE_VERSION, VALUE_INTERFACE_VERSION);
            // The same platform string is sent under both invoker and passport_platform.
            mRequestParams.put(KEY_INVOKER, UserPayManager.getInstance().getPlatform());
            mRequestParams.put(KEY_PAY_PARAMS_PASSPORT_PLATFORM, UserPayManager.getInstance().getPlatform());
        }

        public Builder action(String value) {
            mRequestParams.put(KEY_ACTION, value);
            return this;
        }

        public Builder productType(String value) {
            mRequestParams.put(KEY_PRODUCT_TYPE, value);
            return this;
        }

        public Builder uuid(String value) {
            mRequestParams.put(KEY_UUID, value);
            return this;
        }

        public UserQrWechartConnectParams build() {
            return new UserQrWechartConnectParams(mRequestParams);
        }
    }
}
