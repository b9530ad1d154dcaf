/*
 * Installs a process-wide handler for uncaught exceptions that keeps the previously installed
 * handler so it can pass crashes on. On a crash it turns the throwable into text, saves that text
 * under the cache directory, and then either logs it and calls the callback or hands the crash to
 * the previous handler. On a later init, any saved crash files are read, deleted and sent to
 * ErrorReporter on an IO thread with a fixed error code. init must run before any crash so that
 * context is set for the directory lookup.
 */
package com.cyvenor.tv.lib.reporter;

import android.content.Context;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.FileUtils2;
import com.cyvenor.tv.base.core.Md5Utils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.log.FileLogger;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.reporter.event.ErrorReport.ErrorBuilder;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static String tag = "MgtvCrash";

    private Context context = null;
    /**
     * The handler that was installed before init ran; null if there was none.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;
    private CrashCallback crashCallback = null;

    private CrashHandler() {
    }


    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }


    public void init(Context ctx) {
        context = ctx;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        // Background work is scheduled only when saved files exist, and the directory is listed
        // again on the IO thread.
        File[] files = listCrashFiles();
        if (files != null && files.length > 0) {
            ThreadUtils2.runOnIoThread(new Runnable() {
                @Override
                public void run() {
                    reportSavedCrashes();
                }
            });
        }
    }

    /**
     * The callback is assigned after the handler is installed, so a crash in between takes the
     * no-callback path.
     */
    public void initWithCallback(Context ctx,CrashCallback callback) {
        init(ctx);
        crashCallback = callback;
    }


    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // handleCrash returns false only for a null throwable, so this branch runs only in that
        // case; otherwise delegation happens inside handleCrash.
        if(!handleCrash(t, e) && defaultHandler != null){
            defaultHandler.uncaughtException(t, e);
        }
    }


    /**
     * Returns true for every non-null throwable, even when building or logging the text failed.
     */
    private boolean handleCrash(Thread t, Throwable e) {

        if (e == null) {
            return false;
        }

        try {
            // Besides returning the text, this call also writes the crash file.
            String info = buildCrashInfo(e);
            if (crashCallback!= null) {
                StringBuilder crashInfo = new StringBuilder();
                if (t != null) {
                    crashInfo.append("Fatal thread:" + t.toString() + "\n");
                }
                crashInfo.append("Fatal info:" + info + "\n");

                Logger.e(tag, info);
                FileLogger.getInstance().write(crashInfo.toString());
                // With a callback set, the previous handler is not called here; the callback
                // decides what happens next.
                crashCallback.onCrash();
            } else if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            // Runs on every path, including the delegation path, after any write to the file
            // logger.
            FileLogger.getInstance().close();
        }

        return true;
    }


    /**
     * Synchronized on the instance, so concurrent calls process the directory one after another.
     */
    private synchronized void reportSavedCrashes() {

        File[] files = listCrashFiles();
        if (files == null) {
            return;
        }

        // Walks the array from last to first; File.listFiles gives no ordering guarantee.
        for (int i = files.length - 1; i >= 0; --i) {

            File f = files[i];
            if (f != null && f.exists()) {
                String text = FileUtils2.readFile(f.getAbsolutePath());
                // The file is deleted before the report is handed on, so this method reports each
                // file at most once.
                FileUtils2.deleteRecursively(f);
                ErrorBuilder error = new ErrorBuilder();
                error.withErrorCode("2010202");
                error.withErrorMessage(text);
                ErrorReporter.getInstance().reportOrCache(error.build());
            }
        }
    }

    private File[] listCrashFiles() {
        String crashDir = getCrashDir();
        Logger.d(tag, "reportCrashInfo path = " + crashDir);

        File crasDir = new File(crashDir);
        if (!crasDir.exists()) {
            return null;
        }

        return crasDir.listFiles();
    }

    /**
     * Builds a version line followed by the stack traces of the throwable and of each cause.
     * Returns an empty string if building the text fails.
     */
    private synchronized String buildCrashInfo(Throwable ex) throws Exception {
        Logger.i(tag, "saveCrashInfoFile");

        StringBuffer sb = new StringBuffer();
        try {

            String veritionName = "versionName:" + ServerSideConfigs.getAppVerName() + ",versionCode:" + AppUtils.getVersionCode(AppContext.getContext());
            sb.append("\r\n" + veritionName + "\n");

            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            // printStackTrace already includes the "Caused by" chain, and the loop then prints
            // each cause's full trace again after it.
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.flush();
            printWriter.close();

            String result = writer.toString();
            sb.append(result);

            String content = sb.toString();
            try {
                // The name comes from a short MD5 of the content, so identical crash text rewrites
                // the same file; a failed save still returns the content.
                saveCrashFile(content, Md5Utils.shortMd5(content));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return content;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when reading the version or printing the trace throws.
        return "";
    }


    private void saveCrashFile(String info, String crashId) throws Exception {

        // For example, a crashId of "ab12" gives "crash-ab12.log".
        String fileName = "crash-" + crashId + ".log";

        String crashDir = getCrashDir();
        Logger.d(tag, "writeFile path = " + crashDir);
        if (StringUtils2.isEmpty(crashDir)) {
            return;
        }

        File crasDir = new File(crashDir);
        if (!crasDir.exists()) {
            crasDir.mkdirs();
        }

        // crashDir always ends with a separator, so plain concatenation forms the path.
        FileUtils2.writeFile(info, crashDir + fileName);
    }

    /**
     * Prefers the external cache directory and falls back to the internal one; returns null when
     * neither exists.
     */
    private String getCrashDir() {

        File cacheDir = FileUtils2.getExternalCacheDir(context);

        if (cacheDir == null || !cacheDir.exists()) {
            cacheDir = FileUtils2.getCacheDir(context);
        }

        if (cacheDir != null && cacheDir.exists()) {

            String oldCrashDir = cacheDir.getAbsolutePath() + File.separator + "crash" + File.separator;
            // Checked on every lookup, so the older "crash" directory is deleted whenever it is
            // present.
            if (FileUtils2.pathExists(oldCrashDir)) {
                Logger.i(tag, "delete old crash document");
                FileUtils2.deleteFile(oldCrashDir);
            }

            return cacheDir.getAbsolutePath() + File.separator + "crash-new" + File.separator;
        }

        return null;
    }


    public interface CrashCallback {
        public void onCrash();
    }


}
