/*
 * Builds the vendor login params. The Builder puts an access token, the otherUserId value and a
 * third party value into its map, and build() passes that map to the constructor.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.user_login;

import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseEpgParams;

import java.util.Map;

/**
 * Logs in with a vendor account.
 */
public class UserFactoryLoginParams extends UserCenterBaseEpgParams {
    /**
     * Private to this class yet usable by the nested Builder, which is the only code here that
     * writes this key.
     */
    private static final String KEY_THIRD_PARTY = "third_party";

    public UserFactoryLoginParams(Map<String, String> mapParam) {
        super(mapParam);
    }

    public static class Builder extends UserCenterBaseBuilder {

        public Builder accessToken(String accessToken) {
            mRequestParams.put(KEY_ACCESS_TOKEN, accessToken);
            return this;
        }

        public Builder otherUserId(String userId) {
            mRequestParams.put(KEY_OTHER_USER_ID, userId);
            return this;
        }

        public Builder thirdParty(String thirdParty) {
            mRequestParams.put(KEY_THIRD_PARTY, thirdParty);
            return this;
        }

        public UserFactoryLoginParams build() {
            return new UserFactoryLoginParams(mRequestParams);
        }
    }
}
