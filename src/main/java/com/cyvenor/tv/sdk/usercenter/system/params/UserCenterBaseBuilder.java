package com.cyvenor.tv.sdk.usercenter.system.params;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the user centre params builders: each builder puts its values here and hands the map
 * to the params it builds.
 */
public class UserCenterBaseBuilder {
    protected Map<String, String> mRequestParams = new HashMap<>();
}
