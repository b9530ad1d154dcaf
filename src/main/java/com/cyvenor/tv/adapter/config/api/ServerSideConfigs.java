package com.cyvenor.tv.adapter.config.api;

import com.cyvenor.tv.adapter.config.AdapterUtils;
import com.cyvenor.tv.adapter.config.bean.ApkBetaTestInfo;
import com.cyvenor.tv.adapter.config.bean.AppConfigInfo;
import com.cyvenor.tv.adapter.config.bean.SysConfigInfo;
import com.cyvenor.tv.adapter.config.bean.SysPlayerInfo;
import com.cyvenor.tv.adapter.config.bean.YouthModeInfo;
import com.cyvenor.tv.adapter.config.net.ApiConfigDataProvider;
import com.cyvenor.tv.adapter.config.net.Ipv6TestManager;
import com.cyvenor.tv.adapter.config.net.model.ApiPathInfo;
import com.cyvenor.tv.adapter.config.net.model.SupportBean;
import com.cyvenor.tv.adapter.config.setting.SettingConfigManager;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.base.core.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * get configs
 */
public class ServerSideConfigs {
    private static final String TAG = "ServerSideConfigs";

    /**
     * Holds the last merged result of getSupport. It is null until the Ipv6TestManager condition
     * allows caching, and clearData sets it back to null.
     */
    private static String sSupport;

    /**
     * Both resets belong together: dropping sSupport forces a rebuild, and clearing
     * Ipv6TestManager also affects whether the next rebuilt value gets cached.
     */
    public static void clearData() {
        sSupport = null;
        Ipv6TestManager.getInstance().clear();
    }

    // 云控
    public static List<String> getRetryDomainOfCarouselCDN() {
        return getData().getRetryDomainOfCarouselCDN();
    }

    public static String getLetvStargazerDefaultSpu() {
        return getData().getLetvStargazerDefaultSpu();
    }

    public static boolean getOttIsDisplayIcon() {
        return getData().getOttIsDisplayIcon();
    }

    public static String getOtherAppPayH5Url() {
        return getData().getOtherAppPayH5Url();
    }

    public static String getOtherAppId() {
        return getData().getOtherAppId();
    }

    public static String getOtherAppKey() {
        return getData().getOtherAppKey();
    }

    public static boolean isOpenLetvStargazer() {
        return getData().isOpenLetvStargazer();
    }

    public static String getLetvStargazerProxyUrl() {
        return getData().getLetvStargazerProxyUrl();
    }

    public static String getOuterIp() {
        return ConfigManager.getInstance().getOuterIp();
    }

    public static String getLicense() {
        return ConfigManager.getInstance().getLicense();
    }

    public static String getBootChannelId() {
        return ConfigManager.getInstance().getBootChannelId();
    }

    public static String getActionSourceId() {
        return ConfigManager.getInstance().getAsid();
    }

    public static String getBurrowFrom() {
        return ConfigManager.getInstance().getFrom();
    }

    public static String getSessionId() {
        return ConfigManager.getInstance().getGuid();
    }

    /**
     * Get app type
     */
    public static String getAppType() {
        return getAppInfo().getAppType();
    }

    /**
     * Get app version for cdn report
     */
    public static String getCdnReportVerName() {
        return getAppInfo().getCdnReportVerName();
    }

    /**
     * Get default player type
     */
    public static int getDefaultPlayerType() {
        return getAppInfo().getDefaultPlayerType();
    }

    /**
     * Whether it needs WeakLock
     */
    public static boolean isAcquireWeakLock() {
        return getAppInfo().isAcquireWeakLock();
    }

    /**
     * Whether to use live cover
     */
    public static boolean isCarouselLiveCoverMode() {
        return getAppInfo().isCarouselLiveCoverMode();
    }

    /**
     * Default setting as autoStartApp or not
     */
    public static boolean isDefaultAutoStartApp(){
        // Only the value 1 means auto start by default. Any other value means false.
        return getAppInfo().getAutoStartApp() == 1;
    }

    /**
     * Get the version name of app
     */
    public static String getAppVerName() {
        return getAppInfo().getAppVerName();
    }

    public static String getHotfixPatchVersion() {
        return getAppInfo().getPatchVersion();
    }

    /**
     * Get channel name, empty if not set
     */
    public static String getChannelName() {
        // Never returns null: a null or empty channel name becomes "".
        if (StringUtils2.isStringEmpty(getAppInfo().getChannelName())) {
            return "";
        } else {
            return getAppInfo().getChannelName();
        }
    }

