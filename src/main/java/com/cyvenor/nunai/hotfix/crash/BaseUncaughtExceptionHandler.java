/*
 * Intercepts uncaught exceptions to protect a Tinker-patched app, then hands each exception on to
 * the handler that was the default when this object was built. The fast-crash check runs first,
 * then the pre-verify check. Both return early unless HotfixSdkManager has an ApplicationLike with
 * an Application and Tinker reports a successful load. The fast-crash count lives in the
 * tinker_share_config SharedPreferences, keyed by the current patch version, so it survives
 * process restarts.
 */
package com.cyvenor.nunai.hotfix.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.cyvenor.nunai.hotfix.HotfixSdkManager;
import com.cyvenor.nunai.hotfix.reporter.BaseTinkerReport;
import com.cyvenor.nunai.hotfix.util.Utils;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

public class BaseUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    public static final int MAX_CRASH_COUNT = 3;
    // 10秒内crash触发保护机制
    private static final long QUICK_CRASH_ELAPSE = 10 * 1000;
    private static final String TAG = "Tinker.BaseUncaughtExceptionHandler";
    private static final String DALVIK_XPOSED_CRASH = "Class ref in pre-verified class resolved to unexpected implementation";
    /**
     * Captured in the constructor, so an instance must be built before it is set as the default
     * handler, or ueh would point back at itself.
     */
    private final Thread.UncaughtExceptionHandler ueh;


    public BaseUncaughtExceptionHandler() {
        ueh = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        TinkerLog.e(TAG, "uncaughtException:" + e.getMessage());
        //tinkerFastCrashProtect 在启动十秒内crash3次，清除补丁
        tinkerFastCrashProtect();
        //tinkerPreVerifiedCrashHandler 如果是 Xposed 导致 crash，那么全关闭Tinker
        tinkerPreVerifiedCrashHandler(e);
        // Delegation comes last so patch cleanup finishes before the previous handler runs.
        ueh.uncaughtException(thread, e);
    }

    private void tinkerPreVerifiedCrashHandler(Throwable ex) {
        Throwable throwable = ex;
        ApplicationLike applicationLike = HotfixSdkManager.getTinkerApplicationLike();
        if (applicationLike == null || null == applicationLike.getApplication()) {
            TinkerLog.w(TAG, "applicationlike is null");
            return;
        }

        if (!TinkerApplicationHelper.isTinkerLoadSuccess(applicationLike)) {
            TinkerLog.w(TAG, "tinker is not loaded");
            return;
        }

        boolean hasXposed = false;
        // Walks from the top exception down the cause chain. hasXposed latches at the first
        // throwable Utils.isXposedExists matches, and only that throwable and its causes are
        // tested for the IllegalAccessError message. For example, a flagged RuntimeException
        // caused by such an IllegalAccessError triggers cleanup, but the same error sitting above
        // the flagged throwable does not.
        while (throwable != null) {// 遍历异常链，如果包含了xposed，则关闭tinker
            if (!hasXposed) {
                if (Utils.isXposedExists(throwable)) {
                    hasXposed = true;
                }
            }
            if (hasXposed) {
                boolean isPreVerifyException = (throwable instanceof IllegalAccessError)
                        && (throwable.getMessage().contains(DALVIK_XPOSED_CRASH));
                if (isPreVerifyException) {
                    //has xposed
                    BaseTinkerReport.onXposedCrash();
                    TinkerLog.e(TAG, "have xposed: just clean tinker");
                    // Kills the app's other processes, removes the patch, then marks Tinker
                    // disabled in shared preferences, and returns so the chain is not walked
                    // further.
                    ShareTinkerInternals.killAllOtherProcess(applicationLike.getApplication());
                    TinkerApplicationHelper.cleanPatch(applicationLike);
                    ShareTinkerInternals.setTinkerDisableWithSharedPreferences(applicationLike.getApplication());
                    return;
                }
            }
            throwable = throwable.getCause();
        }
    }

    /**
     * 返回true，表示已经清完补丁了
     */
    private boolean tinkerFastCrashProtect() {
        ApplicationLike applicationLike = HotfixSdkManager.getTinkerApplicationLike();
        if (applicationLike == null || null == applicationLike.getApplication()) {
            return false;
        }

        if (!TinkerApplicationHelper.isTinkerLoadSuccess(applicationLike)) {
            return false;
        }

        // Measured from the start time Tinker recorded for the application. For example, a crash
        // 4000 ms after start passes the 10-second test, while one at 12000 ms skips counting
        // entirely.
        long elapsedTime = SystemClock.elapsedRealtime() - applicationLike.getApplicationStartElapsedTime();
        if (elapsedTime < QUICK_CRASH_ELAPSE) {    //10秒内crash触发保护机制
            String currentVersion = TinkerApplicationHelper.getCurrentVersion(applicationLike);
            if (ShareTinkerInternals.isNullOrNil(currentVersion)) {
                return false;
            }

            SharedPreferences sp = applicationLike.getApplication().getSharedPreferences("tinker_share_config", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            //读取 tinker_share_config 中已记录的crash次数，并加上本次
            int tinkerFastCrashCount = sp.getInt(currentVersion, 0) + 1;
            // With MAX_CRASH_COUNT 3, a stored 0 becomes 1 and is saved, while a stored 2 becomes
            // 3 and the patch is cleaned without saving the count.
            if (tinkerFastCrashCount >= MAX_CRASH_COUNT) {
                BaseTinkerReport.onFastCrashProtect();
                TinkerApplicationHelper.cleanPatch(applicationLike);
                TinkerLog.e(TAG, "tinker has fast crash more than %d, we just clean patch!", tinkerFastCrashCount);
                return true;
            } else {
                sp.edit().putInt(currentVersion, tinkerFastCrashCount).apply();
                TinkerLog.e(TAG, "tinker has fast crash %d times", tinkerFastCrashCount);
            }
        }
        return false;
    }

}
