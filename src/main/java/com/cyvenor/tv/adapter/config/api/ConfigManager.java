/*
 * Keeps the app's configuration in one lazily created shared instance: system, player, app,
 * API-address and youth mode data, plus request identifiers held in a ConfigManagerParameter. The
 * init methods store what startup code passes in. For netId, license and bootChannelId, non-empty
 * values are also written to SharedPreferenceUtils2 so that the getters can restore them when the
 * in-memory value is empty. Bean getters create empty defaults instead of returning null. Values
 * that must be fetched, such as the A/B test string, go through the ConfigRequestCallback set by
 * initReqCallback, so it must be installed before getSync or getAbtSync can succeed.
 */
package com.cyvenor.tv.adapter.config.api;

import com.cyvenor.tv.adapter.config.bean.ApiConfigDefaultData;
import com.cyvenor.tv.adapter.config.bean.AppConfigInfo;
import com.cyvenor.tv.adapter.config.bean.NetAuthConfigInfo;
import com.cyvenor.tv.adapter.config.bean.SysConfigInfo;
import com.cyvenor.tv.adapter.config.bean.SysPlayerInfo;
import com.cyvenor.tv.adapter.config.bean.TerminalSettingsInfo;
import com.cyvenor.tv.adapter.config.bean.YouthModeInfo;
import com.cyvenor.tv.adapter.config.net.ApiConfigDataProvider;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.StringUtils2;

/**
 * 配置管理类
 */
public class ConfigManager {

    /**
     * Created on first getInstance call and never replaced afterwards.
     */
    private static ConfigManager sAppConfigManager;

    // 尚未获取 default unknown固定
    private final String DEFAULT_UNKNOWN = "unKnown";
    // license 存取key
    private final String LICENSE_KEY = "license";
    // netId 存取key
    private final String NET_ID_KEY = "netId";
    // bootChannelId 存取key
    private final String BOOT_CHANNEL_ID_KEY = "bootChannelId";

    /**
     * Replaced wholesale by combineParameter; every init method writes into whichever object is
     * current at call time.
     */
    private ConfigManagerParameter mParameter = new ConfigManagerParameter();

    private SysConfigInfo mSysConfigInfo;
    private SysPlayerInfo mSysPlayerInfo;
    private AppConfigInfo mAppConfigInfo;
    private YouthModeInfo mYouthModeInfo;
    /**
     * Null until initReqCallback runs; getSync then reports failure instead of requesting.
     */
    private ConfigRequestCallback mReqCallback;

    private ApiConfigDataProvider mApiConfigProvider;

    private ConfigManager() {
        SysConfigInfo sysConfigInfo = new SysConfigInfo();
        sysConfigInfo.setCachePercent("0.2");
        sysConfigInfo.setDibblep2p("1");
        sysConfigInfo.setHttpdns("1");
        sysConfigInfo.setTurnp2p("1");
        sysConfigInfo.setShowBarrage("0");
        // Passing the defaults through initNetSysConfig gives them the same bootChannelId
        // copy-and-persist step that later configs get.
        initNetSysConfig(sysConfigInfo);
        mYouthModeInfo = new YouthModeInfo();
    }

    /**
     * Synchronized so concurrent first calls cannot build two instances.
     */
    public static synchronized ConfigManager getInstance() {
        if (sAppConfigManager == null) {
            sAppConfigManager = new ConfigManager();
        }
        return sAppConfigManager;
    }

    /**
     * 初始化App业务配置
     */
    public void initAppConfig(AppConfigInfo config) {
        mAppConfigInfo = config;
    }

    /**
     * 初始化Api相关配置
     */
    public void initNetCommConfig(ApiConfigDataProvider config) {
        mApiConfigProvider = config;
    }

    /**
     * 初始化Sys相关播放器配置
     */
    public void initNetSysPlayerConfig(SysPlayerInfo config) {
        mSysPlayerInfo = config;
    }

