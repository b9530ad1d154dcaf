/*
 * Holds the client's remote configuration and answers lookups against it. initData takes an
 * ApiConfigModel and passes each single key/value element to initSingleConfigElement, which
 * matches the key against the KEY_ constants and stores the value, raw or parsed, in a field. It
 * then keeps the model's common-API and address lists for getPathInfo. getPathInfo combines an
 * interface element, a module address element and the retry and cache fields into an ApiPathInfo.
 * Most getters read fields and turn string switches into booleans: some treat an unset value as
 * on, others as off. The auto-start and HTTP framework values are also written through
 * SharedPreferenceUtils2 and read back from there.
 */
package com.cyvenor.tv.adapter.config.net;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.adapter.config.FlavorFilter;
import com.cyvenor.tv.adapter.config.OtherAppInfoUtil;
import com.cyvenor.tv.adapter.config.bean.ApkBetaTestInfo;
import com.cyvenor.tv.adapter.config.bean.SysPlayerInfo;
import com.cyvenor.tv.adapter.config.net.model.ApiAddressElement;
import com.cyvenor.tv.adapter.config.net.model.ApiConfigModel;
import com.cyvenor.tv.adapter.config.net.model.ApiPathInfo;
import com.cyvenor.tv.adapter.config.net.model.CommonApiElement;
import com.cyvenor.tv.adapter.config.net.model.InstantVideoConfigModel;
import com.cyvenor.tv.adapter.config.net.model.SingleConfigElement;
import com.cyvenor.tv.adapter.config.net.model.SupportBean;
import com.cyvenor.tv.adapter.config.net.model.YouthModeConfigModel;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ParseUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 管理所有数据对象的加载init和内容访问
 * 
 */
public class ApiConfigDataProvider {

	/**
	 * isHotActivityEntranceMode compares the entrance-mode value with this. Any other value,
	 * including unset, means the other mode.
	 */
	private final String CONFIG_HOT_ACTIVITY_MODE = "2";
	public static final String CONFIG_NEED_ENCRYPT = "1";
	public static final String CONFIG_NO_NEED_ENCRYPT = "0";

	/**
	 * Fallback for several integer parses. In getPathInfo a cache second of -1 falls back to
	 * clientCache. isAppAutoStart uses it as the default when no preference is stored.
	 */
	private static final int DEF_INT = -1;

	private final int DEF_VIPMSG_DELAY_TIME = 1;
	/**
	 * 12 * 60 * 60 = 43200 seconds. It is the field's starting value and also what an unparsable
	 * configured value is replaced with.
	 */
	private final int DEF_OS_CONTENT_REFRESH_TIME = 12 * 60 * 60;
	/**
	 * 60 * 60 = 3600 seconds. getPlayStopLimitTime returns it when the configured string is unset
	 * or is not a number.
	 */
	private final int DEF_PLAY_STOP_LIMIT_SECOND = 60 * 60;
	/**
	 * initVodKeyframeConfig uses this gap when the value lacks a parsable second part or has the
	 * wrong shape.
	 */
	private final int DEF_KEY_FRAME_MAX_GAP = 20;
	/**
	 * Both the default and the floor: initSingleConfigElement never stores a response time below
	 * 500.
	 */
	private final int DEF_REC_RESPONSE_TIME = 500;
	
	public static final int DEF_QRCODE_EXPIRED_TIME = 600;

	private final int BOOT_AD_DEFAULT_MAX_TIMEOUT = 5000;

	/** 分割符--字符串*/
    public static final String STR_VERTICAL_BAR = "[|]";

    private final String SEMICOLON = ";";

    private final String COMMA = ",";

    /**
     * isOpenLetvStargazer is true only for exactly this value. letvStargazerSwitch starts at 0, so
     * the feature is off until the key arrives.
     */
    private final int VALUE_OPEN_LETV_STARGAZER = 1;

	private final String KEY_BUSS_ID = "buss_id";
	private final String KEY_BUSINESS_ID = "business_id";
	private final String KEY_CAROUSEL_MEDIA_ID = "media_asset_id";

	private final String KEY_BACKYARD_CODE = "ott_preview_order";
	private final String KEY_VIDEO_LICENCE = "video_network_licence";
	private final String KEY_CLIENT_CACHE = "client_cache_second";
	private final String KEY_http_retry = "ott_http_retry";
	private final String KEY_FEEDBACK_URL = "userfeedback_qrcode_url";
	private final String KEY_SETTING_ABOUT_MGTV = "about_page_desc";
	private final String KEY_SETTING_CONNECT_US = "about_page_phonenumber";
	private final String KEY_SETTING_CONNECT_QQ = "about_page_qq";
	private final String KEY_SUPPORT = "ott_support_index_value";
	private final String KEY_CONFIG_CHECK_TIME = "ott_config_check_update_minute";
	private final String KEY_UPGRADE_CHECK_TIME = "ott_update_check_update_minute";
	private final String KEY_APP_BLACK_PACKNAMES = "os_app_black_packnames";
	private final String KEY_TURNPLAY_ROUTE_DOMAIN = "turnplay_route_domain";
	private final String KEY_APP_ID = "app_id";
	private final String KEY_CHILD_CHANNEL_ID = "children_app_video_channel_id";
	private final String KEY_MAC_AUTH_FAIL_EXPLAIN = "mac_auth_fail_explain";
	private final String KEY_DRM_ROOT_SWITCH = "ott_drm_rootplay_switch";
	private final String KEY_RECOMMEND_UPGRADE_TIME = "ott_launach_check_update_minute";
	private final String KEY_FTX_H5 = "ftx_activity_h5_url";
	private final String KEY_NEWS_AD_SWITCH = "youliao_ad_switch";//优聊广告开关

