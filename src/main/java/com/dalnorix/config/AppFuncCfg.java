/*
 * Holds the app's feature switches as public static booleans with built-in defaults.
 * AppConfigManager overwrites any switch whose exact name appears in the XML functions map.
 * configAppFunc() applies the release-type, debug and channel overrides, then logs every static
 * field through dumpData(). Fields are matched and listed by reflection, so renaming a field
 * changes which XML entry sets it and how it shows in the log.
 */
package com.dalnorix.config;

import android.text.TextUtils;

import com.dalnorix.core.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Application Functions Configuration
 */
public class AppFuncCfg {
	/**
	 * These defaults hold whenever the XML functions map has no entry of the same name.
	 */
	public static boolean FUNCTION_ENABLE_EXTERNAL_CONTROL = true;
	public static boolean FUNCTION_ENABLE_BARRAGE_CONTROL = true;

	public static boolean FUNCTION_OTTTV_PROXY = true;

	public static boolean FUNCTION_OTTTV_P2P = true;


	// 是否开启播放心跳包
	public static boolean FUNCTION_ENABLE_HEARTBEAT = false;

	public static boolean FUNCTION_MGTV_CDN = true;

	public static boolean FUNCTION_DISABLE_API_URL_TRANSFORM = false;

	// 是否开启域名替换功能
	public static boolean FUNCTION_ENABLE_DOMAIN_REPLACE = true;

	public static boolean FUNCTION_ENABLE_MESSAGE_SYSTEM = true;

	public static boolean FUNCTION_CHECK_UPDATE = true;

	public static boolean FUNCTION_BITMAP_FROM_JNI = false;

	public static boolean FUNCTION_MY_ORDER_DEBUG = false;

	public static boolean FUNCTION_SPEED_TEST_FOR_PLAYBACK_AND_TIMESHIFT = true;

	// 是否开启保存日志的功能
	public static boolean FUNCTION_OPEN_LOGGER = true;

	// 回看是否可以使用M3U8
	public static boolean FUNCTION_PLAYBACK_ENABLE_M3U8 = false;

	// 时移是否可以使用M3U8
	public static boolean FUNCTION_TIMESHIFT_ENABLE_M3U8 = false;

	// 点播是否可以使用M3U8
	public static boolean FUNCTION_VOD_ENABLE_M3U8 = false;
	// 直播是否可以使用M3U8
	public static boolean FUNCTION_LIVE_ENABLE_M3U8 = false;
	//空气投屏功能
	public static boolean FUNCTION_ENABLE_AIR_CONTROL = true;
	// 是否首次安装后直接使用缓存数据
	public static boolean FUNCTION_USE_CACHED_DATA = false;

	// 是否开启trace play
	public static boolean FUNCTION_ENABLE_TRACEPLAY = true;

	// 是否开启报表上报
	public static boolean FUNCTION_ENABLE_REPORT = true;

	// 是否采用友盟分析统计工具
	public static boolean FUNCTION_USE_UMENG_REPORT = true;

    // 是否发送语言
	public static boolean FUNCTION_ENABLE_SEND_LANGUAGE = false;

    // 是否客户端设置硬解能力
	public static boolean FUNCTION_HMD_CAPABILITY_SET = true;

	public static boolean FUNCTION_ENABLE_LOGUPLOAD = false;
	//是否开启记录日志
	public static boolean FUNCTION_RECORD_LOG = true;
	//启动app进入桌面时是否销毁app
	public static boolean FUNCTION_KILL_APP_ON_HOME_KEY_PRESSED =  true;

	public static boolean FUNCTION_USE_URL_ENCRYPT = true;

	public static boolean FUNCTION_GUEST_CAN_PLAY_VIDEO = true;

	//开启广告
	public static boolean FUNCTION_ENABLE_AD = false;

	public static boolean FUNCTION_ENABLE_TRY_LOOK = true;

	public static boolean FUNCTION_BOOT_AD_ENABLE = false;

	public static boolean FUNCTION_TV_SELECT_SHOW_ICON = true;

	public static boolean FUNCTION_DISPLAY_EXT_TOOLBAR = false;

	//工厂接口
	public static boolean FUNCTION_ENABLE_FACTORY_INTERFACE = true;
	//是否进入浮窗页面
	public static boolean FUNCTION_ENABLE_FLOATING_DETAIL_PAGE = false;
	//启动app时是否显示播放器Loading logo
	public static boolean FUNCTION_FROM_OUT_SHOW_LOADING_LOGO = false;

