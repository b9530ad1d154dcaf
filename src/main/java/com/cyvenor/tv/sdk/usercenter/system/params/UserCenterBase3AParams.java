/*
 * Builds request parameters from the support flag, the app version name and the constant "ott"
 * invoker, then appends the caller's map. Its combineParams does not call the wrapper's
 * combineParams first, unlike UserCenterBaseParams.
 */
package com.cyvenor.tv.sdk.usercenter.system.params;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.network.RequestParams;

import java.util.Map;

public class UserCenterBase3AParams extends UserCenterBaseParams {

    public UserCenterBase3AParams(Map<String, String> mapParam) {
        super(mapParam);
    }

    @Override
    protected void setBaseParams() {
        put(UserCenterBaseParams.KEY_SUPPORT, ServerSideConfigs.getSupport());
        put(UserCenterBaseParams.KEY_VERSION, ServerSideConfigs.getAppVerName());
        put(UserCenterBaseParams.KEY_INVOKER, UserCenterBaseParams.VALUE_OTT);
    }

    @Override
    public RequestParams combineParams() {
        // Base values are put before the caller's map, so caller entries are added last.
        setBaseParams();
        putAllParams();
        return this;
    }
}
