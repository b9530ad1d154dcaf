/*
 * Drives the launcher's startup for one activity. It starts the start-task presenter and, unless
 * server config disables ads, requests the boot ad at the same time. When the presenter reports
 * success, it shows the login guide or hands over to the ad controller, and those controllers call
 * back here to open the home and next pages. Failures open an error page and notify the navigator.
 * It relies on the host activity to forward lifecycle calls and key events, because the timing
 * reports, releasing the ad and returning from an ad-triggered player jump all depend on them.
 */
package com.cyvenor.tv.launcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.widget.FrameLayout;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.adapter.config.api.ConfigManager;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.activity.manager.handler.BackHandlerManager;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.task.StartTask;
import com.cyvenor.tv.login.AppStartPresenter;
import com.cyvenor.tv.login.AppStartView;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.userpay.UserPayRouterJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserAgreementParams;
import com.cyvenor.tv.sdk.usercenter.pay.UserPayManager;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBean;
import com.cyvenor.tv.third.common.start.StartTaskRunner;

/**
 * app开启过程管理，初始化，显示启动页
 */
public class AppStartManager implements AppStartView, BootAdCallback, GuideCallback {
    private final String logTag = "AppStartManager";
    private boolean started = false;
    /**
     * True until the first onPause. It marks start-time reports as first launch, and onResume
     * sends its zero-duration report only while it is set.
     */
    private boolean firstLaunch = true;
    private StartNavigator navigator;
    private Activity activity;
    private FrameLayout adContainer;
    /**
     * Reset on every onResume, and start-time reports measure from it. For example, a resume at
     * 1000 ms and a pause at 4000 ms reports 3000.
     */
    private long startTime;

    /**
     * Null when ads are disabled by server config, so every use below is null-checked.
     */
    private BootAdController bootAdController;
    /**
     * Non-null while the login guide is up. While it is set, it takes all key events ahead of the
     * ad.
     */
    private LoginGuideController guideController;
    private AppStartPresenter startTaskManager;
    private boolean startTaskFinished;
    /**
     * Set when the user agreement page is opened, so the next onResume handles its outcome instead
     * of a return from the player.
     */
    private boolean needUserAgreement;

    public AppStartManager(Activity activity, FrameLayout adContainer, StartNavigator launcherP) {
        this.activity = activity;
        navigator = launcherP;
        this.adContainer = adContainer;
        started = false;
    }

    /**
     * With the Lnyx flavor, SDK setup is handed to StartTaskRunner with this activity. Otherwise
     * it runs directly on the calling thread.
     */
    public void start(Bundle savedInstanceState) {
        if (FlavorUtil.isLnyxFlavor()) {
            StartTaskRunner.runTask(new StartTask() {
                @Override
                protected void run() {
                    initSdk();
                }
            }, activity);
        } else {
            initSdk();
        }
    }

    private void initSdk() {
        // Device info is cleared here and is filled again by applyStartParams once startup moves
        // on.
        DeviceInfoManager2.getInstance().setInfo(null);
        // The presenter must exist before the report calls below, which go through it.
        initStartTask();
        startTaskManager.reportStartEvent();
        startTaskManager.reportInstalledApps();
        ConfigManager.getInstance().initActionSourceId("");
        ConfigManager.getInstance().initBurrowFrom("");
        UserPayManager.getInstance().syncLetvData("", "");
        BackHandlerManager.getInstance().setEnabled(false);

        // The ad request starts here, in parallel with the start task, so the ad can be ready when
        // showNextPage hands over to it.
        if (!ServerSideConfigs.appAdDisabled()) {
            initBootAd();
        }
        Logger.i(logTag, "2)num modify for hotfix" + ServerSideConfigs.getHotfixPatchVersion());
    }

    /**
     * 初始化启动任务
     */
    private void initStartTask() {
        startTaskManager = new AppStartPresenter();
        startTaskManager.setListener(this);
        startTaskManager.resetNetworkState();
        startTaskManager.start();
    }