	public static boolean FUNCTION_ENABEL_REPORT_USER_BEHAVIOR = false;
	//执行按返回键时显示退出app框
	public static boolean FUNCTION_SHOW_EXIT_APP_DIALOG = true;
	public static boolean FUNCTION_SHOW_REPLAY_RECOMMEND = true;
	//启动app没有播放成功过，在播放出错的时候重新播放，显示splash logo
	public static boolean FUNCTION_SHOW_SPLASH_IF_NOT_START_WHEN_FROM_OUT = true;

	public static boolean FUNCTION_OPEN_SPLASH_WHEN_RETRY = false;

	public static boolean FUNCTION_SHUTDOWN_OTTTV_PROXY = false;

	//是否直连上报
	public static boolean FUNCTION_REPORT_DIRECT = true;
	public static boolean FUNCTION_ENABLE_NETWORK_BUTTON = false;
	public static boolean FUNCTION_ENABLE_MID_AD = false;
	//停止播放的时候，是否reset player
	public static boolean FUNCTION_RESET_PLAYER_WHEN_STOP = true;
	//是否开启升级
	public static boolean FUNCTION_ENABLE_UPGRADE = true;
	//是否启用多能力数据加载框架
	public static boolean FUNCTION_ENABLE_MULTI_ABILITY = true;

	//是否角标计费
	public static boolean FUNCTION_ENABLE_CORNER_BILLING = true;

	public static boolean FUNCTION_GOTO_WINDOW_MODE_WHEN_VOD_PLAY = true;

	public static boolean FUNCTION_GOTO_MAIN_PAGE_WHEN_VOD_PLAY = false;
	public static boolean FUNCTION_GOTO_EXIT_PAGE_WHEN_VOD_PLAY = false;

	public static boolean FUNCTION_GOTO_MAIN_PAGE = false;

	/**
	 * This field lacks the FUNCTION_ prefix but is still static and boolean. The XML map and
	 * dumpData therefore reach it by this exact name, and the DBSN channel turns it off.
	 */
	public static boolean ENABLE_BLUE_LIGHT_QUALITY = true;

	public static boolean FUNCTION_ENABLE_MOUSE = true;

    public static boolean FUNCTION_MOUSE_FOCUS_SWITCH = false;

    public static boolean FUNCTION_REMOTE_FOCUS_SWITCH = true;
    //开机启动并添加推荐位
    public static boolean FUNCTION_BOOT_START_AND_RECOMMEND = true;

	public static boolean FUNCTION_ENABLE_THIRD_PAY_CHECK = false;

	public static boolean FUNCTION_ENABLE_PURCHASE_PAGE = false;

	public static boolean FUNCTION_ENABLE_QRCODE_PAGE = false;

	/**
	 * 是否开启直接播放后台视频配置项 true为开启
	 */
	public static boolean FUNCTION_ENABLE_BACK_GARDEN_DIRECT_PLAY = false;
	public static boolean FUNCTION_ENABLE_PLAY_RECORD_SEND = false;

	public static boolean FUNCTION_DIVISION_START_UP_MAC_OR_NET_FAIL = true;

	// Switches of other builds; the build's settings may turn them on by name.
	public static boolean FUNCTION_BACK_SPECIAL_JUMP = false;
	public static boolean FUNCTION_CHANGE_SCREEN_RATIO = false;
	public static boolean FUNCTION_ENABLE_FJYD_AUTHERTICATION = false;
	public static boolean FUNCTION_ENABLE_FJYD_GUARD = false;
	public static boolean FUNCTION_ENABLE_FJYD_REPORT = false;
	public static boolean FUNCTION_ENABLE_HMD_INTERFACE = false;
	public static boolean FUNCTION_ENABLE_REPORT_41 = false;
	public static boolean FUNCTION_ENTER_TIMESHIFT_DIALOG = false;
	public static boolean FUNCTION_GOTO_MAIN_IF_FROM_OUT = false;
	public static boolean FUNCTION_HUAWEI_REPLAY = false;
	public static boolean FUNCTION_MY_ORDER = false;
	public static boolean FUNCTION_NEW_FEATURE_41 = false;
	public static boolean FUNCTION_NEW_USER_CENTER_PAGE = false;
	public static boolean FUNCTION_P2P_REPORT = false;
	public static boolean FUNCTION_REPLAY_DEFAULT_ROOT_CATEGORY = false;
	public static boolean FUNCTION_REPLAY_TIMESHIFT_RESERVTION = false;
	public static boolean FUNCTION_SEARCH_ISVERSION4 = false;
	public static boolean FUNCTION_TRACEPLAY_CONTROL = false;
	public static boolean FUNCTION_USE_COMPRESSED_POSTER = false;
	/** Corner marks come from their addresses (corner_mark_img_url), not from the app's pictures. */
	public static boolean FUNCTION_ENABLE_NEW_CORNER = true;