	private final String KEY_PARENT_SETTING_LIMIT_TIME = "children_app_playtime_all";//儿童端所有页面播放时长限制
	private final String KEY_PARENT_SETTING_DESCRIPTION = "children_app_playtime_button_text";//儿童端暂停界面文本
	private final String KEY_OS_SYSSET_TEST_SPEED_URLS = "os_sysset_testspeed_urls";//OS定制配置测速
	private final String KEY_OS_SYSSET_NETWORK_CHECK_SERVER_URLS = "os_sysset_networkcheck_server_urls";//OS定制配置服务器可用性检测
	private final String KEY_OUTPLAY_DETAIL_CHANNELS = "ott_channel_outplaydetail_channels";//需要从外跳页面进入详情页面的频道
	private final String KEY_OS_SYSSET_NETWORK_CHECK__IPS = "os_sysset_networkcheck_ips";//OS定制配置网络检测IP
	private final String KEY_JUMPKIND_PLAY_TEMPLATE = "ott_jumpkind_play_template";//跳转播放模板
	private final String KEY_OTT_APK_AUTO_START = "ott_apk_auto_start";//配置是否需要自己启动
	private final String KEY_PAY_QRCODE_EXPIRE_SECOND = "ott_pay_qrcode_expire_second";//二维码过期时间，单位秒
	private final String KEY_OS_HISTORY_WHITE_LIST = "os_playhistory_add_white_packname";//播放历史白名单
	private final String KEY_OTT_APP_MESSAGE_SWITCH = "ott_out_open_message_switch";//外跳App消息开关
	private final String KEY_OTT_BARRAGE_SWITCH = "ott_barrage_switch";//播放器 弹幕开关，1开，0关
	private final String KEY_VIPMSG_DELAY_TIME = "ott_pay_vipmsg_delay_second";//VIP消息延时时间
	private final String KEY_OS_CONTENT_REFRESH_TIME = "os_video_channel_refresh_second";//首页 频道内容刷新时间，单位秒
	private final String KEY_OS_PLAYLIST_MODULE_STYLE = "os_playlist_module_style";//首页 播放历史模块样式
	private final String KEY_OTT_MID_AD_SWITCH = "ott_middle_insert_ad_switch";//中插广告开关：0（关闭）/1（开启）
	private final String KEY_OTT_ABTEST_FIX_ABT = "abtest_fix_abt";//ABTEST 测试入口组配置
	private final String KEY_OTT_ACTIVITY_H5_STR = "ott_activity_h5_str";//活动H5分享key
	private final String KEY_OTT_EXTERNAL_POPUP_PLAN = "ott_external_popup_plan";//APK内应用内push服务方案,
	private final String KEY_OTT_MAINPAGE_ENTER_TYPE = "ott_mainpage_enter_type";//片酷或者活动主页入口模式配置
	private final String KEY_SCREENSAVER_DELAY_TIME = "ott_screen_saver_second";//屏保播放时间
	private final String KEY_SCREENSAVER_SWITCH = "ott_screen_saver_force_switch";//配置默认屏保模式, 默认产品屏保开关开关的值
	private final String KEY_OTT_ANTI_LEECH_SDK_SWITCH = "ott_anti_leech_sdk_switch";//ott CDN 防盗链接口开关配置
	private final String KEY_PLAY_STOP_MAX_SECOND = "ott_play_stop_max_second";//判断停留时间超过 上次播放时长最大时间(默认1小时)
	private final String KEY_OUTER_JUMP_SHOW_TASK = "ott_apk_outerjump_popmission";//是否展示外跳任务配置
	private final String KEY_OTT_ORIGIN_AD_SWITCH = "ott_ad_original_switch";//片中上游广告开关，0（关闭）/1（开启）
	private final String KEY_OTT_APP_MESSAGE_TO_FRONT_AD = "ott_apk_outerjump_isplay_frontad";//播放前广告，0（关闭）/1（开启）
	private final String KEY_OTT_H5_DOWNLOAD_SWITCH = "ott_apk_h5_download_switch";//H5跳转后下载开关 0（关闭）/1（开启）
	private final String KEY_REPORT_PV_ON_SERVICE_START = "ott_apk_self_startup_report_pv";//自启动是否上报PV 0 否，其他是
	private final String KEY_REPORT_PV_ON_OUTER_JUMP = "ott_apk_outerjump_report_pv";//外跳是否上报PV 0 否，其他是
	private final String KEY_AUTO_START_ENABLED = "ott_apk_auto_start_switch";//开关，控制自启动是否起作用，0 是关闭
	private final String KEY_SCREEN_SAVER_ENABLED = "ott_screen_saver_ability_switch";// 开关，控制屏保是否起作用. 0是关闭
	private final String KEY_OTT_EPG_VIP_SHOW_SINGLE = "ott_apk_playpage_vipmodule_vip_showsingle";// 开关，影视详情页vip模块购买只有一个套餐时的展示
	private final String KEY_OUTJUMP_AD_BLOCKS = "ott_apk_outerjump_pladad_action_blacks";// 外跳时，黑名单描述不显示的广告
	private final String KEY_APK_INTEST_BETA_SWITCH = "ott_apk_intest_beta_switch"; /** 关于公测的开关 */
	private final String KEY_APK_INTEST_BETA_PARAMS = "ott_apk_intest_beta_params"; /** 公测的相关参数 */
	private final String KEY_APP_GLOBAL_AD_SWITCH = "ott_apk_global_ad_switch"; /** apk应用内所有广告的全局开关 */
	private final String KEY_OTT_THROWING_SCREEN_SWITCH = "ott_throwing_screen_switch";//投屏开关 1 投屏开关打开 其它是关闭
	private final String KEY_OTT_THROWING_SCREEN_MODEL_MAP = "ott_throwing_screen_model_mapping";//投屏机型映射
	private final String KEY_OTT_APK_USER_AGREEMENT_URL = "ott_apk_user_agreement_url"; //协议链接
	private final String KEY_OTT_APK_HISTORY_LOGIN_LIMIT_SWITCH = "ott_apk_login_all_playhistory_switch";//观看历史范围开关
	private final String KEY_OTT_USE_DEFAULT_RANDOM_RESPONSE_MODE = "ott_use_default_random_response_mode";
	private final String KEY_OTT_APK_LIVE_SHOWICON_SECOND = "ott_apk_live_showicon_second";//台标、电视剧角标显示时机
	private final String KEY_OTT_AD_SDK_ENABLED = "ott_apk_adsdk_switch";//芒果自广告SDK全局开关,0为关闭,其它为开启
	private final String KEY_OTT_APP_GRAY_MODE = "ott_apk_gray_switch";//芒果TV灰度模式开关,1 开
	private final String KEY_OTT_APP_GRAY_CHANNEL_LIST = "ott_apk_gray_vclassids";//灰度环境下支持的频道列表
	private final String KEY_OTT_VOD_KEY_FRAME_SWITCH = "ott_apk_play_thumbnail_switch";//点播缩略图信息接口开关. 格式：开关-时间间隔(秒);0:关闭 1:开启
	private final String KEY_OTT_APP_P2P_DAY_WRITE_MAX = "ott_apk_p2p_write_max_memory";
	private final String KEY_LETV_STARGAZER_SWITCH = "letv_stargazer_switch";//是否开启观星台，1开启，其它是关闭
	private final String KEY_LETV_STARGAZER_PROXY_URL = "letv_stargazer_proxy_url";//观星台代理
    private final String KEY_OTHER_APP_ID = "other_app_id";//其他应用id
    private final String KEY_OTHER_APP_KEY = "other_app_key";//其他应用秘钥
    private final String KEY_OTHER_APP_PAY_H5URL = "other_app_pay_h5url";//其他应用打开h5url
    private final String KEY_OTT_IS_DISPLAY_ICON = "ott_is_display_icon";//播放页是否展示台标,0不展示,1展示
    private final String KEY_LETV_STARGAZER_DEFAULT_SPU = "letv_stargazer_default_spu";//默认乐视商品型号
    private final String KEY_DRM_NEW_PROXY_SWITCH = "ott_apk_drm_proxy_switch";
	private final String KEY_OTT_APK_VIDEOVIEW_SWITCH = "ott_apk_videoview_switch"; // api get 开关
	private final String KEY_OTT_VOD_FORCE_FULL_SCREEN = "ott_apk_play_force_fullscreen";//点播标清、超清播放是否强制全屏开关
	private final String KEY_OTT_HTTP_FRAMEWORK_SWITCH = "ott_http_framework_switch";//http选择okhttp还是httpcilent,默认选择httpclient,1：选择okhttp
	private final String KEY_IPV6_CHECK_URL = "ott_apk_ipv6_checklist"; //ipv6切换检查域名列表 用英文逗号分割
	private final String KEY_SMOOTH_SWITCH_QUALITY = "ott_apk_seamless_definition_switch"; //播放标精时，切换流畅(标清)。1为开启，0为关闭，默认为开启。
	private final String KEY_APK_LOGIN_UI_STYLE = "ott_apk_login_ui_style"; //登录样式，为0时使用旧版登录样式
	private final String KEY_REC_RESPONSE_TIME = "ott_apk_rec_response_time";//电影换一换和电视剧换一换功能，点击间隔后才能响应。如果配置为0或其他非数字类型，默认为500ms
	private final String KEY_APK_PLAY_ABILITY_4K = "ott_apk_play_ability_4k"; //前端配置是否可以播放4k
	private final String KEY_APK_MG_LAB_SWITCH = "ott_apk_is_show_laboratory_switch"; //芒果实验室 0:隐藏, 1:显示
	private final String KEY_INSTANT_VIDEO_SWITCH = "ott_apk_shortvideo_switchs";
	private final String KEY_PRELOAD_SWITCH = "ott_player_preload_switch";
	private final String KEY_OTT_APK_FSTLVLID_MAPPING_VCLASSID = "ott_apk_fstlvlid_mapping_vclassid";//一级频道id和二级频道id的映射关系
	private final String KEY_BOOT_AD_MAX_TIMEOUT = "ott_apk_startad_max_wait_time"; //开机刷新超时时间
	private static final String KEY_YOUTH_MODE_CONFIG = "ott_apk_youth_model_config"; //青少年模式配置

	private final String STATUS_NEWS_AD_OPEN = "1";

	/**
	 * getSupportBeans always builds exactly this many beans, indexes 0 to 15. A configured entry
	 * whose index is not below 16 is dropped.
	 */
	private final int SUPPRT_SIZE = 16;// 功能配置项开关位置总数

