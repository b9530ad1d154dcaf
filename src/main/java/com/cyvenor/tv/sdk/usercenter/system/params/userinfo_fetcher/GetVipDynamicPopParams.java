package com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher;


import java.util.Map;

/**
 * Asks for the VIP pop-up messages. Sends what GetVipDynamicEntryParams' builder sends.
 */
public class GetVipDynamicPopParams extends GetVipDynamicEntryParams {

    public GetVipDynamicPopParams(Map<String, String> params) {
        super(params);
    }

    public static class Builder extends GetVipDynamicEntryParams.Builder {

        @Override
        public GetVipDynamicPopParams build() {
            return new GetVipDynamicPopParams(this.mRequestParams);
        }
    }
}
