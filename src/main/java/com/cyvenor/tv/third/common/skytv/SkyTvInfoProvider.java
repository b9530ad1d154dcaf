/*
 * Fetches the TV information string through a CcApi client built on the application context; if
 * the call throws, the error is printed and null is returned.
 */
package com.cyvenor.tv.third.common.skytv;

import com.coocaa.ccapi.CcApi;
import com.cyvenor.tv.base.core.AppContext;

public class SkyTvInfoProvider {

    /**
     * 获取skyTv的信息
     */
    public static String getSkyTvInfo() {
        String json = null;
        try {
            CcApi api = new CcApi(AppContext.getContext());
            json = api.getSkyTVInfo();
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
