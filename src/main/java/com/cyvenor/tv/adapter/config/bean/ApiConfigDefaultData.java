/*
 * Builds an ApiConfigDataProvider from a JSON configuration text. When the caller passes an empty
 * text, it uses one of two built-in JSON texts instead. getLocalApiConfig is the entry point: it
 * picks the text, parses it with fastjson into ApiConfigModel, and passes that model to the
 * provider's initData. The two private methods only return constant strings, and
 * ApiTypeConstants.isNeedHttps() chooses between them. Both texts share one layout: apiAddr
 * (service type, encrypt flag, host list), commonApiConfig (API path, type, cache seconds, host
 * list) and singleKeyConfig (flat ConfigKey/ConfigValue pairs). The class keeps no fields, so
 * separate calls do not affect each other.
 */
package com.cyvenor.tv.adapter.config.bean;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.adapter.config.api.ApiTypeConstants;
import com.cyvenor.tv.adapter.config.net.ApiConfigDataProvider;
import com.cyvenor.tv.adapter.config.net.model.ApiConfigModel;
import com.cyvenor.tv.base.core.StringUtils2;

/**
 * 解析传入的配置数据，传入为空时使用内置的默认配置
 */

public class ApiConfigDefaultData {
    /**
     * The result depends on where a failure happens. If the constructor or parseObject throws, the
     * method returns null, so callers must check for null. Example: jsonStr "{bad" makes
     * parseObject throw, the catch prints the trace, and the method returns null. Any non-empty
     * text skips the built-in defaults entirely. A caller document that lacks singleKeyConfig, or
     * some keys, therefore gets nothing filled in from the built-in texts. Only the fully empty
     * case uses the defaults.
     */
    public ApiConfigDataProvider getLocalApiConfig(String jsonStr) {
        // The built-in text is used only when StringUtils2.isStringEmpty reports the input empty.
        // The reassignments below change the local parameter, not the caller's variable.
        if (StringUtils2.isStringEmpty(jsonStr)) {
            // The flag is read on every call and not stored here. The text chosen therefore
            // follows whatever isNeedHttps returns at that moment. Example: if it returns true,
            // jsonStr becomes the https text and the http text is never built into a model.
            if (ApiTypeConstants.isNeedHttps()) {
                // The https text writes every host URL in apiAddr and commonApiConfig with the
                // https scheme and otherwise mirrors the http text. URLs stored inside
                // singleKeyConfig values keep http in both texts.
                jsonStr = getHttpsDefault();
            } else {
                // This branch runs whenever isNeedHttps returns false, and the http text becomes
                // the input for parsing below.
                jsonStr = getHttpDefault();
            }
        }
        // The variable is declared outside the try so the return after the catch can use it. Its
        // null start value is what callers receive when an exception fires before the provider is
        // created.
        ApiConfigDataProvider apiConfigDataProvider = null;
        try {
            // fastjson maps the top-level keys apiAddr, commonApiConfig and singleKeyConfig onto
            // ApiConfigModel by name. Malformed JSON throws here, and control jumps to the catch
            // before any provider exists, so the result stays null.
            ApiConfigModel apiConfigModel = JSON.parseObject(jsonStr, ApiConfigModel.class);
            // The provider is assigned before initData runs. If initData throws, the method still
            // returns this object, in whatever state initData reached, rather than null. Code that
            // moves this assignment after initData would change that outcome, so keep the order in
            // mind when editing.
            apiConfigDataProvider = new ApiConfigDataProvider();
            //初始化本地数据
            apiConfigDataProvider.initData(apiConfigModel, true);
        } catch (Exception e) {
            // Every Exception subclass is caught, and its stack trace goes to standard error with
            // no rethrow. A failure therefore reaches the caller only as a null result or as a
            // provider whose initData did not finish. An Error is not caught and still propagates.
            e.printStackTrace();
        }
        // This returns the provider whenever its constructor succeeded, even if initData then
        // failed. It returns null only when an exception fired before the assignment.
        return apiConfigDataProvider;
    }