    /**
     * Whether it is an OS build app
     */
    public static boolean isMgtvOsApp() {
        return AppUtils.isNunaiBuild();
    }

    /**
     * Get product number
     */
    public static String getBussId() {
        return getData().getBussId();
    }

    public static String getBusinessId() {
        return getData().getBusinessId();
    }

    /**
     * Get platform
     */
    public static int getPlatform() {
        return getAppInfo().getPlatform();
    }

    public static String getDeviceId() {
        return getAppInfo().getDeviceId();
    }

    /**
     * Returns the result of accumulation, usually "1" or "11",
     * which means has/set. The result of this accumulation alone can
     * not be used in judgment
     */
    public static String getSupport() {
        if (!StringUtils2.isStringEmpty(sSupport)) {
            return sSupport;
        }

        // The result is cached only when Ipv6TestManager reports hasAppendSupport; until then
        // every call rebuilds the string. An empty result is never served from the cache, because
        // the check above treats an empty sSupport the same as no cache.
        String configAndLocal = ConfigManager.getInstance().getSupport();
        List<SupportBean> capabilities = getData().getSupportBeans();
        StringBuilder capBuilder = new StringBuilder();
        for (int i = 0; i < capabilities.size(); i++) {
            capBuilder.append(capabilities.get(i).getV());
        }
        String configSupport = capBuilder.toString();
        // With no string from ConfigManager, only the bean values are used. This path never stores
        // sSupport, so later calls build the string again.
        if (configAndLocal == null) {
            Logger.d(TAG, "getSupport configAndLocal:" + configSupport);
            return configSupport;
        }

        // Merge rule, position by position: where a capability bean has useDefaultVaule set, its
        // own V wins; otherwise the character from ConfigManager at the same index wins. For
        // example, bean values 1,1,0,1 with the default flag only on the second bean, and
        // configAndLocal "00", give "01" here. The tail step below then adds "01", so the result
        // is "0101".
        StringBuilder settingBuilder = new StringBuilder();
        int length = Math.min(capabilities.size(), configAndLocal.length());
        for (int i = 0; i < length; i++) {
            if (capabilities.get(i).getUseDefaultVaule()) {
                settingBuilder.append(capabilities.get(i).getV());
            } else {
                settingBuilder.append(configAndLocal.charAt(i));
            }
        }

        // Whichever source is longer supplies the remaining positions unchanged. For example,
        // configAndLocal "0110" with two beans keeps "10" as the tail, so the output length is
        // always the larger of the two lengths.
        if (capabilities.size() < configAndLocal.length()) {
            settingBuilder.append(configAndLocal.substring(length));
        } else if (capabilities.size() > configAndLocal.length()) {
            for (int i = length; i < capabilities.size(); i++) {
                settingBuilder.append(capabilities.get(i).getV());
            }
        } else {
            Logger.d(TAG, "The length of settingSupport equals the length of configSupport.");
        }

        String support = settingBuilder.toString();
        if (Ipv6TestManager.getInstance().hasAppendSupport()) {
            Logger.logAlways(TAG, "终端能力集接口下发settingSupport=" + configAndLocal + ",配置接口下发+本地设置support=" + configSupport + ",客户端处理后support=" + support);
            sSupport = support;
        }
        return support;
    }

    /**
     * Get blacklisted app package names
     */
    public static List<String> getAppBlackPackNames() {
        return getData().getAppBackPackNames();
    }

    /**
     * Get net id
     */
    public static String getNetId() {
        return ConfigManager.getInstance().getNetId();
    }

    public static boolean isTestUser() {
        return ConfigManager.getInstance().isTestUser();
    }

    /**
     * Get video id
     */
    public static String getCarouselMediaId() {
        return getData().getCarouselMediaId();
    }

    /**
     * Background calibration code
     */
    public static String getBackYardCode() {
        return getData().getBackYardCode();
    }

    /**
     * Video licence
     */
    public static String getVideoLicence() {
        return getData().getVideoLicence();
    }

    /**
     * Feedback url
     */
    public static String getFeedbackUrl() {
        return getData().getFeedbackUrl();
    }

    /**
     * Settings -&gt; Contact Us
     */
    public static String getSettingConnectUs() {
        return getData().getSettingConnectUs();
    }

