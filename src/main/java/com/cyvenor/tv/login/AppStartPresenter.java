/*
 * Drives app startup. start() arms a 60-second timeout and runs the network start task. When that
 * task succeeds, it launches the personal-info, terminal-settings and net-config loads, and every
 * load callback funnels into onLoadFinished. Once all required loads are done, that gate cancels
 * the timeout, reports how long startup took, tells the AppStartView listener onStartReady and
 * runs initAfterStart for the follow-up services. Start-task failures instead cancel the timeout
 * and go to the listener's error methods. The handler, timeoutRunnable, startTimeMillis and loader
 * fields are shared across these callbacks, and release() drops the listener, pending callbacks
 * and any connectivity receiver.
 */
package com.cyvenor.tv.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.cyvenor.nunai.hotfix.app.ApplicationHelper;
import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.config.net.Ipv6TestManager;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.app.AppInitManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.NetworkUtils;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.activity.tv.state.AppStateManager;
import com.cyvenor.tv.base.core.model.AppInfo;
import com.cyvenor.tv.base.core.log.LogService;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.channel.cache.ChannelCache;
import com.cyvenor.tv.channel.data.provider.ChannelTitleProvider;
import com.cyvenor.tv.hotfix.HotfixManager;
import com.cyvenor.tv.impl.ChannelCacheDelegate;
import com.cyvenor.tv.lib.baseview.gray.GrayModeManager;
import com.cyvenor.tv.lib.network.IStartTaskErrorReporter;
import com.cyvenor.tv.lib.network.NetworkInitialTools;
import com.cyvenor.tv.lib.network.OnAppInitListener;
import com.cyvenor.tv.lib.network.StartTaskCallback;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.bean.InstalledAppInfo;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.coreplay.CorePlayReportTools;
import com.cyvenor.tv.lib.reporter.event.AppListReport;
import com.cyvenor.tv.lib.reporter.data.event.AppStartReport;
import com.cyvenor.tv.lib.reporter.event.DeviceInfoReport;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;
import com.cyvenor.tv.live.data.LiveDataProvider;
import com.cyvenor.tv.message.AppMessageManager;
import com.cyvenor.tv.netconfig.NetConfigLoader;
import com.cyvenor.tv.netconfig.TerminalSettingsLoader;
import com.cyvenor.tv.netconfig.bean.TerminalSettingsModel;
import com.cyvenor.tv.personal.account.StartupUserInfoLoader;
import com.cyvenor.tv.screensaver.ScreenSaverManager;
import com.cyvenor.tv.screensaver.ScreenSaverStateListener;
import com.cyvenor.tv.sdk.attention.controller.AttentionManager;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.ErrorPageJumpParams;
import com.cyvenor.tv.sdk.history.manager.PlayHistoryDataManager;
import com.cyvenor.tv.sdk.like.b.LikeManager;
import com.cyvenor.tv.sdk.plugin.PluginManager;
import com.cyvenor.tv.sdk.usercenter.system.session.UserLoginHelper;
import com.cyvenor.tv.sdk.usercenter.youth.YouthModeManager;
import com.cyvenor.tv.upgrade.download.UpgradeChecker;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的启动presenter
 */
public class AppStartPresenter {
    /**
     * Receives start results and errors. Every callback null-checks it because release() sets it
     * to null.
     */
    protected AppStartView listener;