	/**
	 * These are indexes into the list getSupportBeans builds. Indexes 2, 9 and 10 default on only
	 * when FlavorFilter.isSupportDrm(). Indexes 5, 12 and 14 always default on. Index 15 follows
	 * Ipv6TestManager.
	 */
	private final int SUPPRT_DRM_VOD_INFO_INDEX = 2; //是否开启DRM及点播试看支持
	private final int SUPPRT_H265_INFO_INDEX = 5; //是否开启H265及点播试看支持
	private final int SUPPRT_DRM_INFO_INDEX = 9; //是否开启DRM及直播试看支持
	private final int SUPPRT_DRM_LUNBO_INFO_INDEX = 10;//是否开启DRM及轮播试看支持
	private final int SUPPRT_PAY_ABILITY_INDEX = 12;
	private final int SUPPRT_H265_LUNBO_INFO_INDEX = 14;//是否开启H265及轮播试看支持
	private final int SUPPRT_USE_IPV6_INDEX = 15; //是否使用IPv6



	private ApkBetaTestInfo apkBetaTestInfo; /** 芒果TV公测参数 */
	private SysPlayerInfo mSysPlayerInfo;
	private YouthModeConfigModel youthModeConfigModel; //青少年模式配置的json

	private static final int ON_INT = 1;
	public static final int OFF_INT = 0;
	public static final String ON_STR = "1";
	public static final String OFF_STR = "0";

    private int letvStargazerSwitch;
    private String letvStargazerProxyUrl;
    private String otherAppId;
    private String otherAppKey;
    private String otherAppPayH5Url;
	private String businessId;
	private String bussId;
	private String carouselMediaId;
	private String backYardCode; // 预览问题
	private String videoLicence; // 视频网络许可
	private int clientCache; // 客户端层面缓存,接口缓存时间
	private int httpRetry; // 网络运行模块的重试
	private String feedbackUrl; // 系统设置模块
	private String settingAboutMgtv;
	private String settingConnectUs;
	private String settingConnectQQ;
	private String supportJson;
	private int configCheckTime; // 单位：分钟
	private int upgradeCheckTime; // 单位：分钟
	private String ftxH5Url;
	private List<String> appBlackPackNames;
    private List<String> turnplayRouteDomains;
	private String appId; // OS 参数
	private String childChannelId; // OS 参数
	private String macAuthFailExplain;
	/**
	 * Starts at -1, so isDrmRootOn is false until the key arrives with the value 1. An unparsable
	 * value also resets it to -1.
	 */
	private int drmRootOn = DEF_INT;
	/**
	 * Configured in minutes but stored in milliseconds after initSingleConfigElement converts it.
	 */
	private int recommendUpdateTime;// 毫秒

	private String newsAdSwitch;

	/**
	 * Set from the model in initData. getPathInfo searches this list and commonApiConfig linearly,
	 * and getApiConfigModel puts these same lists back into a new model.
	 */
	private List<ApiAddressElement> apiAddrConfig;
	private List<CommonApiElement> commonApiConfig;
	private List<SingleConfigElement> singleKeyConfig;

    private String letvStargazerDefaultSpu;

	private int osContentRefreshTime = DEF_OS_CONTENT_REFRESH_TIME;//首页 频道内容刷新时间

	private String osHistoryWhiteList;
	private int qrcodeExpireSecond;
	private String barrageSwitch;
	private int vipMsgDelayTime;

	/**
	 * 以下OS内部参数
	 */
	private String osPlayHistoryModuleStyle;
	private String[] speedTestUrls;
	private String[] serverCheckUrls;
	private String[] outnetPingIps;
	private int parentSettingLimitTime;
	private String parentSettingDescription;
	private String outPlayDetailChannels;
	private String ottJumpkindPlayTemplate;

	/**
	 * Stays 1 until the key arrives. A present but unparsable value also gives 1, so the feature
	 * can only be turned off by a parsable 0 or another integer.
	 */
	private int midAdSwitch = ON_INT;//片中广告开关;0/1
	private int mOriginAdSwitch = ON_INT;//片中上游广告开关；0/1

	private String autoStartEnabled;// 自启动是否起作用

	private String reportPVOnServiceStart; //自启动上报PV开关, 不上报为否，其他是
	private String reportPVOnOuterJump; //外跳上报PV开关, 不上报为否，其他是
	private String screenSaverEnabled;//屏保能力开关

	private String appMessageSwitch;//外跳APP消息开关
	private int appMessageFrontAdSwitch = ON_INT;//外跳进入开机广告开关：0（关闭）/1（开启）
	private String appMessagePlan;//外跳APP消息服务方案（WM/APK）
	private String abTestFixAbt;
	private String h5EncryptKeyStr;//H5加密字段
	private int h5DownloadSwitch = ON_INT;//H5跳转后下载开关，0（关闭）/1（开启）

	private String pianKuOrActivityEntrance;//片库或者活动主页入口模式配置
	/**
	 * Holds milliseconds once initSingleConfigElement has multiplied the configured seconds by
	 * 1000.
	 */
	private long screensaverDelayTime; //屏保播放延时时间
	private String screensaverSwitch;// 配置默认屏保模式, 默认屏保开关
	private String playStopLimitTime; //停留时间超过了 最大播放时长时间(默认一小时)判断
	private String outerJumpStartDailyTask; //外跳是否启动每日三连任务

	private String cdnAuthSwitch;//CDN防盗链配置

	/** 展示外跳广告黑名单，需要隐藏的广告位列表 */
	private Set<String> outerJumpAdBlocks;

	private String epgShowVipSingle; //影视详情页vip模块购买只有一个套餐时是否现在按钮

	/** apk公测开关 **/
	private String apkBetaTestEnable;

	/** apk全局广告开关 */
	private String appGlobalAdSwitch;

    /** 直播间台标显示*/
    private String ottIsDisplayIcon;

    /** 投屏机型列表*/
    private String ottThrowScreenModelMap;

    /** 用户协议*/
    private String userAgreementUrl;

	/*是否使用随机模式，1是，其它否*/
	private String useRandomResponseMode;
	/** 投屏开关，1为开启 */
	private String ottThrowScreenSwitch;

	/** 台标显示时机 **/
	private String ottStationIconShowTime;

	/** ad sdk enable or disable **/
	private String adSdkEnabled;

	/** 芒果TV灰度模式开关. 1开 */
	private String grayMode;

	/** 灰度环境下支持的频道列表 */
	private List<String> grayChannelList;

	/** 电影、电视剧是否需要启动关键帧停留后动画 */
	private String vodKeyframeEnabled;
	/** 电影、电视剧停留关键帧间隔时间长度 单位 s */
	private int keyFrameMaxGap;
	/**历史记录**/
	private String ottHistoryLoginLimitSwitch;

	/** 4k能力 */
	private String ottPlayAbility4k;

	/** 芒果实验室开关 */
	private String ottMgLabSwitch;

	/** P2P每日写入上限**/
	private int p2pDayWriteMax;

	/**新的即刻短剧模块**/
	private InstantVideoConfigModel instantVideoConfig;

	/**视频预加载总开关, 默认是打开的**/
	private String ottPreloadSwitch;

	/** 新DRM代理开关,默认关闭**/
	private boolean isDrmNewSwitchOn;
	private boolean isVideoViewEnable = true;
	private boolean isSmoothSwitchQuality = true;//默认开启
	private boolean isOldLoginStyle = false;  //默认不使用旧版登录样式

	/** 点播标清、超清播放是否强制全屏开关 **/
	private String vodForceFullScreen;

	/** 推荐电影、电视剧换一换的点击响应间隔，单位毫秒 */
	private int mRecResponseTime = DEF_REC_RESPONSE_TIME;

	/**
	 * Cached framework switch. useOkHttp fills it from SharedPreferences on first use while it is
	 * empty.
	 */
	private String okHttpSwitch;

	/*一级频道id和二级频道id的映射关系*/
	private Map<String, String> vodVclassIdMap;
	private final String KEY_FSTLVL_ID = "fstlvlId";
	private final String KEY_VCLASS_ID = "vclassId";

	/** IPv6.检测的地址列表 */
	private String[] ipv6CheckUrls;

	/**
	 * Stays 5000 until configured, and is reset to 5000 when the configured value does not parse.
	 */
	private int bootAdMaxTimeout = BOOT_AD_DEFAULT_MAX_TIMEOUT;

