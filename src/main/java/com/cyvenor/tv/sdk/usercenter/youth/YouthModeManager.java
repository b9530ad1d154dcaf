/*
 * Enforces youth mode on the app as a singleton: a daily usage limit in seconds and configured
 * forbidden time ranges. User info updates from UserPayManager switch the mode on or off and
 * re-check the status; a main-thread handler runs a one-shot used-time timer and a repeating
 * one-minute clock tick. Activity start and stop counts from ActivityTracker pause and resume that
 * timer, and any page open that happens while no activity is started is deferred. The shared state
 * is the timer fields and the pending flags, which are replayed when the home page opens or an
 * activity starts. Used time is persisted through ConfigManager's youth mode info, and observers
 * receive YouthModeEvent notifications.
 */
package com.cyvenor.tv.sdk.usercenter.youth;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.cyvenor.tv.adapter.config.FlavorFilter;
import com.cyvenor.tv.adapter.config.api.ConfigManager;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.config.net.model.YouthModeConfigModel;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.activity.manager.ActivityTracker;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.activity.tv.state.AppStateManager;
import com.cyvenor.tv.base.core.activity.tv.dialog.popup.PopupManager;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.sdk.usercenter.R;
import com.cyvenor.tv.sdk.usercenter.jump.JumperUtil;
import com.cyvenor.tv.sdk.usercenter.system.request.userinfo.YouthModeInfoRequest;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserYouthModeInfo;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.UserYouthModeParams;
import com.cyvenor.tv.sdk.usercenter.youth.model.YouthModeEvent;
import com.cyvenor.tv.sdk.usercenter.youth.model.YouthSettingPassInfo;
import com.cyvenor.tv.sdk.usercenter.youth.model.YouthTimeBucket;
import com.cyvenor.tv.sdk.usercenter.youth.tip.YouthModeTipDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Observable;

/**
 * Description: 少儿模式管理类，负责少儿模式的定时计时、状态控制
 */
public class YouthModeManager extends Observable {
    private static final String TAG = "YouthModeManager";
    private static final int MESSAGE_WHAT_APP_USED_TIME = 1001;
    private static final int MESSAGE_WHAT_CLOCK = 1002;
    /**
     * Period of the clock tick in milliseconds: 60 * 1000 = 60000, one minute.
     */
    private static final int MESSAGE_DELAYED_CLOCK = 60 * 1000;

    /**
     * Fallback daily limit in seconds when no youth mode config exists: 40 * 60 = 2400 seconds.
     */
    private static final int WITHOUT_YOUTH_USE_TIME = 40 * 60;

    /**
     * Last mode flag taken from user info; -1 until the first processed update, and again after
     * reset.
     */
    private int youthMode = -1;
    /**
     * 0 until the settings request succeeds; then 1 when the server reports exist == 1, otherwise
     * 2.
     */
    private int settingState = 0;
    /**
     * True from startUsedTimer until cancelUsedTimer; timerStartTime holds the start in
     * milliseconds, or -1 while stopped.
     */
    private boolean timerRunning = false;
    private long timerStartTime = -1;

    /**
     * Mode of a setting page that could not open because no activity was started; the next
     * activity start replays it.
     */
    private int pendingYouthSettingMode;
    /**
     * Set when the timer should start only once an activity is started, either by suspendUsedTimer
     * or by a resume attempt with no started activity.
     */
    private boolean startTimerOnResume = false;
    private boolean pendingYouthSettingPage = false;
    /**
     * Set by setHomePageOpen; the three flags below hold a tip, a time-out page and a banned page
     * until the home page opens.
     */
    private boolean homePageOpen = false;
    private boolean pendingTipOnHome = false;
    private boolean pendingTimeOutPage = false;
    private boolean pendingBannedPage = false;

    /**
     * Lazily parsed cache of the configured ranges; null forces a rebuild, which only reset does.
     */
    private List<YouthTimeBucket> forbiddenTimeBuckets;
    private YouthModeListener listener;

    /**
     * Guards exit so it runs once; onStarted uses it to know the user observer must be registered
     * again.
     */
    private boolean exited = false;
    private String uuid = "";
    /**
     * Banned dialog currently shown, reused while showing and cleared on dismiss or exit.
     */
    private TipsDialog tipDialog;

