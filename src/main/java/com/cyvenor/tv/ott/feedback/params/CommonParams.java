/*
 * Base request parameters, filled when the object is built: device id, app version, model, the
 * logged-in uuid, the ticket, and fixed platform, OS type and abroad values.
 */
package com.cyvenor.tv.ott.feedback.params;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.RequestParams;

/**
 * 所有接口的公共参数
 */
public class CommonParams extends RequestParams {
    private static final String DID = "did";
    private static final String VERSION = "appVersion";
    private static final String DEVICE = "device";
    private static final String UUID = "uuid";
    private static final String TICKET = "ticket";
    private static final String PLATFORM = "platform";
    private static final String OSTYPE = "osType";
    private static final String ABROAD = "abroad";

    private static final String PLAYID = "playId";
    private static final String VIDEOID = "videoId";
    private static final String COLLECTIONID = "collectionId";
    private static final String PAGENAME = "pageName";
    private static final String ISFULLSCREEN = "isFullScreen";
    private static final String ISHIDENAVBAR = "isHideNavBar";

    private static final String VALUE_PLATFORM = "ott";
    private static final String VALUE_OSTYPE = "android";
    private static final String VALUE_ABROAD = "0";
    private static final String VALUE_HIDENAVBAR = "1";
    private static final String VALUE_FULLSCREEN = "1";

    /**
     * Because combineParams runs here, every instance already holds its values, read once at
     * construction time.
     */
    public CommonParams() {
        combineParams();
    }

    @Override
    public RequestParams combineParams() {
        put(DID, ChannelUtils.getDeviceId());
        // 优先取动态配置下发的版本号上报
        if (!StringUtils2.isEmpty(ServerSideConfigs.getAppVerName())) {
            put(VERSION, ServerSideConfigs.getAppVerName());
        } else {
            put(VERSION, AppUtils.getVersionName(AppContext.getContext(), true));
        }

        put(DEVICE, ChannelUtils.getModel());
        // uuid is put only for a logged-in user and is null otherwise; the ticket is put in both
        // cases.
        put(UUID, UserPayManager.getInstance().isLoggedIn() ? UserPayManager.getInstance().getUuid() : null);
        put(PLATFORM, VALUE_PLATFORM);
        put(OSTYPE, VALUE_OSTYPE);
        put(TICKET, UserPayManager.getInstance().getTicket());
        put(ABROAD, VALUE_ABROAD);
        // Returns itself so callers get the filled params back directly.
        return this;
    }
}