	/**
	 * 获取apikey model
	 */
	public ApiConfigModel getApiConfigModel() {
		// Each call builds a new model from the current fields, in the shape initData accepts. The
		// system player here may be null, even though getSysPlayerInfo never returns null.
		ApiConfigModel configModel = new ApiConfigModel();
		configModel.setApiAddr(apiAddrConfig);
		configModel.setCommonApiConfig(commonApiConfig);
		configModel.setSingleKeyConfig(singleKeyConfig);
		configModel.setSysPlayer(mSysPlayerInfo);
		return configModel;
	}

	/**
	 * A null model is ignored. Nothing is reset, so a key missing from a later model leaves its
	 * field as an earlier init set it. isInitBySelf is passed to every element; when true, the
	 * auto-start and HTTP framework keys leave their stored preferences untouched.
	 */
	public void initData(ApiConfigModel apiConfigModel ,boolean isInitBySelf) {
		if (apiConfigModel == null) {
			return;
		}
		// The single-key elements are applied before the list fields are replaced. No element
		// handler reads those lists, so this order changes nothing for them.
		singleKeyConfig = apiConfigModel.getSingleKeyConfig();
		if (singleKeyConfig != null) {
			for (SingleConfigElement element : singleKeyConfig) {
				initSingleConfigElement(element ,isInitBySelf);
			}
		}
		// These are replaced even with null. After that, getPathInfo finds no interface or module
		// entry and returns only the retry and cache values.
		commonApiConfig = apiConfigModel.getCommonApiConfig();
		apiAddrConfig = apiConfigModel.getApiAddr();
		mSysPlayerInfo = apiConfigModel.getSysPlayer();
	}

	/**
	 * 获取通信参数
	 *
	 * @param module
	 * 功能名称
	 * @param interfaceName
	 * 接口名称
	 */
	public ApiPathInfo getPathInfo(String module, String interfaceName) {
		// An empty module returns null, so callers must handle a null path info.
		if (StringUtils2.isEmpty(module)) {
			return null;
		}
		ApiPathInfo apiPathInfo = new ApiPathInfo();
		CommonApiElement commonApiElement = null;
		// With an empty interface name only the module's address element contributes, and the API
		// name stays unset.
		if (!StringUtils2.isEmpty(interfaceName)) {
			commonApiElement = getCommElement(module, interfaceName);
			apiPathInfo.setApiName(interfaceName);
		}
		ApiAddressElement apiAddressElement = getApiAddrElement(module);
		if (commonApiElement != null) {
			List<String> urls = commonApiElement.getUrl();
			// A filtered copy, so the configured list itself keeps its empty entries.
			List<String> newUrls = new ArrayList<String>();
			// 清除掉空字符串
			if (urls != null && urls.size() > 0) {
				for (String url : urls) {
					if (!StringUtils2.isEmpty(url)) {
						newUrls.add(url);
					}
				}
			}
			// If every configured URL is empty, the URL stays unset and the module address URLs
			// below take over. For example, ["", ""] leaves newUrls empty, so the address URLs are
			// used.
			if (urls != null && newUrls.size() > 0) {
				apiPathInfo.setUrl(newUrls);
			}
			// A missing or non-numeric cacheSecond becomes -1, and "0" stays 0. Both reach the
			// check below and are replaced by clientCache.
			apiPathInfo.setCacheSecond(ParseUtils.parseIntOrDefault(commonApiElement.getCacheSecond(), DEF_INT));
		}
		if (apiAddressElement != null) {
			// The encryption flag always comes from the module address, never from the interface
			// element. Without an address element it keeps whatever ApiPathInfo starts with.
			apiPathInfo.setIsEncrypt(apiAddressElement.getIsEncrypt());
			// Interface URLs take precedence. The module's URLs are used only when the interface
			// gave none.
			if (apiPathInfo.getUrl() == null) {
				apiPathInfo.setUrl(apiAddressElement.getUrl());
			}
		}
		// The retry count is one global value, not per interface.
		apiPathInfo.setRetryCount(getHttpRetry());
		// Example: a cacheSecond of "30" keeps 30. A cacheSecond of "abc" parses to -1, so
		// clientCache replaces it.
		if (apiPathInfo.getCacheSecond() <= 0) {
			apiPathInfo.setCacheSecond(getClientCache());
		}
		// The host override runs last, so it covers URLs from either source. The URL list may
		// still be null if neither source had any.
		apiPathInfo.setUrl(applyHostSetting(apiPathInfo.getUrl()));
		return apiPathInfo;
	}

	/**
	 * The setting "cyvenor.api.host" (a system property such as http://127.0.0.1:8080) sends every
	 * API request to that host instead of the configured ones; each URL keeps its path.
	 */
	private static List<String> applyHostSetting(List<String> urls) {
		// The property is read on every call, so setting or clearing it affects the next
		// getPathInfo without a new initData.
		String host = System.getProperty("cyvenor.api.host");
		if (StringUtils2.isEmpty(host) || urls == null) {
			return urls;
		}
		List<String> result = new ArrayList<String>();
		for (String url : urls) {
			result.add(url.replaceFirst("^[a-zA-Z]+://[^/]+", host));
		}
		return result;
	}

    public String getLetvStargazerDefaultSpu() {
        return letvStargazerDefaultSpu;
    }

    /**
     * 0不展示台标，1展示台标
     * @return
     */
    public boolean getOttIsDisplayIcon() {
        // Default-on: when unset, or for any value other than "0", the icon is shown.
        return !"0".equals(ottIsDisplayIcon);
    }

    public String getOtherAppPayH5Url() {
        return otherAppPayH5Url;
    }

    public String getOtherAppId() {
        // An unset or empty configured id falls back to OtherAppInfoUtil's default. getOtherAppKey
        // below does the same for the key, which initSingleConfigElement has already stored in
        // decoded form.
        if (StringUtils2.isEmpty(otherAppId)) {
            return OtherAppInfoUtil.getDefaultAppId();
        }
        return otherAppId;
    }

    public String getOtherAppKey() {
        if (StringUtils2.isEmpty(otherAppKey)) {
            return OtherAppInfoUtil.getDefaultAppSecret();
        }
        return otherAppKey;
    }

    public boolean isOpenLetvStargazer(){
        return letvStargazerSwitch == VALUE_OPEN_LETV_STARGAZER ?true :false;
    }

    public String getLetvStargazerProxyUrl(){
        return letvStargazerProxyUrl;
    }

	public String getBusinessId() {
		return businessId;
	}

	public String getBussId() {
		return bussId;
	}

	public String getCarouselMediaId() {
		return carouselMediaId;
	}

	public String getBackYardCode() {
		return backYardCode;
	}

	public String getVideoLicence() {
		return videoLicence;
	}

	public int getClientCache() {
		return clientCache;
	}

	public int getHttpRetry() {
		return httpRetry;
	}

	public String getFeedbackUrl() {
		return feedbackUrl;
	}

	public String getSettingConnectUs() {
		return settingConnectUs;
	}

	public String getSettingAboutMgtv() {
		return settingAboutMgtv;
	}

	public String getSettingConnectQQ() {
		return settingConnectQQ;
	}

	public int getConfigCheckTime() {
		return configCheckTime;
	}

	public int getUpgradeCheckTime() {
		return upgradeCheckTime;
	}

	public String getFtxH5() {
		return ftxH5Url;
	}

	public int getParentSettingLimitTime() {
		return parentSettingLimitTime;
	}

	public String getParentSettingDescription() {
		return parentSettingDescription;
	}

	public String getOutPlayeDetailChannels() {
		return outPlayDetailChannels;
	}

	public String getOttJumpkindPlayTemplate() {
		return ottJumpkindPlayTemplate;
	}

	public List<SupportBean> getSupportBeans() {
		return getSupportBeans(supportJson);
	}

	public List<String> getAppBackPackNames() {
		return appBlackPackNames;
	}

	public List<String> getRetryDomainOfCarouselCDN() {
		return turnplayRouteDomains;
	}

	public String getAppId() {
		return appId;
	}

	public String getChildChannelId() {
		return childChannelId;
	}

