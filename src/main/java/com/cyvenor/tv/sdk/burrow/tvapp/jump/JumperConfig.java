/*
 * Holds process-wide jump settings in two static flags: whether routing is on and whether store
 * purchases are intercepted. configure sets both flags and registers the list of per-module action
 * class names with CommonConstants. isJumpUri then uses the intercept flag to decide whether a uri
 * with host "user" or "pay" counts as a jump uri.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.jump;

import android.net.Uri;

import com.cyvenor.tv.lib.jumper.util.CommonConstants;

import java.util.ArrayList;
import java.util.List;

public class JumperConfig {

    // 路由开关
    private static boolean routeEnabled = false;

    // 是否需要拦截购买
    private static boolean interceptEnabled = true;

    public static boolean isInterceptEnabled() {
        return interceptEnabled;
    }

    public static void configure(int mode, boolean isInterceptStore) {
        // Any mode other than 0 or 1 leaves the routing flag as it was, so configure(5, false)
        // still rebuilds the constants and updates only the intercept flag.
        updateRouteMode(mode);
        initCommonConstants();
        interceptEnabled = isInterceptStore;
    }

    // 0：走路由，1：不走路由，其他值保持不变
    private static void updateRouteMode(int mode) {
        switch (mode) {
            case 0:
                routeEnabled = true;
                break;

            case 1:
                routeEnabled = false;
                break;

            default:
                break;
        }
    }

    private static void initCommonConstants() {
        CommonConstants.init(buildModuleList());
    }

    public static boolean isRouteEnabled() {
        return routeEnabled;
    }

    public static boolean isJumpUri(Uri uri) {
        if (uri != null && !isExcludedUri(uri)) {
            // Only the host is tested here; the path matters just for the exclusions, so a "user"
            // uri with path "/login" is a jump uri.
            return "user".equals(uri.getHost()) || "pay".equals(uri.getHost());
        }
        return false;
    }

    // vip兑换页面无需走路由；关闭拦截时，扫码支付页面也不走路由。
    private static boolean isExcludedUri(Uri uri) {
        // Host and path are joined with no separator added, so this matches a uri whose host is
        // "user" and whose path is "/vipcardexchange".
        if ("user/vipcardexchange".equals(uri.getHost() + uri.getPath())) {
            return true;
        }
        return !interceptEnabled && "pay/qrcodepay".equals(uri.getHost() + uri.getPath());
    }

    private static List<String> buildModuleList() {
        List<String> moduleList = new ArrayList<>();
        moduleList.add(moduleActionClass("vod"));
        moduleList.add(moduleActionClass("video"));
        moduleList.add(moduleActionClass("live"));
        moduleList.add(moduleActionClass("pay"));
        moduleList.add(moduleActionClass("playhistory"));
        moduleList.add(moduleActionClass("channel"));
        moduleList.add(moduleActionClass("pianku"));
        moduleList.add(moduleActionClass("search"));
        moduleList.add(moduleActionClass("user"));
        moduleList.add(moduleActionClass("app"));
        moduleList.add(moduleActionClass("ad"));
        moduleList.add(moduleActionClass("ottfeedback"));
        moduleList.add(moduleActionClass("hotfix"));
        moduleList.add(moduleActionClass("shortvideo"));
        moduleList.add(moduleActionClass("networkcheck"));
        moduleList.add(moduleActionClass("instantvideo"));
        return moduleList;
    }

    /**
     * For example, "pay" gives "com.cyvenor.tv.jumper.pay.ActionNames$$JUMPER".
     */
    private static String moduleActionClass(String module) {
        return "com.cyvenor.tv.jumper." + module + ".ActionNames$$JUMPER";
    }
}
