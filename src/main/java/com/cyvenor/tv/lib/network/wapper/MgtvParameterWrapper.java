package com.cyvenor.tv.lib.network.wapper;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.network.RequestParams;

/**
 * The parameters every API request carries: the box's id and MAC and the app's version.
 * Subclasses put their own fields, then call combineParams here.
 */
public class MgtvParameterWrapper extends RequestParams {
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_MAC_ID = "mac_id";
    private static final String KEY_VERSION = "version";

    @Override
    public RequestParams combineParams() {
        put(KEY_DEVICE_ID, ChannelUtils.getDeviceId());
        put(KEY_MAC_ID, ChannelUtils.getMacAddress());
        put(KEY_VERSION, AppUtils.getVersionName(AppContext.getContext(), false));
        return super.combineParams();
    }
}
