/*
 * Reads and writes playback preferences that belong to a separate settings package. Reads open
 * that package's shared preferences file through a package context. Writes go through a content
 * provider whose URI is the provider path plus the setting key. SettingConfigConstants turns
 * stored strings into int codes on read and int codes back into strings on write. Self-start, push
 * and screen-saver flags are handed to CommonConfigHelper, while video coding and the 4K flag live
 * in this app's own tvapp_setting preferences. A single instance is created lazily by getInstance.
 */
package com.cyvenor.tv.adapter.config.setting.config;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.cyvenor.tv.adapter.config.setting.SettingConfigConstants;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.log.Logger;

public class SettingConfigOfOS implements ISettingConfig {

    private final String TAG = "SettingConfigOfOS";
    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static SettingConfigOfOS sInstance = null;

    // content provider path
    private final String PATH_CONTENT_PROVIDER = "content://com.cyvenor.provider.preferenceProvider/";

    // content provider key of select value
    private final String KEY_PLAY_RATIO = "play_ratio";
    /**
     * Each key is used three ways: as the last path segment of the write URI, as the ContentValues
     * column name, and as the shared preferences key on read. The reading and writing sides must
     * therefore use the same spelling.
     */
    private final String KEY_DEFINITION = "definition";
    private final String KEY_SKIP = "skip";
    private final String KEY_PLAYER_TYPE = "player";
    private final String KEY_USER_CHARACTER = "userCharacter";

    /**
     * Package whose context is opened to read its preference file; if it is not installed,
     * getTargetContext throws and every read returns null.
     */
    private final String TARGET_PACKAGE_NAME = "com.cyvenor.setting";
    private final String SYSTEM_SETTING_SP_NAME = "settingpreference";

    private SettingConfigOfOS() {
    }

    public static SettingConfigOfOS getInstance() {
        if (sInstance == null) {
            sInstance = new SettingConfigOfOS();
        }
        return sInstance;
    }

    /**
     * 从系统设置中取出选择的视频码率
     */
    @Override
    public int getSettingDefinition() {
        // The value is null when the settings package or the key is missing, and it is passed to
        // getStreamInt as is.
        String value = getStringSPFromSystemSetting(KEY_DEFINITION);
        Logger.d(TAG, "---->getSettingDefinition , value:" + value);
        return SettingConfigConstants.getStreamInt(value);
    }

    /**
     * 从系统设置中取出选择的视频比例
     */
    @Override
    public int getVideoRatio() {
        String value = getStringSPFromSystemSetting(KEY_PLAY_RATIO);
        Logger.d(TAG, "---->getVideoRatio , value:" + value);
        return SettingConfigConstants.getScaleInt(value);
    }

    /**
     * 从系统设置中取出选择的是否跳过片头片尾
     */
    @Override
    public int getSettingSkipHeadAndTail() {
        String value = getStringSPFromSystemSetting(KEY_SKIP);
        Logger.d(TAG, "---->getSettingSkipHeadAndTail , value:" + value);
        return SettingConfigConstants.getSkipInt(value);
    }

    /**
     * 从系统设置中取出选择的播放器类型
     */
    @Override
    public int getPlayerType() {
        String value = getStringSPFromSystemSetting(KEY_PLAYER_TYPE);
        Logger.d(TAG, "---->getPlayerType , value:" + value);
        return SettingConfigConstants.getPlayerInt(value);
    }

    /**
     * 获取是否开机自启动
     *
     * @return true:自启动 false:不自启动
     */
    @Override
    public boolean isSettingSelfStart() {
        return CommonConfigHelper.isSettingSelfStart();
    }

    /**
     * 获取是否接收推送
     *
     * @return true:接收推送 false:不接收推送
     */
    @Override
    public boolean isSettingPush() {
        return CommonConfigHelper.isSettingPush();
    }

    /**
     * 把视频清晰度个性化设置保存
     *
     * @param definition 视频清晰度
     */
    @Override
    public void putDefinition2Setting(int definition) {
        // The int code is converted to its string form before writing, because the read side gets
        // a string back and converts it with getStreamInt.
        putValueToSetting(SettingConfigConstants.getStreamStr(definition), KEY_DEFINITION);

    }

    /**
     * 把视频比例的选择保存
     *
     * @param scale 视频比例
     */
    @Override
    public void putVideoRatio2Setting(int scale) {
        putValueToSetting(SettingConfigConstants.getScaleStr(scale), KEY_PLAY_RATIO);
    }

    /**
     * 把跳过片头片尾的选择保存
     *
     * @param isEnable true-> 开启跳过;false-> 关闭跳过
     */
    @Override
    public void putSkipHeadAndTail2Setting(boolean isEnable) {
        // Stored as the text true or false; getSettingSkipHeadAndTail later turns that text into
        // an int code with getSkipInt.
        putValueToSetting(String.valueOf(isEnable), KEY_SKIP);
    }

