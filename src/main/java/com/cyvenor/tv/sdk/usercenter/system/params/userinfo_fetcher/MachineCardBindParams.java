/*
 * Unlike the builders that write straight into the map, this one keeps uuid and ticket in fields
 * and puts nothing from them into the map until build(), which first derives the data value and
 * then signs it.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher;

import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBase3AParams;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseParams;

import java.util.Map;

/**
 * Builds signed "data" and "sign" parameters from uuid and ticket.
 *
 * @see UserCenterBaseParams
 * @see UserCenterBaseBuilder
 */
public class MachineCardBindParams extends UserCenterBase3AParams {


    private MachineCardBindParams(Map<String, String> params) {
        super(params);
    }

    public static class Builder extends UserCenterBaseBuilder {
        /**
         * Held here rather than in the map so that build() can combine both into one data value.
         */
        private String uuid;
        private String ticket;

        public Builder uuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder ticket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        public MachineCardBindParams build() {
            // sign is computed from the same data string that is sent, so the two entries stay
            // consistent.
            String valueData = UserCenterBaseParams.getValueData(uuid, ticket);
            mRequestParams.put("data", valueData);
            // If uuid or ticket was never set, its field is still null when getValueData runs.
            mRequestParams.put("sign", MachineCardBindParams.getSign(valueData));
            return new MachineCardBindParams(this.mRequestParams);
        }
    }
}