    /**
     * Bound to the main looper, so both the timer and the clock tick run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_WHAT_APP_USED_TIME:
                    // The used-time message fires when the remaining allowance has elapsed. The
                    // prolong flag is cleared so no forbidden-time extension survives, and page
                    // mode 3 then saves the capped used time, because timerRunning is still true
                    // here.
                    ConfigManager.getInstance().getYouthModeInfo().prolongUsedTime(false);
                    openYouthSettingPage(3);
                    break;
                case MESSAGE_WHAT_CLOCK:
                    // The tick re-arms itself before doing its work, and removing the old message
                    // first keeps only one tick pending.
                    removeMessages(MESSAGE_WHAT_CLOCK);
                    sendEmptyMessageDelayed(MESSAGE_WHAT_CLOCK, MESSAGE_DELAYED_CLOCK);
                    refreshClockTime();
                    break;
                default:
                    break;
            }
        }
    };

    private BaseObserver<UserInfo> userInfoObserver = new BaseObserver<UserInfo>() {

        @Override
        public void onUpdate(Observable o, UserInfo info) {
            handleUserInfo(o, info);
        }

        public void handleUserInfo(Observable o, UserInfo info) {
            if (info == null) {
                return;
            }

            Logger.d(TAG, "on user info update");
            try {
                // An empty flag counts as 0; a non-numeric one throws NumberFormatException, which
                // the catch below absorbs.
                int youthMode = StringUtils2.isEmpty(info.getYouthMode()) ? 0 :
                        Integer.parseInt(info.getYouthMode());

                String uuid = info.getUuid();
                // A repeat of the same user with the same flag is ignored, so duplicate updates
                // change nothing.
                if (TextUtils.equals(uuid, YouthModeManager.this.uuid)
                    && youthMode == YouthModeManager.this.youthMode) {
                    return;
                }
                YouthModeManager.this.uuid = uuid;

                YouthModeManager.this.youthMode = youthMode;
                // Every processed change refreshes settingState from the server without a
                // callback.
                requestYouthModeSetting(null);
                // When the flag turns off, youth mode is closed only if still enabled. The tip
                // event fires now if the home page is open, else it waits for setHomePageOpen.
                if (youthMode == 0) {
                    Logger.d(TAG, "on youthMode close");
                    if (isYouthModeEnabled()) {
                        closeYouthMode();
                        setChanged();
                        notifyObservers(new YouthModeEvent("ACTION_FROM_YOUTH_MODE_CLOSE"));
                    }
                    if (homePageOpen) {
                        setChanged();
                        notifyObservers(new YouthModeEvent("ACTION_FROM_YOUTH_MODE_TIP"));
                        pendingTipOnHome = false;
                    } else {
                        pendingTipOnHome = true;
                    }
                } else if (youthMode == 1) {
                    applyYouthModeState();

                    setChanged();
                    notifyObservers(new YouthModeEvent("ACTION_FROM_YOUTH_MODE_OPEN"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Private, so the holder is the only creator; it also hooks activity start and stop counts for
     * the process lifetime.
     */
    private YouthModeManager() {
        // 防止被外部实例化
        ActivityTracker.setStopListener(new ActivityTracker.OnActivityStopListener() {

            @Override
            public void onStopped(int count) {
                Logger.i(TAG, "onActivityStopped" + count);
                // When the count drops to 0 or below, exit(true) saves the timer and asks for it
                // to restart on the next start.
                if (count <= 0) {
                    Logger.i(TAG, "exit");
                    YouthModeManager.this.exit(true);
                }
            }
        });

        ActivityTracker.setStartListener(new ActivityTracker.OnActivityStartListener() {

            @Override
            public void onStarted(int count) {
                Logger.i(TAG, "onActivity start" + count);
                // Work is done only when the listener reports a count of 0. exit removed every
                // handler message, so the clock tick is scheduled again here, and the observer is
                // re-added if exit ran.
                if (count == 0) {
                    if (exited) {
                        exited = false;
                        if (FlavorFilter.isSupportYouthMode()) {
                            UserPayManager.getInstance().addUserObserver(userInfoObserver);
                        }
                    }
                    handler.removeMessages(MESSAGE_WHAT_CLOCK);
                    handler.sendEmptyMessageDelayed(MESSAGE_WHAT_CLOCK, MESSAGE_DELAYED_CLOCK);

                    if (startTimerOnResume && isYouthModeActive()) {
                        Logger.i(TAG, "onActivity start startAppUsedTimer");
                        // Passing true skips the started-count check, so the timer is not deferred
                        // again.
                        startUsedTimer(true);
                        startTimerOnResume = false;
                    }

                    if (pendingYouthSettingPage) {
                        openYouthSettingPage(pendingYouthSettingMode);
                        pendingYouthSettingPage = false;
                    }
                }
            }
        });
    }

