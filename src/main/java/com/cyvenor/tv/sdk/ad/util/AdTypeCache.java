/*
 * Returns one shared list of five ad type codes. The list is built on the first call, and later
 * calls return that same mutable instance.
 */
package com.cyvenor.tv.sdk.ad.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告类型缓存
 */
public class AdTypeCache {
    /**
     * Null until the first `getAdTypes` call fills it.
     */
    private static List<String> adTypes = null;

    public static List<String> getAdTypes() {
        if (adTypes == null) {
            adTypes = new ArrayList<>();
            adTypes.add("12");
            adTypes.add("1");
            adTypes.add("13");
            adTypes.add("2");
            adTypes.add("11");
        }
        return adTypes;
    }
}