    /**
     * In this class it only schedules timeoutRunnable; handleMessage adds nothing, and release()
     * removes all its pending callbacks.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Fires when no result has cancelled it within the delay set in start(). It reports the
     * elapsed duration and passes an ErrorObject of type 101 to the listener for both reporting
     * and display.
     */
    protected Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            reportStartDuration();
            if (listener != null) {
                ErrorObject errorObject = new ErrorObject();
                errorObject.setErrorType(101);
                listener.reportError(errorObject);
                listener.showError(errorObject);
            }
        }
    };

    /**
     * Created only when StartupUserInfoLoader is enabled; isPersonalReady reads its finished
     * state, and release() releases and nulls it.
     */
    private StartupUserInfoLoader personalLoader;
    private TerminalSettingsLoader terminalConfigLoader;
    private NetConfigLoader netConfigLoader;
    /**
     * True while personal user info must be waited for. It is replaced by the loader's result, and
     * when false, initAfterStart runs its own login check.
     */
    private boolean personalFlag;
    /**
     * Non-null only while waiting for connectivity after a failed start; being non-null also stops
     * shouldWaitForNetwork from registering a second receiver.
     */
    private BroadcastReceiver netChangeReceiver;
    private ChannelCache channelCache = new ChannelCache();

    /**
     * Elapsed-realtime value taken at start, or 0 when networking was already initialized;
     * reportStartDuration skips reporting when this is 0 or less.
     */
    private long startTimeMillis;

    public void setListener(AppStartView listener) {
        this.listener = listener;
    }

    /**
     * May run more than once, since the connectivity receiver calls it again; each call re-arms
     * the timeout and re-runs the network start task.
     */
    public void start() {
        // Example: on a restart after networking already succeeded, startTimeMillis becomes 0, so
        // no duration is reported for this run.
        if (NetworkInitialTools.isInitSuc()) {
            // if already initialized, clear the start time
            startTimeMillis = 0;
        } else {
            // Get startTime value before starting network initialization
            startTimeMillis = SystemClock.elapsedRealtime();
        }
        YouthModeManager.getInstance().reset();
        // 注册核心播放上报
        registerCorePlayReport();
        // 清空数据
        ServerSideConfigs.clearData();
        // 60000 ms, so the error screen appears if nothing cancels the timeout within 60 seconds
        // of this call.
        handler.postDelayed(timeoutRunnable, 60000L);
        // The first callback handles the task's outcome, the second only forwards errors for
        // reporting, and the third lets the task ask for app initialization when it has not
        // happened yet.
        NetworkInitialTools.init(new StartTaskCallback() {
            @Override
            public void onSuccess(NetworkResponse networkResponse) {
                // onLoadFinished returns early while any loader is still null or unfinished, so
                // whichever load completes last takes the ready path.
                loadPersonalFlag();
                loadTerminalSettings();
                loadNetConfig();
                if (AppInitManager.getInstance() != null) {
                    AppInitManager.getInstance().initAppOnAppStart();
                }
            }

            @Override
            public void onRequestFailure(ErrorObject errorObject, String msg) {
                // 尝试提前检测网络情况，超时机制可能错过了最新网络状态
                if (shouldWaitForNetwork()) {
                    // Returning here leaves the timeout armed; the receiver registered by
                    // shouldWaitForNetwork restarts startup when connectivity returns.
                    Logger.e("AppStartPresenter", "NetworkInitialTools onRequestFailure but waitForNetworkConnect...");
                    return;
                }

                // The timeout is removed before showing this error so it cannot later show a
                // second error screen.
                handler.removeCallbacks(timeoutRunnable);
                reportStartDuration();
                if (null != listener) {
                    listener.showRequestError(errorObject, msg);
                }
            }

            @Override
            public void onStartTaskFailure(ServerErrorObject serverError) {
                handler.removeCallbacks(timeoutRunnable);
                reportStartDuration();
                if (null != listener) {
                    listener.showServerError(serverError);
                }
            }
        }, new IStartTaskErrorReporter() {
            @Override
            public void onReportServerError(ServerErrorObject serverError) {
                if (null != listener) {
                    listener.reportServerError(serverError);
                }
            }

            @Override
            public void onReportError(ErrorObject errorObject) {
                if (null != listener) {
                    listener.reportError(errorObject);
                }
            }
        }, new OnAppInitListener() {
            @Override
            public void initAppIfNotInitialized() {
                if (AppInitManager.getInstance() != null) {
                    AppInitManager.getInstance().initApp();
                }
            }
        });
        //上报startup 之前默认使用之前缓存的错误
        ErrorReporter.getInstance().reportCache();
    }

    /**
     * Ready when personal info is not required, or when its loader exists and reports finished.
     * For example, a successful load returning false clears personalFlag, which makes this true at
     * once.
     */
    private boolean isPersonalReady() {
        return !personalFlag || (personalLoader != null && personalLoader.isFinished());
    }

    /**
     * personalFlag is set before the loader starts so that onLoadFinished waits for it. The
     * failure callbacks are empty, so only a successful result calls onLoadFinished from here.
     */
    private void loadPersonalFlag() {
        if (!StartupUserInfoLoader.isEnabled()) {
            personalFlag = false;
            return;
        }
        personalFlag = true;
        personalLoader = new StartupUserInfoLoader(new StartTaskCallback<Boolean>() {
            @Override
            public void onSuccess(NetworkResponse<Boolean> networkResponse) {
                // The returned Boolean decides whether the personal step still counts as pending
                // and whether initAfterStart does its own login check.
                personalFlag = networkResponse.getData();
                onLoadFinished();
            }

            @Override
            public void onRequestFailure(ErrorObject errorObject, String msg) {
            }

            @Override
            public void onStartTaskFailure(ServerErrorObject serverError) {
            }
        });
        personalLoader.start();

    }

    /**
     * Every outcome calls onLoadFinished; whether startup may proceed is decided there by
     * netConfigLoader.isLoaded(), not by which callback ran.
     */
    private void loadNetConfig() {
        netConfigLoader = new NetConfigLoader();
        netConfigLoader.load(new StartTaskCallback() {
            @Override
            public void onSuccess(NetworkResponse networkResponse) {
                onLoadFinished();
            }

            @Override
            public void onRequestFailure(ErrorObject errorObject, String msg) {
                onLoadFinished();
            }

            @Override
            public void onStartTaskFailure(ServerErrorObject serverError) {
                onLoadFinished();
            }
        });
    }

    /**
     * 加载终端配置
     */
    private void loadTerminalSettings() {
        // Unlike the net config load, failures here are also forwarded to the listener for
        // reporting before the readiness check.
        terminalConfigLoader = new TerminalSettingsLoader();
        terminalConfigLoader.load(new StartTaskCallback<TerminalSettingsModel>() {
            @Override
            public void onSuccess(NetworkResponse<TerminalSettingsModel> networkResponse) {
                onLoadFinished();
            }

            @Override
            public void onRequestFailure(ErrorObject errorObject, String msg) {
                if (null != listener) {
                    listener.reportError(errorObject);
                }
                onLoadFinished();
            }

            @Override
            public void onStartTaskFailure(ServerErrorObject serverError) {
                if (null != listener) {
                    listener.reportServerError(serverError);
                }
                onLoadFinished();
            }
        });
    }

    /**
     * Gate reached from each loader callback: it returns until net config, terminal settings and,
     * when required, personal info are all done.
     */
    private void onLoadFinished() {
        if (netConfigLoader == null || !netConfigLoader.isLoaded()) {
            return;
        }
        if (terminalConfigLoader == null || !terminalConfigLoader.isLoaded()) {
            return;
        }
        if (!isPersonalReady()) {
            return;
        }
        // When shouldDelayStart() returns true, the timeout stays armed and the listener is not
        // told, yet initAfterStart below still runs.
        if (!shouldDelayStart()) {
            handler.removeCallbacks(timeoutRunnable);
            reportStartDuration();
            if (null != listener) {
                listener.onStartReady();
            }
        }
        initAfterStart();
    }

    protected void registerCorePlayReport() {
        CorePlayReportTools.register("4");
    }

    /**
     * Runs once the readiness gate has passed and starts the follow-up services; nothing here
     * reports back to the listener.
     */
    protected void initAfterStart() {
        startLogService();
        loadLiveData();
        loadChannelData();
        AppMessageManager.getInstance().refresh();
        LikeManager.getInstance().register();
        YouthModeManager.getInstance().init();
        // When personal info was not required, the login state is checked here, and history loads
        // only if that login fails.
        if (!personalFlag) {
            UserLoginHelper.checkAndLoadLogin(new UserLoginHelper.LoginStateListener() {
                @Override
                public void onLoginResult(boolean loginSuccess) {
                    if (!loginSuccess) {
                        loadHistory();
                    }
                }
            });
        }
        // This check is separate from the one above, so loadHistory can be reached from both paths
        // in one run.
        if (!UserPayManager.getInstance().isLoggedIn()) {
            loadHistory();
        }
        AttentionManager.getInstance().register();

        //启动成功触发广播
        sendStartBroadcast(AppContext.getContext());
        // The notes of the patch this run loads, saved when it was applied, show once it has started.
        stopHotfix();

        channelCache.init(ChannelCacheDelegate.INSTANCE);

        //绑定核心服务
        IpMessagePresenter.INSTANCE.bindCoreService(AppContext.getContext());

        // The screen saver is wired up only when debug mode is off and simulate mode is on.
        if (!GlobalConfig.getDebugMode() && GlobalConfig.getSimulateMode()) {
            AppStateManager.INSTANCE.addListener(ScreenSaverStateListener.INSTANCE);
            ScreenSaverManager.INSTANCE.init();
        }

        Ipv6TestManager.getInstance().testIpv6Support();

        // 检测安装的插件
        PluginManager.getInstance().checkInstalledPlugins();
    }

    /**
     * On API 26 and above, a service started outside the foreground must use
     * startForegroundService; older versions use startService. Any exception is printed and
     * swallowed so startup continues.
     */
    public void startLogService() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ApplicationHelper.application.startForegroundService(new Intent(ApplicationHelper.application, LogService.class));
            } else {
                ApplicationHelper.application.startService(new Intent(ApplicationHelper.application, LogService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkUpgrade() {
        UpgradeChecker.getInstance().setListener(null);
    }

    /**
     * 跳转到错误页面
     */
    public void jumpToErrorPage(Context context, boolean isFromIntent, Uri intent, ErrorObject errorObject, ServerErrorObject serverError) {
        ErrorPageJumpParams param = new ErrorPageJumpParams();
        if (null != errorObject) {

            param.setErrorObject(JSON.toJSONString(errorObject));
        }

        if (null != serverError) {
            param.setServerErrorObject(JSON.toJSONString(serverError));
        }

        if (isFromIntent && null != intent) {
            param.setUri(intent.toString());
        }

        param.setIsBurrowError(isFromIntent);

        TvAppJumper.gotoErrorPage(param);
    }

    public void resetNetworkState() {
        // Resets the shared state these classes keep in static members, independent of this
        // presenter instance.
        NetworkInitialTools.resetStartTaskState();
        NetConfigLoader.reset();
        TerminalSettingsLoader.reset();
    }

    public void reportStartEvent() {
        HttpReporter.getInstance().send(ReportUrls.dispatcherUrl, new AppStartReport(), true);
    }

    public void reportInstalledApps() {
        // Gathers the list on an IO thread. System apps are tagged installer "0" and RePlugin
        // plugins "1", null entries are skipped, and both kinds are sent together in one
        // AppListReport.
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                List<AppInfo> appInfos = AppUtils.getInstalledApps(AppContext.getContext());
                if (appInfos == null) {
                    return;
                }

                List<InstalledAppInfo> infoList = new ArrayList<>();
                InstalledAppInfo appInfo;

                // 系统安装的应用
                for (int i = 0; i < appInfos.size(); i++) {
                    appInfo = new InstalledAppInfo();
                    if (appInfos.get(i) == null) {
                        continue;
                    }
                    appInfo.setName(appInfos.get(i).name);
                    appInfo.setPacket(appInfos.get(i).packet);
                    appInfo.setApav(appInfos.get(i).apav);
                    appInfo.setInstaller("0");
                    infoList.add(appInfo);
                }

                // 插件安装的应用
                List<PluginInfo> list = RePlugin.getPluginInfoList();
                for (PluginInfo info : list) {
                    if (info == null) {
                        continue;
                    }
                    appInfo = new InstalledAppInfo();
                    appInfo.setApav(String.valueOf(info.getVersion()));
                    appInfo.setName(info.getName());
                    appInfo.setPacket(info.getPackageName());
                    appInfo.setInstaller("1");
                    infoList.add(appInfo);
                }

                AppListReport appListReport = new AppListReport(infoList);

                HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, appListReport.buildParams());
            }
        });
    }

    public void reportStartDuration() {
        // Sends the milliseconds since start(). For example, a start at 10000 with the current
        // time at 13500 reports "3500". Nothing is sent in the already-initialized case, where the
        // start time is 0.
        if (startTimeMillis <= 0) {
            return;
        }
        long timeSpan = SystemClock.elapsedRealtime() - startTimeMillis;
        HttpReporter.getInstance().send(ReportUrls.dispatcherUrl, new DeviceInfoReport(String.valueOf(timeSpan)), true);
    }

    public void reportEvent(String event, long stay, boolean isFrs) {
        reportEventWithExtra(event, stay, isFrs, null);
    }

    /**
     * extra fills the asid field and is null when called through reportEvent; lot becomes "1" when
     * isFrs is true, else "2".
     */
    public void reportEventWithExtra(String event, long stay, boolean isFrs,String extra) {
        PageViewReport.PageViewBuilder builder = new PageViewReport.PageViewBuilder();
        builder.cpn(event);
        builder.asid(extra);
        builder.staytime(String.valueOf(stay));
        builder.lot(isFrs ? "1" : "2");
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, builder.build());
    }

    public void reportErrorEvent(String event, ErrorObject errorObject, ServerErrorObject serverError) {
        ErrorReporter.getInstance().reportNetworkError(event, errorObject, serverError);
    }

    public void loadChannelData() {
        ChannelTitleProvider.getInstance().loadIfNeeded();
    }

    public void loadLiveData() {
        // Preloads categories only when no category channel list is held yet.
        if (LiveDataProvider.getInstance().getCategoryChannelList() == null) {
            LiveDataProvider.getInstance().preloadCategoryList();
        }
    }

    public void loadHistory() {
        PlayHistoryDataManager.getInstance().init();
    }

    public void startHotfix() {
        HotfixManager.getInstance().checkNewPatches();
    }

    public void stopHotfix() {
        HotfixManager.getInstance().loadUpdateNotes();
    }

    public void sendStartBroadcast(Context context) {
        // A null context sends nothing; otherwise the action is broadcast only on the Dbsn flavor
        // and on Lollipop or later.
        if (context == null) {
            return;
        }

        if (AppUtils.isDbsnFlavor() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent();
            intent.setAction("com.cyvenor.tv.app_start_success");
            context.sendBroadcast(intent);
        }
    }

    public void applyGrayMode() {
        GrayModeManager.getInstance().setGrayConfig(ServerSideConfigs.isGrayMode(), ServerSideConfigs.getGrayChannelList());
    }

    /**
     * Removes every pending handler callback, including the timeout, and drops the listener so
     * late callbacks become no-ops. It also unregisters a connectivity receiver that is still
     * waiting.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        if (personalLoader != null) {
            personalLoader.release();
            personalLoader = null;
        }
        if (netChangeReceiver != null) {
            Context context = AppContext.getContext();
            if (context != null) {
                context.unregisterReceiver(netChangeReceiver);
            }
        }
    }

    /**
     * 尝试提前检测网络情况，超时机制可能错过了最新网络状态
     */
    private boolean shouldWaitForNetwork() {
        // Waits only when a context exists, the flavor is CH, no network is available and no
        // receiver is registered yet. Because of the last condition, a failure while already
        // waiting falls through to the error path.
        Context context = AppContext.getContext();
        if (context != null && FlavorUtil.isCHFlavor() && !NetworkUtils.isNetworkAvailable(context)
                && netChangeReceiver == null) {
            registerNetChangeReceiver(context);
            return true;
        }

        return false;
    }

    /**
     * On the first broadcast that finds a network available, the receiver unregisters itself,
     * clears the field, cancels the old timeout and calls start() again, which arms a fresh
     * timeout. Broadcasts without a network are only logged.
     */
    private void registerNetChangeReceiver(Context context) {
        Logger.i("AppStartPresenter", "registerNetChangeReceiver");
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        netChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (intent == null) {
                    return;
                }

                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    Logger.i("AppStartPresenter", "NetWork changed:" + intent);
                    boolean isAvailable = NetworkUtils.isNetworkAvailable(ctx);
                    if (isAvailable) {
                        Context appContext = AppContext.getContext();
                        if (appContext != null && netChangeReceiver != null) {
                            appContext.unregisterReceiver(netChangeReceiver);
                        }
                        netChangeReceiver = null;
                        handler.removeCallbacks(timeoutRunnable);
                        start();
                    } else {
                        Logger.e("AppStartPresenter", "NetWork not available now");
                    }
                }
            }
        };
        context.registerReceiver(netChangeReceiver, filter);
    }

    /**
     * @return 是否延迟启动
     */
    protected boolean shouldDelayStart() {
        // Always false here; an override returning true keeps the timeout armed and skips
        // onStartReady, while initAfterStart still runs.
        return false;
    }

}