    /**
     * Settings -&gt; About
     */
    public static String getSettingAboutMgtv() {
        return getData().getSettingAboutMgtv();
    }

    /**
     * Settings -&gt; Contact QQ
     */
    public static String getSettingConnectQQ() {
        return getData().getSettingConnectQQ();
    }

    /**
     * Config interface request interval time
     */
    public static int getConfigCheckTime() {
        return getData().getConfigCheckTime();
    }

    /**
     * Get the upgrade detection interval upgradeCheckTime
     */
    public static int getUpgradeCheckInterval() {
        return getData().getUpgradeCheckTime();
    }

    /**
     * Get smart limit time
     */
    public static int getParentSettingLimitTime() {
        return getData().getParentSettingLimitTime();
    }

    /**
     * Get smart limited explanation
     */
    public static String getParentSettingDescription() {
        return getData().getParentSettingDescription();
    }

    /**
     * Third party jump detail channels
     */
    public static String getOutPlayDetailChannels() {
        return getData().getOutPlayeDetailChannels();
    }

    /**
     * Third party jump template
     */
    public static String getOutPlayTemplate() {
        return getData().getOttJumpkindPlayTemplate();
    }

    /**
     * Get qrcode expire time
     */
    public static int getQrcodeExpireSecond() {
        return getData().getQrcodeExpireSecond();
    }

    /**
     * Get vip message delay time
     */
    public static int getVipMsgDelayTime() {
        return getData().getVipMsgDelayTime();
    }

    /**
     * Get AppId
     */
    public static String getAppId() {
        return getData().getAppId();
    }

    public static int getRecommendUpdateTime() {
        return getData().getRecommendUpdateTime();
    }

    public static String getMacAuthFailExplain() {
        return getData().getMacAuthFailExplain();
    }

    /***
     * for getting switch of host page ad
     * @return true, open; false, close
     */
    public static boolean isNewsAdOpen() {
        return getData().isNewsAdOpen();
    }

    public static String getOsHistoryWhiteList() {
        return getData().getOsHistoryWhiteList();
    }

    public static int getOsContentRefreshTime() {
        return getData().getOsContentRefreshTime();
    }

    public static String getOsPlayHistoryModuleStyle() {
        return getData().getOsPlayHistoryModuleStyle();
    }

    public static String[] getSpeedTestUrls() {
        return getData().getSpeedTestUrls();
    }

    public static String[] getServerCheckUrls() {
        return getData().getServerCheckUrls();
    }

    public static String[] getOutnetPingIps() {
        return getData().getOutnetPingIps();
    }

    // ----------------->Binary switch<---------------------------------
    /**
     * Get the child channel id
     */
    public static String getChildChannelId() {
        return getData().getChildChannelId();
    }

    /**
     * Is drm root supported
     */
    @Deprecated
    public static boolean isDrmRootEnable() {
        return getData().isDrmRootOn();
    }

    /**
     * App start self-start
     */
    public static boolean isAppAutoStart() {
        return getData().isAppAutoStart();
    }

    /**
     * Whether cdn authentication is enabled
     */
    public static boolean isCdnAuthOn() {
        return getData().isCdnAuthSwitchOn();
    }

    /**
     * Whether the drmNew switch is on
     */
    public static boolean isDrmNewSwitchOn() {
        return getData().isDrmNewSwitchOn();
    }

    /**
     * Whether the videoview api is enabled
     */
    public static boolean isVideoViewApiEnable() {
        return getData().isVideoViewApiEnable();
    }

    /**
     * Whether quality is switched smoothly
     */
    public static boolean isSmoothSwitchQuality() {
        return getData().isSmoothSwitchQuality();
    }

    /**
     * true、Old login method, false、Enhanced login mode
     */
    public static boolean isOldLoginStyle() {
        return getData().isOldLoginStyle();
    }

    /**
     * Recommendation response time
     */
    public static int getRecResponseTime() {
        return getData().getRecResponseTime();
    }

    /**
     * Whether vod p2p is supported
     */
    public static boolean isVodP2PEnable() {
        // In sys config, "0" means P2P is enabled. A null or any other value means disabled.
        return STR_0.equals(getSysConfigInfo().getDibblep2p());
    }

    /**
     * Whether carousel p2p is supported
     */
    public static boolean isCarouselP2PEnable() {
        return STR_0.equals(getSysConfigInfo().getTurnp2p());
    }