	public String getMacAuthFailExplain() {
		return macAuthFailExplain;
	}

	public boolean isNewsAdOpen() {
		return STATUS_NEWS_AD_OPEN.equals(newsAdSwitch);
	}

	/** 是否为root播放 */
	public boolean isDrmRootOn() {
		return drmRootOn == ON_INT;
	}

	public boolean isAppAutoStart() {
		// Reads the stored preference on every call rather than a field. Only a non-self init
		// writes that preference, so the value persists until a server config sends the key again.
		// An unset or unparsable value (-1) means off.
		return SharedPreferenceUtils2.getInt2(null, KEY_OTT_APK_AUTO_START, DEF_INT) == ON_INT;
	}

	public int getRecommendUpdateTime() {
		return recommendUpdateTime;
	}

	public String getOsHistoryWhiteList() {
		return osHistoryWhiteList;
	}

	public int getOsContentRefreshTime() {
		return osContentRefreshTime;
	}

	public String getOsPlayHistoryModuleStyle() {
		return osPlayHistoryModuleStyle;
	}

	public String[] getSpeedTestUrls() {
		return speedTestUrls;
	}

	public String[] getServerCheckUrls() {
		return serverCheckUrls;
	}

	public String[] getOutnetPingIps() {
		return outnetPingIps;
	}

	public int getQrcodeExpireSecond() {
		return qrcodeExpireSecond;
	}

	public String getAppMessageSwitch() {
		return appMessageSwitch;
	}

	public String getBarrageSwitch() {
		return barrageSwitch;
	}

	public int getMidAdSwitch() {
		return midAdSwitch;
	}

	public int getOriginAdSwitch() {
		return mOriginAdSwitch;
	}

	public int getAppMessageFrontAdSwitch() {
		return appMessageFrontAdSwitch;
	}

	public String getAbTestFixAbt() {
		return abTestFixAbt;
	}

	public int getVipMsgDelayTime() {
		// Clamped to at least 1: a configured 0 or negative value returns 1. Before any config the
		// field is 0, so this also returns 1.
		return vipMsgDelayTime < 1 ? 1 :vipMsgDelayTime;
	}

	public SysPlayerInfo getSysPlayerInfo() {
		// When unset, returns a new empty SysPlayerInfo on each call. Changes made to that object
		// are not kept.
		return mSysPlayerInfo == null ? new SysPlayerInfo() : mSysPlayerInfo;
	}

	public String getH5EncryptKeyStr() {
		return h5EncryptKeyStr;
	}

	public boolean getH5DownloadSwitch() {
		return ON_INT == h5DownloadSwitch;
	}

	public int getPlayStopLimitTime() {
		// Parsed on each call. An unset or non-numeric value gives 3600.
		return ParseUtils.parseIntOrDefault(playStopLimitTime, DEF_PLAY_STOP_LIMIT_SECOND);
	}

	public boolean isApkBetaTestEnable() {
		return ON_STR.equals(apkBetaTestEnable);
	}

	public ApkBetaTestInfo getApkBetaTestInfo() {
		return apkBetaTestInfo;
	}

	public boolean isAppMessagePlanWM() {
		return ON_STR.equals(appMessagePlan);
	}

	public boolean isHotActivityEntranceMode(){
		return CONFIG_HOT_ACTIVITY_MODE.equals(pianKuOrActivityEntrance);
	}

	public long getScreensaverDelayTime() {
		return screensaverDelayTime;
	}

	public boolean isScreenSaverOn() {
		return ON_STR.equals(screensaverSwitch);
	}
	
	public boolean isCdnAuthSwitchOn() {
		// Like the other !OFF_STR checks, an unset value counts as enabled and only exactly "0"
		// disables. The ON_STR checks work the other way: off until exactly "1" arrives.
		return !OFF_STR.equals(cdnAuthSwitch);
	}

	public boolean isOuterJumpTaskOn() {
		return ON_STR.equals(outerJumpStartDailyTask);
	}

	public boolean reportPVInAutoService() {
		return !OFF_STR.equals(reportPVOnServiceStart);
	}

	public boolean reportPVInAppMessage() {
		return !OFF_STR.equals(reportPVOnOuterJump);
	}

	public boolean autoStartEnabled() {
		return !OFF_STR.equals(autoStartEnabled);
	}

	public boolean screenSaverAbilityEnabled() {
		return !OFF_STR.equals(screenSaverEnabled);
	}

	public boolean epgShowVipSingle() {
		return ON_STR.equals(epgShowVipSingle);
	}

	public boolean showAdInOutJump (String adBlock) {
		// True when no block set is configured or the given block is not in it. An empty
		// configured value produces an empty set, which shows everything.
		return outerJumpAdBlocks == null || !outerJumpAdBlocks.contains(adBlock);
	}
	
	public boolean appAdDisabled(){
		// Only an explicit "0" disables ads globally. An unset value leaves them enabled.
		return "0".equals(appGlobalAdSwitch);
	}

    public boolean ottThrowScreenEnable(){
        return "1".equals(ottThrowScreenSwitch);
    }

