/*
 * Installs the Tinker hot-patch framework for the app and drives the patch lifecycle through one
 * shared instance: install, delayed cleanup of invalid patches, throttled or timed queries for new
 * patches, applying downloaded files, result reporting and rollback. State is split between the
 * singleton (application, listener, last request time, timer, applied patch id) and static fields
 * (isInstalled, screen-off flags, user-supplied Tinker components, crash handler). One of the
 * install entry points must run first, because it sets the ApplicationLike that getApplication()
 * and most later calls read, and applyPatch returns early while isInstalled is false. A downloaded
 * file goes from onDownloadSuccess through applyPatch to TinkerInstaller. onApplySuccess and
 * onApplyFailure report the outcome and notify the listener, and checkNewPatch validates a file's
 * ids against the running base build and a server-given id.
 */
package com.cyvenor.nunai.hotfix;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvenor.nunai.hotfix.app.ApplicationHelper;
import com.cyvenor.nunai.hotfix.app.HotfixSharePref;
import com.cyvenor.nunai.hotfix.crash.BaseUncaughtExceptionHandler;
import com.cyvenor.nunai.hotfix.listener.IClearStorageListener;
import com.cyvenor.nunai.hotfix.model.PatchVersionUtil;
import com.cyvenor.nunai.hotfix.model.UpdateNotes;
import com.cyvenor.nunai.hotfix.network.IReqConfig;
import com.cyvenor.nunai.hotfix.network.IReqPatchParams;
import com.cyvenor.nunai.hotfix.network.IReqPublicParams;
import com.cyvenor.nunai.hotfix.reporter.BaseLoadReporter;
import com.cyvenor.nunai.hotfix.reporter.BasePatchListener;
import com.cyvenor.nunai.hotfix.reporter.BasePatchReporter;
import com.cyvenor.nunai.hotfix.reporter.HotFixReportDelegate;
import com.cyvenor.nunai.hotfix.reporter.IHotFixReporter;
import com.cyvenor.nunai.hotfix.service.PatchResultService;
import com.cyvenor.nunai.hotfix.task.CleanInvalidPatchTask;
import com.cyvenor.nunai.hotfix.task.QueryPathsTask;
import com.cyvenor.nunai.hotfix.task.Task;
import com.cyvenor.nunai.hotfix.task.TaskManager;
import com.cyvenor.nunai.hotfix.util.FileUtil;
import com.cyvenor.nunai.hotfix.util.MyLogImp;
import com.cyvenor.nunai.hotfix.util.Utils;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.library.TinkerLoadLibrary;
import com.tencent.tinker.lib.listener.PatchListener;
import com.tencent.tinker.lib.patch.AbstractPatch;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.tencent.tinker.lib.reporter.PatchReporter;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class HotfixSdkManager {

    private static final String TAG = "Tinker.HotfixSdkManager";
    /**
     * Created eagerly when the class loads, and returned by getInstance(); the field is public and
     * not final.
     */
    public static HotfixSdkManager mInstance = new HotfixSdkManager();
    /**
     * Set only through setTinkerApplicationLike; applyPatch calls getApplication() on it, and the
     * package-config getters pass it to TinkerApplicationHelper.
     */
    private ApplicationLike applicationLike;

    public static String apkOriginalBuildNum = "";
    public static String patchCurBuildNum = "";
    private Application application;
    /**
     * Becomes true when TinkerInstaller.install returns non-null, or unconditionally in
     * sampleInstallTinker; applyPatch and the post-apply "0" event both depend on it.
     */
    private static boolean isInstalled = false;
    /**
     * The only listener the shown code calls back; set by setHotFixListener, and every use is
     * null-checked, so leaving it unset just silences callbacks.
     */
    private HotfixListener tinkerListener;
    private HotfixListener mHotfixListener;

    /**
     * Stored when a patch is handed to Tinker, so onApplySuccess can look up update notes for the
     * patch actually applied.
     */
    private String applyPatchId = "";
    /**
     * Read by onPatchRollback when isExit is false, to decide whether a rollback waits for the
     * screen to turn off.
     */
    public static boolean sRollBackOnScreenOff = false;
    public static boolean sRestatOnScreenOff = false;
    private IClearStorageListener mClearStorageListener;
    /**
     * Kept static so the default uncaught-exception handler is replaced only once per process.
     */
    private static BaseUncaughtExceptionHandler uncaughtExceptionHandler;

    /**
     * Lower bound in milliseconds for the timed query period; 3600000 = 60 * 60 * 1000.
     */
    private final long DEFALUT_PERIOD = 3600000;//定时任务时间1小时

    public static HotfixSdkManager getInstance() {
        return mInstance;
    }

    /**
     * A null argument stores null but leaves the previous application in place.
     */
    private void setTinkerApplicationLike(ApplicationLike tinkerApplicationLike) {
        this.applicationLike = tinkerApplicationLike;
        if (applicationLike != null) {
            application = applicationLike.getApplication();
        }
    }

    public static ApplicationLike getTinkerApplicationLike() {
        return HotfixSdkManager.getInstance().applicationLike;
    }

    public static Application getApplication() {
        return HotfixSdkManager.getInstance().application;
    }

    /**
     * The null check makes repeat calls no-ops, so only the first install replaces Thread's
     * default handler.
     */
    private static void intiJavaCrashHandler() {
        if (uncaughtExceptionHandler == null) {
            uncaughtExceptionHandler = new BaseUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
        }
    }

    public static void setUpgradeRetryEnable(boolean enable) {
        // Reads getApplication(), so setTinkerApplicationLike must have run first; both full
        // install entries keep that order.
        UpgradePatchRetry.getInstance(HotfixSdkManager.getApplication()).setRetryEnable(enable);
    }

    /**
     * 默认入口
     */
    @SuppressWarnings({"unchecked", "TryWithIdenticalCatches"})
    public static void installDefaultTinker(ApplicationLike applicationLike) {

        // Even when already installed, execution falls through to clearInvalidPatch below, so each
        // call schedules another cleanup.
        if (isInstalled) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
        } else {
            if (applicationLike == null) {
                TinkerLog.e(TAG, "Tinker ApplicationLike is null");
                return;
            }

            // Must come before setUpgradeRetryEnable, which reads the application set here.
            HotfixSdkManager.getInstance().setTinkerApplicationLike(applicationLike);
            intiJavaCrashHandler();
            setUpgradeRetryEnable(true);

            //设置tinker log打印实现
            TinkerLog.setTinkerLogImp(new MyLogImp());

            //这里使用默认提供的实现
            Tinker tinkerInstaller = TinkerInstaller.install(applicationLike,
                    new BaseLoadReporter(applicationLike.getApplication()),
                    new BasePatchReporter(applicationLike.getApplication()),
                    new BasePatchListener(applicationLike.getApplication()),
                    PatchResultService.class,
                    new UpgradePatch());
            // If install returns null, isInstalled stays false and a later call will try the
            // install again.
            if (tinkerInstaller != null) {
                isInstalled = true;
            }
        }

        // Uses ApplicationHelper.context rather than the ApplicationLike's application; the
        // cleanup task runs 1500 ms later on a worker thread.
        clearInvalidPatch(com.cyvenor.nunai.hotfix.app.ApplicationHelper.context);
    }

    /**
     * 获取外部清理存储空间的监听器
     */
    public IClearStorageListener getClearStorageListener() {
        return mClearStorageListener;
    }

    /**
     * 设置外部清理存储空间的监听器
     *
     * @param mClearStorageListener
     */
    public void setClearStorageListener(IClearStorageListener mClearStorageListener) {
        this.mClearStorageListener = mClearStorageListener;
    }

    /**
     * 设置日志实现
     */
    public void setLogImp(TinkerLog.TinkerLogImp logImp) {
        TinkerLog.setTinkerLogImp(logImp);
    }

    /**
     * These static components survive between calls: a null argument to installTinker keeps
     * whatever an earlier call stored, or passes null to TinkerInstaller.install if nothing was
     * stored.
     */
    static LoadReporter userLoadReporter;
    static PatchReporter userPatchReporter;
    static PatchListener userPatchListener;
    static AbstractPatch userUpgradePatchProcessor;

    /**
     * 始用入口
     */
    @SuppressWarnings({"unchecked", "TryWithIdenticalCatches"})
    public static void installTinker(Object applicationLike,
                                     Object loadReporter,
                                     Object patchReporter,
                                     Object patchListener,
                                     Object upgradePatchProcessor) {
        // Unlike installDefaultTinker, this entry never checks isInstalled, so each call runs
        // TinkerInstaller.install again.
        if (applicationLike == null) {
            TinkerLog.e(TAG, "Tinker ApplicationLike is null");
            return;
        }
        ApplicationLike delegateObject = null;
        if (applicationLike != null) {
            if (!(applicationLike instanceof ApplicationLike)) {
                TinkerLog.e(TAG, "NOT applicationLike object");
                return;
            } else {
                delegateObject = (ApplicationLike) applicationLike;
            }
        }
        // Each non-null argument must match its Tinker type or the install stops with nothing
        // installed; components assigned by earlier checks stay stored even when a later check
        // fails.
        if (loadReporter != null) {
            if (!(loadReporter instanceof LoadReporter)) {
                TinkerLog.e(TAG, "NOT LoadReporter object");
                return;
            } else {
                userLoadReporter = (LoadReporter) loadReporter;
            }
        }
        if (patchReporter != null) {
            if (!(patchReporter instanceof PatchReporter)) {
                TinkerLog.e(TAG, "NOT PatchReporter object");
                return;
            } else {
                userPatchReporter = (PatchReporter) patchReporter;
            }
        }

        if (patchListener != null) {
            if (!(patchListener instanceof PatchListener)) {
                TinkerLog.e(TAG, "NOT PatchListener object");
                return;
            } else {
                userPatchListener = (PatchListener) patchListener;
            }
        }
        if (upgradePatchProcessor != null) {
            if (!(upgradePatchProcessor instanceof AbstractPatch)) {
                TinkerLog.e(TAG, "NOT AbstractPatch object");
                return;
            } else {
                userUpgradePatchProcessor = (AbstractPatch) upgradePatchProcessor;
            }
        }

        // Same order as the default entry: ApplicationLike first, then crash handler and retry
        // setting, which depend on it.
        HotfixSdkManager.getInstance().setTinkerApplicationLike(delegateObject);
        intiJavaCrashHandler();
        setUpgradeRetryEnable(true);

        //设置tinker log打印实现
        TinkerLog.setTinkerLogImp(new MyLogImp());

        // Passes the static components as they stand after the checks above, including any left
        // over from a previous call.
        Tinker tinkerInstaller = TinkerInstaller.install(delegateObject,
                userLoadReporter, userPatchReporter, userPatchListener,
                PatchResultService.class,
                userUpgradePatchProcessor);
        if (tinkerInstaller != null) {
            isInstalled = true;
        }

        clearInvalidPatch(com.cyvenor.nunai.hotfix.app.ApplicationHelper.context);
    }

    /**
     * The 1500 ms delay keeps the cleanup off the install path and out of the first moments of
     * startup.
     */
    private static void clearInvalidPatch(Context context) {
        //延迟执行
        TaskManager.runOnWorkerThread(new CleanInvalidPatchTask(context), 1500);
    }

    /**
     * 拉取补丁信息
     */
    public void updateNewPatchs(Context context, IReqPatchParams reqPatchParams) {
        // mLasetReqestTime is shared by all three throttled overloads, including timer runs. With
        // calls at 0 s, 30 s and 61 s, the first and last run and the middle one only logs;
        // exactly 60000 ms later is still refused because the test is strictly greater.
        if (System.currentTimeMillis() - mLasetReqestTime > 60 * 1000) {//一分钟内不能重复请求
            mLasetReqestTime = System.currentTimeMillis();
            // The query task starts 3000 ms later on a worker thread and gets the application
            // context, not the caller's context.
            TaskManager.runOnWorkerThread(new QueryPathsTask(context.getApplicationContext(), reqPatchParams), 3000);
        } else {
            TinkerLog.w(TAG, "request to frequently!!");
        }
    }

    /**
     * 拉取补丁信息
     */
    public void updateNewPatchs(Context context, IReqPatchParams reqPatchParams, IReqConfig reqConfig) {
        // Same throttle as the two-argument overload; only the arguments passed to QueryPathsTask
        // differ.
        if (System.currentTimeMillis() - mLasetReqestTime > 60 * 1000) {//一分钟内不能重复请求
            mLasetReqestTime = System.currentTimeMillis();
            TaskManager.runOnWorkerThread(new QueryPathsTask(context.getApplicationContext(), reqPatchParams, reqConfig), 3000);
        } else {
            TinkerLog.w(TAG, "request to frequently!!");
        }
    }

    /**
     * Starts at 0, so the first request in a process always passes the one-minute test.
     */
    private long mLasetReqestTime = 0;

    private TimerTask mTimerTask;
    private Timer mTimer;

    /**
     * 定时拉取补丁信息
     */
    public synchronized void updateNewPatchs(final Context context, final IReqPatchParams reqPatchParams, final IReqPublicParams reqPublicParams, final IReqConfig reqConfig, long period) {
        //定时任务还没有开启
        if (mTimerTask == null) {
            //周期不小于默认值
            if (period < DEFALUT_PERIOD) {
                // Short periods are raised, not rejected; a request for 600000 ms (ten minutes)
                // runs hourly.
                period = DEFALUT_PERIOD;
            }
            //立刻执行一次，再开启定时任务
            updateNewPatchs(context, reqPatchParams, reqPublicParams, reqConfig);
            // Runs on the Timer's own thread and goes through the throttled overload, so it never
            // queries more than once a minute.
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    updateNewPatchs(context, reqPatchParams, reqPublicParams, reqConfig);
                }
            };
            // Once mTimerTask is set, later calls skip this whole block, so the period chosen by
            // the first call cannot be changed; synchronized stops two callers from both creating
            // a task.
            if (mTimer == null) {
                mTimer = new Timer();
            } else {
                mTimer.cancel();
            }
            // With a zero delay the first timer run follows the direct call above at once and is
            // dropped by the one-minute throttle, so the next real query comes one period later;
            // schedule uses fixed-delay timing.
            mTimer.schedule(mTimerTask, 0, period);
        }
    }

    /**
     * 拉取补丁信息
     */
    public void updateNewPatchs(Context context, IReqPatchParams reqPatchParams, IReqPublicParams reqPublicParams, IReqConfig reqConfig) {
        // Throttled overload used by both the direct call and the timer task of the timed variant.
        if (System.currentTimeMillis() - mLasetReqestTime > 60 * 1000) {//一分钟内不能重复请求
            mLasetReqestTime = System.currentTimeMillis();
            TaskManager.runOnWorkerThread(new QueryPathsTask(context.getApplicationContext(), reqPatchParams, reqPublicParams, reqConfig), 3000);
        } else {
            TinkerLog.w(TAG, "request to frequently!!");
        }
    }

    /**
     * 兼容入口
     */
    public static void installTinker(Object applicationLike) {
        // Only an ApplicationLike instance reaches installDefaultTinker; anything else is logged
        // and ignored.
        if (applicationLike == null) {
            TinkerLog.e(TAG, "Tinker ApplicationLike is null");
            return;
        }
        if (applicationLike instanceof ApplicationLike) {
            installDefaultTinker((ApplicationLike) applicationLike);
        } else {
            TinkerLog.e(TAG, "NOT tinker ApplicationLike object");
        }
    }

    /**
     * Uses Tinker's default components; isInstalled is set without checking the install result,
     * and no crash handler, retry setting or cleanup task is set up here.
     */
    public static void sampleInstallTinker(ApplicationLike applicationLike) {

        if (isInstalled) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        HotfixSdkManager.getInstance().setTinkerApplicationLike(applicationLike);
        TinkerInstaller.install(applicationLike);
        isInstalled = true;
    }

    /**
     * Thin pass-throughs to TinkerLoadLibrary; the library is resolved by Tinker from the given
     * context.
     */
    public static void loadArmLibrary(Context context, String libName) {
        TinkerLoadLibrary.loadArmLibrary(context, libName);
    }

    public static void loadArmV7Library(Context context, String libName) {
        TinkerLoadLibrary.loadArmV7Library(context, libName);
    }

    public static void loadLibraryFromTinker(Context context, String relativePath, String libName) {
        TinkerLoadLibrary.loadLibraryFromTinker(context, relativePath, libName);
    }

    /**
     * 安装补丁
     *
     * @param context  当前Application或者Context
     * @param patchDir 要安装的补丁文件路径
     */
    private void applyPatch(Context context, String patchDir) {
        // Without this check Tinker would be handed a patch before it is set up; in that case the
        // listener's onPatchStart is not called either.
        if (!isInstalled) {
            TinkerLog.w(TAG, "Tinker has not been installed.");
            return;
        }
        if (tinkerListener != null) {
            tinkerListener.onPatchStart();
        }
        // Tinker runs the patch and reports back through the components registered at install.
        TinkerInstaller.onReceiveUpgradePatch(context, patchDir);
    }

    /**
     * 获取最新安装的基准apk的buildNum
     */
    public static String getTinkerId() {
        // When Tinker.with(...).isTinkerLoaded() is false, the id comes from the manifest. In both paths the
        // "tinker_id_" prefix is removed, e.g. "tinker_id_1024" becomes "1024".
        if (!Tinker.with(getApplication()).isTinkerLoaded()) {

            String defTinkerID = ShareTinkerInternals.getManifestTinkerID(getApplication());

            if (!TextUtils.isEmpty(defTinkerID)) {
                return defTinkerID.replace("tinker_id_", "");
            }

            return "";
        }
        // Package configs come from the loaded patch; String.valueOf turns a missing TINKER_ID
        // into the text "null", which is returned as is.
        HashMap<String, String> map = TinkerApplicationHelper.getPackageConfigs(getTinkerApplicationLike());
        if (map != null) {
            return String.valueOf(map.get("TINKER_ID")).replace("tinker_id_", "");
        } else {
            return "";
        }
    }

    /**
     * 获取最新的新补丁的buildNum
     */
    public static String getNewTinkerId() {
        // Reads NEW_TINKER_ID from the loaded patch configs and strips the same "tinker_id_"
        // prefix; a null map gives "".
        HashMap<String, String> map = TinkerApplicationHelper.getPackageConfigs(getTinkerApplicationLike());
        if (map != null) {
            return String.valueOf(map.get("NEW_TINKER_ID")).replace("tinker_id_", "");
        } else {
            return "";
        }
    }

    /**
     * 获取当前最新版本的补丁，如果没有,返回-1.
     */
    public static int getCurPatchVersion() {
        // Starts at -1 for "no patch"; a missing key becomes "null", and Integer.valueOf on that
        // or any non-number throws, which is logged and leaves -1. A stored "3" returns 3.
        HashMap<String, String> map = TinkerApplicationHelper.getPackageConfigs(getTinkerApplicationLike());
        int version = -1;
        if (map != null) {
            String json = String.valueOf(map.get("patchVersion"));
            try {
                version = Integer.valueOf(json);
            } catch (Exception e) {
                TinkerLog.d(TAG, e.getMessage());
            }
        }
        return version;
    }

    /**
     * 获取当前最新补丁版本的描述，如果没有则返回""；
     */
    public static String getCurPatchMessage() {
        // A missing patchMessage key returns the text "null"; only a null map returns "".
        HashMap<String, String> map = TinkerApplicationHelper.getPackageConfigs(getTinkerApplicationLike());
        if (map != null) {
            return String.valueOf(map.get("patchMessage"));
        } else {
            return "";
        }
    }

    /**
     * 获取当前最新补丁版本的名字，如果没有则返回""；
     */
    public static String getCurPatchName() {
        // Looks up update notes by the new patch id; if the id is empty or no notes are found the
        // result is "".
        String tinkerID = HotfixSdkManager.getNewTinkerId();
        if (!TextUtils.isEmpty(tinkerID)) {
            UpdateNotes updateNotes = PatchVersionUtil.getUpdateNote(HotfixSdkManager.getApplication(), tinkerID);
            if (updateNotes != null) {
                return updateNotes.patchName;
            }
        }
        return "";
    }

    /**
     * 清除补丁包，需要重启才能生效。
     */
    public void cleanPatch(boolean needReboot) {
        // A null md5 selects a full rollback of every patch, and needReboot is passed on as
        // isExit.
        onPatchRollback(null, needReboot);
    }

    public static boolean isTinkerManagerInstalled() {
        return isInstalled;
    }

    /**
     * 回滚补丁包
     *
     * @param patchMd5
     * @param context
     */
    private static void rollbackPatch(final String patchMd5, final Context context) {
        // Rollback deletes files and kills processes, so it runs on a worker thread instead of the
        // caller's.
        TaskManager.runOnWorkerThread(new Task() {
            @Override
            protected void onExecute() throws Exception {
                doRollbackPatch(patchMd5, context);
            }
        });
    }

    private static void doRollbackPatch(String patchMd5, Context context) {

        // The Tinker instance comes from the passed context, while isTinkerLoad() checks the
        // stored application.
        Tinker tinkerManager = Tinker.with(context);
        if (!isTinkerLoad()) {
            TinkerLog.w(TAG, "rollbackPatch: tinker is not loaded, just return");
            return;
        }

        //重置标志位
        HotfixSharePref.setNeedRollBack(context, false);
        //杀掉所有其他进程
        ShareTinkerInternals.killAllOtherProcess(context);

        // An empty or null md5 removes the whole patchs directory from FileUtil and then calls
        // tinkerManager.cleanPatch(). A non-empty md5 works only on that patch's version directory.
        if (TextUtils.isEmpty(patchMd5)) {
            // An empty md5 removes FileUtil's patches directory and then lets Tinker clean its own
            // patch state.
            File needClearFile = new File(FileUtil.getPatchsDir(context).getAbsolutePath());
            if (needClearFile.isDirectory()) {
                TinkerLog.w(TAG, "clear app_patchs ");
                SharePatchFileUtil.deleteDir(needClearFile);
            }
            tinkerManager.cleanPatch();
        } else {
            // Tinker derives the version directory name from the md5; an empty result ends the
            // rollback with nothing deleted.
            String patchVersion = SharePatchFileUtil.getPatchVersionDirectory(patchMd5);
            if (TextUtils.isEmpty(patchVersion)) {
                TinkerLog.w(TAG, "patchVersion == null, just return");
                return;
            }
            // The version directory is resolved under getPatchDirectory() of the Tinker instance. If it is
            // missing, nothing is rolled back.
            File patchVersionFile = new File(Tinker.with(getApplication()).getPatchDirectory() + "/" + patchVersion);
            if (!patchVersionFile.exists()) {
                TinkerLog.w(TAG, "patch path " + patchVersionFile + " not exist , just return");
                return;
            }

            // Only the patch for this version is cleaned; other patches are left in place.
            tinkerManager.cleanPatchByVersion(patchVersion);
        }
    }


    /**
     * Finds the launcher activity of this package among all launcher activities on the device; if
     * none matches, nothing is scheduled and the process is not killed.
     */
    private static void restartApp(Context context) {
        String packageName = context.getPackageName();
        String app_name = "";
        PackageManager pm = context.getPackageManager();

        Intent mainIntent = new Intent();
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setAction(Intent.ACTION_MAIN);
        List<ResolveInfo> list = pm.queryIntentActivities(mainIntent, 0);

        for (ResolveInfo temp : list) {
            if (packageName.equals(temp.activityInfo.packageName)) {
                app_name = temp.activityInfo.name;
                break;
            }
        }

        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(app_name)) {
            ComponentName componentName = new ComponentName(packageName, app_name);
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(componentName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code,
            // so repeated restarts keep only one alarm.
            int flags = PendingIntent.FLAG_CANCEL_CURRENT;
            int startActivity = 723456;
            PendingIntent restartIntent = PendingIntent.getActivity(context, startActivity, intent, flags);

            AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC alarms do not wake the device, so the relaunch fires when the device is next
            // awake after the 100 ms delay.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent); // 100毫秒后重启应用

            TinkerLog.e(TAG, "----killProcess------");
            // Killing the process right after setting the alarm means the relaunch starts a fresh
            // process.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 回退基准版本
     */
    public static void rollBackToBaseVersion(boolean isExit) {
        // Unlike cleanPatch, this rolls back on the calling thread and skips the listener; with
        // isExit false it does nothing.
        if (isExit) {
            doRollbackPatch("", getApplication());
        }
    }

    public boolean isNeedRollBackToBase() {
        // Reads the flag through ApplicationHelper.context; doRollbackPatch clears it once a
        // rollback gets past the loaded check.
        return HotfixSharePref.isNeedRollBack(ApplicationHelper.context);
    }

    /**
     * 设置app在熄屏后回滚补丁
     */
    public void setPatchRollbackOnScreenOff(boolean rollbackOnScreenOff) {
        HotfixSdkManager.sRollBackOnScreenOff = rollbackOnScreenOff;
    }

    /**
     * 设置app在熄屏后重新启动
     */
    public void setPatchRestartOnSrceenOff(boolean restartOnScreenOff) {
        HotfixSdkManager.sRestatOnScreenOff = restartOnScreenOff;
    }

    /**
     * tinker框架内部使用的回退
     */
    private void onPatchRollback(final String patchMd5, final boolean isExit) {
        // Nothing happens, not even the listener callback, unless a patch is loaded.
        if (!Tinker.with(getApplication()).isTinkerLoaded()) {
            TinkerLog.w(TAG, "TinkerPatchRequestCallback: onPatchRollback, tinker is not loaded, just return");
            return;
        }
        // Three cases: isExit rolls back now on a worker thread; otherwise sRollBackOnScreenOff
        // defers the rollback until the screen turns off; otherwise no files are touched.
        if (isExit) {
            TinkerLog.i(TAG, "delete patch now");
            rollbackPatch(patchMd5, getApplication());
        } else if (sRollBackOnScreenOff) {
            TinkerLog.i(TAG, "tinker wait screen to restart process");
            // The rollback is run from the onScreenOff callback registered here, not immediately.
            new Utils.ScreenState(getApplication(), new Utils.ScreenState.IOnScreenOff() {
                @Override
                public void onScreenOff() {
                    rollbackPatch(patchMd5, HotfixSdkManager.getApplication());
                }
            });
        }
        // 回调在主线程执行
        Handler handler = new Handler(Looper.getMainLooper());
        // The listener is posted to the main thread in all three cases, before a deferred or
        // worker-thread rollback has finished.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (tinkerListener != null) {
                    tinkerListener.onPatchRollback();
                }
            }
        });

    }

    /**
     * 设置回调
     */
    public void setHotFixListener(HotfixListener listener) {
        tinkerListener = listener;
    }

    public HotfixListener getHotFixListener() {
        return tinkerListener;
    }

    /**
     * 设置上报辅助类
     *
     * @param reporter 上报接口
     */
    public void setHotfixReporter(IHotFixReporter reporter) {
        // Stored in HotFixReportDelegate, which the apply and load events below are sent through.
        HotFixReportDelegate.getInstance().setIHotFixReport(reporter);
    }

    /**
     * 下载补丁成功后安装补丁
     */
    public void onDownloadSuccess(String filePath, String applyPatchId, boolean autoPatch) {
        // Any exception from the listener or from handing off the patch is caught and only logged,
        // so the download caller never sees it.
        try {
            TinkerLog.d(TAG, "onDownloadSuccess. " + filePath);
            if (tinkerListener != null) {
                tinkerListener.onDownloadSuccess(filePath);
            }
            applyPatch(filePath, applyPatchId, autoPatch);
        } catch (Exception e) {
            TinkerLog.e(TAG, "apply patch failed");
        }
    }

    public File getPatchDirectory(Context context) {
        return SharePatchFileUtil.getPatchDirectory(context);
    }

    /**
     * 下载补丁失败
     */
    public void onDownloadFailure(String errorMsg) {
        if (tinkerListener != null) {
            tinkerListener.onDownloadFailure(errorMsg);
        }
    }

    /**
     * 合成补丁成功
     * 补丁合成事件上报
     */
    public void onApplySuccess(PatchResult result) {
        // "0" marks a successful load in the report event, "1" a failure; the notes are looked up
        // by the id stored when the patch was applied.
        HotFixReportDelegate.getInstance().onPatchLoadResultEvent("0", "");
        if (tinkerListener != null) {
            UpdateNotes updateNote = PatchVersionUtil.getUpdateNote(HotfixSdkManager.getApplication(), applyPatchId);
            tinkerListener.onApplySuccess(updateNote);
        }
    }

    /**
     * 合成补丁失败
     * 补丁合成事件上报
     */
    public void onApplyFailure(String errorMsg) {
        HotFixReportDelegate.getInstance().onPatchLoadResultEvent("1", errorMsg);
        if (tinkerListener != null) {
            tinkerListener.onApplyFailure(errorMsg);
        }
    }

    /**
     * 补丁是否加载成功
     */
    public static boolean isTinkerLoad() {
        // Depends on getApplication(), so it is only meaningful after an install entry has set the
        // ApplicationLike.
        return Tinker.with(HotfixSdkManager.getApplication()).isTinkerLoaded();
    }

    /**
     * 通知结果的时候需要用，由于tinkerId是获取最新tinkerId，可能已经更新了，所以用该id来发布结果。
     *
     * @param patchFilePath
     * @param applyPatchId
     * @param autoPatch
     */
    private void applyPatch(final String patchFilePath, String applyPatchId, boolean autoPatch) {
        // Both conditions are required: a missing file or autoPatch false sends a "1" apply event
        // with the reason and hands nothing to Tinker.
        final File patchFile = new File(patchFilePath);
        if (patchFile.exists() && autoPatch) {
            // Stored before the hand-off so onApplySuccess reports against this id even if a newer
            // patch id appears in the meantime.
            this.applyPatchId = applyPatchId;
            TinkerLog.d(TAG, "starting patch. applyPatchId = " + this.applyPatchId);
            applyPatch(applicationLike.getApplication(), patchFile.getAbsolutePath());
            // The "0" apply event is sent after the hand-off, and only when Tinker is installed.
            if (isInstalled) {
                HotFixReportDelegate.getInstance().onApplyEvent("0", applyPatchId, "");
            }
        } else {
            TinkerLog.d(TAG, "patchFilePath not exist or AutoPatch = false");
            HotFixReportDelegate.getInstance().onApplyEvent("1", applyPatchId, "patchFilePath not exist or AutoPatch = false");
        }
    }

    /**
     * 验证补丁文件的基准版本与当前版本一致，且新补丁id与服务端下发的一致
     **/
    @SuppressWarnings("CharsetObjectCanBeUsed")
    public boolean checkNewPatch(String filePath, String serverNewPatchId) {
        // Returns true only when the file exists, holds assets/package_meta.txt, both ids in it
        // are non-empty after getSubTinkerIdStr, TINKER_ID matches the running base id and
        // NEW_TINKER_ID matches the server id, both compared case-insensitively.
        TinkerLog.d(TAG, "check if has new patch.");
        String currentTinkerId = getTinkerId();
        //本地文件
        boolean found = false;
        File pathFile = null;
        if (!TextUtils.isEmpty(filePath)) {
            pathFile = new File(filePath);
            if (pathFile.exists()) {
                found = true;
            }
        }

        //获取文件
        if (found) {
            // The patch file is read as a zip archive and only this one entry is taken; a null
            // result means the entry could not be read.
            byte[] binaryData = FileUtil.readJarEntry(pathFile, "assets/package_meta.txt");
            if (binaryData == null) {
                return false;
            }
            TinkerLog.d(TAG, "######### package_meta.txt =" + new String(binaryData));
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(binaryData);
            try {
                Properties properties = new Properties();
                // Properties parses the bytes as key=value lines in ISO-8859-1.
                properties.load(byteArrayInputStream);
                String originId = properties.getProperty("TINKER_ID");
                String patchId = properties.getProperty("NEW_TINKER_ID");

                originId = PatchVersionUtil.getSubTinkerIdStr(originId);
                patchId = PatchVersionUtil.getSubTinkerIdStr(patchId);

                if (TextUtils.isEmpty(originId) || TextUtils.isEmpty(patchId)) {
                    TinkerLog.e(TAG, "TINKER_ID/NEW_TINKER_ID is null");
                    return false;
                }

                if (currentTinkerId == null) {
                    TinkerLog.e(TAG, "patchCurBuildNum is null");
                    return false;
                }

                // With a running base id "1024", a file whose ids reduce to "1024" and "1025"
                // passes when the server id is "1025" and fails when it is "1026".
                if (currentTinkerId.equalsIgnoreCase(originId)) {
                    //基准版本
                    if (!serverNewPatchId.equalsIgnoreCase(patchId)) {
                        TinkerLog.e(TAG, "newPatchId buildno invalid");
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    TinkerLog.e(TAG, "orign buildno invalid");
                    return false;
                }
            } catch (Exception e) {
                TinkerLog.e(TAG, "get properties failed");
                return false;
            }
        } else {
            return false;
        }
    }

}