    /**
     * Whether it supports barrage
     */
    public static boolean isBarrageEnable() {
        //get switch from api firstly, then sysConfig
        if (STR_1.equals(getData().getBarrageSwitch())) {
            return true;
        } else if (STR_0.equals(getData().getBarrageSwitch())) {
            return false;
        } else {
            return STR_0.equals(getSysConfigInfo().getShowBarrage());
        }
    }


    /**
     * for switch of origin ad
     *
     * @return true:open  false:close
     */
    public static boolean isOriginAdEnable() {
        // Any non-zero value, including a negative one, counts as open.
        return getData().getOriginAdSwitch() != 0;
    }

    /**
     * for switch of mid ad
     *
     * @return true:open, false:close
     */
    public static boolean isMidAdEnable() {
        // Any non-zero value, including a negative one, counts as open.
        return getData().getMidAdSwitch() != 0;
    }

    /**
     * Message center appMessageFrontAdSwitch front ad switch
     *
     * @return true:skip front ad (switch is 0), false:otherwise
     */
    public static boolean isAppMessageFrontAdSkip() {
        // Only an exact 0 skips the front ad. Any other value keeps it.
        return getData().getAppMessageFrontAdSwitch() == 0;
    }

    /**
     * Whether the message center button is displayed in the personal center
     *
     * @return true ：show  false：hide
     */
    public static boolean isShowMessageSwitch(){
        return getAppInfo().isShowMessageSwitch();
    }

    /**
     * Whether the external message entry is displayed
     *
     * @return true ：show  false：hide
     */
    public static boolean isShowExternalMessage(){
        // Both parts must hold: either the API message switch is "1" or the local push setting is
        // on, and the HDR flag from GlobalConfig is also on.
        return (STR_1.equals(getData().getAppMessageSwitch()) || SettingConfigManager.getInstance().isSettingPush()) && GlobalConfig.getHdrEnabled();
    }

    /**
     * Specified media player
     */
    public static String getForcePlayer() {
        return getSysPlayerInfo().getForcePlayer();
    }

    /**
     * Whether self player is enabled (mp_type 0)
     */
    public static boolean isSelfPlayerEnable() {
        // Only mp_type "0" selects the self player. Null gives false.
        return STR_0.equals(getSysPlayerInfo().getMpType());
    }

    /**
     * 0:Off, 1:On
     */
    public static boolean isSoftPlayEnable() {
        // Only "1" enables soft play. Null gives false.
        return STR_1.equals(getSysPlayerInfo().getIsSoft());
    }

    /**
     * Default player view type 1:surfaceView, 2:textureView; otherwise renderType 1 means textureView
     */
    public static boolean isTextureViewEnable() {
        // The app-level view type takes priority: 1 forces SurfaceView and 2 forces TextureView.
        // Any other value falls back to the player renderType, where only "1" means TextureView.
        int playerTextureViewType = getAppInfo().getDefaultPlayerViewType();
        if (playerTextureViewType == 1) {
            return false;
        }
        if (playerTextureViewType == 2) {
            return true;
        }
        return STR_1.equals(getSysPlayerInfo().getRenderType());
    }

    /**
     * Double speed switch (0:off 1:open)
     */
    public static boolean isSpeedPlayEnable() {
        // Only an exact "0" turns this off. Null, empty or unknown values all count as enabled.
        return !STR_0.equals(getSysPlayerInfo().getDoublePlay());
    }

    /**
     * Small window playing switch
     */
    public static boolean isSmallWindowsPlayEnable() {
        // Only an exact "0" disables this. A missing value leaves small-window play on.
        return !STR_0.equals(getSysPlayerInfo().getSmallWindowsPlay());
    }

    /**
     * Whether to force the execution of high decoding performance
     */
    public static boolean isForceHighPerformance() {
        // perforSwitch "1" forces high and "2" forces low. Any other value forces neither, so at
        // most one of these two methods returns true.
        return STR_1.equals(getSysPlayerInfo().getPerforSwitch());
    }

    /**
     * Whether to force the execution of low decoding performance
     */
    public static boolean isForceLowPerformance() {
        return STR_2.equals(getSysPlayerInfo().getPerforSwitch());
    }