    /**
     * The holder idiom creates the instance on first use, under the JVM's class initialisation
     * guarantee.
     */
    public static YouthModeManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * No-op when the flavor lacks youth mode. Otherwise it registers the observer and starts the
     * clock tick; a logged-out user gets the tip queued for the home page.
     */
    public void init() {
        if (!FlavorFilter.isSupportYouthMode()) {
            return;
        }
        UserPayManager.getInstance().addUserObserver(userInfoObserver);
        if (!UserPayManager.getInstance().isLoggedIn()) {
            Logger.i(TAG, "init is not Login");
            pendingTipOnHome = true;
        }
        handler.sendEmptyMessageDelayed(MESSAGE_WHAT_CLOCK, MESSAGE_DELAYED_CLOCK);
    }

    /**
     * Outside forbidden time the only check is the daily limit: under it, status 1 and the timer
     * resumes; at it, status 2 and page mode 3. Inside forbidden time, playing continues only when
     * an extension is set and time remains; otherwise status 2 and page mode 4, deferred until the
     * home page opens.
     */
    private void applyYouthModeState() {
        if (!isInForbiddenTime(TimeUtils2.getCurrentTime2())) {
            if (isUsedTimeOut()) {
                Logger.i(TAG, "UsedTimeOut");
                ConfigManager.getInstance().setYouthModeStatus(2);
                if (homePageOpen) {
                    openYouthSettingPage(3);
                } else {
                    pendingTimeOutPage = true;
                }
            } else {
                Logger.i(TAG, "is not UsedTimeOut");
                ConfigManager.getInstance().setYouthModeStatus(1);
                resumeUsedTimer();
            }
        } else {//在禁播时间内
            //如果还没超时 且被延长了可播时间
            if (!isUsedTimeOut() && ConfigManager.getInstance().getYouthModeInfo()
                    .isProlongUsedTime()) {
                Logger.i(TAG, "in banned time but is prolong used time and time is not used out");
                ConfigManager.getInstance().setYouthModeStatus(1);
                resumeUsedTimer();
            } else {
                // 禁播时间内不能播放
                ConfigManager.getInstance().setYouthModeStatus(2);
                if (homePageOpen) {
                    openYouthSettingPage(4);
                } else {
                    pendingBannedPage = true;
                }
            }
        }
    }

    /**
     * Same checks as applyYouthModeState, but with no extension check and no page. It returns 0
     * when time is used up, -1 when playable and 1 in forbidden time.
     */
    public int checkYouthModeStatus() {
        if (!isInForbiddenTime(TimeUtils2.getCurrentTime2())) {
            if (isUsedTimeOut()) {
                ConfigManager.getInstance().setYouthModeStatus(2);
                return 0;
            } else {
                ConfigManager.getInstance().setYouthModeStatus(1);
                resumeUsedTimer();
                return -1;
            }
        } else {
            ConfigManager.getInstance().setYouthModeStatus(2);
            return 1;
        }
    }

    /**
     * Status 0, drops any extension, then saves and cancels a running timer.
     */
    public void closeYouthMode() {
        Logger.i(TAG, "int closeYouthMode");
        ConfigManager.getInstance().setYouthModeStatus(0);
        ConfigManager.getInstance().getYouthModeInfo().prolongUsedTime(false);
        stopTimerAndSave();
    }

