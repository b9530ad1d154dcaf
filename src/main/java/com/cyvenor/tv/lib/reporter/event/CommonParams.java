/*
 * Base map for the cmc and cms reports: a HashMap whose subclasses fill their report keys in their
 * constructors. fillCommonParams adds device, user, app and network fields on demand and returns
 * the same map for chaining. emptyIfNull is the shared normalizer the subclasses use.
 */
package com.cyvenor.tv.lib.reporter.event;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.NetworkUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.reporter.ReportUtil2;

import java.util.HashMap;

public class CommonParams extends HashMap<String, Object> {

    /**
     * Adds the shared fields to this map and returns this; calling it again reads the getters anew
     * and overwrites any key of the same name.
     */
    public HashMap<String, Object> fillCommonParams() {
        put("time", emptyIfNull(ReportUtil2.getDateTimeString()));
        put("sessionid", emptyIfNull(ServerSideConfigs.getSessionId()));
        put("did", emptyIfNull(ChannelUtils.getDeviceId()));
        put("uuid", emptyIfNull(UserPayManager.getInstance().getUuidOrMac()));
        put("net", String.valueOf(NetworkUtils.getNetworkType(AppContext.getContext())));
        put("isdebug", 0);
        put("mf", emptyIfNull(ChannelUtils.getManufacturer()));
        put("mod", emptyIfNull(ChannelUtils.getModel()));
        put("sver", emptyIfNull(ChannelUtils.getSystemVersion()));
        // ot is 1 only when the role code is exactly "default"; any other code, null included,
        // gives 2.
        put("ot", "default".equals(UserPayManager.getInstance().getRoleCode()) ? 1 : 2);
        put("osver", emptyIfNull(ChannelUtils.getOsVersion(AppContext.getContext())));
        put("aver", emptyIfNull(ServerSideConfigs.getAppVerName()));
        put("patchid", emptyIfNull(ServerSideConfigs.getHotfixPatchVersion()));
        put("lics", emptyIfNull(ServerSideConfigs.getLicense()));
        // asid, abt and package are stored without emptyIfNull, so they keep whatever the getters
        // return, null included.
        put("asid", ServerSideConfigs.getActionSourceId());
        put("uvip", UserPayManager.getInstance().isAllVip() ? 1 : 0);
        put("abt", ServerSideConfigs.getAbt());
        put("package", AppUtils.getPackageName(AppContext.getContext()));
        return this;
    }

    /**
     * Null and whatever StringUtils2.isEmpty treats as empty both become "", so values passed
     * through here are never stored as null.
     */
    protected String emptyIfNull(String value) {
        return StringUtils2.isEmpty(value) ? "" : value;
    }
}