    /**
     * Speed scaling selection list
     */
    public static List<Float> getSpeedPlayList() {
        // A list already held by SysPlayerInfo is returned as is. Otherwise a new list is built on
        // every call from doublePlaySpeed and is not stored back.
        List<Float> speedList = getSysPlayerInfo().getmSpeedList();
        if (speedList == null) {
            speedList = new ArrayList<>();
            String doublePlaySpeed = getSysPlayerInfo().getDoublePlaySpeed();
            boolean hasDef = false;
            String[] temps;
            if (!StringUtils2.isStringEmpty(doublePlaySpeed)) {
                // split takes a regex, so the pipe must be escaped. Trailing empty pieces are
                // dropped by String.split. For example, "1.5|2.0" gives [1.0, 1.5, 2.0] after the
                // default is added in front.
                temps = doublePlaySpeed.split("\\|");
                for (String temp : temps) {
                    float tempF = ParseUtils.parseFloatOrDefault(temp, SPEED_DEF);
                    speedList.add(tempF);
                    // Any entry that the parser turns into SPEED_DEF counts as the default being
                    // present. In that case nothing is added in front, and the list keeps the
                    // server order.
                    if (tempF == SPEED_DEF) {
                        hasDef = true;
                    }
                }
            }
            // When no speeds can be taken from the string, the fixed set [1.0, 1.25, 1.5, 2.0] is
            // used. This means the list returned is never empty.
            if (speedList.size() == 0) {
                speedList.add(SPEED_DEF);
                speedList.add(SPEED_1_P_25);
                speedList.add(SPEED_1_P_5);
                speedList.add(SPEED_2);
            } else {
                // Puts 1.0 at index 0 only when it is missing. An existing 1.0 stays where the
                // server put it.
                if (!hasDef) {
                    speedList.add(0, SPEED_DEF);
                }
            }
        }
        return speedList;
    }

    /**
     * Default double speed settings
     */
    private static final float SPEED_DEF = 1.0f;
    private static final float SPEED_1_P_25 = 1.25f;
    private static final float SPEED_1_P_5 = 1.5f;
    private static final float SPEED_2 = 2.0f;

    /**
     * Cache percentage
     */
    public static float getP2PCachePercent() {
        return getSysConfigInfo().getCachePercent();
    }

    /**
     * Cache size
     */
    public static int getP2PCacheSize() {
        return getSysConfigInfo().getCacheSize();
    }

    /**
     * P2P max cache size per day
     */
    public static int getP2pDayMaxSize() {
        return getData().getP2pDayMaxSize();
    }

    /**
     * Get the address of api information based on apiname in interface
     */
    public static ApiPathInfo getPathInfo(String apiName, String defaultPath) {
        return getData().getPathInfo(apiName, defaultPath);
    }

    /**
     * Judge whether it supports drama preloading,
     */
    public static boolean isPreloadEnable() {
        return getData().isPreloadEnable();
    }

    /**
     * Get abt , synchronous methods
     */
    public static String getAbt() {
        return ConfigManager.getInstance().getAbt();
    }

    public static void getAbtSync(SyncResultCallback<String> callback) {
        ConfigManager.getInstance().getAbtSync(callback);
    }

    /**
     * Passes true as defaultResult to the three-argument form.
     */
    public static boolean isMatchAbt(String abCode, String abValue) {
        return isMatchAbt(abCode, abValue, true);
    }

    public static boolean isMatchAbt(String abCode, String abValue, boolean defaultResult) {
        return AdapterUtils.isMatchAbt(abCode, abValue, getData().getAbTestFixAbt(), getAbt(), defaultResult);
    }

    /**
     * Passes true as defaultResult to the four-argument form.
     */
    public static void getIsMatchAbtSync(final String abCode, final String abValue, final SyncResultCallback<String> callback) {
        getIsMatchAbtSync(abCode, abValue, callback, true);
    }

    public static void getIsMatchAbtSync(final String abCode, final String abValue, final SyncResultCallback<String> callback, final boolean defaultResult) {
        // The ABT value is always fetched, even when callback is null. The callback's first
        // argument carries the match result, not whether the fetch succeeded.
        ConfigManager.getInstance().getAbtSync(new SyncResultCallback<String>() {
            @Override
            public void onResult(boolean isSuccess, String data) {
                // Uses the ABT value delivered to the callback, not the one getAbt would return at
                // this moment.
                boolean isMatchAbt = AdapterUtils.isMatchAbt(abCode, abValue, getData().getAbTestFixAbt(), data, defaultResult);
                if (callback != null) {
                    callback.onResult(isMatchAbt, data);
                }
            }
        });
    }

