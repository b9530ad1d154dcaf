/*
 * Starts a TV payment flow from a jump-parameter string. parseJumpData turns that string into a
 * LetvPayJumpData, laid over defaults that point at the united cashier. gotoLetvPay then uses its
 * action to pick the cashier path or the LeFan path, and both paths carry a fromExt JSON built
 * from the pay bean and the user report data. Each path first checks that its target app is
 * installed above a fixed version code; if it is not, it broadcasts a request to the app store
 * instead. Launches go through startActivityForResult with request code 201, so the calling
 * Activity receives the outcome.
 */
package com.cyvenor.tv.letv.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.letv.LetvUserInfoManager;
import com.cyvenor.tv.letv.http.bean.LetvPayBean;
import com.cyvenor.tv.letv.http.bean.LetvPayFromExt;
import com.cyvenor.tv.letv.http.bean.LetvPayJumpData;
import com.cyvenor.tv.letv.http.bean.LetvReportBurrowBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class LetvPayLauncher {
    private static final int PAY_REQUEST_CODE = 201;
    private static final String LOG_TAG = "LetvPay";
    private static final String PACKAGE_UNITED_CASHIER = "com.lepay.unitedcashierinfo";
    private static final String PACKAGE_LEFAN = "com.stv.ucenter";
    private static final String VALUE_LEPAY_PACKAGE = "com.le.lepay.tv";
    private static final int LEPAY_VERSION_CODE = 204000;
    private static final int PAYAPP_VERSION_CODE = 10;
    private static final String KEY_TYPE = "type";
    private static final String KEY_VALUE = "value";
    private static final String KEY_FROM = "from";
    private static final String KEY_FROM_EXT = "fromExt";
    private static final String KEY_PARAMETERS = "params";
    private static final String KEY_PARAM_VALUE = "paramValue";
    private static final String KEY_VALUE_CODE_NO = "code_no";
    private static final String KEY_VALUE_URL = "url";
    private static final String KEY_PACKAGE = "pkg";
    private static final String KEY_V2_ACTION = "action";
    private static final String ACTION_V2_LEFAN = "com.stv.ucenter.action";

    /**
     * An empty or unparsable string still yields the default action, so isUnitedCashierJump("")
     * returns true, while params that parse but lack an action give "" and return false.
     */
    public static boolean isUnitedCashierJump(String jumpStr) {
        LetvPayJumpData jumpData = parseJumpData(jumpStr);
        return jumpData != null && PACKAGE_UNITED_CASHIER.equalsIgnoreCase(jumpData.getAction());
    }

    /**
     * Starts from buildDefaultJumpData and overwrites fields as parsing goes, so an exception
     * keeps whatever was set before it. A string without paramValue keeps every default, while a
     * value that is not JSON keeps the new value, action, type and from but the default code
     * number.
     */
    public static LetvPayJumpData parseJumpData(String jumpStr) {
        LetvPayJumpData jumpData = buildDefaultJumpData(AppUtils
                .getPackageName(AppContext.getContext()));

        if (StringUtils2.isStringEmpty(jumpStr)) {
            return jumpData;
        }

        try {
            // Expects {"paramValue":{"params":"<JSON text>"}}, where params is a string that holds
            // JSON, hence the second parse below.
            JSONObject paramValueObj = new JSONObject(jumpStr)
                    .getJSONObject(KEY_PARAM_VALUE);
            String paramsStr = paramValueObj.getString(KEY_PARAMETERS);
            JSONObject paramsObj = new JSONObject(paramsStr);
            // optString and optInt give "" and 0 for missing keys, so absent fields replace the
            // defaults, including the cashier action.
            jumpData.setValue(paramsObj.optString(KEY_VALUE));
            jumpData.setAction(paramsObj.optString(KEY_V2_ACTION));
            jumpData.setType(paramsObj.optInt(KEY_TYPE));
            jumpData.setFrom(paramsObj.optString(KEY_FROM));

            String jsonStr = jumpData.getValue();

            JSONObject valueObj = new JSONObject(jsonStr);
            // This is the only place where code_no replaces the configured default code number.
            if (valueObj.has(KEY_VALUE_CODE_NO)) {
                jumpData.setCodeNo(valueObj.optString(KEY_VALUE_CODE_NO));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jumpData;
    }


    /**
     * Returns false only for a null activity or bean. Once both are present it returns true, even
     * if the launch throws or an app store redirect happens instead.
     */
    public static boolean gotoLetvPay(Activity activity, LetvPayBean letvPayBean) {
        if (activity == null || letvPayBean == null) {
            return false;
        }
        Logger.i(LOG_TAG, "gotoLetvPay");

        LetvPayFromExt payFromExt = new LetvPayFromExt();

        // The parsed action decides the path below. The jump value itself is used only on the
        // LeFan path, while the cashier path sends the bean's other pay data as its value.
        LetvPayJumpData letvPayJumpData = parseJumpData(letvPayBean.getJumpParams());
        payFromExt.setWidgetId(letvPayBean.getWidgetId());
        payFromExt.setMovieId(letvPayBean.getMovieId());
        payFromExt.setActivityId(letvPayBean.getActivityId());
        payFromExt.setFrom(LetvUserInfoManager.getInstance().getReportKey());
        LetvReportBurrowBean burrowBean = LetvUserInfoManager.getInstance().getReportBurrowBean();
        if (burrowBean != null) {
            payFromExt.setReportPageId(burrowBean.getReportPageId());
            payFromExt.setReportSpmId(burrowBean.getReportSpmId());
        }

        String packageName = AppUtils.getPackageName(activity);
        boolean isLepayApp = PACKAGE_UNITED_CASHIER
                .equalsIgnoreCase(letvPayJumpData.getAction());
        if (isLepayApp) {
            startLepayApp(letvPayJumpData, payFromExt, letvPayBean.getOtherPayData(), activity, packageName);
        } else {
            startLeFanPay(letvPayJumpData, payFromExt, activity, packageName);
        }

        return true;
    }

    /**
     * Needs the Lepay package at a version code above 204000. At exactly 204000, or when the
     * package is not installed, the user is sent to the app store instead.
     */
    private static void startLepayApp(LetvPayJumpData letvPayJumpData, LetvPayFromExt payFromExt,
                                      String jsonStr, Activity activity, String packageName) {
        Logger.i(LOG_TAG, "legou Pay");
        if (letvPayJumpData == null) {
            Logger.e(LOG_TAG, "lepay stargazar data null");
            return;
        }
        if (!isAppVersionNewer(activity, VALUE_LEPAY_PACKAGE, LEPAY_VERSION_CODE)) {
            jumpToLetvAppStore(activity, packageName, VALUE_LEPAY_PACKAGE);
            return;
        }

        try {
            Intent intent = new Intent();
            intent.putExtra(KEY_TYPE, letvPayJumpData.getType());
            intent.putExtra(KEY_VALUE, jsonStr);
            intent.putExtra(KEY_FROM_EXT, JSON.toJSONString(payFromExt));
            // The intent is implicit: its action is the parsed jump action, which on this path
            // equals the united cashier name ignoring case. Any failure here, such as no matching
            // activity, is swallowed below.
            intent.setAction(letvPayJumpData.getAction());
            intent.putExtra(KEY_FROM, packageName);
            activity.startActivityForResult(intent, PAY_REQUEST_CODE);
            Logger.i(LOG_TAG, "leGoPay value= " + jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void startLeFanPay(LetvPayJumpData letvPayJumpData, LetvPayFromExt payFromExt,
                                      Activity activity, String packageName) {
        Logger.i(LOG_TAG, "leFan Pay===begin");
        if (activity == null) {
            return;
        }
        // This checks the LeFan package against its own threshold, and the store request names it.
        if (!isAppVersionNewer(activity, PACKAGE_LEFAN, PAYAPP_VERSION_CODE)) {
            jumpToLetvAppStore(activity, packageName, PACKAGE_LEFAN);
            return;
        }

        try {
            // These defaults describe the H5 payment (type 4, the H5 value, the own package as
            // from, the LeFan action); the jump data can override them below.
            Intent intent = new Intent();
            int intentType = 4;
            String intentValue = buildH5PayValue();
            String intentFrom = packageName;
            String intentAction = ACTION_V2_LEFAN;

            // parseJumpData never returns null, so on the gotoLetvPay path an empty value falls
            // back to the H5 payload and an empty action keeps the LeFan default. Type and from are
            // taken as they are, even when empty.
            if (letvPayJumpData != null) {
                if (!StringUtils2.isStringEmpty(letvPayJumpData.getValue())) {
                    intentValue = letvPayJumpData.getValue();
                }

                intentType = letvPayJumpData.getType();
                intentFrom = letvPayJumpData.getFrom();
                if (!StringUtils2.isStringEmpty(letvPayJumpData.getAction())) {
                    intentAction = letvPayJumpData.getAction();
                }
            }

            intent.putExtra(KEY_TYPE, intentType);
            intent.putExtra(KEY_VALUE, intentValue);
            intent.putExtra(KEY_FROM, intentFrom);
            intent.putExtra(KEY_FROM_EXT, JSON.toJSONString(payFromExt));
            intent.setAction(intentAction);
            activity.startActivityForResult(intent, PAY_REQUEST_CODE);
            Logger.i(LOG_TAG, "leFanPay value= " + intentValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults used before any parsing: the united cashier action, type 1, the given package as
     * from, and a code number from server config or, when that is empty, a hard-coded one.
     */
    private static LetvPayJumpData buildDefaultJumpData(String packageName) {
        LetvPayJumpData jumpData = new LetvPayJumpData();
        jumpData.setAction(PACKAGE_UNITED_CASHIER);

        String configCodeNo = ServerSideConfigs.getLetvStargazerDefaultSpu();
        String spuCode = StringUtils2.isStringEmpty(configCodeNo) ? "5220033112605915675889664"
                : configCodeNo;
        jumpData.setCodeNo(spuCode);
        jumpData.setFrom(packageName);
        jumpData.setType(1);
        return jumpData;
    }

    /**
     * Builds {"type":4,"url":<configured H5 pay URL>} as text. Any failure yields an empty string,
     * which startLeFanPay then sends unless the jump data has its own value.
     */
    private static String buildH5PayValue() {
        String result = "";
        try {
            JSONObject valueJsonObj = new JSONObject();
            valueJsonObj.put(KEY_TYPE, 4);
            valueJsonObj.put(KEY_VALUE_URL, ServerSideConfigs.getOtherAppPayH5Url());
            result = valueJsonObj.toString();
        } catch (Exception e) {
            result = "";
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Scans installed applications for an exact, case-sensitive package name match, then reads
     * that package's versionCode, and returns true only for a code strictly above the threshold.
     * Example: with threshold 10, an installed code of 10 gives false and 11 gives true; an absent
     * package also gives false.
     */
    private static boolean isAppVersionNewer(Context context, String packageName,
                                             int versionCode) {
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        List<ApplicationInfo> applicationInfoList = packageManager
                .getInstalledApplications(0);
        for (ApplicationInfo applicationInfo : applicationInfoList) {
            String gotPackageName = applicationInfo.packageName;

            if (!gotPackageName.equals(packageName)) {
                continue;
            }

            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                int gotVersionCode = packageInfo.versionCode;

                Logger.i(LOG_TAG, packageName + "," + "versionCode:"
                        + gotVersionCode);

                if (gotVersionCode > versionCode) {
                    return true;
                }
                // A match that is not newer ends the scan at once. An exception from
                // getPackageInfo instead lets the loop continue, and because installed package
                // names are unique it finds no other match and returns false.
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Sent as a broadcast, so nothing comes back to the caller and the pay flow ends here.
     */
    private static void jumpToLetvAppStore(Context context, String packageName, String payPackage) {
        Logger.i(LOG_TAG, "jumpLetvPayAppStore");
        // Asks the app store to open the pay app's package, with the caller's package as "from".
        Intent mIntent = new Intent("com.letv.tvos.appstore.external.new");
        Bundle mBundle = new Bundle();
        // The outer type is 3 and the value is {"type":0,"pkg":<pay package>}; a JSONException
        // leaves the value holding whatever was put before it.
        mBundle.putInt(KEY_TYPE, 3);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_TYPE, 0);
            jsonObject.put(KEY_PACKAGE, payPackage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mBundle.putString(KEY_VALUE, jsonObject.toString());
        mBundle.putString(KEY_FROM, packageName);
        mIntent.putExtras(mBundle);
        context.sendBroadcast(mIntent);
    }
}