    /**
     * Runs on every clock tick. If the timer started on an earlier day, today's used time is
     * cleared and a running timer is restarted with the full limit. Cancelling does not save, so
     * the minutes before midnight are not added to the new day.
     */
    public void refreshClockTime() {
        Logger.i(TAG, "refreshClockTime" + timerStartTime);
        if (timerStartTime != -1 && !TimeUtils2.isToday(timerStartTime)) {
            ConfigManager.getInstance().getYouthModeInfo().clearUsedTime();
            if (timerRunning) {
                YouthModeManager.getInstance().cancelUsedTimer();
                YouthModeManager.getInstance().resumeUsedTimer();
            }
        }
        if (!isYouthModeEnabled()) {
            return;
        }
        // While youth mode is active in forbidden time without an extension, page mode 4 is opened
        // again on every tick.
        if (isInForbiddenTime(TimeUtils2.getCurrentTime2())) {
            if (isYouthModeActive()) {
                if (!ConfigManager.getInstance().getYouthModeInfo().isProlongUsedTime()) {
                    Logger.i(TAG, "in banned Time");
                    openYouthSettingPage(4);
                }
            }
        } else {
            // Outside forbidden time a banned app gets status 1 back while time remains, and the
            // listener is told. The extension is then always cleared, so it ends once the range is
            // left.
            if (isYouthModeBannedApp() && !isUsedTimeOut()) {
                Logger.i(TAG, "is not UsedTimeOut");
                ConfigManager.getInstance()
                        .setYouthModeStatus(1);
                resumeUsedTimer();
                if (listener != null) {
                    listener.onStateChanged();
                }
            }
            ConfigManager.getInstance()
                    .getYouthModeInfo().prolongUsedTime(false);
        }
    }

    /**
     * 强制开启少儿模式
     */
    public void forceYouthMode() {
        if (timerRunning) {
            stopTimerAndSave();
        }
        ConfigManager.getInstance().getYouthModeInfo().clearUsedTime();
        if (isInForbiddenTime(TimeUtils2.getCurrentTime2())) {
            ConfigManager.getInstance().getYouthModeInfo().prolongUsedTime(true);
        }
        resumeUsedTimer();
        ConfigManager.getInstance().setYouthModeStatus(1);
    }

    /**
     * 是否开启少儿模式
     *
     * @return true 开启
     */
    public boolean isYouthModeEnabled() {
        // Always false on flavors without youth mode support, whatever the server config says.
        if (!FlavorFilter.isSupportYouthMode()) {
            return false;
        }

        return ServerSideConfigs.getYouthModeInfo().isYouthModeEnable();
    }

    /**
     * The name the players use for isYouthModeEnabled.
     */
    public boolean isYouthMode() {
        return isYouthModeEnabled();
    }

    /**
     * The name the dynamic player uses for isYouthModeEnabled.
     */
    public boolean isYouthModeOn() {
        return isYouthModeEnabled();
    }

    /**
     * 是否开启少儿模式,并且APP没有被禁播
     *
     * @return true 开启
     */
    public boolean isYouthModeActive() {
        return isYouthModeEnabled() && !isYouthModeBannedApp();
    }

    /**
     * APP是否被禁播
     *
     * @return true 被禁播
     */
    public boolean isYouthModeBannedApp() {
        return ServerSideConfigs.getYouthModeInfo().isYouthModeBannedAPP();
    }

    /**
     * Holds a single listener, replaced on each call; only refreshClockTime invokes it.
     */
    public void setListener(YouthModeListener listener) {
        this.listener = listener;
    }

    public int getSettingState() {
        return settingState;
    }

    public void setSettingState(int settingState) {
        this.settingState = settingState;
    }