    /**
     * 初始化Sys相关配置
     */
    public void initNetSysConfig(SysConfigInfo config) {
        mSysConfigInfo = config;
        if (mSysConfigInfo != null) {
            mParameter.setBootChannelId(mSysConfigInfo.getBootChannelId());
            // Only a non-empty id is persisted, so an empty or null one never overwrites a stored
            // id.
            if (!StringUtils2.isEmpty(mParameter.getBootChannelId())) {
                SharedPreferenceUtils2.put(null, BOOT_CHANNEL_ID_KEY, mParameter.getBootChannelId());
            }
        }
    }

    /**
     * 初始化guid
     */
    public void initNetGuid(String guid) {
        mParameter.setGuid(guid);
    }

    /**
     * 初始化abt
     */
    public void initAbt(String abt) {
        mParameter.setAbt(abt);
    }

    /**
     * 初始化鉴权相关配置
     */
    public void initNetAuthConfig(NetAuthConfigInfo config) {
        // A null config leaves all auth fields unchanged rather than clearing them.
        if (config != null) {
            mParameter.setNetId(config.getNetId());
            mParameter.setLicense(config.getLicense());
            mParameter.setOuterIp(config.getIp());
            mParameter.setTestUser(config.isTestUser());
            // License and netId are persisted independently; each is stored only when non-empty.
            if (!StringUtils2.isEmpty(mParameter.getLicense())) {
                SharedPreferenceUtils2.put(null, LICENSE_KEY, mParameter.getLicense());
            }

            if (!StringUtils2.isEmpty(mParameter.getNetId())) {
                SharedPreferenceUtils2.put(null, NET_ID_KEY, mParameter.getNetId());
            }
        }
    }

    public String getFtxH5() {
        // Unlike getApiConfigInfo, this does not fall back to local defaults; it returns null
        // until initNetCommConfig supplies a provider.
        if (mApiConfigProvider == null) {
            return null;
        }
        return mApiConfigProvider.getFtxH5();
    }
    /**
     * 初始化asid
     */
    public void initActionSourceId(String asid) {
        mParameter.setAsid(asid);
    }

    /**
     * 初始化from参数
     */
    public void initBurrowFrom(String from) {
        mParameter.setFrom(from);
    }

    public void initTerminalSettingsInfo(TerminalSettingsInfo info) {
        // A null info ends up as an empty string, because setSupport turns null into "".
        String support = null;
        if (info != null) {
            support = info.getSupport();
        }
        mParameter.setSupport(support);
    }

    /**
     * 初始化请求回调
     */
    public void initReqCallback(ConfigRequestCallback cb) {
        mReqCallback = cb;
    }

    String getGuid() {
        return mParameter.getGuid();
    }


    /**
     * An empty netId is first refilled from storage, defaulting to "" when nothing was stored.
     */
    String getNetId() {
        checkAndSetupNetId();
        return mParameter.getNetId();
    }

    /**
     * An empty license is refilled from storage, falling back to "unKnown" if none was ever saved.
     */
    String getLicense() {
        checkAndSetupLicense();
        return mParameter.getLicense();
    }

    String getOuterIp() {
        return mParameter.getOuterIp();
    }

    String getAsid() {
        return mParameter.getAsid();
    }

    String getSupport() {
        return mParameter.getSupport();
    }

    String getFrom() {
        return mParameter.getFrom();
    }

    boolean isTestUser() {
        return mParameter.isTestUser();
    }

    /**
     * An empty id is refilled from storage; with nothing stored it stays null.
     */
    String getBootChannelId() {
        checkAndSetupBootChannelId();
        return mParameter.getBootChannelId();
    }


    /**
     * Runs all three restores and then returns the live parameter object itself, so changes a
     * caller makes to it alter this manager's state.
     */
    public ConfigManagerParameter getConfigManagerParameter() {
        checkAndSetupBootChannelId();
        checkAndSetupLicense();
        checkAndSetupNetId();
        return mParameter;
    }

    /**
     * The bean getters create and keep an empty instance when none was set, so callers never see
     * null.
     */
    SysConfigInfo getSysConfigInfo() {
        if (mSysConfigInfo == null) {
            mSysConfigInfo = new SysConfigInfo();
        }

        return mSysConfigInfo;
    }