    /**
     * Get h5encrypt KeyStr
     */
    public static String getH5EncryptKeyStr() {
        return getData().getH5EncryptKeyStr();
    }

    /**
     * Whether the H5 apk download is enabled
     */
    public static boolean getH5ApkDownEnable() {
        return getData().getH5DownloadSwitch();
    }

    /**
     * To get the closing time
     */
    public static int getPlayStopLimitTime() {
        return getData().getPlayStopLimitTime();
    }

    /**
     * If get beta test stitching detect switch(true：on false：off)
     */
    public static boolean isApkBetaTestEnable() {
        return getData().isApkBetaTestEnable();
    }

    public static ApkBetaTestInfo getApkBetaTestInfo() {
        return getData().getApkBetaTestInfo();
    }

    /**
     * Message center appMessagePlanWM plan switch
     */
    public static boolean isAppMessagePlanWM(){
        return getData().isAppMessagePlanWM();
    }

    /**
     * Whether the hot activity entrance mode is on
     */
    public static boolean isHotActivityEntranceMode() {
        return getData().isHotActivityEntranceMode();
    }

    /**
     * Whether the screen saver is enabled
     */
    public static boolean isScreenSaverEnable(){
        // Either the local setting or the server switch alone is enough to enable the screen
        // saver.
        return SettingConfigManager.getInstance().isScreenSaverEnable() || getData().isScreenSaverOn();
    }

    /**
     * Screen saver delay time
     */
    public static long getScreenSaverDelayTime(){
        return getData().getScreensaverDelayTime();
    }

    /**
     * Third-party jumps, opening tasks(0:closed, 1:on)
     */
    public static boolean isOuterJumpShowTask(){
        return getData().isOuterJumpTaskOn();
    }

    /**
     * Channel list Layer video switch(0:off 1:on)
     */
    public static boolean isChannelVideoPlayOpen(){
        // Only an exact "0" disables this. A missing value leaves it on.
        return !STR_0.equals(getSysPlayerInfo().getFlashModuleVideo());
    }

    /**
     * Whether PV is reported on auto service start
     */
    public static boolean reportPVOnServiceStart(){
        return getData().reportPVInAutoService();
    }

    public static boolean reportPVOnAppMessage(){
        return getData().reportPVInAppMessage();
    }

    /**
     * Whether auto start is enabled by app configuration
     */
    public static boolean autoStartEnabled(){
        return getData().autoStartEnabled();
    }

    /**
     * Whether the screen saver ability is enabled
     */
    public static boolean screenSaverAbilityEnabled(){
        return getData().screenSaverAbilityEnabled();
    }

    /**
     * Whether the video page jumped from third party shows the pre-AD
     */
    public static boolean showAdInOutJump(){
        // The decision depends on the current action source id from ConfigManager.
        return getData().showAdInOutJump(getActionSourceId());
    }

    /**
     * Whether app ads are disabled
     */
    public static boolean appAdDisabled(){
        return getData().appAdDisabled();
    }

    /**
     * Whether to grey
     */
    public static boolean isGrayMode(){
        return getData().isGrayMode();
    }

    /**
     * Channel ids shown in gray mode
     */
    public static List<String> getGrayChannelList(){
        return getData().getGrayChannelList();
    }

    /**
     * Whether screen casting is supported
     */
    public static boolean ottThrowScreenEnable(){
        return getData().ottThrowScreenEnable();
    }

    /**
     * Get screen casting model map
     */
    public static String getThrowScreenModelMap(){
        return getData().getThrowScreenModelMap();
    }

    /**
     * User agreement url
     */
    public static String getUserAgreementUrl(){
        return getData().getUserAgreementUrl();
    }

    /**
     * Concern support (0: No Support 1: Support)
     */
    public static boolean isAttentionCountEnable(){
        return getData().isAttentionCountEnable();
    }

    /**
     * The list of concerns (0: No Support 1: Support)
     */
    public static boolean isAttentionListEnable(){
        return getData().isAttentionListEnable();
    }

    /**
     * Whether the video like list is enabled
     */
    public static boolean isVideoLikeListEnable(){
        return getData().isVideoLikeListEnable();
    }

    /**
     * Whether the history is limited by login
     */
    public static boolean isHistoryLoginLimited(){
        return getData().isHistoryLoginLimited();
    }

