/*
 * Holds the app's feature switches as mutable static booleans and tunes them for one device
 * factory code at a time. configAppFunc takes the code and runs a switch. Each case sets only the
 * flags it names, and some cases fall through into the next one. It then adjusts the version flags
 * from MgtvVersion and finally logs every static field through dumpData. Flags that no case
 * touches keep their prior values, so a first call starts from the initializers below and a second
 * call builds on what the first left. The case blocks read isMgVersion2 before the version step
 * rewrites it, and enableNewCorner and enableNewVideoAuth derive their answers from these flags
 * plus the DeviceInfo download-build check.
 */
package com.dalnorix.hunan.service.apidetect.data;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.config.MgtvVersion;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.hmd.HMDCapabilitySet;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ApiDetectAppFuncCfg {
    /**
     * A compile-time constant, unlike the other flags, so configAppFunc cannot change it and
     * dumpData always reports it as false.
     */
    public static final boolean FUNCTION_MERGE_DUPLICATE_CHANNEL = false;
    public static boolean FUNCTION_VIDEOID_IS32 = true;
    /**
     * true :mg4.0
     */
    public static boolean isMgVersion4 = false;
    /**
     * Starts true; configAppFunc rewrites it only when the major version is 3 or 4, so other
     * majors keep the current value, and the switch cases that test it see the value from before
     * that rewrite.
     */
    public static boolean isMgVersion2 = true;

    /**
     * Set true only by the 900013001 and 900013002 cases when their local version check fails;
     * every other path in configAppFunc that touches it sets it false.
     */
    public static boolean FUNCTION_SETTING_SERVICE = false;
    public static boolean FUNCTION_SETTING_BUTTON = false;
    public static boolean FUNCTION_APPLICATION_BUTTON = false;
    public static boolean FUNCTION_MAIN_SETTING_PAGE = false;
    /**
     * Defaults to true and is rewritten only by checkHmdOTTTVProxy, which only the 900016xxx cases
     * call, so all other factories keep the default.
     */
    public static boolean FUNCTION_OTTTV_PROXY = true;
    public static boolean FUNCTION_ENABLE_HEARTBEAT = false;

    public static boolean FUNCTION_MGTV_CDN = true;
    public static boolean FUNCTION_DISABLE_API_URL_TRANSFORM = false;
    public static boolean FUNCTION_MESSAGE_SYSTEM_BUTTON = true;
    public static boolean FUNCTION_MESSAGE_SYSTEM_STYLE_SETTING = false;
    public static boolean FUNCTION_MICRO_BLOG = true;   //表示有无微博消息
    public static boolean FUNCTION_MESSAGE_BOARD = false;
    public static boolean FUNCTION_CHECK_UPDATE = true;
    public static boolean FUNCTION_OWN_UPDATE = true;
    public static boolean FUNCTION_BITMAP_FROM_JNI = false;
    public static boolean FUNCTION_GOTO_DETAILED_ACTIVITY = true;
    public static boolean FUNCTION_ENABLE_TIMESHIFT_FFWORD_AND_REWIND = true;
    /**
     * open media play mask animation
     */
    public static boolean FUNCTION_OPEN_MEDIA_PLAY_MASK = true;
    public static boolean FUNCTION_USER_CENTER = true;
    public static boolean FUNCTION_TIMESHIFT_SETTING = true;

    public static boolean FUNCTION_MY_ORDER = true;
    /**
     * Nothing in this class sets it true; configAppFunc forces it false on non-debug builds and
     * leaves it as it is on debug builds.
     */
    public static boolean FUNCTION_MY_ORDER_DEBUG = false;
    public static boolean FUNCTION_NETWORK_OPTIMIZATION = true;
    public static boolean FUNCTION_SPECIAL_TOPIC = true;

    /**
     *Whether enable enter timeshift dialog or not
     */
    public static boolean FUNCTION_ENTER_TIMESHIFT_DIALOG = false;
    public static boolean FUNCTION_SPEED_TEST_FOR_PLAYBACK_AND_TIMESHIFT = true;
    public static boolean FUNCTION_SCREEN_SIZE = true;
    public static boolean FUNCTION_ENABLE_TIMESHIFT_RECENTLY_CHANNEL = true;
    /**
     * Turned off only on Release builds, and only for the factories whose cases check
     * MgtvVersion.releaseType; other release types keep it on.
     */
    public static boolean FUNCTION_OPEN_LOGGER = true;
    public static boolean FUNCTION_HUAWEI_REPLAY = false;
    public static boolean FUNCTION_REPLAY_TIMESHIFT_RESERVTION = true;
    /**
     *隐藏状态栏
     */
    public static boolean FUNCTION_HIDE_STATUSBAR = false;
    public static boolean FUNCTION_ENABLE_TIMESHIFT_FULLSCREEN_CHANNEL_LIST = false;
    public static boolean FUNCTION_ENABLE_TIMESHIFT_FULLSCREEN_OK_DISPLAY_CHANNEL_LIST = false;
    public static boolean FUNCTION_ENABLE_TIMESHIFT_DISPLAY_TIME_INFO = true;
    public static boolean FUNCTION_DPAD_KEY_SHOW_TIME_SHIFT_LIST = false; //开启DPAD_CENTER键打开当前的时移频道的时移信息列表
    public  static  boolean FUNCTION_ENABLE_TIMESHIFT_CATAGORY_DISPLAY = true;
    public static boolean FUNCTION_ENABLE_AUDIO_TRACK_MENU = true; // 音轨
    public static boolean FUNCTION_ENABLE_SOUND_TRACK_MENU = true;
    public static boolean FUNCTION_ENABLE_SUBTITLE_MENU = false;


    public static boolean FUNCTION_USE_COMPRESSED_POSTER = true; //是否使用压缩海报
    public static boolean FUNCTION_DISPLAY_LOGO_AND_TELL = true; //显示LOGO和客服电话

    public static boolean FUNCTION_REPLAY_DEFAULT_ROOT_CATEGORY = true;

    public static boolean FUNCTION_DISPLAY_SPACE_FRAME = false;
    //上报接口开关
    public static boolean FUNCTION_ENABLE_REPORT = true;

    public static boolean FUNCTION_PLAYBACK_ENABLE_M3U8 = false;
    public static boolean FUNCTION_TIMESHIFT_ENABLE_M3U8 = false;
    public static boolean FUNCTION_VOD_ENABLE_M3U8 = false;
    public static boolean FUNCTION_LIVE_ENABLE_M3U8 = false;
    public static boolean FUNCTION_ENABLE_AIR_CONTROL = true;

    public static boolean FUNCTION_SEARCH_ISVERSION4 = false;

    public static boolean FUNCTION_ENABLE_SKIN_CHANGE = false;

    public static boolean FUNCTION_USE_CACHED_DATA = false;

    public static boolean FUNCTION_ENABLE_TRACEPLAY = false;

    //FJYD定制
    public static boolean FUNCTION_ENABLE_FJYD_AUTHERTICATION = false;

    public static boolean FUNCTION_ENABLE_BOOT_COMPLETION = true;

    public static boolean FUNCTION_SUICIDE_ON_LANGUAGE_CHANGED = false;

    public static boolean FUNCTION_USE_VIDEO_SPLASH = true;

    //这个功能，默认是关闭的
    public static boolean FUNCTION_USE_GUOSHUANG_REPORT = false;

    public static boolean FUNCTION_ENABLE_SEND_LANGUAGE = false;

    public static boolean FUNCTION_ENABLE_FJYD_GUARD = false;

    public static boolean FUNCTION_ENABLE_MPLAYER_LISTEN_NETWORK = false;

    public static boolean FUNCTION_ENABLE_NEW_CORNER = true;

    /**
     * Set true only by factory 900000001 in configAppFunc; enableNewCorner and enableNewVideoAuth
     * consult DeviceInfo.isMANGO_DOWNLOAD, not this field.
     */
    public static boolean IS_VERSION_MANGO_DOWNLOAD = false;

    public static boolean FUNCTION_ENABLE_NEW_MENU_ACTION = true;

    public static boolean FUNCTION_HMD_CAPABILITY_SET = true;

    /**
     * Nothing in this class sets it true, so enableNewVideoAuth returns false unless another class
     * turns this public flag on.
     */
    public static boolean FUNCTION_NEW_USER_CENTER_PAGE = false;

    //日志上传，默认关闭
    public static boolean FUNCTION_ENABLE_LOGUPLOAD = false;

    public static boolean FUNCTION_QUIT_ALL_ACTIVITY = false;

    //视频开机视频兼容
    public static boolean FUNCTION_VIDEO_SPLASH_BACKUP_MODE = false;

    public static boolean FUNCTION_USE_URL_ENCRYPT = false;

    public static boolean FUNCTION_ENABLE_APP_RUN_BACK = false;

    public static boolean FUNCTION_ENABLE_REFRESH_APPLIST = false;

    /**
     * Starts true and is only ever turned off, by several of the 900010xxx cases in configAppFunc.
     */
    public static boolean FUNCTION_CHANGE_SCREEN_RATIO = true;

    public static boolean FUNCTION_REFRESH_MAIN_PAGE = false;

    public static boolean FUNCTION_TRACEPLAY_CONTROL = false;

    public static boolean FUNCTION_GUEST_CAN_PLAY_VIDEO = true;

    public static boolean FUNCTION_NEW_FEATURE_41 = false;

    public static boolean FUNCTION_ENABLE_AD = false;


    public static boolean FUNCTION_TV_SELECT_SHOW_ICON = true;

    public static boolean FUNCTION_OUT_TO_CLOSE_FRAMEANIMATION = false;

    /**
     * Returns exactly FUNCTION_ENABLE_NEW_CORNER: the second operand can be true only when the
     * flag already is. When the flag is false, the DeviceInfo call still runs but cannot change
     * the result.
     */
    public static boolean enableNewCorner(){
        return FUNCTION_ENABLE_NEW_CORNER || (DeviceInfo.isMANGO_DOWNLOAD() && FUNCTION_ENABLE_NEW_CORNER);
    }

    /**
     * True only when the device reports the download build and FUNCTION_NEW_USER_CENTER_PAGE is
     * on; the && skips reading the flag when the device check is false.
     */
    public static boolean enableNewVideoAuth(){
        return DeviceInfo.isMANGO_DOWNLOAD() && FUNCTION_NEW_USER_CENTER_PAGE;
    }

    /**
     * Applies the per-factory overrides, then the version-derived flags, then logs the result; the
     * deliberate fallthroughs let one factory inherit the settings of the cases below it. An
     * unknown code reaches default and changes nothing in the switch, but the version step and the
     * dump still run.
     */
    @SuppressWarnings("fallthrough")
    public static void configAppFunc(int factory) {
        switch (factory) {
            // Fallthrough chain: each of these four codes also gets every step below it down to
            // the break after the 900031001 block. For example, 901001001 turns off the user
            // center, turns on trace play and applies the 900031001 block, but leaves
            // IS_VERSION_MANGO_DOWNLOAD unchanged.
            case 900000001:
                IS_VERSION_MANGO_DOWNLOAD = true;
            case 901001001:
                FUNCTION_USER_CENTER = false;
            case 900000000:
                FUNCTION_ENABLE_TRACEPLAY = true;
            case 900031001:
                FUNCTION_USE_VIDEO_SPLASH = true;
                FUNCTION_SETTING_BUTTON = false;
                FUNCTION_ENABLE_AIR_CONTROL = true;
                FUNCTION_SETTING_SERVICE = false;
                FUNCTION_MESSAGE_BOARD = false;
                FUNCTION_REPLAY_TIMESHIFT_RESERVTION = true;
                // Reads isMgVersion2 as it stood before this call's version step below, which can
                // still flip it when the major version is 3.
                if (isMgVersion2) FUNCTION_BITMAP_FROM_JNI = false;
                break;
            // These four codes turn off screen-ratio changing and then fall into the 900010402
            // block; 900010402 alone gets the same timeshift and logger settings but keeps
            // screen-ratio changing as it was.
            case 900010000:
            case 900010100:
            case 900010101:
            case 900010105:
                FUNCTION_CHANGE_SCREEN_RATIO = false;
            case 900010402:
                Logger.isPrintTagInInfo = true;
                FUNCTION_DPAD_KEY_SHOW_TIME_SHIFT_LIST = true;
                FUNCTION_ENABLE_TIMESHIFT_RECENTLY_CHANNEL = true;
                break;
            case 900010001:
            case 900010102:
            case 900010200:
            case 900010202:
                FUNCTION_CHANGE_SCREEN_RATIO = false;
                FUNCTION_BITMAP_FROM_JNI = false;
                Logger.isPrintTagInInfo = true;
                FUNCTION_ENABLE_TIMESHIFT_RECENTLY_CHANNEL = true;
                FUNCTION_DPAD_KEY_SHOW_TIME_SHIFT_LIST = true;
                break;
            case 900010002:
            case 900010203:
                FUNCTION_CHANGE_SCREEN_RATIO = false;
                FUNCTION_DPAD_KEY_SHOW_TIME_SHIFT_LIST = true;
                FUNCTION_BITMAP_FROM_JNI = false;
                Logger.isPrintTagInInfo = true;
                break;
            case 900010103:
            case 900010104:
                FUNCTION_CHANGE_SCREEN_RATIO = false;
                Logger.isPrintTagInInfo = true;
                break;
            case 900010201:
                FUNCTION_CHANGE_SCREEN_RATIO = false;
                FUNCTION_DPAD_KEY_SHOW_TIME_SHIFT_LIST = true;
                FUNCTION_ENABLE_TIMESHIFT_RECENTLY_CHANNEL = true;
                FUNCTION_BITMAP_FROM_JNI = false;
                Logger.isPrintTagInInfo = true;
                break;
            case 900010301:
                FUNCTION_SCREEN_SIZE = true;
                FUNCTION_MAIN_SETTING_PAGE = true;
                FUNCTION_TRACEPLAY_CONTROL = true;
                FUNCTION_OUT_TO_CLOSE_FRAMEANIMATION = true;
                break;
            case 900010401:
                FUNCTION_CHANGE_SCREEN_RATIO = false;
                FUNCTION_BITMAP_FROM_JNI = false;
                Logger.isPrintTagInInfo = true;
                FUNCTION_ENABLE_TIMESHIFT_RECENTLY_CHANNEL = true;
                FUNCTION_DPAD_KEY_SHOW_TIME_SHIFT_LIST = true;
                break;
            case 900011001:
                FUNCTION_SCREEN_SIZE = true;
                FUNCTION_ENABLE_TIMESHIFT_RECENTLY_CHANNEL = true;
                break;
            case 900011002:
            case 900011005:
                FUNCTION_SCREEN_SIZE = true;
                break;
            case 900011004:
            case 900011007:
            case 900011008:
                FUNCTION_SCREEN_SIZE = true;
                FUNCTION_ENABLE_TIMESHIFT_RECENTLY_CHANNEL = true;
                break;
            case 900013001:
            case 900013002:
                FUNCTION_SETTING_BUTTON = true;
                // Local version check matching the step after the switch: major 4 gives true,
                // major 3 gives minor >= 2, and any other major falls back to the current
                // isMgVersion2. For example, version 3.1 yields false, so FUNCTION_SETTING_SERVICE
                // becomes true, while 3.2 or 4.x yields true and keeps the service off.
                int major = MgtvVersion.getMajorVersionNum();
                boolean mgVersion2 = (4 == major) || (3 == major ? MgtvVersion.getMinorVersionNum() >= 2 : isMgVersion2);
                if (mgVersion2) FUNCTION_SETTING_SERVICE = false;
                else FUNCTION_SETTING_SERVICE = true;
                FUNCTION_APPLICATION_BUTTON = true;
                FUNCTION_MAIN_SETTING_PAGE = true;
                FUNCTION_CHECK_UPDATE = true;
                FUNCTION_OWN_UPDATE = false;
                FUNCTION_MESSAGE_SYSTEM_STYLE_SETTING = true;
                // Overwrites the shared ApiDetectGlobalEnv.phoneNumber, for these two factories
                // only.
                ApiDetectGlobalEnv.phoneNumber = "4001234567";
                break;
            case 900016000:
                FUNCTION_ENABLE_TIMESHIFT_RECENTLY_CHANNEL = true;
                FUNCTION_MAIN_SETTING_PAGE = true;
                // Only a Release build turns logging off here; any other release type leaves
                // FUNCTION_OPEN_LOGGER as it was.
                if (MgtvVersion.releaseType == MgtvVersion.ReleaseType.Release)
                    FUNCTION_OPEN_LOGGER = false;
                // Decides FUNCTION_OTTTV_PROXY from the total memory size that HMDCapabilitySet
                // reports for the device.
                checkHmdOTTTVProxy();
                // Among the 900016xxx cases, Guoshuang reporting is switched on only for 900016000
                // and 900016205.
                FUNCTION_USE_GUOSHUANG_REPORT = true;
                FUNCTION_USE_VIDEO_SPLASH = true;
                break;
            case 900016001:
                FUNCTION_ENABLE_TIMESHIFT_RECENTLY_CHANNEL = true;
                FUNCTION_MAIN_SETTING_PAGE = true;
                if (MgtvVersion.releaseType == MgtvVersion.ReleaseType.Release)
                    FUNCTION_OPEN_LOGGER = false;
                FUNCTION_USE_VIDEO_SPLASH = true;
                checkHmdOTTTVProxy();
                break;
            case 900016200:
            case 900016201:
            case 900016202:
                FUNCTION_ENABLE_TIMESHIFT_RECENTLY_CHANNEL = true;
                FUNCTION_MAIN_SETTING_PAGE = true;
                if (MgtvVersion.releaseType == MgtvVersion.ReleaseType.Release)
                    FUNCTION_OPEN_LOGGER = false;
                FUNCTION_USE_VIDEO_SPLASH = true;
                checkHmdOTTTVProxy();
                break;
            case 900016205:
                FUNCTION_ENABLE_TIMESHIFT_RECENTLY_CHANNEL = true;
                FUNCTION_MAIN_SETTING_PAGE = true;
                FUNCTION_USE_GUOSHUANG_REPORT = true;
                if (MgtvVersion.releaseType == MgtvVersion.ReleaseType.Release)
                    FUNCTION_OPEN_LOGGER = false;
                FUNCTION_USE_VIDEO_SPLASH = true;
                checkHmdOTTTVProxy();
                break;
            case 900017001:
                FUNCTION_SETTING_BUTTON = true;
                FUNCTION_CHECK_UPDATE = true;
                FUNCTION_OWN_UPDATE = false;
                FUNCTION_MICRO_BLOG = false;
                FUNCTION_MESSAGE_SYSTEM_STYLE_SETTING = true;
                break;
            case 900018002:
                FUNCTION_HIDE_STATUSBAR = true;
                // Switches off the timeshift category display and time info for this factory.
                useOldChannelList();
                FUNCTION_DPAD_KEY_SHOW_TIME_SHIFT_LIST = true;
                break;
            case 900018003:
                FUNCTION_CHECK_UPDATE = true;
                FUNCTION_DPAD_KEY_SHOW_TIME_SHIFT_LIST = true;
                break;
            case 900020001:
                FUNCTION_MAIN_SETTING_PAGE = true;
                FUNCTION_REPLAY_TIMESHIFT_RESERVTION = true;
                FUNCTION_MESSAGE_SYSTEM_BUTTON = true;
                FUNCTION_MESSAGE_BOARD = false;
                break;
            case 900021001:
            case 900021002:
            case 900021003:
            case 900021004:
                FUNCTION_ENABLE_TIMESHIFT_RECENTLY_CHANNEL = true;
                break;
            case 900022000:
            case 900022001:
            case 900022002:
                FUNCTION_ENABLE_TIMESHIFT_RECENTLY_CHANNEL = true;
                break;
            case 900024001:
                FUNCTION_ENABLE_TIMESHIFT_RECENTLY_CHANNEL = true;
                FUNCTION_MAIN_SETTING_PAGE = true;
                if (MgtvVersion.releaseType == MgtvVersion.ReleaseType.Release)
                    FUNCTION_OPEN_LOGGER = false;
                break;
            case 900026001:
                FUNCTION_ENABLE_TIMESHIFT_RECENTLY_CHANNEL = true;
                FUNCTION_MAIN_SETTING_PAGE = true;
                if (MgtvVersion.releaseType == MgtvVersion.ReleaseType.Release)
                    FUNCTION_OPEN_LOGGER = false;
                break;
            // 900027003 adds the main setting page, then falls into the step it shares with
            // 900027001 and 900027002.
            case 900027003:
                FUNCTION_MAIN_SETTING_PAGE = true;
            case 900027001:
            case 900027002:
                FUNCTION_ENABLE_TIMESHIFT_RECENTLY_CHANNEL = true;
                break;
            case 900028001:
                FUNCTION_SETTING_BUTTON = false;
                FUNCTION_ENABLE_AIR_CONTROL = true;
                FUNCTION_SETTING_SERVICE = false;
                FUNCTION_MESSAGE_BOARD = false;
                FUNCTION_REPLAY_TIMESHIFT_RESERVTION = true;
                if (isMgVersion2) FUNCTION_BITMAP_FROM_JNI = false;
                break;
            case 900029001:
                FUNCTION_MAIN_SETTING_PAGE = true;
                break;
            case 900040001:
                FUNCTION_MAIN_SETTING_PAGE = true;
                break;
            case 900043001:
            case 909901102:
                FUNCTION_MAIN_SETTING_PAGE = true;
                FUNCTION_TRACEPLAY_CONTROL = true;
                break;
            case 900044000:
                FUNCTION_MAIN_SETTING_PAGE = true;
                break;
            case 900047000:
                FUNCTION_MAIN_SETTING_PAGE = true;
                FUNCTION_USE_VIDEO_SPLASH = true;
                FUNCTION_VIDEO_SPLASH_BACKUP_MODE = true;
                break;
            case 900048000:
                FUNCTION_MAIN_SETTING_PAGE = true;
                break;
            case 909900000:
                FUNCTION_ENABLE_TIMESHIFT_RECENTLY_CHANNEL = true;
                FUNCTION_SETTING_BUTTON = false;
                FUNCTION_APPLICATION_BUTTON = false;
                break;
            default:
                break;
        }
        // Version step, run for every factory. Major 4 turns on both version flags plus search and
        // skin change. For major 3, isMgVersion2 follows minor >= 2. Any other major leaves
        // isMgVersion2 and isMgVersion4 untouched. Example: 3.1 sets isMgVersion2 false, and 4.0
        // sets all four flags true.
        int majorVersion = MgtvVersion.getMajorVersionNum();
        int minorVersion = MgtvVersion.getMinorVersionNum();
        if(4 == majorVersion){
            isMgVersion2 = true;
            isMgVersion4 = true;
            FUNCTION_SEARCH_ISVERSION4 = true;
            FUNCTION_ENABLE_SKIN_CHANGE = true;
        } else if (3 == majorVersion) {
            if (minorVersion>=2){
                isMgVersion2 = true;
            }else {
                isMgVersion2 = false;
            }
        }

        // 4.1 and any later version set the flag, while 4.0 and older versions clear it.
        if (majorVersion > 4 || (majorVersion == 4 && minorVersion >= 1)){
            FUNCTION_NEW_FEATURE_41 = true;
        }else {
            FUNCTION_NEW_FEATURE_41 = false;
        }

        if (!MgtvVersion.isDebugVersion()) {
            FUNCTION_MY_ORDER_DEBUG = false;
        }
        // Logs the final state of every static field, so one log block shows the flags this
        // factory and version produced.
        dumpData();
    }

    /**
     * Switches off the category and time-info parts of the timeshift channel list; only factory
     * 900018002 calls it.
     */
    private static void useOldChannelList() {
        FUNCTION_ENABLE_TIMESHIFT_CATAGORY_DISPLAY = false;
        FUNCTION_ENABLE_TIMESHIFT_DISPLAY_TIME_INFO = false;
    }

    /**
     * Turns the OTTTV proxy on only when the total memory size divided by 1024, using integer
     * division, exceeds 512. For example, 525312 gives 513 and turns it on, while 525311 gives 512
     * and turns it off.
     */
    private static void checkHmdOTTTVProxy() {
        int size = HMDCapabilitySet.getTotalMemorySize();
        //内存大于512M时开启代理
        if (size / 1024 > 512) {
            FUNCTION_OTTTV_PROXY = true;
        } else FUNCTION_OTTTV_PROXY = false;
    }

    /**
     * Walks the fields declared on this class through reflection and logs each static one as name
     * = value between begin and end marker lines; getDeclaredFields returns only this class's own
     * fields, not inherited ones.
     */
    public static void dumpData() {
        Field[] fs;
        fs = ApiDetectAppFuncCfg.class.getDeclaredFields();
        Logger.i("ApiDetectAppFuncCfg", "--------------------- dumpData begin ---------------------");
        for (Field f : fs) {
            if (Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                try {
                    // get(null) works because only static fields reach this point. Any exception
                    // while reading or formatting a field, such as a null value hitting toString,
                    // is swallowed, so that field is left out of the log and the loop goes on.
                    Logger.i("ApiDetectAppFuncCfg", String.format("\t ApiDetectAppFuncCfg.%s = %s", f.getName(), f.get(null).toString()));
                } catch (Exception e) {
                }
            }
        }
        Logger.i("ApiDetectAppFuncCfg", "--------------------- dumpData end ---------------------");

    }
}
