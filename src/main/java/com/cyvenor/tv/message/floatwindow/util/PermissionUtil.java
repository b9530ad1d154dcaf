/*
 * Decides whether the app may draw overlay windows, using the check each API level supports, and
 * flags devices by channel and model. hasPermission uses the settings query on API 23 and above
 * and an app-ops lookup below. hasPermissionCompat adds a path for API 26 and above that tries to
 * add a real overlay window. Exceptions inside the app-ops and test-window checks are caught and
 * reported as no permission.
 */
package com.cyvenor.tv.message.floatwindow.util;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.log.Logger;

import java.lang.reflect.Method;

public class PermissionUtil {

    private static final String TAG = "AppMessagePermissionUtil";

    /**
     * SHAFA10渠道及Letv U4设备返回false
     */
    public static boolean isChannelRestricted() {
        if ("SHAFA10".equals(ServerSideConfigs.getChannelName())) {
            return false;
        }
        if ("Letv U4".equals(ChannelUtils.getModel())
                && "Letv".equals(ChannelUtils.getBrand())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 检查应用是否有悬浮窗权限
     *
     * @param ctx
     */
    public static boolean hasPermission(Context ctx) {
        final String TAG = "AppMessagePermissionUtil";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermissionForM = Settings.canDrawOverlays(ctx);
            Logger.d(TAG, "get hasPermissionForM:" + hasPermissionForM);
            return hasPermissionForM;
        } else {
            boolean hasPermissionBelowM = checkOpsPermission(ctx);
            Logger.d(TAG, "get hasPermissionBelowM:" + hasPermissionBelowM);
            return hasPermissionBelowM;
        }
    }

    public static boolean hasPermissionCompat(Context ctx) {
        // On API 26 and above the grant is shown by adding and removing a test window rather than
        // by asking settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasPermissionForO = testOverlayWindow(ctx);
            Logger.d(TAG, "get hasPermissionForO:" + hasPermissionForO);
            return hasPermissionForO;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermissionForM = Settings.canDrawOverlays(ctx);
            Logger.d(TAG, "get hasPermissionForM:" + hasPermissionForM);
            return hasPermissionForM;
        } else {
            boolean hasPermissionBelowM = checkOpsPermission(ctx);
            Logger.d(TAG, "get hasPermissionBelowM:" + hasPermissionBelowM);
            return hasPermissionBelowM;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean checkOpsPermission(Context ctx) {
        boolean hasPermission = false;
        try {
            AppOpsManager manager = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
            Class clazz = AppOpsManager.class;
            // 24: system alert window op
            Method method = clazz.getMethod("checkOp", int.class, int.class, String.class);
            int result = (int) method.invoke(manager, 24, Binder.getCallingUid(), AppUtils.getPackageName(ctx));
            // Only MODE_ALLOWED counts as granted; every other mode gives false.
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
        }
        return hasPermission;
    }

    // 通过添加并移除一个空view来检测悬浮窗权限
    private static boolean testOverlayWindow(Context ctx) {
        boolean res = true;
        try {
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            // Without a window manager nothing can be tested, so no permission is assumed.
            if (wm == null) {
                return false;
            }
            View viewToAdd = new View(ctx);
            WindowManager.LayoutParams params = null;
            params = new WindowManager.LayoutParams(0, 0,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSPARENT);
            viewToAdd.setLayoutParams(params);
            wm.addView(viewToAdd, params);
            wm.removeView(viewToAdd);
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "hasPermissionForO e:" + e.toString());
            return false;
        }
    }

}