    /**
     * Replays the queued tip, then at most one page: time-out wins over banned. If both are
     * pending, the banned flag stays set for a later call.
     */
    public void setHomePageOpen(boolean homePageOpen) {
        Logger.i(TAG, "setHomePageOpen");
        this.homePageOpen = homePageOpen;
        if (homePageOpen) {
            if (pendingTipOnHome) {
                Logger.i(TAG, "setHomePageOpen ACTION_FROM_YOUTH_MODE_TIP");
                setChanged();
                notifyObservers(new YouthModeEvent("ACTION_FROM_YOUTH_MODE_TIP"));
                pendingTipOnHome = false;
            }
            if (pendingTimeOutPage) {
                Logger.i(TAG, "isNeedShowSettingPageByTimeOut true");
                openYouthSettingPage(3);
                pendingTimeOutPage = false;
            } else if (pendingBannedPage) {
                Logger.i(TAG, "isNeedShowSettingPageByBannedTime true");
                openYouthSettingPage(4);
                pendingBannedPage = false;
            }
        }
    }

    /**
     * Respects the paused state, unlike startUsedTimer(true), so with no started activity it only
     * marks startTimerOnResume.
     */
    public void resumeUsedTimer() {
        startUsedTimer(false);
    }

    /**
     * Does nothing if already running or the limit is negative. Example: limit 2400 and used 1500
     * give leftTime 900, so the message fires after 900000 ms. When used time is already at the
     * limit, the setting page opens and no timer starts.
     */
    public void startUsedTimer(boolean ignorePause) {
        if (timerRunning) {
            return;
        }
        if (!ignorePause && ActivityTracker.getStartedCount() == 0) {
            startTimerOnResume = true;
            return;
        }

        long usedTime = ConfigManager.getInstance().getYouthModeInfo().getUsedTime();
        int dayUseTimeLimit = getUseTimeLimitSeconds();
        if (dayUseTimeLimit < 0) {
            return;
        }
        if (usedTime >= dayUseTimeLimit) {
            Logger.i(TAG, "startAppUsedTimer to openAppBanned");
            openYouthSettingPage(3);
        } else {
            long leftTime = dayUseTimeLimit - usedTime;
            Logger.i(TAG, "startAppUsedTimer to timeLeft" + leftTime + " usedTime=" + usedTime);
            timerRunning = true;
            timerStartTime = TimeUtils2.getCurrentTime2();
            Message msg = handler.obtainMessage();
            msg.what = MESSAGE_WHAT_APP_USED_TIME;
            handler.sendMessageDelayed(msg, leftTime * 1000);
        }
    }

    /**
     * 关闭用时定时器
     *
     * @param startOnResume 打开主页后是否重启定时器
     */
    public void suspendUsedTimer(boolean startOnResume) {
        startTimerOnResume = startOnResume;
        stopTimerAndSave();
    }

    /**
     * Clears a stored total from an earlier day before adding, then caps at the limit. Example:
     * used 1000 and 300500 ms elapsed give 1000 + 300 = 1300 (integer division), below 2400, so
     * 1300 is saved with the current time.
     */
    public void stopTimerAndSave() {
        Logger.i(TAG, "in stopTimerAndSave ");
        if (timerRunning && timerStartTime > 0) {
            long timeNow = TimeUtils2.getCurrentTime2();
            if (timeNow > timerStartTime) {
                ConfigManager.getInstance().getYouthModeInfo().isUsedTimeNotTodayAndClear();
                long targetTime = Math.min(
                        ConfigManager.getInstance().getYouthModeInfo().getUsedTime()
                                + (timeNow - timerStartTime) / 1000, getUseTimeLimitSeconds());
                Logger.i(TAG, "in stopTimerAndSave used" + targetTime);
                ConfigManager.getInstance().getYouthModeInfo()
                        .putUsedTimeToSp(targetTime, TimeUtils2.getCurrentTime2());
            }
        }
        // Runs even when no timer was running, so the time-out message and timer fields are always
        // cleared.
        cancelUsedTimer();
    }

    public void exit(boolean startTimerOnResume) {
        // Runs once until reset or the next activity start clears exited; it drops the dialog
        // reference, saves the timer and
        // stops all handler messages, the clock tick included.
        if (!exited) {
            Logger.i(TAG, " in exit");
            exited = true;
            tipDialog = null;
            if (timerRunning) {
                suspendUsedTimer(startTimerOnResume);
            }
            handler.removeCallbacksAndMessages(null);
            UserPayManager.getInstance().removeUserObserver(userInfoObserver);
            Logger.i(TAG, "exit success");
        }
    }

