/*
 * Builds the parameter set for a CDN playback report by adding per-report values after the fields
 * that RequestParams.combineParams supplies. A concrete Builder collects the per-report strings,
 * and its build() must pass the new object to buildBaseData, because the private fields have no
 * setters. combineParams then writes those fields with fixed constants and with device, account
 * and session values read at that moment. The report therefore reflects state at the time
 * parameters are combined, not when the builder ran. Subclasses call super.combineParams() first
 * and then add their own keys.
 */
package com.cyvenor.tv.lib.reporter.player.cdn;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.NetworkUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.reporter.ReportUtil2;

public class BaseCDNReportParameter extends RequestParams {
    private final String VALUE_CV = "20170105";
    private final String VALUE_PLATFORM = "7";
    private final String VALUE_CLIENT_TYPE = "1";
    private final String VALUE_BID = "3.1.90";
    private final String VALUE_SRC = "mgtv";
    private final int VALUE_FALSE = 0;
    private final int VALUE_TRUE = 1;

    protected static final String FIELD_DID = "did";
    private static final String FIELD_HOST = "h";
    private static final String FIELD_URL = "l";
    private static final String FIELD_MF = "mf";
    private static final String FIELD_MOD = "mod";
    private static final String FIELD_NET = "net";
    private static final String FIELD_ERROR_CODE = "e";
    private static final String FIELD_SUUID = "suuid";
    private static final String FIELD_ACTION_SOURCE_ID = "asid";
    private static final String FIELD_LICS = "lics";
    private static final String FIELD_UVIP = "uvip";
    private static final String FIELD_TIME = "time";
    private static final String FIELD_CH = "ch";
    private static final String FIELD_CV = "cv";
    private static final String FIELD_PLATFORM = "p";
    private static final String FIELD_GUID = "u";
    private static final String FIELD_CLIENT_TYPE = "c";
    private static final String FIELD_SRC = "src";
    private static final String FIELD_BID = "bid";
    private static final String FIELD_APP_VER = "v"; // 上报给CDN的参数在版本
    private static final String FIELD_OSVER = "sv";
    private static final String FIELD_MAC = "m";
    private static final String FIELD_PLAY_TYPE = "t";
    private static final String FIELD_PROXY_TYPE = "pt";
    private static final String FIELD_QUALITY = "b";
    private static final String FIELD_TK = "tk";

    /**
     * Per-report values, assigned only through Builder.buildBaseData; any that the builder never
     * set are passed to put as null.
     */
    private String host;
    private String url;
    private String quality;
    private String playType;
    private String proxyType;
    private String errorCode;
    private String suuid;
    private String tk;
    private String platform;

    @Override
    public RequestParams combineParams() {
        // The parent's fields go in first, so every key below is added after whatever
        // RequestParams.combineParams placed.
        super.combineParams();
        put(FIELD_HOST, host);
        put(FIELD_URL, url);
        put(FIELD_QUALITY, quality);
        put(FIELD_PLAY_TYPE, playType);
        put(FIELD_PROXY_TYPE, proxyType);
        put(FIELD_ERROR_CODE, errorCode);
        put(FIELD_SUUID, suuid);
        put(FIELD_BID, VALUE_BID);
        put(FIELD_CV, VALUE_CV);
        // An empty platform falls back to VALUE_PLATFORM, so a builder that never calls
        // setPlatform still reports a value under p.
        if (StringUtils2.isStringEmpty(platform)) {
            put(FIELD_PLATFORM, VALUE_PLATFORM);
        } else {
            put(FIELD_PLATFORM, platform);
        }
        put(FIELD_CLIENT_TYPE, VALUE_CLIENT_TYPE);
        put(FIELD_GUID, ServerSideConfigs.getSessionId());
        put(FIELD_OSVER, ChannelUtils.getOsVersion());
        put(FIELD_APP_VER, ServerSideConfigs.getCdnReportVerName());
        put(FIELD_MAC, ChannelUtils.getMacAddress());
        put(FIELD_SRC, VALUE_SRC);
        // The VIP flag is sent as the int 1 or 0 rather than a string. It is chosen from
        // UserPayManager at combine time, not at build time.
        put(FIELD_UVIP, UserPayManager.getInstance().isAllVip() ? VALUE_TRUE :
                VALUE_FALSE);
        put(FIELD_ACTION_SOURCE_ID, ServerSideConfigs.getActionSourceId());
        put(FIELD_LICS, ServerSideConfigs.getLicense());
        put(FIELD_MF, ChannelUtils.getManufacturer());
        put(FIELD_MOD, ChannelUtils.getModel());
        put(FIELD_NET, NetworkUtils.getNetworkType(AppContext.getContext()));
        // did receives the same getMacAddress result that is already sent under m.
        put(FIELD_DID, ChannelUtils.getMacAddress());
        // The timestamp is read anew on every combineParams call rather than stored when the
        // object is built.
        put(FIELD_TIME, ReportUtil2.getDateTimeString());
        put(FIELD_CH, ServerSideConfigs.getAppVerName());
        put(FIELD_TK, tk);
        return this;
    }

    /**
     * Shared builder state for the report subclasses; each subclass adds setters that return its
     * own type and overrides build.
     */
    public static abstract class Builder {
        protected String platform;
        protected String host;
        protected String url;
        protected String quality;
        protected String playType;
        protected String proxyType;
        protected String errorCode;
        protected String suuid;
        protected String tk;
        protected String uvip;

        public abstract BaseCDNReportParameter build();

        /**
         * Copies the shared builder fields into the private fields of a freshly built parameter; a
         * null parameter is ignored and nothing is copied. Each build() override must call this,
         * or the base keys are combined with null values.
         */
        protected void buildBaseData(BaseCDNReportParameter parameter) {
            if (parameter == null) {
                return;
            }
            parameter.platform = platform;
            parameter.host = host;
            parameter.url = url;
            parameter.quality = quality;
            parameter.playType = playType;
            parameter.proxyType = proxyType;
            parameter.errorCode = this.errorCode;
            parameter.suuid = this.suuid;
            parameter.tk = tk;
        }
    }
}
