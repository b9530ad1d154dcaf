/*
 * Opens RePlugin plugins on demand and keeps installed plugins in line with a plugin list fetched
 * by PluginFetchController. openPlugin shows a loading dialog and then takes one of three paths:
 * it launches a plugin whose dex is already extracted, preloads an installed plugin that is not
 * yet extracted, or goes straight to the list fetch for a plugin that is not installed.
 * startPlugin then fetches the list, and handlePluginList turns each entry into a PluginTask that
 * installs, updates, uninstalls or launches its plugin. The singleton keeps context, jumpInfo,
 * finishOnDismiss and loadingDialog from the latest openPlugin call for all later steps and
 * callbacks. Failures are passed to the reporter as status codes "01" to "05".
 */
package com.cyvenor.tv.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.lib.baseview.gray.GrayModeManager;
import com.cyvenor.tv.sdk.plugin.download.DownloadError;
import com.cyvenor.tv.sdk.plugin.download.DownloadInfo2;
import com.cyvenor.tv.sdk.plugin.download.DownloadTaskFactory;
import com.cyvenor.tv.sdk.plugin.download.PluginDownloader;
import com.cyvenor.tv.sdk.plugin.binder.BinderHolder;
import com.cyvenor.tv.sdk.plugin.data.PluginInfoModel;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginCallbacks;
import com.qihoo360.replugin.RePluginInternal;
import com.qihoo360.replugin.base.IPC;
import com.qihoo360.replugin.component.process.PluginProcessHost;
import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PluginManager {
    private static final String TAG = "PluginManager";
    /**
     * Holds one task per entry of the latest list that did not come from old data. On old data the
     * tasks are kept, so their download and preload state carries over.
     */
    private List<PluginTask> taskList = new ArrayList<>();
    /**
     * These three fields come from the latest openPlugin call, and every later callback reads
     * them. closeLoadingDialog and reset clear context.
     */
    private boolean finishOnDismiss;
    private Context context;
    private String jumpInfo;
    private PluginFetchController configFetcher = new PluginFetchController();
    private PluginPreloader preloader = new PluginPreloader();
    private DownloadTipsDialog loadingDialog;
    private PluginRequestCallback reporter;
    /**
     * Set to true after a real uninstall or a successful update install. It is read only through
     * isUninstalled.
     */
    boolean uninstalled = false;

    private PluginManager() {
    }

    /**
     * The holder class is initialised on the first getInstance call, so the JVM builds the single
     * instance lazily and only once.
     */
    private static class SingletonHolder {
        private static PluginManager instance = new PluginManager();
    }

    public static PluginManager getInstance() {
        return SingletonHolder.instance;
    }

    public void setReporter(PluginRequestCallback reporter) {
        this.reporter = reporter;
    }

    public void openPlugin(Context context, String pluginName, String pluginEnter) {
        openPlugin(context, pluginName, pluginEnter, false);
    }

    /**
     * 打开插件
     *
     * @param pluginName   插件名
     * @param pluginEnter  跳转信息，action、component等；传空，则调用插件配置默认跳转
     * @param finishOnDismiss 插件启动后，是否销毁当前页面
     */
    public void openPlugin(Context context, final String pluginName, final String pluginEnter, boolean finishOnDismiss) {
        // A null context returns quietly, with no report and no dialog.
        if (context == null) {
            return;
        }
        // A missing plugin name is reported as "01" before any dialog or plugin state changes.
        if (StringUtils2.isEmpty(pluginName)) {
            Logger.w(TAG, "插件版本号为空！");
            reportStatus("01");
            return;
        }
        //初始化或者Dialog并不属于当前Context
        if (loadingDialog == null || context != this.context) {
            // This check must run before this.context is overwritten below. It builds a new dialog
            // when none exists or when the caller's context differs from the previous one.
            showLoadingDialog(context);
        }
        this.context = context;
        this.jumpInfo = pluginEnter;
        this.finishOnDismiss = finishOnDismiss;
        final PluginInfo pluginInfo = RePlugin.getPluginInfo(pluginName);
        // A plugin counts as used only when it is installed and its dex has been extracted.
        final boolean isPluginUsed = pluginInfo != null && pluginInfo.isDexExtracted();
        Logger.i(TAG, "openPlugin ！pluginName：" + pluginName + ",isPluginUsed:" + isPluginUsed + ",jumpInfo:" + pluginEnter);
        if (pluginInfo == null) {
            // With preloadSuccess false, startPlugin does not launch; it only fetches the list,
            // where the clicked task installs the plugin.
            startPlugin(pluginName, false, pluginEnter);
        } else if (isPluginUsed) {
            // The launch is skipped while a task for this plugin is preloading (state 8). In that
            // case the task's own preload callback starts it.
            startPlugin(pluginName, !isPluginReady(pluginName), pluginEnter);
        } else {
            prepareDialog();
            preloader.preload(pluginName, new PluginPreloader.PreloadListener() {
                @Override
                public void onPreloadFinished(boolean success) {
                    // A dismissed dialog means the user left, so the open is dropped silently once
                    // the preload ends.
                    if (!isDialogShowing()) {
                        return;
                    }
                    loadingDialog.dismiss();
                    startPlugin(pluginName, success, pluginEnter);
                }
            });
        }
    }

    private void startPlugin(final String pluginName, boolean preloadSuccess, String pluginEnter) {
        // The plugin is launched only when the preload succeeded. The list fetch always follows,
        // and wasStarted tells the tasks whether the click was already served.
        boolean started = false;
        if (preloadSuccess && startPluginActivity(buildIntent(pluginName, pluginEnter))) {
            started = true;
        }
        // After a successful launch with finishOnDismiss set, the calling activity is finished and
        // the manager drops its context and dialog.
        if (started && finishOnDismiss) {
            closeLoadingDialog();
        }
        final boolean wasStarted = started;
        configFetcher.fetchPluginInfo(pluginName, new PluginFetchController.PluginFetchListener() {
            @Override
            public void onPluginListUpdated(List<PluginInfoModel> modelList, boolean wasOldData) {
                handlePluginList(modelList, wasOldData, pluginName, wasStarted);
            }

            @Override
            public void onFetchStateChanged(boolean started) {
                // When the fetch starts, the dialog switches to its loading view.
                if (started) {
                    hideDialog();
                }
            }
        });
    }

    /**
     * 检测插件，有更新则更新，有卸载则卸载
     */
    public void checkInstalledPlugins() {
        // Each installed plugin whose dex is not extracted is preloaded without a listener. The
        // full list is then fetched with no clicked plugin, so tasks only install, update or
        // uninstall silently.
        List<PluginInfo> pluginInfoList = RePlugin.getPluginInfoList();
        for (PluginInfo pluginInfo : pluginInfoList) {
            if (pluginInfo != null && !pluginInfo.isDexExtracted()) {
                Logger.i(TAG, "开机检测插件！释放插件！pluginName:" + pluginInfo.getName());
                preloader.preload(pluginInfo.getName(), null);
            }
        }
        configFetcher.fetchPluginInfo(null, new PluginFetchController.PluginFetchListener() {
            @Override
            public void onPluginListUpdated(List<PluginInfoModel> modelList, boolean wasOldData) {
                handlePluginList(modelList, wasOldData, null, false);
            }

            @Override
            public void onFetchStateChanged(boolean started) {

            }
        });
    }

    private void showLoadingDialog(Context context) {
        // The old dialog is removed from GrayModeManager before it is replaced, so the manager
        // stops holding it.
        if (loadingDialog != null) {
            GrayModeManager.getInstance().removeListener(loadingDialog);
        }
        loadingDialog = new DownloadTipsDialog(context);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // With finishOnDismiss set, dismissing the dialog also finishes the page that
                // opened it.
                if (finishOnDismiss) {
                    closeLoadingDialog();
                }
            }
        });
        GrayModeManager.getInstance().addListener(loadingDialog);
    }

    //dialog关闭时，如果需要销毁页面，同时清理页面关联性的数据
    private void closeLoadingDialog() {
        // Only an Activity context can be finished. After this, context and dialog are null, so
        // every dialog helper does nothing until openPlugin builds a new dialog.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        context = null;
        if (loadingDialog != null) {
            GrayModeManager.getInstance().removeListener(loadingDialog);
            loadingDialog = null;
        }
    }

    private void handlePluginList(List<PluginInfoModel> modelList, boolean wasOldData, String clickedPlugin, boolean startedPlugin) {
        Logger.i(TAG, "开启插件更新安装检验流程！isOldData:" + wasOldData + ",clickPlugin:" + clickedPlugin + ",clickStartResult:" + startedPlugin);
        // A fresh list releases every old task first, so late download or preload callbacks from
        // those tasks are ignored.
        if (!wasOldData) {
            for (PluginTask task : taskList) {
                task.release();
            }
            taskList.clear();
            for (PluginInfoModel infoModel : modelList) {
                PluginTask task = new PluginTask(infoModel);
                taskList.add(task);
            }
        }
        //标记待启动插件
        boolean matchClickPlugin = false;
        // matchPlugin runs on every task before any processPlugin, because processing reads the
        // click flags that it sets.
        for (PluginTask task : taskList) {
            if (task.matchPlugin(clickedPlugin, startedPlugin)) {
                matchClickPlugin = true;
            }
        }
        //开始处理插件
        for (PluginTask task : taskList) {
            task.processPlugin();
        }
        // Example: the clicked plugin "a" is not started and no task has that name; the dialog
        // then shows failure and "02" is reported.
        if (!matchClickPlugin && clickedPlugin != null && !startedPlugin) {
            onLoadFailed();
            reportStatus("02");
        }
    }

    private Intent buildIntent(String pluginName, String pluginEnter) {
        if (StringUtils2.isEmpty(pluginName)) {
            return null;
        }
        // A non-empty jumpInfo from the latest openPlugin call overrides pluginEnter. A task's own
        // entry is used only when jumpInfo is empty.
        Intent intent = PluginNavigateUtils.createPluginIntent(pluginName, !StringUtils2.isEmpty(jumpInfo) ? jumpInfo : pluginEnter);
        return intent;
    }

    private boolean isPluginReady(final String pluginName) {
        // Returns true only when a task for this name is in state 8. An empty name or no matching
        // task gives false.
        if (taskList == null || StringUtils2.isEmpty(pluginName)) {
            return false;
        }
        for (PluginTask task : taskList) {
            if (task != null && pluginName.equals(task.model.getPluginName()) && task.isPreloading()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 安装插件
     */
    final PluginInfo installPlugin(String path) {
        // An empty path or a missing file returns null without calling RePlugin. The download
        // callback reports a null result as "05".
        if (StringUtils2.isEmpty(path)) {
            return null;
        }
        if (!new File(path).exists()) {
            Logger.w(TAG, "异常！插件下载文件不存在");
            return null;
        }
        Logger.i(TAG, "执行插件加载,文件地址：" + path);
        //安装
        PluginInfo info = RePlugin.install(path);

        return info;
    }

    public void uninstallPlugin(String pluginName) {
        if (StringUtils2.isEmpty(pluginName)) {
            return;
        }
        //真实卸载
        boolean isUnInstall = RePlugin.uninstall(pluginName);
        Logger.i(TAG, "卸载插件:" + pluginName + "!" + "卸载结果:" + isUnInstall);
    }

    /**
     * Drops the dialog reference without dismissing it, after removing its gray listener. taskList
     * and startHandler are kept.
     */
    public void reset() {
        if (loadingDialog != null) {
            GrayModeManager.getInstance().removeListener(loadingDialog);
        }
        loadingDialog = null;
        // Resetting the fetcher and releasing the preloader drop any pending fetch or preload
        // callback from openPlugin.
        configFetcher.reset();
        preloader.release();
        context = null;
        reporter = null;
    }

    /**
     * 杀插件进程
     */
    public void killPluginProcesses() {
        // The map values are process names. Each one is resolved to a pid and killed, then the
        // persistent process is killed too.
        Map<String, String> processMap = PluginProcessHost.processMap;
        if (processMap != null) {
            for (Object key : processMap.keySet()) {
                killProcess(processMap.get(key));
            }
        }
        killProcess(getPersistentProcessName());
    }

    private String getPersistentProcessName() {
        // Any exception gives null, which killProcess treats as nothing to kill.
        try {
            return IPC.getPersistentProcessName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void killProcess(String process) {
        try {
            if (StringUtils2.isEmpty(process)) {
                return;
            }
            // -1 means no process by that name is running. Exceptions from lookup or kill are
            // printed and swallowed.
            int pid = IPC.getPidByProcessName(process);
            if (pid != -1) {
                Process.killProcess(pid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built once on the first getStartHandler call and then reused. The context argument is
     * ignored in favour of RePlugin's app context.
     */
    private RePluginCallbacks startHandler;

    public RePluginCallbacks getStartHandler(Context context) {
        if (startHandler == null) {
            startHandler = new RePluginCallbacks(RePluginInternal.getAppContext()) {
                @Override
                public void onPrepareStartPitActivity(Context context, Intent stubIntent, Intent targetIntent) {
                    super.onPrepareStartPitActivity(context, stubIntent, targetIntent);
                    // The loading dialog is dismissed just before the stub activity starts. With
                    // finishOnDismiss set, its listener then finishes the calling page.
                    if (isDialogShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            };
        }
        return startHandler;
    }

    public boolean isUninstalled() {
        return uninstalled;
    }

    private boolean startPluginActivity(Intent intent) {
        boolean started = false;
        // Nothing starts without a stored context and an intent; an empty plugin name makes
        // buildIntent return null.
        if (context != null && intent != null) {
            try {
                // An exception from startActivity leaves started false.
                started = RePlugin.startActivity(context, intent);
            } catch (Exception ex) {
            }
            // The global binder is registered after every start attempt, whether it succeeded or
            // not, but only if it is not already registered.
            if (RePlugin.getGlobalBinder(BinderHolder.BINDER_SERVICE_KEY) == null) {
                RePlugin.registerGlobalBinder(BinderHolder.BINDER_SERVICE_KEY, BinderHolder.getBinder());
                Logger.i(TAG, "注册全局Binder！");
            }
            Logger.i(TAG, "启动插件！intent：" + intent + ",启动结果：" + started);
        }
        return started;
    }

    final boolean isDialogShowing() {
        // Callbacks use a visible dialog as the sign that the user is still waiting for this
        // plugin.
        return loadingDialog != null && loadingDialog.isShowing();
    }

    private void hideDialog() {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.showLoading();
    }

    private void showProgress(int progress) {
        if (loadingDialog == null) {
            return;
        }
        // This is the update view: update tips, the percentage, then the downloading state.
        loadingDialog.showUpdateTips();
        loadingDialog.updateProgress(progress);
        loadingDialog.showDownloading();
    }

    private void showProgressText(String providerName, int progress) {
        if (loadingDialog == null) {
            return;
        }
        // The provider tip is shown only for a non-empty provider name; progress is always
        // updated.
        if (!StringUtils2.isEmpty(providerName)) {
            loadingDialog.showDownloadTips(providerName);
        }
        loadingDialog.updateProgress(progress);
        loadingDialog.showDownloading();
    }

    final void onLoadSuccess() {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.showUpdateResult(true);
        loadingDialog.showError();
    }

    final void onLoadFailed() {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.showUpdateResult(false);
        loadingDialog.showError();
    }

    final void prepareDialog() {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.showPrepare();
    }

    private PluginInfo findPluginInfo(String pluginName) {
        if (StringUtils2.isEmpty(pluginName)) {
            return null;
        }
        // A linear search of installed plugins by exact name. It returns null for an empty name or
        // when nothing matches.
        List<PluginInfo> installedList = RePlugin.getPluginInfoList();
        for (PluginInfo pluginInfo : installedList) {
            if (pluginInfo != null && pluginName.equals(pluginInfo.getName())) {
                return pluginInfo;
            }
        }
        return null;
    }

    /**
     * One list entry's lifecycle. An install moves from state 0 to 2, 3, 8, then 5 or 7. An update
     * moves from 0 to 1, 3, then 4 or 7. An uninstall moves to 6, and a download failure to 7.
     */
    class PluginTask {
        // 0 初始, 1 更新下载中, 2 安装下载中, 3 下载完成, 4 已更新, 5 预加载完成, 6 已卸载, 7 失败, 8 预加载中
        int state;
        int progress;
        PluginInfoModel model;

        private PluginDownloader downloader;
        PluginPreloader preloader;
        boolean isCurrentPluginClicked;
        /**
         * True when this task is the clicked plugin and the click did not already launch it, so
         * the task must launch it or report on it.
         */
        boolean clickAndServerListHadDownloading;
        /**
         * Set by release. Every download and preload callback checks it, so a task discarded by a
         * fresh list changes nothing.
         */
        boolean released;

        private PluginTask(PluginInfoModel info) {
            state = 0;
            model = info;
        }

        private boolean matchPlugin(String clickedPlugin, boolean startedPlugin) {
            // Recomputed on each handlePluginList call, so a null clickedPlugin, as from
            // checkInstalledPlugins, clears both flags.
            isCurrentPluginClicked = clickedPlugin != null && clickedPlugin.equals(model.getPluginName());
            clickAndServerListHadDownloading = isCurrentPluginClicked && !startedPlugin;
            return isCurrentPluginClicked;
        }

        private void processPlugin() {
            PluginInfo pluginInfo = findPluginInfo(model.getPluginName());
            if (pluginInfo != null) { //已安装
                // An installed plugin whose entry is not install type gets uninstalled, and a
                // newer version triggers an update.
                if (!model.isInstallType()) {
                    this.startUninstall();
                } else if (model.needUpdate(pluginInfo.getVersion())) {
                    this.startUpdate();
                } else {
                    Logger.d(TAG, "插件无需更新！pluginName:" + model.getPluginName());
                    if (isCurrentPluginClicked) {
                        // Example: an installed, unused plugin whose task is in state 2 shows
                        // provider progress; the same plugin in state 8 shows the prepare view
                        // instead.
                        if (!pluginInfo.isUsed() && isDownloading()) {
                            showProgressText(model.getProvider(), progress);
                        } else if (!pluginInfo.isUsed() && isPreloading()) {
                            prepareDialog();
                        } else if (clickAndServerListHadDownloading) {
                            // Launch failure here reports "03" and shows failure.
                            if (!startPluginActivity(buildIntent(pluginInfo.getName(), model.getPluginEnter()))) {
                                reportStatus("03");
                                onLoadFailed();
                            }
                        }
                    }
                }
            } else { //未安装
                // A plugin that is not installed is installed only when it was clicked or its
                // entry allows silent install.
                if (!model.isInstallType()) {
                    Logger.d(TAG, "插件未安装！无法卸载！pluginName:" + model.getPluginName());
                } else if (isCurrentPluginClicked) {
                    this.startInstall();
                } else {
                    if (model.isUpSilent()) {
                        this.startInstall();
                    } else {
                        Logger.d(TAG, "插件不需要静默安装！pluginName:" + model.getPluginName());
                    }
                }
            }
        }

        private void release() {
            // Also resets state to 0, but handlePluginList drops the task from the list right
            // after this.
            released = true;
            downloader = null;
            state = 0;
            if (preloader != null) {
                preloader.release();
                preloader = null;
            }
        }

        private void startInstall() {
            // Only a task in state 0 starts a download. Otherwise the clicked plugin's dialog only
            // mirrors the current state, so a failed task (7) is not retried until a fresh list
            // builds new tasks.
            if (state != 0) {
                Logger.i(TAG, "插件不是初始化状态，不需要重复下载更新！mState：" + state);
                if (isCurrentPluginClicked && this.isDownloading()) {
                    showProgressText(model.getProvider(), progress);
                    return;
                } else if (isCurrentPluginClicked && this.isPreloading()) {
                    prepareDialog();
                    return;
                } else if (isCurrentPluginClicked && state == 7) {
                    onLoadFailed();
                    return;
                }
                return;
            }
            this.state = 2;
            this.download(false);
        }

        private void startUpdate() {
            // An update already done (4) or a download or preload in progress is not restarted.
            // Any other state, including 7, starts an update.
            if (state == 4) {
                Logger.d(TAG, "插件已更新,不需要重复操作！");
                if (isCurrentPluginClicked && clickAndServerListHadDownloading) {
                    reportStatus("03");
                    onLoadFailed();
                }
                return;
            } else if (this.isDownloading() || this.isPreloading()) {
                Logger.w(TAG, "插件正在下载中,不需要重复操作！");
                if (isCurrentPluginClicked && clickAndServerListHadDownloading) {
                    showProgress(progress);
                }
                return;
            }
            this.state = 1;
            download(true);
        }

        private void startUninstall() {
            if (state == 6) {
                Logger.d(TAG, "插件已卸载,不需要重复操作！");
                return;
            } else if (this.isDownloading() || this.isPreloading()) {
                Logger.w(TAG, "插件正在下载中,卸载失效！");
                return;
            }
            PluginManager.this.uninstallPlugin(model.getPluginName());
            PluginManager.this.uninstalled = true;
            this.state = 6;
        }

        private boolean isDownloading() {
            // State 3 counts as downloading because it lasts from the end of the download until
            // the install result is known.
            return state == 1 || state == 2 || state == 3;
        }

        private boolean isPreloading() {
            return state == 8;
        }

        private void download(final boolean isUpdate) {
            Logger.i(TAG, "开始下载插件！pluginName:" + model.getPluginName() + ",isUpdate:" + isUpdate);

            // Before the first progress callback, the dialog shows 0% in the install view or the
            // update view.
            if (!isUpdate && isCurrentPluginClicked) {
                showProgressText(model.getProvider(), 0);
            } else if (isUpdate && isCurrentPluginClicked && clickAndServerListHadDownloading) {
                showProgress(0);
            }
            // One downloader is kept per task and reused on later downloads.
            if (downloader == null) {
                downloader = new PluginDownloader();
            }
            DownloadInfo2 downloadInfo = DownloadTaskFactory.create(model);
            downloader.setDownloadInfo(downloadInfo);
            downloader.startDownload(new PluginDownloader.DownloadListener() {
                @Override
                public void onProgress(String url, final int percent) {
                    if (released) {
                        return;
                    }
                    progress = percent;
                    // Update progress uses the update view only for a clicked plugin that the
                    // click did not launch. Install progress goes through isActive.
                    if (isUpdate && isCurrentPluginClicked && clickAndServerListHadDownloading && isDialogShowing()) {
                        showProgress(percent);
                    } else if (isActive()) {
                        showProgressText(model.getProvider(), percent);
                    }
                }

                @Override
                public void onSuccess(String url, DownloadInfo2 downloadInfo) {
                    if (released) {
                        return;
                    }
                    // A success without download info leaves the state unchanged at 1 or 2.
                    if (downloadInfo == null) {
                        return;
                    }
                    final String pluginName = model.getPluginName();
                    Logger.i(TAG, "插件下载成功！pluginName:" + pluginName + ",isUpdate:" + isUpdate + ",mIsCurrentPluginClicked:" + isCurrentPluginClicked);
                    // State 3 covers the synchronous install call below.
                    state = 3;
                    final PluginInfo info = installPlugin(downloadInfo.getFilePath());
                    if (info == null) {
                        reportStatus("05");
                    }
                    if (isUpdate && info != null) {
                        // A successful update install also sets the manager's uninstalled flag.
                        PluginManager.this.uninstalled = true;
                        if (isCurrentPluginClicked && clickAndServerListHadDownloading) {
                            onLoadSuccess();
                            reportStatus("03");
                        }
                    }
                    if (!isUpdate) {
                        if (preloader == null) {
                            preloader = new PluginPreloader();
                        }
                        // A fresh install is preloaded in state 8, so other paths wait instead of
                        // launching or downloading again.
                        state = 8;
                        prepareDialog();
                        preloader.preload(pluginName, new PluginPreloader.PreloadListener() {
                            @Override
                            public void onPreloadFinished(boolean success) {
                                if (released) {
                                    return;
                                }
                                if (isCurrentPluginClicked && isDialogShowing()) {
                                    // A null install result gives a null name, so buildIntent
                                    // returns null and the launch fails. Failure sets state 7,
                                    // otherwise the state becomes 5.
                                    if (!startPluginActivity(buildIntent(info == null ? null : info.getName(), model.getPluginEnter()))) {
                                        if (isActive()) {
                                            reportStatus("03");
                                            onLoadFailed();
                                        }
                                        state = 7;
                                        return;
                                    }
                                }
                                state = 5;
                            }
                        });
                    } else {
                        // An update is not preloaded: it ends in 4 on install success and in 7 on
                        // failure.
                        state = info == null ? 7 : 4;
                    }
                }

                @Override
                public void onFailure(String url, DownloadError errorCode, DownloadInfo2 downloadInfo) {
                    if (released) {
                        return;
                    }
                    // "04" is always reported and the state becomes 7, but the dialog shows
                    // failure only for an active install.
                    if (isActive()) {
                        onLoadFailed();
                    }
                    reportStatus("04");
                    state = 7;
                    Logger.w(TAG, "插件下载失败！pluginInfo:" + String.valueOf(model));
                }

                private boolean isActive() {
                    // Dialog updates apply only to an install (not an update) of the clicked
                    // plugin while its dialog is visible.
                    return isCurrentPluginClicked && isDialogShowing() && !isUpdate;
                }
            });
        }
    }

    protected void reportStatus(String reportStatus) {
        // Without a reporter, status codes are only logged.
        if (null == reporter) {
            Logger.i(TAG, "mReporter is null !");
            return;
        }
        reporter.onError(reportStatus);
    }

    protected void reportError(NetworkResponse params, ErrorObject error) {
        // Passes the response and error to the reporter's onResult, or only logs them when no
        // reporter is set.
        if (null == reporter) {
            Logger.i(TAG, "mReporter is null !");
            return;
        }
        reporter.onResult(params, error);
    }
}