    /**
     * Returns every field to its starting value. Unlike exit, it discards a running timer without
     * saving it. Because exited ends false, a later activity start does not re-add the observer;
     * only init does.
     */
    public void reset() {
        Logger.i(TAG, " in clear");
        homePageOpen = false;
        exited = false;
        forbiddenTimeBuckets = null;
        youthMode = -1;
        handler.removeCallbacksAndMessages(null);
        pendingTipOnHome = false;
        pendingTimeOutPage = false;
        pendingBannedPage = false;
        startTimerOnResume = false;
        pendingYouthSettingPage = false;
        settingState = 0;
        uuid = "";
        if (timerRunning) {
            cancelUsedTimer();
        }
        UserPayManager.getInstance().removeUserObserver(userInfoObserver);
    }

    /**
     * Built once from entries of the form start~end, for example 21:00~23:00 into the pair 21:00
     * and 23:00. Blank entries, and entries that do not split into exactly two parts, are skipped.
     * An empty list is cached too.
     */
    public List<YouthTimeBucket> getForbiddenTimeBuckets() {
        if (forbiddenTimeBuckets == null) {
            forbiddenTimeBuckets = new ArrayList<>();
            YouthModeConfigModel config =
                    ConfigManager.getInstance().getApiConfigInfo().getYouthModeConfig();
            if (config != null) {
                List<String> configBuckets = config.getForbiddenTime();
                if (configBuckets != null) {
                    for (String item : configBuckets) {
                        if (StringUtils2.isBlank(item)) {
                            continue;
                        }
                        String[] itemArray = item.split("~");
                        if (itemArray.length == 2) {
                            forbiddenTimeBuckets.add(new YouthTimeBucket(itemArray[0], itemArray[1]));
                        }
                    }
                }
            }
        }
        return forbiddenTimeBuckets;
    }

