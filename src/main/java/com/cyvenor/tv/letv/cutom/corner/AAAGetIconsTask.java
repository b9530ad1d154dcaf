package com.cyvenor.tv.letv.cutom.corner;

import com.cyvenor.tv.adapter.config.api.ApiTypeConstants;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.lib.network.wapper.MgtvRequestWrapper;

/**
 * Corner icons of a video list from the AAA API: the answer's err and msg (one tag per asked
 * position) in GetIconsResponseModel.
 */
public class AAAGetIconsTask extends MgtvRequestWrapper<GetIconsResponseModel> {

    private static final String API_NAME_GET_ICONS = "getIcons";

    public AAAGetIconsTask(NetworkCallback<GetIconsResponseModel> callback, AAAGetIconsParameter params) {
        super(callback, params);
    }

    @Override
    public String getApiName() {
        return API_NAME_GET_ICONS;
    }

    @Override
    public String getApiType() {
        return ApiTypeConstants.API_TYPE_AAA;
    }
}
