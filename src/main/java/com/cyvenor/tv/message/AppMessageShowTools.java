/*
 * Shows an app message either as a system floating window or by jumping to a message page, chosen
 * by a server switch combined with a channel check. The window path checks overlay permission on
 * Android 6.0 and later, asking through PermissionActivity when missing and retrying on grant;
 * below 6.0 it uses a toast window with no check. The other path passes the message in a
 * JumpParams2, the holder AppMessageActivity reads its message from.
 */
package com.cyvenor.tv.message;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.message.floatwindow.AppMessageWindow;
import com.cyvenor.tv.message.floatwindow.PermissionActivity;
import com.cyvenor.tv.message.floatwindow.callback.PermissionCallback;
import com.cyvenor.tv.message.floatwindow.util.PermissionUtil;
import com.cyvenor.tv.message.http.AppMessageInfo;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;

public class AppMessageShowTools {
    private final String logTag = "AppMessageShowTools";
    /**
     * Created on first window display and reused afterwards.
     */
    private AppMessageWindow floatWindow = null;

    public AppMessageShowTools() {

    }

    public void show(final AppMessageInfo info) {
        if (ServerSideConfigs.isAppMessagePlanWM() && PermissionUtil.isChannelRestricted()) {
            //方案B
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtil.hasPermission(AppContext.getContext())) {
                    //有权限直接用
                    showFloatWithType(info);
                } else {
                    //无权限，要读取权限
                    requestPermissionAndShow(info);
                }
            } else {
                //小于M的不用判断权限
                showFloatWindow(info, WindowManager.LayoutParams.TYPE_TOAST);
            }
        } else {
            //方案A
            showByBurrow(info);
        }
    }

    private void showByBurrow(AppMessageInfo info) {
        JumpParams2 appParams = new JumpParams2();
        appParams.setObj(info);
        TvAppJumper.gotoAppMessagePage(appParams);
    }

    private void showFloatWindow(AppMessageInfo info, int type) {
        if (floatWindow == null) {
            floatWindow = new AppMessageWindow();
        }
        // Any exception from show leads to the permission request, whose grant retries through
        // showFloatWithType.
        try {
            floatWindow.show(info, type);
        } catch (Exception e) {
            e.printStackTrace();
            requestPermissionAndShow(info);
        }
    }

    private void showFloatWithType(AppMessageInfo info) {
        int type;
        // Android 8.0 and later accept TYPE_APPLICATION_OVERLAY for app overlay windows; earlier
        // versions use TYPE_SYSTEM_ERROR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            //老版本的弹窗类型
            type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        showFloatWindow(info, type);
    }

    private void requestPermissionAndShow(AppMessageInfo info) {
        Context context = AppContext.getContext();
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onGranted() {
                //获取到了权限（请求成功）
                //直接显示图片广告
                Logger.d(logTag, "reqPermission, onSuccess");
                showFloatWithType(info);
            }

            // On denial only a log is written; AppMessageManager has already marked the message
            // shown for today before calling show, so it is not offered again that day.
            @Override
            public void onDenied() {
                //用户取消了authorization 则不能显示图片广告
                Logger.d(logTag, "reqPermission, onFail");
            }
        };
        Logger.d(logTag, "reqPermission, start PermissionActivity");
        PermissionActivity.start(context, callback);
    }
}
