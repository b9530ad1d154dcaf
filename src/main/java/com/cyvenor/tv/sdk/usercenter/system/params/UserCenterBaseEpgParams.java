/*
 * Adds no base values: the inherited combineParams runs the wrapper step, an empty setBaseParams,
 * then only the caller's map.
 */
package com.cyvenor.tv.sdk.usercenter.system.params;

import java.util.Map;

public class UserCenterBaseEpgParams extends UserCenterBaseParams {
    public UserCenterBaseEpgParams(Map<String, String> mapParam) {
        super(mapParam);
    }
}
