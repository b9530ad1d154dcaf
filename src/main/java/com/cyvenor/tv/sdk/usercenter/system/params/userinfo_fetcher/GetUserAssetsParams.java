/*
 * Builds UserCenterBaseVipParams whose return key is set to ottcoupon,redeem in the builder
 * constructor; build() wraps the map through the private constructor.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher;

import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseVipParams;

import java.util.Map;

public class GetUserAssetsParams extends UserCenterBaseVipParams {

    public static final String KEY_RETURN = "return";

    /**
     * A comma-separated list sent as one string value under KEY_RETURN.
     */
    public static final String VALUE_RETURN = "ottcoupon,redeem";

    private GetUserAssetsParams(Map<String, String> params) {
        super(params);
    }


    public static class Builder extends UserCenterBaseBuilder {


        public Builder() {
            // No setter for other keys exists here, so this pair is the only entry the builder
            // itself adds.
            this.mRequestParams.put(KEY_RETURN, VALUE_RETURN);
        }


        public GetUserAssetsParams build() {
            return new GetUserAssetsParams(this.mRequestParams);
        }

    }
}
