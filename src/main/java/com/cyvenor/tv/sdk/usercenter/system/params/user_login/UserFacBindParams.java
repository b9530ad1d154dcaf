/*
 * Collects access token, other user id, uuid, ticket and an optional unbind operation in the
 * builder's map. build then adds the app id from the pay manager's order info and wraps the map in
 * a UserCenterBaseEpgParams subclass.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.user_login;

import com.cyvenor.tv.sdk.usercenter.pay.UserPayManager;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseEpgParams;

import java.util.Map;

public class UserFacBindParams extends UserCenterBaseEpgParams {
    /**
     * Holds the same string as the inherited KEY_OPERATION; this private copy hides it inside the
     * class and its Builder.
     */
    private static final String KEY_OPERATION = "operation";
    private static final String VALUE_UNBIND = "unrelate";

    public UserFacBindParams(Map<String, String> mapParam) {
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
         * Without this call no operation key is put, so the request carries no unrelate value.
         */
        public Builder unbind() {
            mRequestParams.put(KEY_OPERATION, VALUE_UNBIND);
            return this;
        }

        public Builder mgtvUuid(String mgtvUuid) {
            mRequestParams.put(KEY_UUID, mgtvUuid);
            return this;
        }

        public Builder mgtvTicket(String mgtvTicket) {
            mRequestParams.put(KEY_TICKET, mgtvTicket);
            return this;
        }

        public UserFacBindParams build() {
            // Order info is read at build time and overwrites any app_id put into the map earlier.
            String orderInfo = UserPayManager.getInstance().getOrderInfo();
            mRequestParams.put(KEY_APP_ID, orderInfo);
            return new UserFacBindParams(mRequestParams);
        }
    }
}