    /**
     * 显示提示对话框
     */
    public void showYouthModeTipDialog(final Context context) {
        if (context != null && shouldShowTipDialog()) {
            // 当需要弹出少儿模式提示弹窗时，检查是否有比少儿模式弹窗更高优先级的弹窗，
            // 如果有则不需要弹出
            if (!PopupManager.getInstance().canShow(89)) {
                Logger.i(TAG, "there has higher priority pop so do not show YouthModeTipDialog");
                return;
            }
            Logger.i(TAG, "showYouthModeTipDialog");
            final YouthModeTipDialog youthTipDialog = new YouthModeTipDialog(context);
            youthTipDialog.setListener(new YouthModeTipDialog.YouthModeTipListener() {

                @Override
                public void onSettingClick() {
                    JumperUtil.gotoYouthMode(null, context);
                }

                @Override
                public void onKnowClick() {
                    youthTipDialog.dismiss();
                }
            });
            youthTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    PopupManager.getInstance().removePopup(youthTipDialog);
                    AppStateManager.INSTANCE.setPopupShowing(false);
                }
            });
            youthTipDialog.show();
            PopupManager.getInstance().addPopup(youthTipDialog);
            ServerSideConfigs.getYouthModeInfo().youthTipWindowPop();
        } else {
            Logger.i(TAG, "no need show YouthModeTipDialog");
        }
    }

    /**
     * The name the dynamic player uses for showYouthModeTipDialog.
     */
    public void showYouthModeTip(Context context) {
        showYouthModeTipDialog(context);
    }

    /**
     * The name the VOD player uses for showBannedDialog.
     */
    public void showForbidDialog(Context context) {
        showBannedDialog(context);
    }

    /**
     * 少儿模式功能不可用dialog
     *
     * @param context
     */
    public void showBannedDialog(Context context) {
        if (context == null) {
            return;
        }
        if (tipDialog != null && tipDialog.isShowing()) {
            return;
        }
        String content = context.getString(R.string.user_youth_mode_function_banned);
        if (tipDialog == null) {
            TipsDialog.TipsDialogBuilder builder = new TipsDialog.TipsDialogBuilder(context, TipsDialog.DialogType.TYPE_TIPS);
            // Dismissed on any click; both button handlers are empty and the negative button is
            // disabled.
            builder.setContentMsg(content).setDismissOnClick(true)
                    .setListener(new TipsDialog.ButtonClickListener() {
                        @Override
                        public void onPositiveClick() {

                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    }).setNegativeEnabled(false);
            tipDialog = builder.build();
            tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    tipDialog = null;
                }
            });
        }
        tipDialog.show();
    }

    /**
     * The server result counts as success only when its error code is the string 200. Each success
     * and failure path calls the optional callback; server errors and non-null network errors are
     * also reported through ErrorReporter.
     */
    public void requestYouthModeSetting(final YouthSettingCallback callback) {
        YouthModeInfoRequest request = new YouthModeInfoRequest(new NetworkCallback<UserYouthModeInfo>() {
            @Override
            public void onSuccess(NetworkResponse<UserYouthModeInfo> response) {
                if (response == null || response.getResult() == null) {
                    return;
                }
                UserYouthModeInfo data = response.getResult();
                // Request details are copied onto the result so that the error report below can
                // read them back.
                data.setBaseParameter(response.getRequestParam());
                data.setReportRequestUrl(response.getRequestUrl());
                data.setReportTraceId(response.getTraceId());
                data.setMgtvUserCenterRequestMethod(response.getRequestMethod());
                if ("200".equals(data.getMgtvUserCenterErrorCode())) {
                    int exist = data.getExist();
                    if (exist == 1) {
                        settingState = 1;
                    } else {
                        settingState = 2;
                    }
                    if (callback != null) {
                        callback.onSettingSuccess();
                    }
                    Logger.i(TAG, "requestYouthModeSetting exist=" + exist);
                } else {
                    Logger.i(TAG, "getUserYouthModePassSetting on server error" + data.getMgtvUserCenterErrorCode());
                    if (callback != null) {
                        callback.onSettingFailure();
                    }
                    ServerErrorObject errorObject = new ServerErrorObject.Builder2()
                            .errorMessage(data.getMgtvUserCenterErrorMsg())
                            .requestUrl(data.getReportRequestUrl())
                            .serverCode(data.getMgtvUserCenterErrorCode())
                            .requestMethod(data.getMgtvUserCenterRequestMethod())
                            .traceId(data.getReportTraceId())
                            .requestParam(data.getBaseParameter())
                            .errorCode("2010204")
                            .response(data.getResponse()).build();
                    ErrorReporter.getInstance().reportNetworkError("", null, errorObject);
                }
            }

            @Override
            public void onFailure(ErrorObject errorObject, String httpError) {
                if (errorObject != null) {
                    ErrorReporter.getInstance().reportNetworkError("", errorObject, null);
                }
                if (callback != null) {
                    callback.onSettingFailure();
                }
            }
        }, new UserYouthModeParams(new HashMap<String, String>()));
        request.execute();
    }

    /**
     * Drops the pending time-out message without saving elapsed time.
     */
    private void cancelUsedTimer() {
        handler.removeMessages(MESSAGE_WHAT_APP_USED_TIME);
        timerRunning = false;
        timerStartTime = -1;
    }

    /**
     * False when the config is absent or its switch is 0. Otherwise the tip shows only while youth
     * mode is off and it has not been shown today.
     */
    private boolean shouldShowTipDialog() {
        YouthModeConfigModel youthModeConfig = ServerSideConfigs.getData().getYouthModeConfig();
        if (youthModeConfig == null || ServerSideConfigs.getData().getYouthModeConfig().getYouthSwitch() == 0) {
            Logger.i(TAG, "no need show YouthModeTipDialog server close");
            return false;
        } else {
            return !isYouthModeEnabled() && !ServerSideConfigs.getYouthModeInfo().isShowYouthTipWindowToday();
        }
    }

    /**
     * Always sets status 2 and saves a running timer. The page opens through the application
     * context when an activity is started; otherwise the mode is queued for onStarted. Callers
     * pass 3 on time-out and 4 in forbidden time.
     */
    private void openYouthSettingPage(int mode) {
        ConfigManager.getInstance().setYouthModeStatus(2);
        if (timerRunning) {
            stopTimerAndSave();
        }
        if (ActivityTracker.getStartedCount() != 0) {
            JumpParams2 jumpParams = new JumpParams2();
            YouthSettingPassInfo settingInfo = new YouthSettingPassInfo();
            settingInfo.setMode(mode);
            jumpParams.setObj(settingInfo);
            JumperUtil.gotoYouthMode(jumpParams, AppContext.getContext());
        } else {
            pendingYouthSettingPage = true;
            pendingYouthSettingMode = mode;
        }
    }

    /**
     * A stored total from an earlier day is cleared and counts as not timed out. A limit of 0 or
     * less never times out. Example: limit 2400 and used 2400 give true.
     */
    private boolean isUsedTimeOut() {
        long times = ConfigManager.getInstance().getYouthModeInfo().getUsedTimeStampFromSp();
        boolean isNewDay = ConfigManager.getInstance().getYouthModeInfo().isUsedTimeNotTodayAndClear();
        if (isNewDay) {
            return false;
        }
        long dayUsedTime = ConfigManager.getInstance().getYouthModeInfo().getUsedTime();
        Logger.i(TAG, "save time is today used time" + dayUsedTime + "time stamp=" + times);
        return getUseTimeLimitSeconds() > 0 && dayUsedTime >= getUseTimeLimitSeconds();
    }

    private boolean isInForbiddenTime(long time) {
        // Formatting to HH:mm and parsing back keeps only hour and minute, on the same base date
        // the parsed bucket bounds get, so the times compare directly.
        @SuppressWarnings("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        try {
            Date checkCurrentTime = df.parse(df.format(new Date(time)));
            Logger.i(TAG, "now time hour="
                    + checkCurrentTime.getHours() + "min="
                    + checkCurrentTime.getMinutes());
            List<YouthTimeBucket> forbiddenTimeBuckets = getForbiddenTimeBuckets();
            if (forbiddenTimeBuckets != null && forbiddenTimeBuckets.size() > 0) {
                for (YouthTimeBucket item : forbiddenTimeBuckets) {
                    // The first matching range wins. A ParseException from any bound ends the
                    // check with false.
                    if (isDateBetween(checkCurrentTime, df.parse(item.getStartTime()), df.parse(item.getEndTime()))) {
                        return true;
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Both ends are exclusive: with a 21:00 to 23:00 range, 21:30 is inside but 21:00 and 23:00
     * are not. Any null gives false.
     */
    private boolean isDateBetween(Date currentDate, Date startDate, Date endDate) {
        if (currentDate == null || startDate == null || endDate == null) {
            return false;
        }
        Calendar current = Calendar.getInstance();
        current.setTime(currentDate);

        Calendar start = Calendar.getInstance();
        start.setTime(startDate);

        Calendar end = Calendar.getInstance();
        end.setTime(endDate);

        Logger.i(TAG, "bucket start=" + start.getTimeInMillis()
                + " end=" + end.getTimeInMillis() + " current"
                + current.getTimeInMillis());
        if (current.after(start) && current.before(end)) {
            Logger.i(TAG, "currentDate between bucket");
            return true;
        } else {
            Logger.i(TAG, "currentDate not between bucket");
            return false;
        }
    }

    /**
     * Converts the configured minutes to seconds, for example 30 * 60 = 1800, or falls back to
     * 2400 without a config.
     */
    private int getUseTimeLimitSeconds() {
        int usedTime;
        YouthModeConfigModel config =
                ConfigManager.getInstance().getApiConfigInfo().getYouthModeConfig();
        if (config != null) {
            usedTime = config.getUseTimeMinute() * 60;
        } else {
            usedTime = WITHOUT_YOUTH_USE_TIME;
        }

        return usedTime;
    }

    /**
     * Called by refreshClockTime when a banned app gets status 1 back.
     */
    public interface YouthModeListener {
        void onStateChanged();
    }

    /**
     * Outcome of requestYouthModeSetting; success means settingState has already been updated.
     */
    public interface YouthSettingCallback {
        void onSettingSuccess();

        void onSettingFailure();
    }

    private static class SingletonHolder {
        private static final YouthModeManager instance = new YouthModeManager();
    }
}