    /**
     * Returns the built-in configuration with the http scheme. Every value is a quoted JSON
     * string, including the encrypt flags "0"/"1", cacheSecond values such as "300" and numeric
     * ConfigValues such as "1800", so ApiConfigModel receives text. Each commonApiConfig entry
     * carries its own url list, and that list need not match the apiAddr list for the same
     * apiType. Example: inott/playHistory/add is typed in_ott_api_addr but lists inotthst hosts,
     * while apiAddr lists inott hosts for that type. Editing an apiAddr list therefore leaves
     * those entries unchanged.
     */
    private String getHttpDefault() {
        // Every piece is a string literal joined with +, so the whole text is one compile-time
        // constant. Each call returns the same interned string without rebuilding it. Two escaping
        // details matter when editing. In ott_support_index_value, the Java sequence \\\" becomes
        // \" in the JSON text and " after parsing, so the ConfigValue is the string [{"i":0,
        // "v":"0"},...]. In os_sysset_networkcheck_server_urls, one host is split across two
        // literals ("...videoservice" + ".example/..."), and concatenation rejoins them with no
        // gap.
        return "{\n" +
                "  \"apiAddr\": [\n" +
                "    {\n" +
                "      \"apiType\": \"in_ott_recommend_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"http://rec.api.videoservice.example/\",\n" +
                "        \"http://rec2.api.videoservice.example/\",\n" +
                "        \"http://rec3.api.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"in_ott_api_addr\",\n" +
                "      \"isEncrypt\": \"1\",\n" +
                "      \"url\": [\n" +
                "        \"http://inott.api.videoservice.example/v1/\",\n" +
                "        \"http://inott2.api.videoservice.example/v1/\",\n" +
                "        \"http://inott3.api.videoservice.example/v1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"in_ott_intest_addr\",\n" +
                "      \"isEncrypt\": \"1\",\n" +
                "      \"url\": [\n" +
                "        \"http://inottnc.api.videoservice.example/v1/\",\n" +
                "        \"http://inottnc2.api.videoservice.example/v1/\",\n" +
                "        \"http://inottnc3.api.videoservice.example/v1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"liveapi_api_addr\",\n" +
                "      \"isEncrypt\": \"1\",\n" +
                "      \"url\": [\n" +
                "        \"http://ottlive.api.videoservice.example/v1/\",\n" +
                "        \"http://ottlive2.api.videoservice.example/v1/\",\n" +
                "        \"http://ottlive3.api.videoservice.example/v1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"appupdate_api_addr\",\n" +
                "      \"isEncrypt\": \"1\",\n" +
                "      \"url\": [\n" +
                "        \"http://ottupdate.api.videoservice.example/\",\n" +
                "        \"http://ottupdate2.api.videoservice.example/\",\n" +
                "        \"http://ottupdate3.api.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"aaa_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"http://as.videoservice.example/\",\n" +
                "        \"http://as2.bz.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"nuc_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"http://nuc.api.videoservice.example/\",\n" +
                "        \"http://nuc.api.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"ad_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"http://ott.da.videoservice.example/\",\n" +
                "        \"http://ott2.da.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"history_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"http://playhistory.bz.videoservice.example/\",\n" +
                "        \"http://playhistory2.bz.videoservice.example/\",\n" +
                "        \"http://playhistory2.bz.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"odin_channel_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"http://ott.bz.videoservice.example/odin/c1/\",\n" +
                "        \"http://ott2.bz.videoservice.example/odin/c1/\",\n" +
                "        \"http://ott3.bz.videoservice.example/odin/c1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"odin_vod_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"http://ott.bz.videoservice.example/ott/v1/\",\n" +
                "        \"http://ott2.bz.videoservice.example/ott/v1/\",\n" +
                "        \"http://ott3.bz.videoservice.example/ott/v1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"odin_vod_v2_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"http://ott.bz.videoservice.example/ott/v2/\",\n" +
                "        \"http://ott2.bz.videoservice.example/ott/v2/\",\n" +
                "        \"http://ott3.bz.videoservice.example/ott/v2/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"pianku_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"http://pianku.api.videoservice.example/\",\n" +
                "        \"http://pianku2.api.videoservice.example/\",\n" +
                "        \"http://pianku3.api.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"recommend_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"http://rc.videoservice.example/\",\n" +
                "        \"http://rc2.videoservice.example/\",\n" +
                "        \"http://rc3.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"provider_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"http://provider.bz.videoservice.example/\",\n" +
                "        \"http://provider.bz.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"upgc_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"http://rc-upgc.api.videoservice.example/\",\n" +
                "        \"http://rc-upgc2.api.videoservice.example/\",\n" +
                "        \"http://rc-upgc3.api.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"userfeedback_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"http://support.api.supportservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"fac_ott_api_addr\",\n" +
                "      \"isEncrypt\": \"1\",\n" +
                "      \"url\": [\n" +
                "        \"http://openott.api.videoservice.example/v1/\",\n" +
                "        \"http://openott2.api.videoservice.example/v1/\",\n" +
                "        \"http://openott3.api.videoservice.example/v1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"search_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"http://ottso.bz.videoservice.example/\",\n" +
                "        \"http://ottso2.bz.videoservice.example/\",\n" +
                "        \"http://ottso3.bz.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"shortvideo_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"http://mtiny.api.videoservice.example/\",\n" +
                "        \"http://mtiny2.api.videoservice.example/\",\n" +
                "        \"http://mtiny3.api.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"aaa_vipact_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"http://vipact3.api.videoservice.example/\",\n" +
                "        \"http://vipact3.api.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"aaa_vip_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"http://vip.bz.videoservice.example/\",\n" +
                "        \"http://vip2.bz.videoservice.example/\",\n" +
                "        \"http://vip3.bz.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"in_ott_pay_addr\",\n" +
                "      \"isEncrypt\": \"1\",\n" +
                "      \"url\": [\n" +
                "        \"http://inottpay.api.videoservice.example/v1/\",\n" +
                "        \"http://inottpay2.api.videoservice.example/v1/\",\n" +
                "        \"http://inottpay3.api.videoservice.example/v1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"in_ott_history_addr\",\n" +
                "      \"isEncrypt\": \"1\",\n" +
                "      \"url\": [\n" +
                "        \"http://inotthst.api.videoservice.example/v1/\",\n" +
                "        \"http://inotthst2.api.videoservice.example/v1/\",\n" +
                "        \"http://inotthst3.api.videoservice.example/v1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"in_ott_search_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"http://ottso.api.videoservice.example/\",\n" +
                "        \"http://ottso2.api.videoservice.example/\",\n" +
                "        \"http://ottso3.api.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"in_ott_task_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"http://inotthuodong.api.videoservice.example/\",\n" +
                "        \"http://inotthuodong2.api.videoservice.example/\",\n" +
                "        \"http://inotthuodong3.api.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\":\"in_ott_proxy_api_addr\",\n" +
                "      \"isEncrypt\":\"0\",\n" +
                "      \"url\":[\n" +
                "        \"http://inottproxy.api.videoservice.example/\",\n" +
                "        \"http://inottproxy2.api.videoservice.example/\",\n" +
                "        \"http://inottproxy3.api.videoservice.example/\"\n" +
                "      ]\n" +
                "    }\n" +
                "  ],\n" +
                "  \"commonApiConfig\": [\n" +
                "    {\n" +
                "      \"apiName\": \"inott/videoChannel/getChannels\",\n" +
                "      \"apiType\": \"in_ott_api_addr\",\n" +
                "      \"cacheSecond\": \"300\",\n" +
                "      \"url\": [\n" +
                "        \"http://inott.api.videoservice.example/v1/\",\n" +
                "        \"http://inott2.api.videoservice.example/v1/\",\n" +
                "        \"http://inott3.api.videoservice.example/v1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiName\": \"channel/index\",\n" +
                "      \"apiType\": \"odin_channel_api_addr\",\n" +
                "      \"cacheSecond\": \"300\",\n" +
                "      \"url\": [\n" +
                "        \"http://st.bz.videoservice.example/odin/c1/\",\n" +
                "        \"http://st2.bz.videoservice.example/odin/c1/\",\n" +
                "        \"http://st3.bz.videoservice.example/odin/c1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiName\": \"epg/turnplay/getLiveAssetCategoryList\",\n" +
                "      \"apiType\": \"liveapi_api_addr\",\n" +
                "      \"cacheSecond\": \"300\",\n" +
                "      \"url\": [\n" +
                "        \"http://ottlive.api.videoservice.example/v1/\",\n" +
                "        \"http://ottlive2.api.videoservice.example/v1/\",\n" +
                "        \"http://ottlive3.api.videoservice.example/v1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiName\": \"epg5/getVRSClipIdByVideoId\",\n" +
                "      \"apiType\": \"liveapi_api_addr\",\n" +
                "      \"cacheSecond\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"http://interface.url.partnerservice.example/\",\n" +
                "        \"http://interface.url.partnerservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiName\": \"epg5/getVRSChannelIdByPacketId\",\n" +
                "      \"apiType\": \"liveapi_api_addr\",\n" +
                "      \"cacheSecond\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"http://interface.url.partnerservice.example/\",\n" +
                "        \"http://interface.url.partnerservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiName\": \"inott/playHistory/add\",\n" +
                "      \"apiType\": \"in_ott_api_addr\",\n" +
                "      \"cacheSecond\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"http://inotthst.api.videoservice.example/v1/\",\n" +
                "        \"http://inotthst2.api.videoservice.example/v1/\",\n" +
                "        \"http://inotthst3.api.videoservice.example/v1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiName\": \"inott/playHistory/get\",\n" +
                "      \"apiType\": \"in_ott_api_addr\",\n" +
                "      \"cacheSecond\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"http://inotthst.api.videoservice.example/v1/\",\n" +
                "        \"http://inotthst2.api.videoservice.example/v1/\",\n" +
                "        \"http://inotthst3.api.videoservice.example/v1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiName\": \"inott/playHistory/batchAdd\",\n" +
                "      \"apiType\": \"in_ott_api_addr\",\n" +
                "      \"cacheSecond\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"http://inotthst.api.videoservice.example/v1/\",\n" +
                "        \"http://inotthst2.api.videoservice.example/v1/\",\n" +
                "        \"http://inotthst3.api.videoservice.example/v1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiName\": \"factory_client/checkBindMobile\",\n" +
                "      \"apiType\": \"liveapi_api_addr\",\n" +
                "      \"cacheSecond\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"http://openott.api.videoservice.example/v1/\",\n" +
                "        \"http://openott.api.videoservice.example/v1/\",\n" +
                "        \"http://openott.api.videoservice.example/v1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiName\": \"cms/tips\",\n" +
                "      \"apiType\": \"aaa_api_addr\",\n" +
                "      \"cacheSecond\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"http://vip.bz.videoservice.example/\",\n" +
                "        \"http://vip2.bz.videoservice.example/\",\n" +
                "        \"http://vip3.bz.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiName\": \"client/dynamic_entry\",\n" +
                "      \"apiType\": \"aaa_api_addr\",\n" +
                "      \"cacheSecond\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"http://vip.bz.videoservice.example/\",\n" +
                "        \"http://vip2.bz.videoservice.example/\",\n" +
                "        \"http://vip3.bz.videoservice.example/\"\n" +
                "      ]\n" +
                "    }\n" +
                "  ],\n" +
                "  \"singleKeyConfig\": [\n" +
                "    {\n" +
                "      \"ConfigKey\": \"buss_id\",\n" +
                "      \"ConfigValue\": \"1000014\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_drm_rootplay_switch\",\n" +
                "      \"ConfigValue\": \"0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"media_asset_id\",\n" +
                "      \"ConfigValue\": \"RollingBroadcast\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"client_cache_second\",\n" +
                "      \"ConfigValue\": \"1800\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"youliao_ad_switch\",\n" +
                "      \"ConfigValue\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_preview_order\",\n" +
                "      \"ConfigValue\": \"19_19_20_20_21_22_21_22_23\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"os_playhistory_add_white_packname\",\n" +
                "      \"ConfigValue\": \"com.cyvenor.tv:0|com.cyvenor.tv.userpaycenter:0|com.moretv.android:0|com.cibn.tv:0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_apk_jumpprompt_switch\",\n" +
                "      \"ConfigValue\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_http_retry\",\n" +
                "      \"ConfigValue\": \"3\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"video_network_licence\",\n" +
                "      \"ConfigValue\": \"1805107\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"app_id\",\n" +
                "      \"ConfigValue\": \"YOUR_APP_ID\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"children_app_playtime_button_text\",\n" +
                "      \"ConfigValue\": \"家长设置\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_config_check_update_minute\",\n" +
                "      \"ConfigValue\": \"1440\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_support_index_value\",\n" +
                "      \"ConfigValue\": \"[{\\\"i\\\":0, \\\"v\\\":\\\"0\\\"},{\\\"i\\\":2, \\\"v\\\":\\\"1\\\"},{\\\"i\\\":7, \\\"v\\\":\\\"1\\\"}]\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_update_check_update_minute\",\n" +
                "      \"ConfigValue\": \"1440\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"turnplay_route_domain\",\n" +
                "      \"ConfigValue\": \"disp.titan.videoservice.example,disp1.titan.videoservice.example,disp2.titan.videoservice.example\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"about_page_desc\",\n" +
                "      \"ConfigValue\": \"示例TV作为示例广电新媒体，拥有超百万小时的优质正版高清视频内容，是示例卫视王牌综艺节目唯一互联网电视播映平台。除了《向往的生活》《快乐大本营》《天天向上》等超强独播资源之外，还吸纳了来自TVB、华谊兄弟等好莱坞影业公司的黄金资源。\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"about_page_phonenumber\",\n" +
                "      \"ConfigValue\": \"4000000000\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"about_page_qq\",\n" +
                "      \"ConfigValue\": \"100000000\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"os_app_black_packnames\",\n" +
                "      \"ConfigValue\": \"\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"os_voice_app_plan\",\n" +
                "      \"ConfigValue\": \"dm\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"os_voice_app_activate\",\n" +
                "      \"ConfigValue\": \"button\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"userfeedback_qrcode_url\",\n" +
                "      \"ConfigValue\": \"http://act.videoservice.example/act/2017/ott/support/\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"mac_auth_fail_explain\",\n" +
                "      \"ConfigValue\": \"当前设备MAC认证异常，请联系设备商家或拨打客服电话(400-000-0000)了解详情\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"children_app_video_channel_id\",\n" +
                "      \"ConfigValue\": \"33\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"children_app_playtime_all\",\n" +
                "      \"ConfigValue\": \"180\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_channel_outplaydetail_channels\",\n" +
                "      \"ConfigValue\": \"52:Horizontal:3;52:hypsog:2\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"os_sysset_testspeed_urls\",\n" +
                "      \"ConfigValue\": \"http://apkupdate.partnerservice.example/openapk/ott_release_5.5.704.apk;http://apkupdate.partnerservice.example/openapk/ott_release_5.5.703.apk\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"os_sysset_networkcheck_server_urls\",\n" +
                "      \"ConfigValue\": \"http://inott.api.videoservice.example/v1/inott/start/getSysTime?version=1;http://inott2.api.videoservice" +
                ".example/v1/inott/start/getSysTime?version=1;http://inott3.api.videoservice.example/v1/inott/start/getSysTime?version=1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"os_sysset_networkcheck_ips\",\n" +
                "      \"ConfigValue\": \"114.114.114.114;233.5.5.5;180.76.76.76\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_jumpkind_play_template\",\n" +
                "      \"ConfigValue\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_apk_auto_start\",\n" +
                "      \"ConfigValue\": \"0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_pay_qrcode_expire_second\",\n" +
                "      \"ConfigValue\": \"600\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_barrage_switch\",\n" +
                "      \"ConfigValue\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_out_open_message_switch\",\n" +
                "      \"ConfigValue\": \"0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_pay_vipmsg_delay_second\",\n" +
                "      \"ConfigValue\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"os_video_channel_refresh_second\",\n" +
                "      \"ConfigValue\": \"21600\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_middle_insert_ad_switch\",\n" +
                "      \"ConfigValue\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"abtest_fix_abt\",\n" +
                "      \"ConfigValue\": \"\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_activity_h5_str\",\n" +
                "      \"ConfigValue\": \"3804846761bf11e99c53fa163e3a8e41\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_external_popup_plan\",\n" +
                "      \"ConfigValue\": \"2\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_screen_saver_second\",\n" +
                "      \"ConfigValue\": \"300\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_mainpage_enter_type\",\n" +
                "      \"ConfigValue\": \"2\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_screen_saver_force_switch\",\n" +
                "      \"ConfigValue\": \"0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_anti_leech_sdk_switch\",\n" +
                "      \"ConfigValue\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_play_stop_max_second\",\n" +
                "      \"ConfigValue\": \"3600\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"business_id\",\n" +
                "      \"ConfigValue\": \"2000004\"\n" +
                "    }\n" +
                "  ]\n" +
                "}";
    }

