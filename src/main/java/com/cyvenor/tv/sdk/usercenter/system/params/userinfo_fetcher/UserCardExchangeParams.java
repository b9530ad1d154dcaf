/*
 * Builds UserCenterBaseEpgParams for a card exchange from card, uuid and ticket, each stored under
 * its own key in the inherited map; build() wraps that map through the private constructor.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher;

import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseEpgParams;

import java.util.Map;

public class UserCardExchangeParams extends UserCenterBaseEpgParams {

    private UserCardExchangeParams(Map<String, String> params) {
        super(params);
    }

    public static class Builder extends UserCenterBaseBuilder {
        /**
         * The card value is stored unchanged, with no trimming or format check before it is sent.
         */
        public Builder card(String card) {
            this.mRequestParams.put("card", card);
            return this;
        }

        public Builder uuid(String uuid) {
            this.mRequestParams.put("uuid", uuid);
            return this;
        }

        public Builder ticket(String ticket) {
            this.mRequestParams.put("ticket", ticket);
            return this;
        }

        public UserCardExchangeParams build() {
            return new UserCardExchangeParams(this.mRequestParams);
        }
    }
}
