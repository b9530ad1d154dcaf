/*
 * Builds the values each pay centre request sends: combineParams lets the parent fill its own
 * values first, then adds the caller's identity, device and app details, then copies the subclass
 * map on top. Every params class here only supplies that map and inherits this merge unchanged.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.params;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

import java.util.Map;

/**
 * Base of the pay centre params: who asks (ticket, uuid, mac, device, app version) and the
 * builder's values, which win over those.
 */
public class PayCenterBaseParams extends MgtvParameterWrapper {
    public static final String KEY_TICKET = "ticket";
    public static final String KEY_UUID = "uuid";
    public static final String KEY_MAC = "mac";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_VERSION = "version";
    public static final String KEY_INVOKER = "invoker";
    public static final String KEY_SUPPORT = "_support";
    public static final String VALUE_INVOKER = "ott";

    /**
     * Held by reference, not copied: a builder passes its own map, so values put on that builder
     * after build() still reach the next combineParams.
     */
    private Map<String, String> mapParams;

    public PayCenterBaseParams(Map<String, String> params) {
        this.mapParams = params;
    }

    @Override
    public RequestParams combineParams() {
        super.combineParams();
        put(KEY_TICKET, UserPayManager.getInstance().getTicket());
        put(KEY_UUID, UserPayManager.getInstance().getUuid());
        put(KEY_MAC, ChannelUtils.getMac());
        put(KEY_DEVICE_ID, ChannelUtils.getDeviceId());
        put(KEY_VERSION, ServerSideConfigs.getAppVerName());
        put(KEY_INVOKER, VALUE_INVOKER);
        put(KEY_SUPPORT, ServerSideConfigs.getSupport());
        // A null or empty map adds nothing, leaving only the fixed values above.
        if (mapParams != null && mapParams.size() > 0) {
            putAll(mapParams);
        }
        return this;
    }
}