    /**
     * Returns the https counterpart of getHttpDefault with the same entries in the same order.
     * Only the scheme of the apiAddr and commonApiConfig URLs differs. The two texts are separate
     * literals with no shared source, so a host, key or value change must be made in both, or the
     * result will depend on isNeedHttps. singleKeyConfig is copied unchanged, so the URLs inside
     * its values, such as userfeedback_qrcode_url and os_sysset_testspeed_urls, stay http here as
     * well.
     */
    private String getHttpsDefault() {
        // This is also a single compile-time constant, and it keeps the same escaped nested JSON
        // and the same split host literal as the http text. Several ConfigValues pack lists into
        // one string with their own separators: ';' between URLs or IPs, ',' between
        // turnplay_route_domain hosts, '|' between package entries with ':' before each trailing
        // number, and '_' in ott_preview_order. Those formats must be preserved when values
        // change. The literals include non-ASCII text, so the source must be compiled with the
        // encoding it was saved in.
        return "{\n" +
                "  \"apiAddr\": [\n" +
                "    {\n" +
                "      \"apiType\": \"in_ott_recommend_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"https://rec.api.videoservice.example/\",\n" +
                "        \"https://rec2.api.videoservice.example/\",\n" +
                "        \"https://rec3.api.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"in_ott_api_addr\",\n" +
                "      \"isEncrypt\": \"1\",\n" +
                "      \"url\": [\n" +
                "        \"https://inott.api.videoservice.example/v1/\",\n" +
                "        \"https://inott2.api.videoservice.example/v1/\",\n" +
                "        \"https://inott3.api.videoservice.example/v1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"in_ott_intest_addr\",\n" +
                "      \"isEncrypt\": \"1\",\n" +
                "      \"url\": [\n" +
                "        \"https://inottnc.api.videoservice.example/v1/\",\n" +
                "        \"https://inottnc2.api.videoservice.example/v1/\",\n" +
                "        \"https://inottnc3.api.videoservice.example/v1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"liveapi_api_addr\",\n" +
                "      \"isEncrypt\": \"1\",\n" +
                "      \"url\": [\n" +
                "        \"https://ottlive.api.videoservice.example/v1/\",\n" +
                "        \"https://ottlive2.api.videoservice.example/v1/\",\n" +
                "        \"https://ottlive3.api.videoservice.example/v1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"appupdate_api_addr\",\n" +
                "      \"isEncrypt\": \"1\",\n" +
                "      \"url\": [\n" +
                "        \"https://ottupdate.api.videoservice.example/\",\n" +
                "        \"https://ottupdate2.api.videoservice.example/\",\n" +
                "        \"https://ottupdate3.api.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"aaa_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"https://as.videoservice.example/\",\n" +
                "        \"https://as2.bz.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"nuc_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"https://nuc.api.videoservice.example/\",\n" +
                "        \"https://nuc.api.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"ad_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"https://ott.da.videoservice.example/\",\n" +
                "        \"https://ott2.da.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"history_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"https://playhistory.bz.videoservice.example/\",\n" +
                "        \"https://playhistory2.bz.videoservice.example/\",\n" +
                "        \"https://playhistory2.bz.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"odin_channel_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"https://ott.bz.videoservice.example/odin/c1/\",\n" +
                "        \"https://ott2.bz.videoservice.example/odin/c1/\",\n" +
                "        \"https://ott3.bz.videoservice.example/odin/c1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"odin_vod_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"https://ott.bz.videoservice.example/ott/v1/\",\n" +
                "        \"https://ott2.bz.videoservice.example/ott/v1/\",\n" +
                "        \"https://ott3.bz.videoservice.example/ott/v1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"odin_vod_v2_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"https://ott.bz.videoservice.example/ott/v2/\",\n" +
                "        \"https://ott2.bz.videoservice.example/ott/v2/\",\n" +
                "        \"https://ott3.bz.videoservice.example/ott/v2/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"pianku_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"https://pianku.api.videoservice.example/\",\n" +
                "        \"https://pianku2.api.videoservice.example/\",\n" +
                "        \"https://pianku3.api.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"recommend_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"https://rc.videoservice.example/\",\n" +
                "        \"https://rc2.videoservice.example/\",\n" +
                "        \"https://rc3.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"provider_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"https://provider.bz.videoservice.example/\",\n" +
                "        \"https://provider.bz.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"upgc_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"https://rc-upgc.api.videoservice.example/\",\n" +
                "        \"https://rc-upgc2.api.videoservice.example/\",\n" +
                "        \"https://rc-upgc3.api.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"userfeedback_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"https://support.api.supportservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"fac_ott_api_addr\",\n" +
                "      \"isEncrypt\": \"1\",\n" +
                "      \"url\": [\n" +
                "        \"https://openott.api.videoservice.example/v1/\",\n" +
                "        \"https://openott2.api.videoservice.example/v1/\",\n" +
                "        \"https://openott3.api.videoservice.example/v1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"search_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"https://ottso.bz.videoservice.example/\",\n" +
                "        \"https://ottso2.bz.videoservice.example/\",\n" +
                "        \"https://ottso3.bz.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"shortvideo_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"https://mtiny.api.videoservice.example/\",\n" +
                "        \"https://mtiny2.api.videoservice.example/\",\n" +
                "        \"https://mtiny3.api.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"aaa_vipact_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"https://vipact3.api.videoservice.example/\",\n" +
                "        \"https://vipact3.api.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"aaa_vip_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"https://vip.bz.videoservice.example/\",\n" +
                "        \"https://vip2.bz.videoservice.example/\",\n" +
                "        \"https://vip3.bz.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"in_ott_pay_addr\",\n" +
                "      \"isEncrypt\": \"1\",\n" +
                "      \"url\": [\n" +
                "        \"https://inottpay.api.videoservice.example/v1/\",\n" +
                "        \"https://inottpay2.api.videoservice.example/v1/\",\n" +
                "        \"https://inottpay3.api.videoservice.example/v1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"in_ott_history_addr\",\n" +
                "      \"isEncrypt\": \"1\",\n" +
                "      \"url\": [\n" +
                "        \"https://inotthst.api.videoservice.example/v1/\",\n" +
                "        \"https://inotthst2.api.videoservice.example/v1/\",\n" +
                "        \"https://inotthst3.api.videoservice.example/v1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"in_ott_search_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"https://ottso.api.videoservice.example/\",\n" +
                "        \"https://ottso2.api.videoservice.example/\",\n" +
                "        \"https://ottso3.api.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\": \"in_ott_task_api_addr\",\n" +
                "      \"isEncrypt\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"https://inotthuodong.api.videoservice.example/\",\n" +
                "        \"https://inotthuodong2.api.videoservice.example/\",\n" +
                "        \"https://inotthuodong3.api.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiType\":\"in_ott_proxy_api_addr\",\n" +
                "      \"isEncrypt\":\"0\",\n" +
                "      \"url\":[\n" +
                "        \"https://inottproxy.api.videoservice.example/\",\n" +
                "        \"https://inottproxy2.api.videoservice.example/\",\n" +
                "        \"https://inottproxy3.api.videoservice.example/\"\n" +
                "      ]\n" +
                "    }\n" +
                "  ],\n" +
                "  \"commonApiConfig\": [\n" +
                "    {\n" +
                "      \"apiName\": \"inott/videoChannel/getChannels\",\n" +
                "      \"apiType\": \"in_ott_api_addr\",\n" +
                "      \"cacheSecond\": \"300\",\n" +
                "      \"url\": [\n" +
                "        \"https://inott.api.videoservice.example/v1/\",\n" +
                "        \"https://inott2.api.videoservice.example/v1/\",\n" +
                "        \"https://inott3.api.videoservice.example/v1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiName\": \"channel/index\",\n" +
                "      \"apiType\": \"odin_channel_api_addr\",\n" +
                "      \"cacheSecond\": \"300\",\n" +
                "      \"url\": [\n" +
                "        \"https://st.bz.videoservice.example/odin/c1/\",\n" +
                "        \"https://st2.bz.videoservice.example/odin/c1/\",\n" +
                "        \"https://st3.bz.videoservice.example/odin/c1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiName\": \"epg/turnplay/getLiveAssetCategoryList\",\n" +
                "      \"apiType\": \"liveapi_api_addr\",\n" +
                "      \"cacheSecond\": \"300\",\n" +
                "      \"url\": [\n" +
                "        \"https://ottlive.api.videoservice.example/v1/\",\n" +
                "        \"https://ottlive2.api.videoservice.example/v1/\",\n" +
                "        \"https://ottlive3.api.videoservice.example/v1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiName\": \"epg5/getVRSClipIdByVideoId\",\n" +
                "      \"apiType\": \"liveapi_api_addr\",\n" +
                "      \"cacheSecond\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"https://interface.url.partnerservice.example/\",\n" +
                "        \"https://interface.url.partnerservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiName\": \"epg5/getVRSChannelIdByPacketId\",\n" +
                "      \"apiType\": \"liveapi_api_addr\",\n" +
                "      \"cacheSecond\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"https://interface.url.partnerservice.example/\",\n" +
                "        \"https://interface.url.partnerservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiName\": \"inott/playHistory/add\",\n" +
                "      \"apiType\": \"in_ott_api_addr\",\n" +
                "      \"cacheSecond\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"https://inotthst.api.videoservice.example/v1/\",\n" +
                "        \"https://inotthst2.api.videoservice.example/v1/\",\n" +
                "        \"https://inotthst3.api.videoservice.example/v1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiName\": \"inott/playHistory/get\",\n" +
                "      \"apiType\": \"in_ott_api_addr\",\n" +
                "      \"cacheSecond\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"https://inotthst.api.videoservice.example/v1/\",\n" +
                "        \"https://inotthst2.api.videoservice.example/v1/\",\n" +
                "        \"https://inotthst3.api.videoservice.example/v1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiName\": \"inott/playHistory/batchAdd\",\n" +
                "      \"apiType\": \"in_ott_api_addr\",\n" +
                "      \"cacheSecond\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"https://inotthst.api.videoservice.example/v1/\",\n" +
                "        \"https://inotthst2.api.videoservice.example/v1/\",\n" +
                "        \"https://inotthst3.api.videoservice.example/v1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiName\": \"factory_client/checkBindMobile\",\n" +
                "      \"apiType\": \"liveapi_api_addr\",\n" +
                "      \"cacheSecond\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"https://openott.api.videoservice.example/v1/\",\n" +
                "        \"https://openott.api.videoservice.example/v1/\",\n" +
                "        \"https://openott.api.videoservice.example/v1/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiName\": \"cms/tips\",\n" +
                "      \"apiType\": \"aaa_api_addr\",\n" +
                "      \"cacheSecond\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"https://vip.bz.videoservice.example/\",\n" +
                "        \"https://vip2.bz.videoservice.example/\",\n" +
                "        \"https://vip3.bz.videoservice.example/\"\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"apiName\": \"client/dynamic_entry\",\n" +
                "      \"apiType\": \"aaa_api_addr\",\n" +
                "      \"cacheSecond\": \"0\",\n" +
                "      \"url\": [\n" +
                "        \"https://vip.bz.videoservice.example/\",\n" +
                "        \"https://vip2.bz.videoservice.example/\",\n" +
                "        \"https://vip3.bz.videoservice.example/\"\n" +
                "      ]\n" +
                "    }\n" +
                "  ],\n" +
                "  \"singleKeyConfig\": [\n" +
                "    {\n" +
                "      \"ConfigKey\": \"buss_id\",\n" +
                "      \"ConfigValue\": \"1000014\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_drm_rootplay_switch\",\n" +
                "      \"ConfigValue\": \"0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"media_asset_id\",\n" +
                "      \"ConfigValue\": \"RollingBroadcast\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"client_cache_second\",\n" +
                "      \"ConfigValue\": \"1800\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"youliao_ad_switch\",\n" +
                "      \"ConfigValue\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_preview_order\",\n" +
                "      \"ConfigValue\": \"19_19_20_20_21_22_21_22_23\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"os_playhistory_add_white_packname\",\n" +
                "      \"ConfigValue\": \"com.cyvenor.tv:0|com.cyvenor.tv.userpaycenter:0|com.moretv.android:0|com.cibn.tv:0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_apk_jumpprompt_switch\",\n" +
                "      \"ConfigValue\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_http_retry\",\n" +
                "      \"ConfigValue\": \"3\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"video_network_licence\",\n" +
                "      \"ConfigValue\": \"1805107\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"app_id\",\n" +
                "      \"ConfigValue\": \"YOUR_APP_ID\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"children_app_playtime_button_text\",\n" +
                "      \"ConfigValue\": \"家长设置\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_config_check_update_minute\",\n" +
                "      \"ConfigValue\": \"1440\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_support_index_value\",\n" +
                "      \"ConfigValue\": \"[{\\\"i\\\":0, \\\"v\\\":\\\"0\\\"},{\\\"i\\\":2, \\\"v\\\":\\\"1\\\"},{\\\"i\\\":7, \\\"v\\\":\\\"1\\\"}]\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_update_check_update_minute\",\n" +
                "      \"ConfigValue\": \"1440\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"turnplay_route_domain\",\n" +
                "      \"ConfigValue\": \"disp.titan.videoservice.example,disp1.titan.videoservice.example,disp2.titan.videoservice.example\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"about_page_desc\",\n" +
                "      \"ConfigValue\": \"示例TV作为示例广电新媒体，拥有超百万小时的优质正版高清视频内容，是示例卫视王牌综艺节目唯一互联网电视播映平台。除了《向往的生活》《快乐大本营》《天天向上》等超强独播资源之外，还吸纳了来自TVB、华谊兄弟等好莱坞影业公司的黄金资源。\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"about_page_phonenumber\",\n" +
                "      \"ConfigValue\": \"4000000000\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"about_page_qq\",\n" +
                "      \"ConfigValue\": \"100000000\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"os_app_black_packnames\",\n" +
                "      \"ConfigValue\": \"\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"os_voice_app_plan\",\n" +
                "      \"ConfigValue\": \"dm\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"os_voice_app_activate\",\n" +
                "      \"ConfigValue\": \"button\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"userfeedback_qrcode_url\",\n" +
                "      \"ConfigValue\": \"http://act.videoservice.example/act/2017/ott/support/\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"mac_auth_fail_explain\",\n" +
                "      \"ConfigValue\": \"当前设备MAC认证异常，请联系设备商家或拨打客服电话(400-000-0000)了解详情\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"children_app_video_channel_id\",\n" +
                "      \"ConfigValue\": \"33\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"children_app_playtime_all\",\n" +
                "      \"ConfigValue\": \"180\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_channel_outplaydetail_channels\",\n" +
                "      \"ConfigValue\": \"52:Horizontal:3;52:hypsog:2\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"os_sysset_testspeed_urls\",\n" +
                "      \"ConfigValue\": \"http://apkupdate.partnerservice.example/openapk/ott_release_5.5.704.apk;http://apkupdate.partnerservice.example/openapk/ott_release_5.5.703.apk\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"os_sysset_networkcheck_server_urls\",\n" +
                "      \"ConfigValue\": \"http://inott.api.videoservice.example/v1/inott/start/getSysTime?version=1;http://inott2.api.videoservice" +
                ".example/v1/inott/start/getSysTime?version=1;http://inott3.api.videoservice.example/v1/inott/start/getSysTime?version=1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"os_sysset_networkcheck_ips\",\n" +
                "      \"ConfigValue\": \"114.114.114.114;233.5.5.5;180.76.76.76\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_jumpkind_play_template\",\n" +
                "      \"ConfigValue\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_apk_auto_start\",\n" +
                "      \"ConfigValue\": \"0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_pay_qrcode_expire_second\",\n" +
                "      \"ConfigValue\": \"600\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_barrage_switch\",\n" +
                "      \"ConfigValue\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_out_open_message_switch\",\n" +
                "      \"ConfigValue\": \"0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_pay_vipmsg_delay_second\",\n" +
                "      \"ConfigValue\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"os_video_channel_refresh_second\",\n" +
                "      \"ConfigValue\": \"21600\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_middle_insert_ad_switch\",\n" +
                "      \"ConfigValue\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"abtest_fix_abt\",\n" +
                "      \"ConfigValue\": \"\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_activity_h5_str\",\n" +
                "      \"ConfigValue\": \"3804846761bf11e99c53fa163e3a8e41\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_external_popup_plan\",\n" +
                "      \"ConfigValue\": \"2\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_screen_saver_second\",\n" +
                "      \"ConfigValue\": \"300\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_mainpage_enter_type\",\n" +
                "      \"ConfigValue\": \"2\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_screen_saver_force_switch\",\n" +
                "      \"ConfigValue\": \"0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_anti_leech_sdk_switch\",\n" +
                "      \"ConfigValue\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"ott_play_stop_max_second\",\n" +
                "      \"ConfigValue\": \"3600\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"ConfigKey\": \"business_id\",\n" +
                "      \"ConfigValue\": \"2000004\"\n" +
                "    }\n" +
                "  ]\n" +
                "}";
    }
}
