/*
 * Collects uuid and ticket into the inherited builder map and wraps that map in a
 * UserCenterBaseEpgParams subclass; the constructor is private, so build() is the only way to
 * create one.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.user_os;

import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseEpgParams;

import java.util.Map;

public class GetUserRolesParams extends UserCenterBaseEpgParams {

    private GetUserRolesParams(Map<String, String> params) {
        super(params);
    }


    public static class Builder extends UserCenterBaseBuilder {

        public Builder uuid(String uuid) {
            this.mRequestParams.put("uuid", uuid);
            return this;
        }

        public Builder ticket(String ticket) {
            this.mRequestParams.put("ticket", ticket);
            return this;
        }

        /**
         * Keys that were never set are simply absent from the map, and nothing here checks that
         * uuid or ticket was supplied.
         */
        public GetUserRolesParams build() {
            return new GetUserRolesParams(this.mRequestParams);
        }

    }

}
