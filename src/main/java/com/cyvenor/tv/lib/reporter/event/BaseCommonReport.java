/*
 * Builds the parameters every report sends: time, session, device, user, network and app-version
 * fields, read fresh from global singletons each time combineParams runs. Subclasses override
 * combineParams, call this version first, and then put their own keys, so a subclass key with the
 * same name replaces the common one. filterEmptyField is shared with subclasses so that empty
 * values go out as empty strings.
 */
package com.cyvenor.tv.lib.reporter.event;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.NetworkUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.reporter.ReportUtil2;

public class BaseCommonReport extends RequestParams {

    protected static final String FIELD_DID = "did";
    private static final String FIELD_UUID = "uuid";
    private static final String FIELD_TIME = "time";
    private static final String FIELD_NET = "net";
    private static final String FIELD_ACTION_SOURCE_ID = "asid";
    private static final String FIELD_SESSION_ID = "sessionid";
    private static final String FIELD_MF = "mf";
    private static final String FIELD_MOD = "mod";
    private static final String FIELD_SVER = "sver";
    private static final String FIELD_OT = "ot";
    private static final String FIELD_OS_VER = "osver";
    private static final String FIELD_AVER = "aver";
    private static final String FIELD_PATCHID = "patchid";
    private static final String FIELD_IS_DEBUG = "isdebug";
    private static final String FIELD_UVIP = "uvip";
    private static final String FIELD_LICS = "lics";
    private static final String FIELD_PACKAGE = "package";

    private static final String FIELD_ABT = "abt";

    /**
     * 1:正常版、2:儿童版
     */
    private static final int VALUE_OT_NORMAL = 1;
    private static final int VALUE_OT_CHILDREN = 2;
    private static final int VALUE_TRUE = 1;
    private static final int VALUE_FALSE = 0;

    /**
     * Reads every value at call time, so calling it twice on one report refreshes the time and
     * session. It fills this same object and returns it.
     */
    @Override
    public RequestParams combineParams() {
        put(FIELD_TIME, filterEmptyField(ReportUtil2.getDateTimeString()));
        put(FIELD_SESSION_ID, filterEmptyField(ServerSideConfigs.getSessionId()));
        put(FIELD_DID, filterEmptyField(ChannelUtils.getDeviceId()));
        put(FIELD_UUID, filterEmptyField(UserPayManager.getInstance().getUuidOrMac()));
        put(FIELD_NET, String.valueOf(NetworkUtils.getNetworkType(AppContext.getContext())));
        // isdebug is always 0 when set by this method.
        put(FIELD_IS_DEBUG, VALUE_FALSE);
        put(FIELD_MF, filterEmptyField(ChannelUtils.getManufacturer()));
        put(FIELD_MOD, filterEmptyField(ChannelUtils.getModel()));
        put(FIELD_SVER, filterEmptyField(ChannelUtils.getSoftwareVersion()));
        // ot is 1 only when the role code equals "default". Any other code, including null, gives
        // 2, because the string literal is the receiver of equals.
        put(FIELD_OT, "default".equals(UserPayManager.getInstance().getRoleCode())
                ? VALUE_OT_NORMAL : VALUE_OT_CHILDREN);
        put(FIELD_OS_VER, filterEmptyField(ChannelUtils.getOsVersion(AppContext.getContext())));
        put(FIELD_AVER, filterEmptyField(ServerSideConfigs.getAppVerName()));
        put(FIELD_PATCHID, filterEmptyField(ServerSideConfigs.getHotfixPatchVersion()));
        put(FIELD_LICS, filterEmptyField(ServerSideConfigs.getLicense()));
        // asid, abt, package and net skip filterEmptyField, so their values go in exactly as
        // returned.
        put(FIELD_ACTION_SOURCE_ID, ServerSideConfigs.getActionSourceId());
        put(FIELD_UVIP, UserPayManager.getInstance().isAllVip() ? VALUE_TRUE : VALUE_FALSE);
        put(FIELD_ABT, ServerSideConfigs.getAbt());

        put(FIELD_PACKAGE, AppUtils.getPackageName(AppContext.getContext()));

        return this;
    }

    /**
     * Returns "" when StringUtils2.isEmpty reports the value as empty, and otherwise returns the
     * value unchanged. Either way the key is still put, in the empty case with an empty value.
     */
    protected String filterEmptyField(String value) {
        return StringUtils2.isEmpty(value) ? "" : value;
    }
}
