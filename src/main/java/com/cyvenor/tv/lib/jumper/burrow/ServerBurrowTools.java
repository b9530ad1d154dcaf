/*
 * Turns a server-delivered jump JSON string into a launch of another app or page.
 * parseDataAndBurrow parses the JSON into a BurrowModel with fastjson. It then either checks the
 * target's installed version and dispatches on the launch mode (burrowToPage), or opens the uri
 * directly without that check (burrowByUri). Uri-based paths rewrite the model's resolved uri
 * through buildUri, adding a from parameter naming this app plus any extra options. They then
 * build the intent from its parts, using the host as the action or class name. Every failure
 * returns false after calling handleMerrorTips.
 */
package com.cyvenor.tv.lib.jumper.burrow;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.IntentUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.jumper.R;
import com.cyvenor.tv.lib.jumper.burrow.factory.IJumpParam;
import com.cyvenor.tv.lib.jumper.burrow.factory.JumpParamFactory;

import java.util.Map;

public class ServerBurrowTools {

    private static final String TAG = "ServerBurrowTools";
    public static final String KEY_FROM = "from";
    /**
     * Read once when the class loads, so AppContext must be initialized before this class is first
     * used.
     */
    private static final String LOW_VERSION_TIPS = AppContext.getContext().getResources().getString(R.string.lib_jump_version_low_tips);

    private ServerBurrowTools() {

    }

    /**
     * The source's own query is kept; from is appended first, then each option whose key and value
     * are both non-empty, in map iteration order. Example: query id=7 with options {t=1, x=""}
     * becomes id=7&from=<package>&t=1.
     */
    public static Uri buildUri(Uri sourceUri, Map<String, String> extraOptions) {
        if (sourceUri == null) {
            return null;
        }
        Uri.Builder builder = sourceUri.buildUpon();

        //加from参数,标示是哪个应用的跳转
        String packageName = AppContext.getContext().getPackageName();
        builder.appendQueryParameter(KEY_FROM, packageName);

        if (extraOptions != null) {
            for (String key : extraOptions.keySet()) {
                if (StringUtils2.isStringEmpty(key) || StringUtils2.isStringEmpty(extraOptions.get(key))) {
                    continue;
                }
                builder.appendQueryParameter(key, extraOptions.get(key));
            }
        }
        return builder.build();
    }

    /**
     * Returns null when scheme or host is empty; path is appended as one encoded segment.
     */
    public static Uri buildUri(String scheme, String host, String path, Map<String, String> extraOptions) {
        if (StringUtils2.isStringEmpty(scheme) || StringUtils2.isStringEmpty(host)) {
            return null;
        }
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme).authority(host).appendPath(path);

        //加from参数,标示是哪个应用的跳转
        String packageName = AppContext.getContext().getPackageName();
        builder.appendQueryParameter(KEY_FROM, packageName);

