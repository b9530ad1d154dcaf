/*
 * Keeps the ticket in a builder field and replaces an empty value with an empty literal. In
 * build() it derives the data value from the ticket, signs that value and puts both into the map
 * before wrapping it.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBase3AParams;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseParams;

import java.util.Map;

/**
 * Builds signed "data" and "sign" parameters from the ticket.
 *
 * @see UserCenterBaseParams
 * @see UserCenterBaseBuilder
 */
public class MachineCardInfoParams extends UserCenterBase3AParams {



    private MachineCardInfoParams(Map<String, String> params) {
        super(params);

    }



    public static class Builder extends UserCenterBaseBuilder {
        private String ticket;

        public Builder ticket(String ticket) {
            this.ticket = ticket;
            // If ticket() is never called, the field is still null when build() runs.
            if (StringUtils2.isEmpty(this.ticket)) {
                this.ticket = "";
            }
            return this;
        }

        public MachineCardInfoParams build() {
            // data and sign come from the same machineInfoData string, so a change to one
            // derivation must match the other.
            String machineInfoData = UserCenterBaseParams.getMachineInfoData(ticket);
            // sign is put before data here, the reverse of MachineCardBindParams; the order of
            // these puts does not change either value.
            mRequestParams.put("sign", MachineCardInfoParams.getSign(machineInfoData));
            mRequestParams.put("data", machineInfoData);
            return new MachineCardInfoParams(this.mRequestParams);
        }
    }

}
