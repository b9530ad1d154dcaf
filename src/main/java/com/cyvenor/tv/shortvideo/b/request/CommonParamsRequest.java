/*
 * Puts the parameters that the short-video requests share: user uuid or MAC and ticket, OS, app
 * version, phone type, device and device id, a support flag, a fixed src and a session id.
 * Subclasses put their own keys first and then call super.combineParams, so one request carries
 * both sets.
 */
package com.cyvenor.tv.shortvideo.b.request;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.shortvideo.util.ShortVideoUtils;

public class CommonParamsRequest extends RequestParams {

    private static final String DEVICE = "device";
    private static final String DID = "did";
    private static final String UUID = "uuid";
    private static final String TOKEN = "token";
    private static final String OS_TYPE = "osType";
    private static final String OS_VERSION = "osVersion";
    private static final String APP_VERSION = "appVersion";
    private static final String PHONE_TYPE = "phoneType";
    private static final String SUPPORT = "_support";
    private static final String SID = "sid";
    private static final String SRC = "src";
    private static final String VERSION_CODE = "versionCode";
    private static final String VALUE_OS_TYPE = "android";
    private static final String VALUE_SRC = "noah";

    /**
     * Created once per instance, so every combineParams call on the same object sends the same
     * sid. getSid lets a caller match a response to it.
     */
    private String mSid;

    public CommonParamsRequest() {
        mSid = ShortVideoUtils.randomId();
    }

    public String getSid() {
        return mSid;
    }

    @Override
    public RequestParams combineParams() {
        // User identity and ticket are read when combineParams runs, not when the object is built.
        put(UUID, UserPayManager.getInstance().getUuidOrMac());
        put(TOKEN, UserPayManager.getInstance().getTicket());
        put(OS_TYPE, VALUE_OS_TYPE);
        put(OS_VERSION, ChannelUtils.getOsVersion());
        put(APP_VERSION, ChannelUtils.getAppVersionName(AppContext.getContext()));
        put(PHONE_TYPE, ChannelUtils.getPhoneType());
        put(DEVICE, ChannelUtils.getDevice());
        put(DID, ChannelUtils.getDeviceId());
        put(SUPPORT, ServerSideConfigs.getSupport());
        put(SID, mSid);
        put(SRC, VALUE_SRC);
        put(VERSION_CODE, ChannelUtils.getVersionCode());
        // Returns the base result once all common keys are in.
        return super.combineParams();
    }

}