    /**
     * Success callback from the presenter, registered through setListener in initStartTask. It
     * marks the start task done and routes to the next step.
     */
    @Override
    public void onStartReady() {
        Logger.i("StartProModule", "LauncherActivity:onStartTaskSuccess");
        if (!GlobalConfig.getDebugMode()) {
            sendInitialKey();
        }
        startTaskManager.applyGrayMode();
        startTaskFinished = true;
        dispatchStartResult();
    }

    /**
     * 初始化键值
     */
    private void sendInitialKey() {
        // Skipped when the window or decor view is missing. Otherwise it injects one KEYCODE_A
        // down event through an input connection on the decor view.
        if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            BaseInputConnection connection = new BaseInputConnection(activity.getWindow().getDecorView(), true);
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
            connection.sendKeyEvent(event);
        }
    }

    /**
     * 根据配置不同启动不同的页面./startTask结束后的处理
     */
    private void dispatchStartResult() {
        //用户协议
        if (isAgreementRequired()) {
            TvAppJumper.gotoUserAgreement((UserAgreementParams) null);
            needUserAgreement = true;
        } else {
            //登录引导
            VipDynamicEntryNewBean bean = LoginGuideController.getLoginGuideData();
            // Elapsed time since onResume is reported here, before either the guide or the next
            // page is shown.
            reportStartTime(TimeUtils2.getCurrentTime2() - startTime, firstLaunch);
            // A non-null bean means the user is logged out, guide data is saved and the guide was
            // not shown today. The guide later calls onGuideFinished, which continues with
            // showNextPage.
            if (bean != null) {
                Logger.i(logTag, "onStartTaskSuccess go to GuidePage");
                guideController = new LoginGuideController(activity, adContainer, bean, this);
                guideController.show();
            } else {
                // On this no-guide path the device info is filled here. On the guide path it is
                // left to onPause.
                applyStartParams();
                showNextPage();
            }
        }
    }

    private boolean isAgreementRequired() {
        return false;
    }

    private void showNextPage() {
        // With an ad controller, the home and next pages open later through onAdShown and
        // onAdFinished. Without one, both open at once, home page first.
        if (!ServerSideConfigs.appAdDisabled() && bootAdController != null) {
            //初始化开屏完毕后，再通知开始检测开屏超时
            bootAdController.onStartTaskFinished();
            bootAdController.setNetTimeout(ServerSideConfigs.getBootAdMaxTimeout());
        } else {
            Logger.i(logTag, "startNextPage go to HomePage");
            navigator.showHomePage();
            navigator.showNextPage();
        }
    }

    private void initBootAd() {
        if (!ServerSideConfigs.appAdDisabled()) {
            Logger.i(logTag, "start init boot ad request...");
            bootAdController = new BootAdController(activity, adContainer, this);
            bootAdController.requestAdAsync();
        } else {
            Logger.e(logTag, "initAdRequestBootAd but appAdDisabled");
        }
    }

    /**
     * Each of the three show callbacks opens the presenter's error page and tells the navigator
     * the start failed. The two report callbacks below only log and send an error event.
     */
    @Override
    public void showRequestError(ErrorObject gtvErrorObject, String tip) {
        // 显示网络错误弹框
        Logger.w("StartProModule", "LauncherActivity:showNetWorkErrorDialog");
        startTaskManager.jumpToErrorPage(activity, false, null, gtvErrorObject, null);
        navigator.onStartFailed();
    }

    @Override
    public void showServerError(ServerErrorObject errorObject) {
        Logger.w("StartProModule", "LauncherActivity:showServerErrorDialog");
        // 显示后台错误弹框
        startTaskManager.jumpToErrorPage(activity, false, null, null, errorObject);
        navigator.onStartFailed();
    }

    @Override
    public void showError(ErrorObject gtvErrorObject) {
        Logger.w("StartProModule", "LauncherActivity:onStartTaskTimeout");
        startTaskManager.jumpToErrorPage(activity, false, null, gtvErrorObject, null);
        navigator.onStartFailed();
    }

    @Override
    public void reportServerError(ServerErrorObject errorObject) {
        Logger.w("StartProModule", "LauncherActivity:reportServerError");
        startTaskManager.reportErrorEvent("SP", null, errorObject);
    }

    @Override
    public void reportError(ErrorObject gtvErrorObject) {
        Logger.w("StartProModule", "LauncherActivity:reportError");
        startTaskManager.reportErrorEvent("SP", gtvErrorObject, null);
    }

    public void reportStartTime(long time, boolean isFirstTime) {
        // Skipped while initSdk has not yet created the presenter.
        if (startTaskManager != null) {
            startTaskManager.reportEvent("SP", time, isFirstTime);
        }
    }

    public void onPause() {
        // Reports the time since the last onResume, then clears firstLaunch so every later report
        // is marked as not first.
        reportStartTime(TimeUtils2.getCurrentTime2() - startTime, firstLaunch);
        firstLaunch = false;

        applyStartParams();
        if (bootAdController != null) {
            bootAdController.stopAd();
        }
    }

    public void onResume() {
        if (firstLaunch) {
            // Sent only on the first resume, as a zero-duration first-launch report.
            reportStartTime(0, true);
        }
        startTime = TimeUtils2.getCurrentTime2();
        // This is a return from the user agreement page. The flag is cleared so this runs once,
        // and on acceptance startup continues with the guide or the next page.
        if (needUserAgreement) {
            needUserAgreement = false;
            if (UserPayRouterJumper.isAgreementAccepted()) {
                VipDynamicEntryNewBean bean = LoginGuideController.getLoginGuideData();
                if (bean != null) {
                    guideController = new LoginGuideController(activity, adContainer, bean,
                            this);
                    guideController.show();
                } else {
                    showNextPage();
                }
            } else {
                if (AppContext.getContext() instanceof Application) {
                    ((Application) AppContext.getContext()).onTerminate();
                }
            }
        } else if (bootAdController != null) {
            // Otherwise this may be a return from the player opened by an ad click, which the
            // controller then finishes.
            bootAdController.onVodReturn();
        }
    }

    /**
     * 按键回调
     * @param event 按键事件
     * @return 是否消耗事件
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The guide takes precedence even when its view consumes nothing, so the ad gets no keys
        // until onGuideFinished clears guideController.
        if (guideController != null) {
            return guideController.dispatchKeyEvent(event);
        }

        if (bootAdController != null) {
            return bootAdController.dispatchKeyEvent(event);
        }
        return false;
    }

    public void onStop() {
        if (bootAdController != null) {
            // Ad resources survive onStop while an ad click has the player open, so onResume can
            // finish the ad afterwards.
            bootAdController.releaseUnlessVodJump();
        }
    }

    public void onDestroy() {
        if (bootAdController != null) {
            bootAdController.onDestroyAd();
        }

        if (startTaskManager != null) {
            startTaskManager.release();
        }
        ImageLoader2.getInstance().clearMemory2(activity);
    }

    @Override
    public void onAdJump() {

    }

    @Override
    public void onAdFinished() {
        //开屏结束,直接进入首页
        navigator.showNextPage();
    }

    @Override
    public void onAdShown() {
        //开屏未显示/结束,部分判断,需要先行设置
        navigator.showHomePage();
    }

    @Override
    public void onGuideFinished() {
        // Cleared first so key events fall through to the ad controller again before the next page
        // is shown.
        guideController = null;
        showNextPage();
    }

    /**
     * Replaces the device info that initSdk cleared with one built from a fixed device id. Runs on
     * the no-guide path and on every onPause.
     */
    private void applyStartParams() {
        DeviceInfoManager2 deviceInfoManager = DeviceInfoManager2
                .getInstance();
        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder infoBuilder = new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
        infoBuilder.withDeviceId("SP");
        deviceInfoManager.setInfo(infoBuilder.build());
    }
}
