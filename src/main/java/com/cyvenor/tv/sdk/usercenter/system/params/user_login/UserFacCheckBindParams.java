/*
 * Builds the check-bind request params. The Builder fills the map inherited from
 * UserCenterBaseBuilder with an access token and the otherUserId value, and build() hands that map
 * to the constructor.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.user_login;

import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseEpgParams;

import java.util.Map;

/**
 * Asks whether a vendor account is bound to a user.
 */
public class UserFacCheckBindParams extends UserCenterBaseEpgParams {

    public UserFacCheckBindParams(Map<String, String> mapParam) {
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

        /**
         * Passes the builder's own map object, so calls on the builder after build() write into
         * the same map.
         */
        public UserFacCheckBindParams build() {
            return new UserFacCheckBindParams(mRequestParams);
        }
    }
}
