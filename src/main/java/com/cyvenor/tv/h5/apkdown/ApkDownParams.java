/*
 * Request parameters for the download info call: adds the download app id under download_app_id to
 * the wrapper's common parameters.
 */
package com.cyvenor.tv.h5.apkdown;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

public class ApkDownParams extends MgtvParameterWrapper
{
    private String downloadAppId;

    private static final String FILED_DOWNLOAD_APP_ID = "download_app_id";

    public ApkDownParams(String downloadAppId)
    {
        this.downloadAppId = downloadAppId;
    }

    @Override
    public RequestParams combineParams()
    {
        // Put before super.combineParams so the id is part of the combined result.
        put(FILED_DOWNLOAD_APP_ID, downloadAppId);
        return super.combineParams();
    }
}