    /**
     * Whether to support random duration dispatch logic (0：Server fixed duration 1：Local method)
     */
    public static boolean useRandomResponseMode(){
        return getData().useRandomResponseMode();
    }

    /**
     * Track picture display hold time
     */
    public static String getOttStationIconShowTime(){
        return getData().getOttStationIconShowTime();
    }

    /**
     * Whether to support video VIP mode (0 single VIP mode 1: Dual VIP mode)
     */
    public static boolean epgShowVipSingle(){
        return getData().epgShowVipSingle();
    }

    /**
     * Whether to use advertising SDK (0: not AD SDK 1 :AD SDK)
     */
    public static boolean useAdSDK(){
        return getData().useAdSDK();
    }

    public static boolean vodKeyframeEnabled(){
        return getData().vodKeyframeEnabled();
    }

    /**
     * Get the maximum time interval between video key frames
     */
    public static int getKeyframeMaxGap() {
        return getData().getKeyframeMaxGap();
    }

    /**
     * Whether VOD needs to force the full screen
     *
     * @return true:force full screen  false: decide whether to turn full screen based on the channel configuration
     */
    public static boolean isVodForceFullScreen() {
        return getData().isVodForceFullScreen();
    }

    /**
     * Whether listening to voice in small screen
     *
     * @return true:Support false:Not support
     */
    public static boolean isListenerVoiceInSmallScreen(){
        return getAppInfo().isListenerVoiceInSmallScreen();
    }

    /**
     * Whether to use OkHttp
     */
    public static boolean useOkHttp(){
        return getData().useOkHttp();
    }

    /**
     * Get the address of the ipv6 ping package
     */
    public static String[] getIpv6CheckUrls(){
        return getData().getIpv6CheckUrls();
    }

    /**
     * Comes from Cloudcontrol Gets video id for mgctrial
     */
    public static String getMgLabVideoId() {
        return getData().getOttPlayAbility4k(true);
    }

    /**
     * Come from Cloudcontrol Gets the code rate for mgctrial
     * @return the code rate, -1 if missing or not a number
     */
    public static int getMgLabBitStream() {
        // getOttPlayAbility4k(false) selects the bit stream, while true selects the video id. A
        // missing or non-numeric value gives -1.
        String bitStream = getData().getOttPlayAbility4k(false);
        if (!StringUtils2.isStringEmpty(bitStream) ) {
            try {
                return Integer.parseInt(bitStream);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Mgctrial cloud control switch
     */
    public static boolean isMgLabSwitchOpen() {
        return getData().getOttMgLabSwitchOpen();
    }

    /**
     * Whether the boot screen ad is enabled
     *
     * @return true when the ad switch is 1
     */
    public static boolean isOutScreenAdEnabled() {
        // Only an ad switch of "1" enables the boot screen ad. Null gives false.
        return STR_1.equals(getSysPlayerInfo().getAdSwitch());
    }

    /**
     * app On the starting screenAD Maximum timeout time
     */
    public static int getBootAdMaxTimeout() {
        return getData().getBootAdMaxTimeout();
    }

    /**
     * @return Get vclass id **/
    public static String getVclassIdByFstlvlId(String firstLevelId) {
        return getData().getVclassIdByFstlvlId(firstLevelId);
    }


    // ----------------->Other queries<---------------------------------

    public static SysPlayerInfo getSysPlayerInfo() {
        return ConfigManager.getInstance().getSysPlayerInfo();
    }

    public static AppConfigInfo getAppInfo() {
        return ConfigManager.getInstance().getAppConfigInfo();
    }

    public static SysConfigInfo getSysConfigInfo() {
        return ConfigManager.getInstance().getSysConfigInfo();
    }

    public static YouthModeInfo getYouthModeInfo() {
        return ConfigManager.getInstance().getYouthModeInfo();
    }

    /**
     * No result is held here, so every accessor in this class reads what ConfigManager returns at
     * the time of the call. getSupport is the only one that keeps its own copy.
     */
    public static ApiConfigDataProvider getData() {
        return ConfigManager.getInstance().getApiConfigInfo();
    }

    /**
     * Callers compare with these constants as the receiver, such as STR_0.equals(value), so a null
     * value gives false instead of throwing.
     */
    public static final String STR_0 = "0";
    public static final String STR_1 = "1";
    public static final String STR_2 = "2";

}