    public String getThrowScreenModelMap() {
        return ottThrowScreenModelMap;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

	public boolean isAttentionCountEnable() {
		// An unset short-video config counts as enabled. If either praise switch is "0", counts
		// are disabled.
		if (instantVideoConfig == null) {
			return true;
		} else {
			if (OFF_STR.equals(instantVideoConfig.getPraise_switch()) ||
					OFF_STR.equals(instantVideoConfig.getPraise_count_switch())) {
				return false;
			}
		}
		return true;
	}

	public boolean isAttentionListEnable() {
		if (instantVideoConfig == null) {
			return true;
		} else {
			if (OFF_STR.equals(instantVideoConfig.getMy_attention()) ) {
				return false;
			}
		}
		return true;

	}

	public boolean isVideoLikeListEnable() {
		if (instantVideoConfig == null) {
			return true;
		} else {
			if (OFF_STR.equals(instantVideoConfig.getMy_praise()) ) {
				return false;
			}
		}
		return true;
	}

    public boolean isHistoryLoginLimited(){
        return ON_STR.equals(ottHistoryLoginLimitSwitch);
	}

	public boolean useRandomResponseMode() {
		return ON_STR.equals(useRandomResponseMode);
	}

    public String getOttStationIconShowTime() {
        return ottStationIconShowTime;
    }

    public boolean useAdSDK() {
        return !"0".equals(adSdkEnabled);
    }

    public boolean isGrayMode() {
        return "1".equals(grayMode);
    }

    public List<String> getGrayChannelList() {
        return grayChannelList;
    }

	public boolean vodKeyframeEnabled() {
		return !OFF_STR.equals(vodKeyframeEnabled);
	}

	public int getKeyframeMaxGap() {
		return keyFrameMaxGap;
	}

	public int getP2pDayMaxSize() {
		return p2pDayWriteMax;
	}
	
	public YouthModeConfigModel getYouthModeConfig(){
		return youthModeConfigModel;
	}

	public boolean isDrmNewSwitchOn() {
		return isDrmNewSwitchOn;
	}

	public boolean isVodForceFullScreen() {
		return ON_STR.equals(vodForceFullScreen);
	}
	
	public boolean isVideoViewApiEnable() {
		return isVideoViewEnable;
	}

	public boolean isSmoothSwitchQuality() {
		return isSmoothSwitchQuality;
	}

	public boolean isOldLoginStyle() {
		return isOldLoginStyle;
	}

	public int getRecResponseTime() {
		return mRecResponseTime;
	}

    public boolean useOkHttp() {
		// Lazy fill: while the field is empty, the stored preference is read, and it may be null,
		// which gives false. Once the field holds a value it is not reread, even if the preference
		// changes later.
		if (StringUtils2.isEmpty(okHttpSwitch)) {
			okHttpSwitch = SharedPreferenceUtils2.getString2(null, KEY_OTT_HTTP_FRAMEWORK_SWITCH, null);
		}
		return ON_STR.equals(okHttpSwitch);
    }

	public String[] getIpv6CheckUrls() {
		return ipv6CheckUrls;
	}

	/**
	 * 按竖线分割配置值，isPlay 为 true 取第一段，否则取第二段
	 * @param isPlay
	 * @return
	 */
	public String getOttPlayAbility4k(boolean isPlay){
		if(StringUtils2.isEmpty(ottPlayAbility4k)){
			return "";
		}

		// Example: "a|b" gives "a" when isPlay and "b" otherwise. "a" alone, or "a|" whose
		// trailing empty part split drops, has one part and returns "".
		final String[] arr = ottPlayAbility4k.split(STR_VERTICAL_BAR);
		if(arr.length < 2){
			return "";
		}

		return isPlay ? arr[0] :arr[1];
	}

	public boolean getOttMgLabSwitchOpen(){
		if(StringUtils2.isEmpty(ottMgLabSwitch)){
			return false;
		}

		boolean isOpen = false;
		try{
			// Integer parsing makes "1" and "01" both open. A non-numeric value such as "on"
			// throws, prints the trace and returns false.
			isOpen = Integer.parseInt(ottMgLabSwitch) == ON_INT ? true: false;
		}catch(Exception e){
			e.printStackTrace();
			isOpen = false;
		}
		return isOpen;
	}

	public  InstantVideoConfigModel getInstantVideoConfig(){
		return instantVideoConfig;
	}

	public boolean isPreloadEnable(){
		return !OFF_STR.equals(ottPreloadSwitch);
	}

	public String getVclassIdByFstlvlId(String fstlvlId) {
		// Returns null both when there is no mapping and when the mapped entry had no vclassId.
		if (!StringUtils2.isEmpty(fstlvlId) && vodVclassIdMap != null && vodVclassIdMap.size() > 0 && vodVclassIdMap.containsKey(fstlvlId)) {
			return vodVclassIdMap.get(fstlvlId);
		}
		return null;
	}

	public int getBootAdMaxTimeout() {
		return bootAdMaxTimeout;
	}

	/**
	 * Compares the key with each constant in turn; the first match decides, and an unknown key
	 * changes nothing. String values are stored as given. Numeric ones go through ParseUtils, and
	 * some of those carry a default for absent or garbled input.
	 */
	public void initSingleConfigElement(SingleConfigElement singleConfigElement ,boolean isInitBySelf) {
		String key = singleConfigElement.getConfigKey();
		String value = singleConfigElement.getConfigValue();
		// isMatch calls equals on the constant, so a null key matches nothing and the element is
		// ignored.
		if (isMatch(key, KEY_BUSS_ID)) {
			bussId = value;
		} else if (isMatch(key, KEY_BUSINESS_ID)) {
			businessId = value;
		} else if (isMatch(key, KEY_CAROUSEL_MEDIA_ID)) {
			carouselMediaId = value;
		} else if (isMatch(key, KEY_BACKYARD_CODE)) {
			backYardCode = value;
		} else if (isMatch(key, KEY_VIDEO_LICENCE)) {
			videoLicence = value;
		} else if (isMatch(key, KEY_CLIENT_CACHE)) {
			clientCache = ParseUtils.parseInt(value);
		} else if (isMatch(key, KEY_http_retry)) {
			httpRetry = ParseUtils.parseInt(value);
		} else if (isMatch(key, KEY_FEEDBACK_URL)) {
			feedbackUrl = value;
		} else if (isMatch(key, KEY_SETTING_ABOUT_MGTV)) {
			settingAboutMgtv = value;
		} else if (isMatch(key, KEY_SETTING_CONNECT_US)) {
			settingConnectUs = value;
		} else if (isMatch(key, KEY_SETTING_CONNECT_QQ)) {
			settingConnectQQ = value;
		} else if (isMatch(key, KEY_SUPPORT)) {
			supportJson = value;
		} else if (isMatch(key, KEY_CONFIG_CHECK_TIME)) {
			configCheckTime = ParseUtils.parseInt(value);
		} else if (isMatch(key, KEY_FTX_H5)) {
			ftxH5Url = value;
		} else if (isMatch(key, KEY_UPGRADE_CHECK_TIME)) {
			upgradeCheckTime = ParseUtils.parseInt(value);
		} else if (isMatch(key, KEY_APP_BLACK_PACKNAMES)) {
			appBlackPackNames = ParseUtils.splitToList(value);
		} else if (isMatch(key, KEY_TURNPLAY_ROUTE_DOMAIN)) {
            turnplayRouteDomains = ParseUtils.splitToList(value);
		} else if (isMatch(key, KEY_APP_ID)) {
			appId = value;
		} else if (isMatch(key, KEY_CHILD_CHANNEL_ID)) {
			childChannelId = value;
		} else if (isMatch(key, KEY_MAC_AUTH_FAIL_EXPLAIN)) {
			macAuthFailExplain = value;
		} else if (isMatch(key, KEY_DRM_ROOT_SWITCH)) {
			drmRootOn = ParseUtils.parseIntOrDefault(value, DEF_INT);
		} else if (isMatch(key, KEY_RECOMMEND_UPGRADE_TIME)) {
			// Converts minutes to milliseconds. "5" gives 300000; an unparsable value gives -1 *
			// 1000 * 60 = -60000.
			recommendUpdateTime = ParseUtils.parseIntOrDefault(value, DEF_INT) * 1000 * 60;
		} else if (isMatch(key, KEY_NEWS_AD_SWITCH)) {
			newsAdSwitch = value;
		} else if (isMatch(key, KEY_OS_HISTORY_WHITE_LIST)) {
			osHistoryWhiteList = value;
		} else if (isMatch(key, KEY_PARENT_SETTING_LIMIT_TIME)) {
			parentSettingLimitTime = ParseUtils.parseIntOrDefault(value, DEF_INT);
		} else if (isMatch(key, KEY_PARENT_SETTING_DESCRIPTION)) {
			parentSettingDescription = value;
		} else if (isMatch(key, KEY_OS_SYSSET_TEST_SPEED_URLS)) {
			if (!StringUtils2.isEmpty(value)) {
				// Splits on ";", so "a;b" gives two entries. An empty value leaves the previous
				// array in place; the same holds for the two arrays below.
				speedTestUrls = value.split(SEMICOLON);
			}
		} else if (isMatch(key, KEY_OS_SYSSET_NETWORK_CHECK_SERVER_URLS)) {
			if (!StringUtils2.isEmpty(value)) {
				serverCheckUrls = value.split(SEMICOLON);
			}
		} else if (isMatch(key, KEY_OUTPLAY_DETAIL_CHANNELS)) {
			outPlayDetailChannels = value;
		} else if (isMatch(key, KEY_OS_SYSSET_NETWORK_CHECK__IPS)) {
			if (!StringUtils2.isEmpty(value)) {
				outnetPingIps = value.split(SEMICOLON);
			}
		} else if (isMatch(key, KEY_JUMPKIND_PLAY_TEMPLATE)) {
			ottJumpkindPlayTemplate = value;
		} else if (isMatch(key, KEY_OTT_APK_AUTO_START)) {
			// When re-applying a model the client holds itself, the stored preference is left
			// alone, so only a fresh server config changes auto-start. No field is set here;
			// isAppAutoStart reads the preference.
			if (!isInitBySelf) {
				SharedPreferenceUtils2.put(null, KEY_OTT_APK_AUTO_START, ParseUtils.parseIntOrDefault(value, DEF_INT));
			}
		} else if (isMatch(key, KEY_PAY_QRCODE_EXPIRE_SECOND)) {
			// If the key is absent the field stays 0. If it is present but non-numeric, the field
			// becomes 600.
			qrcodeExpireSecond = ParseUtils.parseIntOrDefault(value, DEF_QRCODE_EXPIRED_TIME);
		} else if (isMatch(key, KEY_OTT_APP_MESSAGE_SWITCH)) {
			appMessageSwitch = value;
		} else if (isMatch(key, KEY_OTT_BARRAGE_SWITCH)) {
			barrageSwitch = value;
		} else if (isMatch(key, KEY_VIPMSG_DELAY_TIME)) {
			vipMsgDelayTime = ParseUtils.parseIntOrDefault(value, DEF_VIPMSG_DELAY_TIME);
		} else if (isMatch(key, KEY_OS_CONTENT_REFRESH_TIME)) {
			osContentRefreshTime = ParseUtils.parseIntOrDefault(value, DEF_OS_CONTENT_REFRESH_TIME);
		} else if (isMatch(key, KEY_OTT_MID_AD_SWITCH)) {
			midAdSwitch = ParseUtils.parseIntOrDefault(value, ON_INT);
		} else if (isMatch(key, KEY_OTT_ABTEST_FIX_ABT)) {
			abTestFixAbt = value;
		} else if (isMatch(key, KEY_OTT_ACTIVITY_H5_STR)) {
			h5EncryptKeyStr = value;
		} else if (isMatch(key, KEY_OTT_EXTERNAL_POPUP_PLAN)) {
			appMessagePlan = value;
		} else if (isMatch(key, KEY_OTT_MAINPAGE_ENTER_TYPE)) {
			pianKuOrActivityEntrance = value;
		} else if (isMatch(key, KEY_SCREENSAVER_DELAY_TIME)) {
			// Converts seconds to milliseconds: "30" gives 30000, and an unparsable value gives
			// -1000.
			screensaverDelayTime = ParseUtils.parseIntOrDefault(value, DEF_INT) * 1000;
		} else if (isMatch(key, KEY_SCREENSAVER_SWITCH)) {
			screensaverSwitch = value;
		} else if (isMatch(key, KEY_OTT_ANTI_LEECH_SDK_SWITCH)) {
			cdnAuthSwitch = value;
		} else if (isMatch(key, KEY_PLAY_STOP_MAX_SECOND)) {
			playStopLimitTime = value;
		} else if (isMatch(key, KEY_OUTER_JUMP_SHOW_TASK)) {
			outerJumpStartDailyTask = value;
		} else if (isMatch(key, KEY_OS_PLAYLIST_MODULE_STYLE)) {
			osPlayHistoryModuleStyle = value;
		} else if (isMatch(key, KEY_OTT_ORIGIN_AD_SWITCH)) {
			mOriginAdSwitch = ParseUtils.parseIntOrDefault(value, ON_INT);
		} else if (isMatch(key, KEY_OTT_APP_MESSAGE_TO_FRONT_AD)) {
			appMessageFrontAdSwitch = ParseUtils.parseIntOrDefault(value, ON_INT);
		} else if (isMatch(key, KEY_OTT_H5_DOWNLOAD_SWITCH)) {
			h5DownloadSwitch = ParseUtils.parseIntOrDefault(value, ON_INT);
		} else if (isMatch(key, KEY_REPORT_PV_ON_SERVICE_START)) {
			reportPVOnServiceStart = value;
		} else if (isMatch(key, KEY_REPORT_PV_ON_OUTER_JUMP)) {
			reportPVOnOuterJump = value;
		} else if (isMatch(key, KEY_SCREEN_SAVER_ENABLED)) {
			screenSaverEnabled = value;
		} else if (isMatch(key, KEY_AUTO_START_ENABLED)) {
			autoStartEnabled = value;
		} else if (isMatch(key, KEY_OTT_EPG_VIP_SHOW_SINGLE)) {
			epgShowVipSingle = value;
		} else if (isMatch(key, KEY_OUTJUMP_AD_BLOCKS)) {
			// Replaces the whole set, so an empty value clears an earlier block list.
			outerJumpAdBlocks = getOutJumpAdBlocks(value);
		} else if (isMatch(key, KEY_APK_INTEST_BETA_SWITCH)) {
			apkBetaTestEnable = value;
		} else if (isMatch(key, KEY_APK_INTEST_BETA_PARAMS)) {
			try {
				// If parsing throws, the trace is printed and the previous beta info stays in
				// place. The youth-mode and short-video parses below behave the same way.
				apkBetaTestInfo = JSON.parseObject(value, ApkBetaTestInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (isMatch(key, KEY_APP_GLOBAL_AD_SWITCH)) {
			appGlobalAdSwitch = value;
		} else if (isMatch(key, KEY_OTT_THROWING_SCREEN_SWITCH)) {
			ottThrowScreenSwitch = value;
		} else if (isMatch(key, KEY_OTT_THROWING_SCREEN_MODEL_MAP)) {
			ottThrowScreenModelMap = value;
		} else if (isMatch(key, KEY_OTT_APK_USER_AGREEMENT_URL)) {
			userAgreementUrl =value;
		} else if(isMatch(key,KEY_OTT_APK_HISTORY_LOGIN_LIMIT_SWITCH)){
			ottHistoryLoginLimitSwitch = value;
		} else if(isMatch(key,KEY_OTT_USE_DEFAULT_RANDOM_RESPONSE_MODE)){
			useRandomResponseMode = value;
		} else if(isMatch(key, KEY_OTT_APK_LIVE_SHOWICON_SECOND)) {
			ottStationIconShowTime = value;
		} else if(isMatch(key, KEY_OTT_AD_SDK_ENABLED)) {
            adSdkEnabled = value;
        } else if(isMatch(key, KEY_OTT_APP_GRAY_MODE)) {
            grayMode = value;
        } else if(isMatch(key, KEY_OTT_APP_GRAY_CHANNEL_LIST)) {
            if(!StringUtils2.isEmpty(value)) {
                // Splits on commas with no trimming, so "1, 2" keeps " 2" with its leading space.
                // An empty value leaves the previous list. Arrays.asList gives a fixed-size list,
                // so callers cannot add to or remove from it.
                grayChannelList = Arrays.asList(value.split(COMMA));
            }
        } else if (isMatch(key, KEY_OTT_VOD_KEY_FRAME_SWITCH)) {
			initVodKeyframeConfig(value);
		} else if(isMatch(key, KEY_OTT_APP_P2P_DAY_WRITE_MAX)){
			p2pDayWriteMax = ParseUtils.parseInt(value);
		} else if(isMatch(key,KEY_LETV_STARGAZER_SWITCH)){
			letvStargazerSwitch = ParseUtils.parseInt(value);
		} else if(isMatch(key,KEY_LETV_STARGAZER_PROXY_URL)){
			letvStargazerProxyUrl = value;
		} else if(isMatch(key,KEY_OTHER_APP_ID)){
			otherAppId = value;
		} else if(isMatch(key,KEY_OTHER_APP_KEY)){
			otherAppKey = OtherAppInfoUtil.decodeOtherAppKey(value);
		} else if(isMatch(key,KEY_OTHER_APP_PAY_H5URL)){
			otherAppPayH5Url = value;
		} else if(isMatch(key,KEY_OTT_IS_DISPLAY_ICON)){
			ottIsDisplayIcon = value;
		} else if(isMatch(key,KEY_LETV_STARGAZER_DEFAULT_SPU)){
			letvStargazerDefaultSpu = value;
		} else if(isMatch(key,KEY_DRM_NEW_PROXY_SWITCH)){
			// Any value other than exactly "1" turns this off.
			isDrmNewSwitchOn =  ON_STR.equals(value);
		} else if (isMatch(key, KEY_OTT_APK_VIDEOVIEW_SWITCH)) {
            // Once the key arrives, any value other than "1", including empty, turns the API off
            // even though the field defaults to on.
            isVideoViewEnable = ON_STR.equals(value);
		} else if (isMatch(key, KEY_YOUTH_MODE_CONFIG)) {
			try {
				youthModeConfigModel = JSON.parseObject(value, YouthModeConfigModel.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (isMatch(key, KEY_OTT_VOD_FORCE_FULL_SCREEN)) {
			vodForceFullScreen = value;
		} else if (isMatch(key, KEY_OTT_HTTP_FRAMEWORK_SWITCH)) {
			// The preference and the cached field are both written only on a non-self init. After
			// a self init, useOkHttp falls back to the stored preference.
			if (!isInitBySelf) {
				SharedPreferenceUtils2.put(null, KEY_OTT_HTTP_FRAMEWORK_SWITCH, value);
				okHttpSwitch = value;
			}
		} else if (isMatch(key, KEY_IPV6_CHECK_URL)) {
			if (!StringUtils2.isEmpty(value)) {
				ipv6CheckUrls = value.split(COMMA);
			}
		} else if (isMatch(key, KEY_SMOOTH_SWITCH_QUALITY)) {
			isSmoothSwitchQuality = ON_STR.equals(value);
		} else if (isMatch(key, KEY_APK_LOGIN_UI_STYLE)) {
			isOldLoginStyle = "0".equals(value);
		} else if (isMatch(key, KEY_REC_RESPONSE_TIME)) {
			// Example: "300" gives 500, "800" gives 800, and "0" or "abc" gives 500.
			mRecResponseTime = Math.max(ParseUtils.parseIntOrDefault(value, DEF_REC_RESPONSE_TIME), DEF_REC_RESPONSE_TIME);
		} else if (isMatch(key, KEY_APK_PLAY_ABILITY_4K)) {
			ottPlayAbility4k = value;
		} else if (isMatch(key, KEY_APK_MG_LAB_SWITCH)) {
			ottMgLabSwitch = value;
		} else if (isMatch(key, KEY_INSTANT_VIDEO_SWITCH)) {
			try {
				instantVideoConfig = JSON.parseObject(value, InstantVideoConfigModel.class);
			}catch(Exception e) {
				e.printStackTrace();
			}
		} else if(isMatch(key, KEY_PRELOAD_SWITCH)) {
			ottPreloadSwitch = value;
		} else if (isMatch(key, KEY_OTT_APK_FSTLVLID_MAPPING_VCLASSID)) {
			initVodVclassIdList(value);
		} else if (isMatch(key, KEY_BOOT_AD_MAX_TIMEOUT)) {
			bootAdMaxTimeout = ParseUtils.parseIntOrDefault(value, BOOT_AD_DEFAULT_MAX_TIMEOUT);
		}
	}

	/**
	 * Linear search in which the first element matching both name and type wins; a later duplicate
	 * is never returned. getPathInfo has already checked that both arguments are non-empty before
	 * calling.
	 */
	private CommonApiElement getCommElement(String moduleName, String interfaceName) {
		if (commonApiConfig == null) {
			return null;
		}
		boolean isMath = false;
		for (CommonApiElement element : commonApiConfig) {
			String name = element.getApiName();
			String module = element.getApiType();
			isMath = interfaceName.equals(name) && moduleName.equals(module);
			if (isMath) {
				return element;
			}
		}
		return null;
	}

	/**
	 * The first address element whose type equals the module wins. With no match, getPathInfo
	 * keeps the interface data only.
	 */
	private ApiAddressElement getApiAddrElement(String moduleName) {
		if (apiAddrConfig == null) {
			return null;
		}
		for (ApiAddressElement element : apiAddrConfig) {
			String module = element.getApiType();
			if (moduleName.equals(module)) {
				return element;
			}
		}
		return null;
	}

	private boolean isMatch(String key, String baseKey) {
		return baseKey.equals(key);
	}

	/**
	 * 获取开关
	 */
	private List<SupportBean> getSupportBeans(String supportJson) {
		// Step one builds 16 default beans in index order, so the bean at position n has index n.
		// Step two below relies on that when it replaces by index.
		List<SupportBean> beanList = new ArrayList<SupportBean>(SUPPRT_SIZE);
		int counter;
		SupportBean bean;
		for (counter = 0; counter < SUPPRT_SIZE; counter++) {
			bean = new SupportBean();
			bean.setI(counter);
			// The DRM indexes 9, 2 and 10 are set on only when the flavor supports DRM. Otherwise
			// the bean keeps whatever SupportBean's constructor gives it.
			if (counter == SUPPRT_DRM_INFO_INDEX) {
				if (FlavorFilter.isSupportDrm()) {// DRM直播Root播放，默认开启
					bean.setUseDefaultVaule(true);
					bean.setV(ON_INT);
				}
			} else if (counter == SUPPRT_H265_INFO_INDEX
					|| counter == SUPPRT_H265_LUNBO_INFO_INDEX) {
				bean.setUseDefaultVaule(true);
				bean.setV(ON_INT);
			} else if (counter == SUPPRT_DRM_VOD_INFO_INDEX) {
				if (FlavorFilter.isSupportDrm()) {// DRM点播root播放，默认开启
					bean.setUseDefaultVaule(true);
					bean.setV(ON_INT);
				}
			} else if (counter == SUPPRT_DRM_LUNBO_INFO_INDEX) {
				if (FlavorFilter.isSupportDrm()) {// DRM轮播root播放，默认开启
					bean.setUseDefaultVaule(true);
					bean.setV(ON_INT);
				}
			} else if (counter == SUPPRT_PAY_ABILITY_INDEX) {
				bean.setUseDefaultVaule(true);
				bean.setV(ON_INT);
			} else if (counter == SUPPRT_USE_IPV6_INDEX) {
				bean.setUseDefaultVaule(true);
				// Queried on every getSupportBeans call, so the IPv6 default follows the current
				// test result rather than the state at init.
				bean.setV(Ipv6TestManager.getInstance().isIpv6Enable() ? ON_INT : OFF_INT);
			} else {
				bean.setUseDefaultVaule(false);
				bean.setV(OFF_INT);
			}
			beanList.add(bean);
		}

		List<SupportBean> supBeanList;
		SupportBean supBean;
		try {
			// Step two overlays the server list. Each entry whose index is below 16 replaces the
			// default bean at that position and gets its use-default flag set to true. A later
			// entry with the same index overwrites an earlier one. For example, an entry with
			// index 3 replaces default bean 3, and one with index 20 is ignored.
			supBeanList = JSON.parseArray(supportJson, SupportBean.class);
			if (supBeanList != null) {
				for (counter = 0; counter < supBeanList.size(); counter++) {
					supBean = supBeanList.get(counter);
					if (supBean != null && supBean.getI() < beanList.size()) {
						supBean.setUseDefaultVaule(true);
						beanList.set(supBean.getI(), supBean);
					}
				}
			}
		} catch (Exception e) {
			// On a parse failure the trace is printed, and the defaults are returned together with
			// any entries already placed.
			e.printStackTrace();
		}

		return beanList;

	}

	private Set<String> getOutJumpAdBlocks(String value) {
		Set<String> adSet = new HashSet<>();
		// A null or empty value gives an empty set. Duplicate names collapse into one, and parts
		// are not trimmed.
		if (value != null && value.length() > 0) {
			String[] blocksArray = value.split(COMMA);
			if (blocksArray.length > 0) {
				Collections.addAll(adSet, blocksArray);
				return adSet;
			}
		}
		return adSet;
	}

	private void initVodKeyframeConfig(String value) {
		String[] params = null;
		if (value != null) {
			// Example: "1-30" gives switch "1" and gap 30, while "0-15" disables the feature.
			// "1-x" keeps switch "1" with gap 20. "1", null or "1-2-3" fall back to enabled with
			// gap 20.
			params = value.split("-");
		}
		if (params != null && params.length == 2) {
			vodKeyframeEnabled = params[0];
			keyFrameMaxGap = ParseUtils.parseIntOrDefault(params[1], DEF_KEY_FRAME_MAX_GAP);
		} else {
			vodKeyframeEnabled = ON_STR;
			keyFrameMaxGap = DEF_KEY_FRAME_MAX_GAP;
		}
	}

	private void initVodVclassIdList(String param) {
		// An empty param keeps the previous map.
		if (StringUtils2.isEmpty(param)) {
			return;
		}

		// The map is replaced before parsing. A malformed array therefore leaves an empty or
		// partly filled map rather than the old one.
		vodVclassIdMap = new HashMap<String, String>();
		try {
			JSONArray moduleJsonArray = new JSONArray(param);
			JSONObject recModuleJson;
			for (int i = 0; i < moduleJsonArray.length(); ++i) {
				recModuleJson = moduleJsonArray.getJSONObject(i);
				if (recModuleJson != null) {  // 字段错误无视
					// Entries without a fstlvlId are skipped. A later entry with the same fstlvlId
					// overwrites the earlier one.
					String fstlvlId = recModuleJson.optString(KEY_FSTLVL_ID, null);
					String vclassId = recModuleJson.optString(KEY_VCLASS_ID, null);
					if (!StringUtils2.isEmpty(fstlvlId)) {
						vodVclassIdMap.put(fstlvlId, vclassId);
					}
				}
			}
		} catch (Exception e) {
            e.printStackTrace();
        }
	}

}