        if (extraOptions != null) {
            for (String key : extraOptions.keySet()) {
                if (StringUtils2.isStringEmpty(key) || StringUtils2.isStringEmpty(extraOptions.get(key))) {
                    continue;
                }
                builder.appendQueryParameter(key, extraOptions.get(key));
            }
        }
        return builder.build();
    }

    public static void parseDataAndBurrow(String data) {
        parseDataAndBurrow(data, true);
    }

    public static void parseDataAndBurrow(String data, Map<String, String> extraOptions) {
        parseDataAndBurrow(data, true, extraOptions);
    }

    /**
     * With the check off, launchMode is ignored and the model is always opened by its uri.
     */
    public static void parseDataAndBurrow(String data, boolean isNeedVersionCheck) {
        parseDataAndBurrow(data, isNeedVersionCheck, null);
    }

    /**
     * 解析服务器下传的jump字段
     * data:  内容详情
     */
    public static void parseDataAndBurrow(String data, boolean isNeedVersionCheck, Map<String, String> extraOptions) {
        // A failed parse gives a null model; both branches then return false, and the boolean
        // result is dropped here.
        Logger.log(TAG, "---->parseDataAndBurrow, data: " + data);
        BurrowModel burrowModel = parseData(data);
        if (isNeedVersionCheck) {
            burrowToPage(burrowModel, extraOptions);
        } else {
            burrowByUri(burrowModel, extraOptions);
        }
    }

    /**
     * 解析内容详情
     */
    public static BurrowModel parseData(String data) {
        // fastjson fills the model through its setters; a parse exception is printed and null
        // returned.
        BurrowModel burrowModel = null;
        try {
            burrowModel = JSON.parseObject(data, BurrowModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return burrowModel;
    }

    /**
     * 进入页面
     * burrowModel: 内容详情
     */
    public static boolean burrowToPage(BurrowModel burrowModel, Map<String, String> extraOptions) {

        boolean isBurrow = false;

        if (burrowModel == null) {
            handleMerrorTips();
            return false;
        }

        //判断版本号
        if (StringUtils2.isNumeric(burrowModel.getAppVerCode())) {
            Context context = AppContext.getContext();
            try {
                PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                        burrowModel.getAppPkgName(), 0);
                int apkVersionCode = pinfo.versionCode;
                int busiVersionCode = Integer.valueOf(burrowModel.getAppVerCode());
                if (busiVersionCode > apkVersionCode) {
                    Toast.makeText(context, burrowModel.getAppName() + LOW_VERSION_TIPS, Toast.LENGTH_LONG).show();
                    return false;
                }
            } catch (Exception e) {
                Logger.log(TAG, "packageName:" + burrowModel.getAppPkgName() + ",packageInfo not found");
                handleMerrorTips();
                e.printStackTrace();
                return false;
            }
        }
        // 0 broadcast, 1 action, 2 uri, 3 explicit class, 4 package launch intent, 5 action with
        // bundle; any other value, including the default -1, returns false.
        int launchMode = burrowModel.getLaunchMode();
        switch (launchMode) {
            case 4:
                isBurrow = burrowByApp(burrowModel, extraOptions);
                break;
            case 0:
                isBurrow = burrowByBroadcast(burrowModel, extraOptions);
                break;
            case 1:
                isBurrow = burrowByAction(burrowModel, extraOptions);
                break;
            case 5:
                isBurrow = burrowByActionWithBundle(burrowModel, extraOptions);
                break;
            case 2:
                isBurrow = burrowByUri(burrowModel, extraOptions);
                break;
            case 3:
                isBurrow = burrowByClass(burrowModel, extraOptions);
                break;
        }
        return isBurrow;
    }

    /**
     * 调起应用方式  BROADCAST
     * launchMode : 0
     */
    private static boolean burrowByBroadcast(BurrowModel burrowModel, Map<String, String> extraOptions) {
        Uri uri = burrowModel.getUri();
        Context context = AppContext.getContext();
        if (uri == null) {
            handleMerrorTips();
            return false;
        }
        // The host of the rewritten uri is the broadcast action, and its whole query string,
        // including from, is sent as the "key" extra.
        Uri uriNew = buildUri(uri, extraOptions);
        //截取出action
        String actionStr = uriNew.getHost();
        String paramStr = uriNew.getQuery();
        Intent intent = new Intent(actionStr);
        intent.putExtra("key", paramStr);
        return IntentUtils.sendBroadcast2(intent, context);
    }

    /**
     * 调起应用方式  通过ACTION
     * launchMode : 1
     */
    private static boolean burrowByAction(BurrowModel burrowModel, Map<String, String> extraOptions) {
        Uri uri = burrowModel.getUri();
        Context context = AppContext.getContext();
        if (uri == null) {
            handleMerrorTips();
            return false;
        }
        // Same extraction as the broadcast mode, but the intent starts an activity instead.
        Uri uriNew = buildUri(uri, extraOptions);
        //截取出action
        String paramStr = uriNew.getQuery();
        String actionStr = uriNew.getHost();
        Intent intent = new Intent(actionStr);
        intent.putExtra("key", paramStr);
        return IntentUtils.startActivitySafely(intent, context);
    }

    /**
     * 调起应用方式  通过URI
     * launchMode : 2
     */
    private static boolean burrowByUri(BurrowModel burrowModel, Map<String, String> extraOptions) {
        if (burrowModel == null) {
            handleMerrorTips();
            return false;
        }
        Uri uri = burrowModel.getUri();
        if (uri == null) {
            handleMerrorTips();
            return false;
        }
        // The model's jumpAction is passed to openUri alongside the rewritten uri.
        return IntentUtils.openUri(buildUri(uri, extraOptions), burrowModel.getJumpAction());
    }

    /**
     * 调起应用方式  通过packageName
     * launchMode : 4
     */
    private static boolean burrowByApp(BurrowModel burrowModel, Map<String, String> extraOptions) {
        // Uses neither the uri nor extraOptions; the launcher intent is null when the resolved
        // package has no launch activity or is not installed.
        String packageName = burrowModel.getAppPkgName();
        Context context = AppContext.getContext();

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);

        if (intent == null) {
            handleMerrorTips();
            return false;
        }
        return IntentUtils.startActivitySafely(intent, context);
    }

    /**
     * 调起应用方式  通过指定class方式
     * launchMode : 3
     */
    private static boolean burrowByClass(BurrowModel burrowModel, Map<String, String> extraOptions) {
        Uri uri = burrowModel.getUri();
        String appPkgName = burrowModel.getAppPkgName();
        if (uri == null || StringUtils2.isStringEmpty(appPkgName)) {
            handleMerrorTips();
            return false;
        }

        // The uri host is taken as the activity class inside appPkgName, and the rewritten query
        // goes in the "key" extra.
        String className = uri.getHost();

        if (StringUtils2.isStringEmpty(className)) {
            handleMerrorTips();
            return false;
        }

        Uri uriNew = buildUri(uri, extraOptions);
        Intent intent = new Intent();
        ComponentName component = new ComponentName(appPkgName, className);
        intent.putExtra("key", uriNew.getQuery());
        intent.setComponent(component);
        // Added because the activity is started from the application context rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return IntentUtils.startActivitySafely(intent, AppContext.getContext());
    }

    /**
     * 調起應用方式 通過action并帶上參數
     * launchMode : 5
     */

    private static boolean burrowByActionWithBundle(BurrowModel burrowModel, Map<String, String> extraOptions) {
        Uri uri = burrowModel.getUri();
        Context context = AppContext.getContext();
        if (uri == null) {
            handleMerrorTips();
            return false;
        }

        Uri uriNew = buildUri(uri, extraOptions);

        //截取出action
        String actionStr = uriNew.getHost();
        Intent intent = new Intent(actionStr);

        // The factory selects a parameter builder from the rewritten uri; when it returns null the
        // intent carries only the action, with no query data.
        IJumpParam jumpParam = JumpParamFactory.getInstance().getJumpParam(uriNew);
        if (jumpParam != null) {
            intent.putExtras(jumpParam.getBundle(uriNew));
        }

        return IntentUtils.startActivitySafely(intent, context);
    }

    /**
     * Called on every failure path just before returning false.
     */
    private static void handleMerrorTips() {
    }
}
