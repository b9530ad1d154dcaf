/*
 * Downloads one APK on the calling thread into the h5ApkDown cache directory, checks its MD5 and
 * reports the final status once through the listener. Each attempt reads from currentUrl until end
 * of stream or cancel. Any failure becomes a DownloadException, which handleException maps to
 * error reports, file deletion and retries. A retry calls run again on the same thread, up to
 * twice on the current URL and then on the backup URL, so the first run returns only after the
 * last attempt. cancel may be called from another thread and stops both the loop and later
 * callbacks.
 */
package com.cyvenor.tv.h5.apkdown;

import com.cyvenor.tv.base.core.FileUtils2;
import com.cyvenor.tv.base.core.IoUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.NetworkErrorHelper;
import com.cyvenor.tv.upgrade.download.DownloadSink;
import com.cyvenor.tv.upgrade.download2.DownloadConnProvider;
import com.cyvenor.tv.upgrade.download2.DownloadException;
import com.cyvenor.tv.upgrade.download2.DownloadStatus;
import com.cyvenor.tv.upgrade.model.DownloadRecord;
import com.cyvenor.tv.upgrade.util.UpgradeUtils;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class ApkDownRunnable implements Runnable
{

    private final String TAG = "ApkDownRunnable";

    /**
     * Scale for onProgress, so percent runs from 0 to 100.
     */
    private final int progressMax = 100;
    private final ApkDownInfo apkInfo;
    private final DownloadConnProvider downloader;
    /**
     * Set by cancel from another thread; volatile so the read loop sees the change.
     */
    private volatile boolean paused;
    /**
     * Cleared by cancel. run and handleException copy it into a local before the null check and
     * the call.
     */
    private DownloadCallback2 listener;
    /**
     * URL of the current attempt. It starts at the primary URL, and switchToBackupUrl replaces it
     * with the second one.
     */
    private String currentUrl;

    /**
     * True while the backup URL is still unused. It is cleared on the switch, so the backup is
     * taken at most once.
     */
    private boolean hasBackupUrl;
    /**
     * Retries made on currentUrl; reset to 0 when switching to the backup.
     */
    private int retryCount;

    ApkDownRunnable(final ApkDownInfo apkInfo, DownloadCallback2 listener)
    {
        this.apkInfo = apkInfo;
        this.paused = false;

        this.listener = listener;
        this.downloader = new DownloadConnProvider();
        this.retryCount = 0;
        this.currentUrl = apkInfo.getDownloadUrl1();

        if (!StringUtils2.isEmpty(apkInfo.getDownloadUrl2()))
        {
            hasBackupUrl = true;
        }
    }

    void cancel()
    {
        // Setting paused stops the read loop at its next check. Clearing the listener stops later
        // callbacks, and any retry's run returns at once at its first check.
        paused = true;
        listener = null;
    }

    @Override
    public void run()
    {
        // Also the exit for a retry that starts after cancel.
        if (listener == null || apkInfo == null)
        {
            return;
        }
        DownloadRecord record = null;
        try
        {
            // Checked before and after the transfer: on cancel the read loop just stops, and
            // downloadFile would otherwise return a partial file as if complete.
            if (paused)
            {
                throw new DownloadException(DownloadStatus.PAUSED_BY_USER);
            }
            record = downloadFile();
            if (paused)
            {
                throw new DownloadException(DownloadStatus.PAUSED_BY_USER);
            }

            if (record == null)
            {
                throw new DownloadException(DownloadStatus.NO_RECORD_ERROR);
            }

            // 检查文件完整性
            if (!UpgradeUtils.checkMd5(record.getLocalPath(), apkInfo.getAppMd5()))
            {
                throw new DownloadException(DownloadStatus.COMPLETED_MD5_ERROR);
            }

        } catch (DownloadException e)
        {
            handleException(record, e);
            return;
        }

        // Reached only when no exception was thrown, so record is non-null here.
        apkInfo.setFilePath(record.getLocalPath());
        DownloadCallback2 callback = listener;
        if (callback != null)
        {
            callback.onStateChanged(apkInfo.getDownloadAppId(), DownloadStatus.COMPLETED, apkInfo);
        }
        Logger.i(TAG, "download completed, mRecord: " + record);
    }

    /**
     * 下载文件操作
     */
    private DownloadRecord downloadFile() throws DownloadException
    {
        DownloadRecord record = null;
        final String downloadAppId = apkInfo.getDownloadAppId();
        DownloadSink sink = null;
        BufferedInputStream input = null;
        try
        {
            record = createRecord(downloadAppId);
            // Deletes earlier files in the download directories, so every attempt, retries
            // included, starts from an empty directory.
            ApkDownUtils.prepareDownloadDir();
            // start opens the connection for currentUrl; the sink and the stream are taken from it
            // afterwards.
            downloader.start(currentUrl, record);
            sink = downloader.getFileAccess();
            input = new BufferedInputStream(downloader.getInputStream());
            long contentLength = downloader.getContentLength();
            byte[] buf = new byte[1024];
            long downloadedTotal = 0;
            int len;
            // Ends at end of stream or when cancel sets paused; run then tells the two apart.
            while (!paused)
            {
                len = input.read(buf);
                if (len == -1)
                {
                    break;
                }
                sink.write(buf, 0, len);
                downloadedTotal += len;
                if (listener != null && contentLength > 0)
                {
                    // 512 of 2048 bytes gives 512*100/2048 = 25. The long product avoids int
                    // overflow, and an unknown length (0 or less) sends no progress.
                    listener.onProgress(downloadAppId, (int) (downloadedTotal * progressMax / contentLength));
                }
            }
        } catch (DownloadException e)
        {
            // A DownloadException passes through unchanged; every other failure becomes IO_ERROR
            // with the exception's message.
            e.printStackTrace();
            throw e;
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
            throw new DownloadException(DownloadStatus.IO_ERROR, UpgradeUtils.getExceptionMessage(e));
        } catch (IOException e)
        {
            e.printStackTrace();
            throw new DownloadException(DownloadStatus.IO_ERROR, UpgradeUtils.getExceptionMessage(e));
        } catch (Exception e)
        {
            e.printStackTrace();
            throw new DownloadException(DownloadStatus.IO_ERROR, UpgradeUtils.getExceptionMessage(e));
        } finally
        {
            // Runs on success and on failure: the input is closed, and sink.begin is called
            // whenever a sink was obtained.
            IoUtils.closeQuietly(input);
            if (sink != null)
            {
                sink.begin();
            }
        }
        return record;
    }

    private DownloadRecord createRecord(String downloadAppId)
    {
        DownloadRecord record = new DownloadRecord(downloadAppId);
        // Same subdirectory that prepareDownloadDir clears.
        record.setFileDir("h5ApkDown/");
        record.setType(1);
        record.setStatus(DownloadStatus.READY);
        return record;
    }

    /**
     * 按当前地址重试
     */
    private boolean retrySameUrl()
    {
        // Allows two retries per URL; the third failure moves to the backup. Counting the first
        // try, a download gets at most six attempts with a backup URL, three per URL, and three
        // without one.
        if (retryCount < 2)
        {
            retryCount++;
            // A recursive call. It returns only after the retried attempt and its own retries
            // finish, and true tells handleException that a deeper call already handled the
            // outcome.
            run();
            return true;
        }
        return switchToBackupUrl();
    }

    /**
     * 未执行重试时，按备选地址重试
     */
    private boolean switchToBackupUrl()
    {
        if (hasBackupUrl)
        {
            currentUrl = apkInfo.getDownloadUrl2();
            hasBackupUrl = false;
            retryCount = 0;
            run();
            return true;
        }
        return false;
    }

    private void handleException(DownloadRecord record, DownloadException e)
    {
        String path = null;
        if (record != null)
        {
            path = record.getLocalPath();
        }

        // Defaults: delete the file, no retry, and if a retry is chosen, retry on the same URL.
        boolean needRemove = true;
        boolean needRetry = false;
        boolean needRetrySameUrl = true;

        // Only IO_ERROR, SPACE_NOT_ENOUGH, RESUME_CHECK_ERROR and URL_INVALID are reported, each
        // with its own code.
        switch (e.getError())
        {
            case IO_ERROR:
                reportError("2010603", e.getHttpCode(), e.getDetail());
                needRetry = true;
                break;
            // No retry when storage is full; the error goes straight to the listener.
            case SPACE_NOT_ENOUGH:
                reportError("2010606", e.getHttpCode(), e.getDetail());
                break;
            // A cancel keeps the file and is not retried.
            case PAUSED_BY_USER:
                needRemove = false;
                break;
            // A bad checksum skips same-URL retries and tries the backup URL only if it is still
            // unused.
            case COMPLETED_MD5_ERROR:
                needRetrySameUrl = false;
                needRetry = true;
                break;
            case COMPLETED_CRC_ERROR:
                needRetrySameUrl = false;
                needRetry = true;
                break;
            case RESUME_CHECK_ERROR:
                needRetry = true;
                reportError("2010604", e.getHttpCode(), e.getDetail());
                break;
            case URL_INVALID:
                needRetry = true;
                reportError("2010602", e.getHttpCode(), e.getDetail());
                break;
            default:
                needRetry = true;
                break;
        }

        Logger.e(TAG, "deal exception, Status: " + e.getError() + " ,needRemove:" + needRemove + " ,needRetry:" + needRetry + " ,needRetrySameUrl:" + needRetrySameUrl);
        // path is null when the failure came before a record existed, such as the paused check at
        // the start of run.
        if (needRemove)
        {
            deleteFile(apkInfo.getDownloadAppId(), path);
        }
        if (needRetry)
        {
            if (needRetrySameUrl)
            {
                if (retrySameUrl())
                {
                    return;
                }
            } else
            {
                if (switchToBackupUrl())
                {
                    return;
                }
            }
        }

        // Reached when no retry was made or none was left; the listener gets the last attempt's
        // status.
        DownloadCallback2 callback = listener;
        if (callback != null)
        {
            callback.onStateChanged(apkInfo.getDownloadAppId(), e.getError(), apkInfo);
        }
    }

    private void deleteFile(String downloadAppId, String path)
    {
        FileUtils2.deleteFile(path);
    }

    /**
     * 上报错误
     */
    private void reportError(String errcode, int httpCode, String message)
    {
        //上报错误
        if (!ApkDownUtils.isLogEnabled())
        {
            return;
        }
        // currentUrl here is the URL of the failing attempt.
        ServerErrorObject serverObj = NetworkErrorHelper.buildServerErrorObject(
                errcode,
                String.valueOf(httpCode),
                message,
                null,
                currentUrl,
                null,
                null);
        ErrorReporter.getInstance().reportNetworkError("DL", null, serverObj);
    }

}