    /**
     * 把播放器类型的选择保存
     *
     * @param playerType 播放器的类型
     */
    @Override
    public void putPlayerType2Setting(int playerType) {
        putValueToSetting(SettingConfigConstants.getPlayerStr(playerType), KEY_PLAYER_TYPE);
    }

    /**
     * 设置开机自启动
     *
     * @param selfStart 是否开机自启动
     */
    @Override
    public void putSelfStart2Setting(boolean selfStart) {
        CommonConfigHelper.putSelfStart2Setting(selfStart);
    }

    /**
     * 设置接收推送
     */
    @Override
    public void putPush2Setting(boolean push) {
        CommonConfigHelper.putPush2Setting(push);
    }

    /**
     * 设置用户的身份信息
     *
     * @param userCharacter 用户身份
     */
    @Override
    public void putUserCharacter(String userCharacter) {
        // Stored exactly as given, with no conversion; getUserCharacter returns the same raw
        // string.
        putValueToSetting(userCharacter, KEY_USER_CHARACTER);
    }

    /**
     * 取出用户的身份信息
     *
     * @return 用户身份
     */
    @Override
    public String getUserCharacter() {
        String value = getStringSPFromSystemSetting(KEY_USER_CHARACTER);
        Logger.d(TAG, "---->getUserCharacter , value:" + value);
        return value;
    }


    /**
     * 通过 content provider 把个性化设置保存到系统设置
     *
     * @param value 字符串类型的设定值
     * @param key 设定的 key 值
     */
    private void putValueToSetting(String value, String key) {
        // Appends the key to the provider path, so a definition write goes to the URI ending in
        // /definition.
        Uri uri = Uri.parse(PATH_CONTENT_PROVIDER + key);
        if (uri == null) {
            Logger.e(TAG, "getStringFromSystemSettingProvider:uri == null");
            return;
        }

        ContentResolver resolver = AppContext.getContext().getContentResolver();
        try {
            final ContentValues values = new ContentValues();
            values.put(key, value);
            // The update has no selection, and its returned row count is ignored. Any exception,
            // such as a missing provider, is printed and swallowed, so callers cannot tell whether
            // the write happened.
            resolver.update(uri, values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取出系统设置的 SharedPreferences
     *
     * @return SharedPreferences 实现类
     */
    private SharedPreferences getSPFromSystemSetting() {
        Context appContext = null;
        SharedPreferences sp = null;
        try {
            // Throws NameNotFoundException when the settings package is absent; it is caught here
            // so the method returns null instead of failing.
            appContext = getTargetContext();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (appContext != null) {
            // MODE_MULTI_PROCESS makes Android reload the file when it is opened, so values
            // written by the settings process become visible here.
            sp =
                    appContext.getSharedPreferences(SYSTEM_SETTING_SP_NAME,
                            Context.MODE_MULTI_PROCESS | Context.MODE_WORLD_READABLE);
        }
        return sp;
    }

    /**
     * 取出系统设置 apk 的 Context
     *
     * @return com.cyvenor.setting 的 Context
     * @throws PackageManager.NameNotFoundException
     */
    private Context getTargetContext() throws PackageManager.NameNotFoundException {
        // Builds a context for the other package so its preference file can be opened by name; the
        // flag asks Android to ignore security restrictions while creating it.
        return AppContext.getContext().createPackageContext(TARGET_PACKAGE_NAME,
                Context.CONTEXT_IGNORE_SECURITY);
    }

    /**
     * 取出系统设置中对应的配置项
     *
     * @param key 设定的获取key
     * @return value
     */
    private String getStringSPFromSystemSetting(String key) {
        SharedPreferences sp = getSPFromSystemSetting();
        String value = null;
        try {
            if (sp != null) {
                // A null default means a missing key gives the same null as a missing preferences
                // file.
                value = sp.getString(key, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public boolean getScreenSaverEnable() {
        return CommonConfigHelper.getScreenSaverEnable();
    }

    @Override
    public void putScreenSaverEnable(boolean enable) {
        CommonConfigHelper.putScreenSaverEnable(enable);
    }

    @Override
    public int getVideoCoding() {
        // Video coding is read from this app's own tvapp_setting store rather than the settings
        // package, and it defaults to 1 when unset.
        return SharedPreferenceUtils2.getInt2("tvapp_setting",
                "TVAPP_KEY_VIDEO_CODING", 1);
    }

    @Override
    public void putVideoCoding(int videoCoding) {
        SharedPreferenceUtils2.put("tvapp_setting",
                "TVAPP_KEY_VIDEO_CODING", Integer.valueOf(videoCoding));
    }

    @Override
    public boolean is4KEnable() {
        // Also read from tvapp_setting; when nothing has been stored, 4K counts as enabled.
        return SharedPreferenceUtils2.getBoolean2("tvapp_setting",
                "TVAPP_KEY_4K_ENABLE",
                true);
    }

    @Override
    public void put4KEnable(boolean enable) {
        SharedPreferenceUtils2.put("tvapp_setting",
                "TVAPP_KEY_4K_ENABLE", Boolean.valueOf(enable));
    }
}