    SysPlayerInfo getSysPlayerInfo() {
        if (mSysPlayerInfo == null) {
            mSysPlayerInfo = new SysPlayerInfo();
        }

        return mSysPlayerInfo;
    }


    public AppConfigInfo getAppConfigInfo() {
        if (mAppConfigInfo == null) {
            mAppConfigInfo = new AppConfigInfo();
        }
        return mAppConfigInfo;
    }

    public ApiConfigDataProvider getApiConfigInfo() {
        if (mApiConfigProvider == null) {
            // Without an initialised provider, the locally built default API configuration is used
            // and then kept.
            mApiConfigProvider = new ApiConfigDefaultData().getLocalApiConfig(null);
        }
        return mApiConfigProvider;
    }

    public YouthModeInfo getYouthModeInfo() {
        if (mYouthModeInfo == null) {
            mYouthModeInfo = new YouthModeInfo();
        }
        return mYouthModeInfo;
    }

    /**
     * Replaces the whole parameter set, including guid and abt, with the given object.
     */
    public void combineParameter(ConfigManagerParameter parameter) {
        mParameter = parameter;
    }

    public void setSysConfigInfo(SysConfigInfo config) {
        mSysConfigInfo = config;
    }

    public void setSysPlayerInfo(SysPlayerInfo config) {
        mSysPlayerInfo = config;
    }

    public void setAppConfigInfo(AppConfigInfo config) {
        mAppConfigInfo = config;
    }

    /**
     * Relies on mYouthModeInfo being non-null, which the constructor guarantees.
     */
    public void setYouthModeStatus(int status){
        mYouthModeInfo.setYouthModeStatus(status);
    }

    public int getYouthModeStatus(){
        return mYouthModeInfo.getYouthModeStatus();
    }

    String getAbt() {
        return mParameter.getAbt();
    }

    void getAbtSync(final SyncResultCallback<String> callback) {
        // A stored abt, even "", is returned at once with success; only null triggers a fetch.
        if (mParameter.getAbt() != null) {
            if (callback != null) {
                callback.onResult(true, mParameter.getAbt());
            }
            return;
        }

        // The fetch goes through getSync, so with no request callback installed the caller gets
        // (false, null) at once.
        getSync(ConfigSyncReqTag.TAG_AB_TEST, new SyncResultCallback<String>() {
            @Override
            public void onResult(boolean result, String info) {
                if (result) {
                    // On success an empty answer is stored as "" rather than null, so later calls
                    // use the cache and do not fetch again.
                    if (StringUtils2.isEmpty(info)) {
                        info = "";
                    }

                    // On failure abt stays null, so the next call retries the request.
                    mParameter.setAbt(info);
                }

                if (callback != null) {
                    callback.onResult(result, info);
                }
            }
        });

    }

    <V> void getSync(final ConfigSyncReqTag tag, final SyncResultCallback<V> callback) {
        // With no callback there is nowhere to deliver a result, so the request is skipped
        // entirely.
        if (callback == null) {
            return;
        }

        if (mReqCallback == null) {
            //初始化失败
            callback.onResult(false, null);
            return;
        }

        // Delivery timing and threading of the result are left to the installed
        // ConfigRequestCallback.
        mReqCallback.request(tag, callback);
    }

    private void checkAndSetupBootChannelId() {
        if (StringUtils2.isEmpty(mParameter.getBootChannelId())) {
            mParameter.setBootChannelId(SharedPreferenceUtils2
                    .getString2(null, BOOT_CHANNEL_ID_KEY, null));
        }
    }

    /**
     * Falls back to an empty string rather than null when no netId was stored.
     */
    private void checkAndSetupNetId() {
        if (StringUtils2.isEmpty(mParameter.getNetId())) {
            mParameter.setNetId(SharedPreferenceUtils2
                    .getString2(null, NET_ID_KEY, ""));
        }
    }

    private void checkAndSetupLicense() {
        if (StringUtils2.isEmpty(mParameter.getLicense())) {
            mParameter.setLicense(SharedPreferenceUtils2
                    .getString2(null, LICENSE_KEY, DEFAULT_UNKNOWN));
        }
    }
}
