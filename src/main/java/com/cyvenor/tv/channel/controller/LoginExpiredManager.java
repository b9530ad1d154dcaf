/*
 * Checks whether the logged-in user's ticket has expired and reports the answer through
 * LoginCallback, optionally showing a dialog that leads to login. Server checks are throttled to
 * one per five minutes, unless the previous check ended in an error. A check records lastCheckTime
 * before it is sent and keeps its TicketListener in pendingRequest. Each listener drops its result
 * once pendingRequest no longer refers to it, so reset() or a newer check cancels any earlier
 * pending response. On expiry it registers a one-shot user observer, calls
 * UserPayManager.release(), and reports expiry only if the observer receives null user info.
 */
package com.cyvenor.tv.channel.controller;

import android.content.Context;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;
import com.cyvenor.tv.sdk.usercenter.common.TicketChecker;

import java.util.Observable;

/**
 * 登录过期管理器
 * 负责检查用户登录状态并在过期时显示提示
 */
public class LoginExpiredManager {

    /**
     * Filled from the holder on the first getInstance call, so every call returns the same
     * instance.
     */
    private static LoginExpiredManager sInstance;

    /**
     * 上次检查登录状态的时间戳
     */
    private long lastCheckTime = 0;

    /**
     * Set by a failed ticket check. While true, the five-minute window is bypassed. A valid check
     * or reset() clears it.
     */
    private boolean isAuthFailed;

    /**
     * Listener of the latest check still in flight. It is null when no check is pending or after
     * reset.
     */
    private TicketChecker.TicketListener pendingRequest;

    /**
     * The holder class is initialized, and so the instance created, only on its first access.
     */
    private static class InstanceHolder {
        private static final LoginExpiredManager instance = new LoginExpiredManager();
    }

    /**
     * 获取单例实例
     *
     * @return LoginExpiredManager 实例
     */
    public static LoginExpiredManager getInstance() {
        if (sInstance == null) {
            sInstance = InstanceHolder.instance;
        }
        return sInstance;
    }

    /**
     * 检查登录有效性
     *
     * @param callback 检查结果回调，参数为 true 表示登录已过期，false 表示无需处理
     */
    public void checkLogin(LoginCallback callback, Context context) {
        // Same as checkLoginAndNotify with notify set to true, so expiry also shows the dialog.
        checkLoginAndNotify(callback, context, true);
    }

    /**
     * A check runs only when the user is logged in and either more than 5*60*1000 = 300000 has
     * passed since lastCheckTime or the last check ended in an error. Because lastCheckTime starts
     * at 0, the first logged-in call always checks. Otherwise the callback gets false at once.
     */
    public void checkLoginAndNotify(LoginCallback callback, Context context, boolean notify) {
        // 距上次检查不足5分钟且上次未出错，或未登录时，不再检查
        if ((TimeUtils2.getCurrentTime2() - lastCheckTime > 5 * 60 * 1000 || isAuthFailed)
                && UserPayManager.getInstance().isLoggedIn()) {
        } else {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        // Set before the response arrives, so another call inside the window gets false
        // immediately. If isAuthFailed is set, a new check replaces pendingRequest and makes the
        // earlier listener stale.
        lastCheckTime = TimeUtils2.getCurrentTime2();

        pendingRequest = new TicketChecker.TicketListener() {

            @Override
            public void onTicketExpired() {
                if (isStale()) {
                    return;
                }
                pendingRequest = null;
                // The callback is called only when the user info is null. With non-null info the
                // observer still removes itself, but no result is delivered.
                UserPayManager.getInstance().addUserObserver(new BaseObserver() {
                    @Override
                    public void onUpdate(Observable o, Object arg) {
                        onUserInfoUpdate(o, (UserInfo) arg);
                    }

                    public void onUserInfoUpdate(Observable o, UserInfo userInfo) {
                        // Removes itself first, so the observer handles a single update.
                        UserPayManager.getInstance().removeUserObserver(this);
                        if (userInfo == null) {
                            if (callback != null) {
                                callback.onResult(true);
                            }
                            if (notify) {
                                showLoginExpiredDialog(context);
                            }
                        }
                    }
                });
                // Called after the observer is registered, so the observer is already in place for
                // any update that follows.
                UserPayManager.getInstance().release();
            }

            @Override
            public void onValid() {
                if (isStale()) {
                    return;
                }
                pendingRequest = null;
                // A valid ticket clears the error flag, so the five-minute window applies again.
                isAuthFailed = false;
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            @Override
            public void onError(ServerErrorObject serverErrorObject, ErrorObject errorObject) {
                if (isStale()) {
                    return;
                }
                pendingRequest = null;
                // The next call will bypass the window. The result passed on is still false, not
                // expired.
                isAuthFailed = true;

                // 上报错误日志
                ChannelReportController.getInstance().reportCommonError("A", errorObject, serverErrorObject);
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            /** 判断当前请求是否已被取消或替换 */
            private boolean isStale() {
                // Identity comparison: only the listener stored by the most recent check counts as
                // current.
                return pendingRequest != this;
            }
        };

        // 请求校验登录票据
        TicketChecker.checkTicket(pendingRequest);

    }

    /**
     * 显示登录过期提示对话框
     *
     * @param context 上下文
     */
    public void showLoginExpiredDialog(final Context context) {
        // With a null context no dialog is shown, without any signal to the caller.
        if (context == null) {
            return;
        }

        TipsDialog.TipsDialogBuilder builder = new TipsDialog.TipsDialogBuilder(context,
                TipsDialog.DialogType.TYPE_PROMPT);
        builder.setContentMsg(context.getString(R.string.channel_login_expired_and_re_login_tip))
                .setPositiveText(context.getString(R.string.channel_login_now))
                .setCancelableOnTouchOutside(false)
                .setListener(new TipsDialog.ButtonClickListener() {

                    @Override
                    public void onPositiveClick() {
                        ChannelJumpUtils.jumpLogin(context);
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                }).setNegativeEnabled(false);

        // In debug mode the title is hidden and touching outside may close the dialog.
        if (GlobalConfig.getDebugMode()) {
            builder.hideTitleMsg();
            builder.setCancelableOnTouchOutside(true);
        }
        TipsDialog dialog = builder.build();
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 重置检查状态（清除上次检查时间）
     */
    public void reset() {
        // Clearing pendingRequest makes any in-flight listener stale, so its result is dropped and
        // its callback never runs. With lastCheckTime at 0, the next logged-in call checks at
        // once.
        pendingRequest = null;
        isAuthFailed = false;
        lastCheckTime = 0;
    }

    /**
     * 登录检查回调
     */
    public interface LoginCallback {

        /**
         * True only on the expiry path; the throttled, valid and error paths all pass false.
         */
        void onResult(boolean needShowDialog);
    }

}
