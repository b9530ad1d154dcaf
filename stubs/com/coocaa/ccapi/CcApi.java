/*
 * Stand-in for a TV maker's system API (com.coocaa.ccapi), written from SkyTvInfoProvider's call.
 * This machine is no such TV: it has no system info to give (null).
 */
package com.coocaa.ccapi;

import android.content.Context;

public class CcApi {

    public CcApi(Context context) {
    }

    public String getSkyTVInfo() {
        return null;
    }
}
