package com.cyvenor.tv.lib.jumper.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.IntentUtils;
import com.cyvenor.tvos.middle.api.IDeviceInfoManager;
import com.cyvenor.tvos.middle.databiz.DeviceInfoManager;

public class OSJumper {
    private static final String TAG = "OSJumper";

    /**
     * 系统网络设置
     */
    private static final String COMMON_SETTING_PACKAGE = "com.android.settings";
    private final static String COMMON_NETWORK_SETTING_CLASS = "com.android.settings.WirelessSettings";

    private final static String SETTING_PACKAGE_NAME = "com.cyvenor.setting";
    private final static String NETWORK_SETTING_ACTIVITY_NAME = "com.cyvenor.setting.SystemSettingActivity";

    private final static String OS_PACKAGE_NAME = "com.cyvenor.mgui";
    private final static String FEEDBACK_PACKAGE_NAME = "com.cyvenor.mgui";
    private final static String FEEDBACK_ACTIVITY_NAME = "com.cyvenor.mui.feedbackui.activity.FeedbackActivity";
    private final static String OS_HOME_ACTIVITY_NAME = "com.cyvenor.mui.home.HomeActivity";
    private final static String KEY_EXTRA_TYPE = "type";

    // 网络设置
    private final static String NEW_NETWORK_SETTING_URI = "mgtv://setting/main?tag=NETWORK&title=网络设置";

    private static final String PLAY_ACTIVITY_NAME = "com.cyvenor.setting.MainActivity";
    private static final int FRAGMENT_PREFERENCE = 6;
    private static final String NEW_PLAY_SETTING_URI = "mgtv://setting/main?tag=PLAY&title=播放设置";

    /**
     * 跳转到反馈页面
     *
     * @param cxt
     */
    public static void gotoFeedBackPage(Context cxt) {
        // The device info manager gets the first chance; only when it reports false is the
        // feedback activity started directly, with NEW_TASK so that a non-Activity context can
        // start it.
        if (!DeviceInfoManager.getInstance(cxt).jumptoTargetApp(IDeviceInfoManager.DeviceJumpEnum.FEEDBACK)) {
            Intent intent = new Intent();
            intent.setClassName(FEEDBACK_PACKAGE_NAME, FEEDBACK_ACTIVITY_NAME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentUtils.startActivitySafely(intent, cxt);
        }
    }

    /**
     * 跳转到设置-播放设置页面
     *
     * @param cxt
     */
    public static void gotoPlaySettingPage(Context cxt) {
        if (cxt == null) {
            // A null context is swapped for the application context, so the fallback start below
            // has a context to use.
            cxt = AppContext.getContext();
        }
        // 走新协议跳转逻辑
        if (IntentUtils.openUri(Uri.parse(NEW_PLAY_SETTING_URI))) {
            return;
        }
        // 走旧的逻辑
        Intent intent = new Intent();
        intent.setClassName(SETTING_PACKAGE_NAME, PLAY_ACTIVITY_NAME);
        intent.putExtra(KEY_EXTRA_TYPE, FRAGMENT_PREFERENCE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivitySafely(intent, cxt);
    }

    /**
     * 跳转到设置-网络设置二级界面页面
     *
     * @param cxt
     */
    public static void gotoNetworkSettingPage(Context cxt) {
        // Builds for which AppUtils.isNunaiBuild() is true use the settings-app route, URI first
        // and then the explicit activity; other builds open the platform's own wireless settings.
        if (AppUtils.isNunaiBuild()) {
            gotoSystemNetworkSettingPage(cxt);
        } else {
            Intent intent;
            int sdkVersion = Build.VERSION.SDK_INT;
            // Above API level 10 the standard Settings.ACTION_WIRELESS_SETTINGS action is used; at
            // level 10 or below, the WirelessSettings class in the Android settings package is
            // targeted directly with a VIEW action.
            if (sdkVersion > 10) {
                intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            } else {
                intent = new Intent();
                ComponentName component = new ComponentName(COMMON_SETTING_PACKAGE, COMMON_NETWORK_SETTING_CLASS);
                intent.setComponent(component);
                intent.setAction("android.intent.action.VIEW");
            }
            IntentUtils.startActivitySafely(intent, cxt);
        }
    }

    /**
     * 跳转到setting应用中的网络设置
     * @param cxt
     */
    public static void gotoSystemNetworkSettingPage(Context cxt) {
        if (cxt == null) {
            cxt = AppContext.getContext();
        }
        // 走新协议跳转逻辑
        if (IntentUtils.openUri(Uri.parse(NEW_NETWORK_SETTING_URI))) {
            return;
        }
        // 走旧的跳转逻辑
        Intent intent = new Intent();
        intent.setClassName(SETTING_PACKAGE_NAME, NETWORK_SETTING_ACTIVITY_NAME);
        IntentUtils.startActivitySafely(intent, cxt);
    }

    /**
     * 跳转到桌面HOME页面
     */
    public static void gotoDeskHomePage() {
        Intent intent = new Intent();
        intent.setClassName(OS_PACKAGE_NAME, OS_HOME_ACTIVITY_NAME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The application context is not an Activity, so NEW_TASK is needed for the start to be
        // allowed.
        IntentUtils.startActivitySafely(intent, AppContext.getContext());
    }

}