	public static boolean enableNewCorner() {
		return FUNCTION_ENABLE_NEW_CORNER || (DeviceInfo.isMANGO_DOWNLOAD() && FUNCTION_ENABLE_NEW_CORNER);
	}

	/** Videos are authorised by the new (V2) request: the download build with the new user centre. */
	public static boolean enableNewVideoAuth() {
		// Both conditions must hold. With the default FUNCTION_NEW_USER_CENTER_PAGE = false, this
		// returns false on every build until that switch is set.
		return DeviceInfo.isMANGO_DOWNLOAD() && FUNCTION_NEW_USER_CENTER_PAGE;
	}
	public static boolean FUNCTION_VIDEOID_IS32 = false;
	/**
	 * This is also a static boolean without the prefix, so an XML entry named isMgVersion2 can set
	 * it.
	 */
	public static boolean isMgVersion2 = false;

    /**
     * Returns true only for the two factory codes below. TextUtils.equals treats a null
     * getFactory() result as unequal instead of throwing.
     */
    public static boolean isReservationUseCallBack() {
        return
                TextUtils.equals("900011009", DeviceInfo.getFactory()) ||
                        TextUtils.equals("900011008", DeviceInfo.getFactory())
                ;
    }

    /**
     * The release and debug rules run before the channel overrides, so the channel step would win
     * for any field it also sets. dumpData runs last, so the log shows the final values.
     */
    public static void configAppFunc(){
		//如果是release类型，则强制将日志开关打开
		if(MgtvVersion.getReleaseType() == MgtvVersion.ReleaseType.Release){
			// Release builds get logging forced on, overriding any XML value.
			AppFuncCfg.FUNCTION_OPEN_LOGGER = true;
		}

		//只有debug版本才支持MyOrder Debug mode
		if(!MgtvVersion.isDebugVersion()){
			// Non-debug builds cannot keep MyOrder debug mode, even when XML enabled it.
			AppFuncCfg.FUNCTION_MY_ORDER_DEBUG = false;
		}

        // The channel name picks the per-channel overrides. A null or empty name leaves every
        // switch as it is.
        configAppFunc(MgtvVersion.mgtvChannelName);

		// 输出配置项列表
		AppFuncCfg.dumpData();
	}

	private static void configAppFunc(String channelName){
		// This guard is needed because a switch on a null String throws NullPointerException.
		// TextUtils.isEmpty catches null and "" alike.
		if(TextUtils.isEmpty(channelName)){
			return;
		}
		// Names match exactly and case-sensitively. For example, "SHAFA10" turns off reset-on-stop
		// and upgrade, while "SHAFA" lands in its own case and changes nothing. Unlisted names
		// also change nothing.
		switch (channelName)
        {
            case "FL0":
                AppFuncCfg.FUNCTION_RESET_PLAYER_WHEN_STOP = false;
                break;
            case "SHAFA10":
                AppFuncCfg.FUNCTION_RESET_PLAYER_WHEN_STOP = false;
                AppFuncCfg.FUNCTION_ENABLE_UPGRADE = false;
                break;
            case "DBSN":
                AppFuncCfg.ENABLE_BLUE_LIGHT_QUALITY = false;
                break;
            // These cases match but set nothing, so those channels keep their XML or default
            // values.
            case "SHAFA":
                break;
            case "HUAN":
                break;
            case "MOLI":
                break;
            case "MF":
                break;
            case "XM":
                break;
            case "KS":
                break;
        }
	}

	public static void dumpData(){
		// getDeclaredFields returns every field declared here, including those without the
		// FUNCTION_ prefix, and only static ones are logged.
		Field fieldArr[] = AppFuncCfg.class.getDeclaredFields();
		Logger.i("AppFuncCfg", "--------------------- dumpData begin ---------------------");

		for(Field f : fieldArr){
			if(Modifier.isStatic(f.getModifiers())){
				f.setAccessible(true);
			} else {
				continue;
			}

			try{
				// Each line is a tab followed by text such as "AppFuncCfg.FUNCTION_ENABLE_AD =
				// false". f.get(null) boxes the boolean, and any exception while reading a field
				// leaves just that field out of the dump.
				Logger.i("AppFuncCfg", String.format("\t AppFuncCfg.%s = %s", f.getName(), f.get(null).toString()) );
			} catch (Exception e){
			}
		}

		Logger.i("AppFuncCfg", "--------------------- dumpData end ---------------------");
	}
}
