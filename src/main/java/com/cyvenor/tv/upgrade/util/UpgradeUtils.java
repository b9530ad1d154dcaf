/*
 * Collects the helpers the upgrade flow uses around a downloaded APK: choosing and creating a
 * storage path with enough free space, removing older APKs and the image disk cache, verifying the
 * file by MD5 and by the CRC of its classes.dex entry, and launching the system installer. The
 * verification and install helpers report outcomes through UpgradeEvent, and failures to start the
 * installer also go to ErrorReporter through reportError. getExceptionMessage builds the text used
 * in download error messages.
 */
package com.cyvenor.tv.upgrade.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.FileUtils2;
import com.cyvenor.tv.base.core.Md5Utils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.NetworkErrorHelper;
import com.cyvenor.tv.lib.reporter.ReportUtil2;
import com.cyvenor.tv.upgrade.R;
import com.cyvenor.tv.upgrade.download2.DownloadException;
import com.cyvenor.tv.upgrade.download2.DownloadStatus;
import com.cyvenor.tv.upgrade.model.DownloadInfo;
import com.cyvenor.tv.upgrade.model.UpgradeInfo;
import com.cyvenor.tv.upgrade.report.UpgradeEvent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UpgradeUtils {
    /**
     * Prefers the cause's text, so a RuntimeException wrapping an IOException yields the
     * IOException's toString; falls back to the exception itself when there is no cause or its
     * text is empty, and returns null for null.
     */
    public static String getExceptionMessage(Exception exc) {
        if (exc != null) {
            String msg = exc.getCause() != null ? exc.getCause().toString() : null;
            return !StringUtils2.isStringEmpty(msg) ? msg : exc.toString();
        }

        return null;
    }

    /**
     * The name is filePrefix plus everything after the URL's last slash, so prefix "new_" and
     * ".../pkg/app.apk" give "new_app.apk". Returns an absolute path, or throws SPACE_NOT_ENOUGH
     * when no location with at least fileSize free bytes yields a file.
     */
    public static String getDownloadApkPath(String url, long fileSize, String filePrefix)
            throws DownloadException {
        String apkName = filePrefix + url.substring(url.lastIndexOf('/') + 1);

        // msgExt update extra msg
        String msgExt = null;

        Context context = AppContext.getContext();
        File apkFile = null;
        long externalSize = 0;
        // External storage is tried only when mounted, write permission is granted and its free
        // space is at least fileSize.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            externalSize = FileUtils2.getExternalAvailableSize();

            if (externalSize >= fileSize) {
                apkFile = FileUtils2.getExternalCacheFile(context, apkName);
                try {
                    prepareFile(apkFile);
                } catch (IOException e) {
                    e.printStackTrace();

                    // When the external cache file cannot be created, the download directory is
                    // tried next.
                    apkFile = FileUtils2.getDownloadFile(context, apkName);

                    try {
                        prepareFile(apkFile);
                    } catch (IOException ex) {
                        ex.printStackTrace();

                        msgExt = ",external failed,path:" + apkFile.getAbsolutePath() + ",parent exists:" + apkFile.getParentFile().exists()
                                + ",emulated:" + Environment.isExternalStorageEmulated();
                        Logger.w("UpgradeUtils", msgExt);
                        // A null file sends the search on to internal storage.
                        apkFile = null;
                    }
                }
            }
        }

        long internalSize = 0;
        // Internal cache is used when external produced no file or its parent directory is
        // missing.
        if (apkFile == null || !apkFile.getParentFile().exists()) {
            internalSize = FileUtils2.getDataAvailableSize();
            if (internalSize >= fileSize) {
                apkFile = FileUtils2.getCacheFile(context, apkName);
                try {
                    prepareFile(apkFile);

                    // 授予可读可写权限
                    Runtime.getRuntime().exec(new String[]{"chmod", "644", apkFile.getPath()});
                    // 644 makes the file world-readable and 755 lets other users enter its
                    // directory; both processes are started without waiting for them.
                    Runtime.getRuntime().exec(new String[]{"chmod", "755", apkFile.getParentFile().getPath()});
                } catch (IOException e) {
                    e.printStackTrace();

                    msgExt += ",internal failed,path:" + apkFile.getAbsolutePath() + ",parent exists:" + apkFile.getParentFile().exists();
                    Logger.w("UpgradeUtils", msgExt);
                    apkFile = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached when neither location gave a usable file; the message carries both free-space
        // figures and the failure notes.
        if (apkFile == null || !apkFile.getParentFile().exists()) {
            String message = "getDownLoadApkPath space not enough, fileSize:" + fileSize + ",externalSize:"
                    + externalSize + ",internalSize:" + internalSize + ",msgExt:" + msgExt;
            Logger.w("UpgradeModule", message);
            throw new DownloadException(DownloadStatus.SPACE_NOT_ENOUGH, message);
        }

        return apkFile.getAbsolutePath();
    }

    /**
     * Creates missing parent directories and then the file; createNewFile leaves an existing file
     * and its contents untouched.
     */
    private static void prepareFile(File file) throws IOException {
        if (file != null) {
            FileUtils2.ensureParentDir(file);
            file.createNewFile();
        }
    }

    /**
     * Deletes every entry in the external and internal "apk/" cache directories except the one
     * whose absolute path equals newApkPath, and returns the internal directory's path, or null
     * when it is unavailable.
     */
    private static String clearOldApks(String newApkPath) {
        Context context = AppContext.getContext();

        // external apk
        File apkDir = FileUtils2.getExternalCacheFile(context, "apk/");
        if ((apkDir != null) && (apkDir.exists())) {
            if (apkDir.listFiles() != null) {
                for (File file : apkDir.listFiles()) {
                    if (file != null && !file.getAbsolutePath().equals(newApkPath)) {
                        FileUtils2.deleteRecursively(file);
                    }
                }
            }
        }

        // internal apk
        apkDir = FileUtils2.getCacheFile(context, "apk/");
        if ((apkDir != null) && (apkDir.exists())) {
            if (apkDir.listFiles() != null) {
                for (File file : apkDir.listFiles()) {
                    if (file != null && !file.getAbsolutePath().equals(newApkPath)) {
                        FileUtils2.deleteRecursively(file);
                    }
                }
            }
        }

        return (apkDir != null) ? apkDir.getAbsolutePath() : null;
    }

    /**
     * Clears the image loader's disk cache first, then old APKs, keeping only newApkPath.
     */
    public static void clearCacheAndApks(String newApkPath) {
        // clear local pictures cache
        ImageLoader2.getInstance().clearDiskCache2(AppContext.getContext());
        // clear old apks
        clearOldApks(newApkPath);
    }

    /**
     * Passes only when both hashes are non-empty and equal ignoring case, so a missing expected
     * MD5 or an empty path fails. Either way the result goes to UpgradeEvent, with an error code
     * and message on failure.
     */
    public static boolean checkMd5(String filePath, String expectfileMD5) {
        String fileMD5 = null;
        if (!StringUtils2.isStringEmpty(filePath)) {
            fileMD5 = Md5Utils.fileMd5(new File(filePath));
        }

        boolean isPassed = !StringUtils2.isStringEmpty(expectfileMD5) && !StringUtils2.isStringEmpty(fileMD5) && expectfileMD5.equalsIgnoreCase(fileMD5);

        if (isPassed) {
            UpgradeEvent.onMd5Check(expectfileMD5, fileMD5, null, null);
        } else {
            UpgradeEvent.onMd5Check(expectfileMD5, fileMD5, "2010607",
                    AppContext.getContext().getResources().getString(R.string.lib_baseView_error_2010607));
        }

        return isPassed;
    }

    // 计算classes.dex 的 crc32 与校验值进行对比
    public static boolean checkFileCrc(String apkpath) throws DownloadException {
        // Compares the CRC stored in the zip entry for classes.dex with one computed from its
        // decompressed bytes.
        boolean isPassed = false;

        long crcValue = 0;
        long expectedValue = 0;

        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(new File(apkpath));
            ZipEntry zipEntry = zipFile.getEntry("classes.dex");
            // getEntry returns null when the APK has no classes.dex; the resulting exception, like
            // any other here, becomes COMPLETED_CRC_ERROR.
            expectedValue = zipEntry.getCrc();

            crcValue = computeCrc32(zipFile.getInputStream(zipEntry));
            Logger.d("UpgradeUtils", "checkFileCRC---> expect: " + Long.toHexString(expectedValue) + ", real: " + Long.toHexString(crcValue));
            isPassed = (expectedValue == crcValue);
        } catch (Throwable e) {
            throw new DownloadException(DownloadStatus.COMPLETED_CRC_ERROR);
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs even when the exception is thrown; isPassed is then false, so the failure event
            // is reported before the DownloadException leaves.
            if (isPassed) {
                UpgradeEvent.onCrcCheck(expectedValue, crcValue, null, null);
            } else {
                UpgradeEvent.onCrcCheck(expectedValue, crcValue, "2010605",
                        AppContext.getContext().getResources().getString(R.string.lib_baseView_error_2010605));
            }
        }
        return isPassed;
    }

    /*
     * to get the crc32 code of something
     * */
    private static long computeCrc32(InputStream in) {
        // Reads the stream in 1 KB chunks and closes it in every case; returns -1 for a null
        // stream or a read error.
        if (in != null) {

            CRC32 crc = null;

            try {
                byte[] buffer = new byte[1024];
                int sum = -1;
                crc = new CRC32();
                while ((sum = in.read(buffer)) != -1) {
                    crc.update(buffer, 0, sum);
                }
                return crc.getValue();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    in.close();
                } catch (IOException ignored) {
                    ignored.printStackTrace();
                }
            }
        }
        return -1;
    }

    public static void installApk(File apkFile) {
        Logger.i("UpgradeUtils", "installApk///////");
        // A missing file returns silently, with no event or report.
        if (!FileUtils2.fileExists(apkFile)) {
            return;
        }
        // 授予可执行权限
        grantExecPermission(apkFile);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        boolean canRetry = true;
        Uri installUri;
        // From Android N a file URI cannot be handed to another app, so a FileProvider content URI
        // with read permission is used; its authority, package name plus ".fileProvider", has to
        // match a declared provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Context context = AppContext.getContext();
            installUri = FileProvider.getUriForFile(context,
                    AppUtils.getPackageName(context) + ".fileProvider", apkFile);
        } else {
            // Below N the first attempt already uses a file URI, so there is nothing to fall back
            // to.
            canRetry = false;
            installUri = Uri.fromFile(apkFile);
        }
        // addFlags keeps the read-grant flag set above; NEW_TASK is required because the
        // application context starts the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startInstall(apkFile, installUri, intent, canRetry);
    }

    /**
     * 开始安装
     *
     * @param apkFile
     * @param installUri
     * @param canRetry   启动安装异常后，可以用file方式的Uri再次尝试。
     */
    private static void startInstall(File apkFile, Uri installUri, Intent intent, boolean canRetry) {
        // At most two attempts: a failure with canRetry starts once more with a file URI and
        // canRetry false, and a second failure is reported with the URI text and raises the
        // install error event. The trace is printed in both cases.
        String detailLog = installUri == null ? null : installUri.toString();
        Logger.i("UpgradeUtils", "startInstall ,canRetry:" + canRetry + ",uri:" + detailLog);

        intent.setDataAndType(installUri, "application/vnd.android.package-archive");
        try {
            AppContext.getContext().startActivity(intent);
        } catch (Exception e) {
            if (canRetry) {
                startInstall(apkFile, Uri.fromFile(apkFile), intent, false);
            } else {
                reportError(detailLog, "2010605", 0, "startIntent fail,"
                        + ", e:" + ReportUtil2.getExceptionCause(e));
                UpgradeEvent.onInstallError();
            }

            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when the path does not exist.
     */
    public static long getFileSize(String path) {
        long fileLength = 0;
        if (FileUtils2.pathExists(path)) {
            fileLength = new File(path).length();
        }

        return fileLength;
    }

    /**
     * Starts chmod 755 without waiting for it to finish; a failure to start is only printed.
     */
    public static void grantExecPermission(File file) {
        String[] args = {"chmod", "755", file.getPath()};
        ProcessBuilder processBuilder = new ProcessBuilder(args);
        try {
            processBuilder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts free space on external storage only.
     */
    public static long getAvailableSpace() {
        return FileUtils2.getExternalAvailableSize();
    }

    /**
     * Copies URL, backup URL, MD5 and type from upgradeInfo into a DownloadInfo built with this
     * app's package name.
     */
    public static DownloadInfo buildDownloadInfo(UpgradeInfo upgradeInfo) {
        final String packageName = AppContext.getContext().getPackageName();
        DownloadInfo downloadInfo = new DownloadInfo(packageName);
        downloadInfo.setUrl(upgradeInfo.getUrl());
        downloadInfo.setMd5(upgradeInfo.getApkmd5());
        downloadInfo.setBackupUrl(upgradeInfo.getUrlBackup());
        downloadInfo.setType(upgradeInfo.getType());
        return downloadInfo;
    }

    /**
     * Signals the install start before trying; exceptions from installApk are reported and raise
     * the install error event instead of propagating.
     */
    public static void installApkFromPath(String apkPath) {
        Logger.i("UpgradeUtils", "------>installApk , path: " + apkPath);

        UpgradeEvent.onInstallStart();
        try {
            installApk(new File(apkPath));
        } catch (Exception e) {
            e.printStackTrace();
            reportError(apkPath, "2010605", 0,
                    "installApk fail,path:" + apkPath + ", e:" + ReportUtil2.getExceptionCause(e));
            UpgradeEvent.onInstallError();
        }
    }

    /**
     * Sends the error under the "DL" category, with statusCode converted to a string; callers pass
     * a URI or file path as type.
     */
    public static void reportError(String type, String errorCode, int statusCode, String description) {
        ServerErrorObject serverErrorObject = NetworkErrorHelper.buildServerErrorObject(errorCode, String.valueOf(statusCode),
                description, null, type, null, null);
        ErrorReporter.getInstance().reportNetworkError("DL", null, serverErrorObject);
    }
}
