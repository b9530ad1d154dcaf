/*
 * Runs one download task from start to finish on the thread that executes it. For silent downloads
 * it first reuses a completed file whose MD5 still matches; otherwise it restores or creates a
 * persisted record, connects through DownloadConnProvider, streams bytes into the sink with
 * progress updates, and checks the MD5 and CRC of the result. Failures arrive as DownloadException
 * in handleError, which reports them, deletes the record and file unless the task was paused, and
 * may call run again recursively. Those calls give two more tries on the current URL and then one
 * on the backup URL, with the count reset. pause sets a volatile flag that is checked between
 * reads and drops the listener, so no later callback fires.
 */
package com.cyvenor.tv.upgrade.download2;

import android.content.res.Resources;
import android.text.TextUtils;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.FileUtils2;
import com.cyvenor.tv.base.core.IoUtils;
import com.cyvenor.tv.base.core.Md5Utils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.NetworkErrorHelper;
import com.cyvenor.tv.upgrade.R;
import com.cyvenor.tv.upgrade.download.DownloadSink;
import com.cyvenor.tv.upgrade.model.DownloadInfo;
import com.cyvenor.tv.upgrade.model.DownloadRecord;
import com.cyvenor.tv.upgrade.report.UpgradeEvent;
import com.cyvenor.tv.upgrade.util.UpgradeUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

class DownloadRunnable implements Runnable {
    private final String tag = "DownloadRunnable";
    /**
     * Sent as the progress when the file turns out to be complete already.
     */
    private final int fullProgress = 100;  //下载进度的最大值

    private final DownloadConnProvider connProvider;
    private final DownloadRecordStore recordStore;
    private final DownloadInfo info;

    private DownloadCallback2 listener; //下载结果回调
    /**
     * Also reported with each connection attempt, so it shows which try this is.
     */
    private int retryCount;             //下载出错重试计数
    private String currentUrl;          //当前使用的下载地址，主地址或备用地址
    private boolean hasBackupUrl;       //备用地址有效性
    /**
     * Written by pause on the caller's thread and read by the download loop on the worker thread.
     */
    private volatile boolean paused;

    DownloadRunnable(DownloadInfo info, DownloadCallback2 listener) {
        this.info = info;
        paused = false;
        this.listener = listener;
        connProvider = new DownloadConnProvider();
        recordStore = DownloadRecordStore.getInstance();
        retryCount = 0;
        currentUrl = info.getUrl();
        hasBackupUrl = !StringUtils2.isEmpty(info.getBackupUrl());
    }

    void pause() {
        paused = true;
        listener = null;
    }

    @Override
    public void run() {
        // After pause the listener is null, so a run started by a retry returns here at once, and
        // the retry chain stops.
        if (listener == null || info == null) {
            return;
        }
        DownloadRecord record = null;
        try {
            // Checked again after downloadFile because the read loop stops quietly on pause and
            // returns a partial record.
            if (paused) {
                throw new DownloadException(DownloadStatus.PAUSED_BY_USER);
            }
            record = downloadFile();
            if (paused) {
                throw new DownloadException(DownloadStatus.PAUSED_BY_USER);
            }
            if (record == null) {
                throw new DownloadException(DownloadStatus.NO_RECORD_ERROR);
            }
            // The file must match the expected MD5 first and then pass the CRC check; either
            // failure is handled as a completed-but-bad file.
            boolean isMd5Equal = UpgradeUtils.checkMd5(record.getLocalPath(), info.getMd5());
            if (!isMd5Equal) {
                throw new DownloadException(DownloadStatus.COMPLETED_MD5_ERROR);
            }
            boolean isCRCEqual = UpgradeUtils.checkFileCrc(record.getLocalPath());
            if (!isCRCEqual) {
                throw new DownloadException(DownloadStatus.COMPLETED_CRC_ERROR);
            }
        } catch (DownloadException e) {
            handleError(record, e);
            return;
        }

        // Stores the completion with the downloaded size set to the total size.
        updateStatus(record, DownloadStatus.COMPLETED, record.getTotalSize());
        info.setFilePath(record.getLocalPath());
        if (listener != null) {
            listener.onStatusChange(info.getTaskId(), DownloadStatus.COMPLETED, info);
        }
        Logger.i(tag, "download completed, mRecord: " + record);
    }

    private void reportConnInit(boolean isResume) {
        // True when the current URL is the backup URL.
        boolean isAlternate = (currentUrl != null && currentUrl.equals(info.getBackupUrl()));
        UpgradeEvent.onConnInit(currentUrl, isResume, isAlternate, retryCount);
    }

    private void reportReqDl(long filSize, String errorCode, String errorMsg) {
        UpgradeEvent.onReqDl(filSize, connProvider.getResponseCode(), errorCode, errorMsg);
    }

    private DownloadRecord downloadFile() throws DownloadException {
        String taskId = info.getTaskId();
        DownloadRecord record = null;
        DownloadSink accessFile = null;
        BufferedInputStream inputStream = null;

        // 如果 md5 相等, silent 下载标识， 则直接返回这个文件
        if ((record = findCompletedRecord(taskId)) != null) {
            Logger.i(tag, "downloadFile use old file:" + record.getLocalPath());
            return record;
        }
        record = prepareRecord(taskId);
        Logger.i(tag, "download record " + (record == null ? null : record.toString()));
        // Bytes already on disk from a resumable record; the progress count continues from this
        // value.
        long downloadedSize = record == null ? 0 : record.getDownloadedSize();
        reportConnInit(downloadedSize > 0);
        try {
            String lastFilePath = record == null ? null : record.getLocalPath();
            UpgradeUtils.clearCacheAndApks(lastFilePath);
            // The provider changes this record, and getRecord below returns the same object with
            // its path and total size set.
            connProvider.start(currentUrl, record);
            accessFile = connProvider.getFileAccess();
            inputStream = new BufferedInputStream(connProvider.getInputStream());

            record = connProvider.getRecord();
            long totalSize = record.getTotalSize();
            reportReqDl(totalSize, null, null);
            UpgradeEvent.onJudgeSpace(UpgradeUtils.getAvailableSpace(), null, null);

            // Bytes expected in this session; for example, a total of 5000 with 2000 on disk gives
            // 3000.
            long readSize = totalSize - downloadedSize;
            // Equal sizes mean nothing is left to fetch, so the method returns before reading.
            if (downloadedSize == totalSize) { // Continuing downloads may download the same file
                DownloadCallback2 currentListener = listener;
                if (currentListener != null) {
                    currentListener.onProgress(taskId, fullProgress);
                }
                return record;
            }

            byte[] data = new byte[1024];
            int size;
            // Stops at end of stream or as soon as paused is seen; run then turns the pause into
            // PAUSED_BY_USER.
            while (!paused && (size = inputStream.read(data)) != -1) {
                accessFile.write(data, 0, size);
                downloadedSize += size;

                DownloadCallback2 currentListener = listener;
                if (currentListener != null && totalSize > 0) {
                    // For example, 2500 of 5000 bytes gives 50; the long multiplication cannot
                    // overflow, and a zero total skips the division.
                    currentListener.onProgress(taskId, (int) ((downloadedSize * 100) / totalSize)); //update progress
                }
                // Only the in-memory record is updated here; it is persisted when handleError
                // records a pause or run records completion.
                record.setDownloadedSize(downloadedSize);
            }

            UpgradeEvent.onDl(readSize, downloadedSize, UpgradeUtils.getAvailableSpace(), null, null);
        } catch (DownloadException e) {
            e.printStackTrace();
            throw e;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new DownloadException(DownloadStatus.IO_ERROR, UpgradeUtils.getExceptionMessage(e));
        } catch (IOException e) {
            e.printStackTrace();
            throw new DownloadException(DownloadStatus.IO_ERROR, UpgradeUtils.getExceptionMessage(e));
        } catch (Exception e) {
            e.printStackTrace();
            throw new DownloadException(DownloadStatus.IO_ERROR, UpgradeUtils.getExceptionMessage(e));
        } finally {
            IoUtils.closeQuietly(inputStream);
            if (accessFile != null) {
                // begin runs on success and on failure; for NewFileAccess it closes the streams,
                // which flushes the buffered bytes.
                accessFile.begin();
            }
        }
        return record;
    }

    /**
     * Always returns a new record. The stored file is kept only if it exists and is not empty, its
     * name matches the last segment of the current URL, and its status was paused, in progress or
     * completed; otherwise it is deleted. For example, a paused record with 2000 bytes in app.apk
     * and a URL ending in /app.apk gives an IN_PROGRESS record with 2000 bytes.
     */
    private DownloadRecord prepareRecord(String taskId) {
        DownloadRecord lastRecord = recordStore.load(taskId);
        DownloadRecord newRecord = createRecord(taskId);
        if (lastRecord != null) {
            String lastPath = lastRecord.getLocalPath();
            long size = UpgradeUtils.getFileSize(lastPath);

            boolean downloadedFileExists = size > 0 && FileUtils2.pathExists(lastPath);
            boolean needResume = lastRecord.getStatus() == DownloadStatus.PAUSED_BY_USER
                    || lastRecord.getStatus() == DownloadStatus.IN_PROGRESS
                    || lastRecord.getStatus() == DownloadStatus.COMPLETED;

            // Files from interrupted downloads may be used only
            // if the local files have the same name as the latest downloaded package
            if (!downloadedFileExists || !isSameFileName(lastPath) || !needResume) {
                saveRecord(newRecord);
                FileUtils2.deleteFile(lastRecord.getLocalPath());
            } else {
                newRecord.setStatus(DownloadStatus.IN_PROGRESS);
                newRecord.setDownloadedSize(size);
                newRecord.setLocalPath(lastRecord.getLocalPath());
                saveRecord(newRecord);
            }
        } else {
            // With no earlier record, the fresh READY record is saved as is.
            DownloadRecordStore.getInstance().save(newRecord);
        }

        return newRecord;
    }

    /**
     * Returns a record only for a silent download with a task id whose stored record is COMPLETED
     * and whose file's MD5 equals the expected one; otherwise null.
     */
    private DownloadRecord findCompletedRecord(String taskId) {
        if (StringUtils2.isNullOrEmpty(taskId) || !info.isSilentDownload()) {
            return null;
        }

        DownloadRecord record = recordStore.load(taskId);
        if (record == null || record.getStatus() != DownloadStatus.COMPLETED || StringUtils2.isNullOrEmpty(record.getLocalPath())) {
            return null;
        }

        String md5 = Md5Utils.fileMd5(new File(record.getLocalPath()));
        return TextUtils.equals(md5, info.getMd5()) ? record : null;
    }

    private boolean isSameFileName(String filePath) {
        if (filePath == null || currentUrl == null) {
            return false;
        }
        try {
            int index = currentUrl.lastIndexOf('/') + 1;
            String name = currentUrl.substring(index);
            File file = new File(filePath);
            return file.getName().equals(name);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * New records start as READY under the "apk/" directory.
     */
    private DownloadRecord createRecord(String taskId) {
        DownloadRecord newRecord = new DownloadRecord(taskId);
        newRecord.setFileDir("apk/");
        newRecord.setStatus(DownloadStatus.READY);
        return newRecord;
    }

    private void updateStatus(DownloadRecord record, DownloadStatus status, long downloadSize) {
        record.setStatus(status);
        record.setDownloadedSize(downloadSize);
        saveRecord(record);
    }

    private void saveRecord(DownloadRecord record) {
        recordStore.upsert(record);
    }

    /**
     * Calls run recursively on the same thread, so a retryCount below 2 allows two more attempts
     * before the backup URL is tried. A true result means that nested attempt has already reported
     * its own outcome.
     */
    private boolean retry() {
        if (retryCount < 2) {
            retryCount++;
            run();
            return true;
        }

        return switchToBackupUrl();
    }

    /**
     * The backup URL is used at most once, because the flag is cleared before the nested run.
     */
    private boolean switchToBackupUrl() {
        boolean result = false;
        if (hasBackupUrl) {
            currentUrl = info.getBackupUrl();
            hasBackupUrl = false;
            retryCount = 0;
            run();
            result = true;
        }

        return result;
    }

    private void handleError(DownloadRecord record, DownloadException exception) {
        long downloadedSize = 0;
        String savePath = null;
        long totSize = 0;

        if (record != null) {
            downloadedSize = record.getDownloadedSize();
            savePath = record.getLocalPath();
            totSize = record.getTotalSize();
        }
        Resources resources = AppContext.getContext().getResources();
        // By default the file and record are removed, no retry is made, and any retry uses the
        // current URL.
        boolean needRemove = true;
        boolean needRetry = false;
        boolean needRetryMainUrl = true;

        switch (exception.getError()) {
            case URL_INVALID:
                reportReqDl(totSize, "2010602", exception.getDetail());
                reportError("2010602", exception.getHttpCode(), exception.getDetail());
                needRetry = true;
                break;

            case IO_ERROR:
                long totSpace = 0;
                String errorMsg = resources.getString(R.string.lib_baseView_error_2010603);
                UpgradeEvent.onDl(totSpace, 0, UpgradeUtils.getAvailableSpace(), "2010603", errorMsg);
                reportError("2010603", exception.getHttpCode(), exception.getDetail());
                needRetry = true;
                break;

            case RESUME_CHECK_ERROR:
                totSpace = 0;
                errorMsg = resources.getString(R.string.lib_baseView_error_2010604);
                UpgradeEvent.onDl(totSpace, 0, UpgradeUtils.getAvailableSpace(), "2010604", errorMsg);
                reportError("2010604", exception.getHttpCode(), exception.getDetail());
                needRetry = true;
                break;

            // A pause keeps the file and saves the record with the bytes so far, so prepareRecord
            // can resume from them later.
            case PAUSED_BY_USER:
                needRemove = false;
                if (record != null) {
                    updateStatus(record, DownloadStatus.PAUSED_BY_USER, downloadedSize);
                }
                break;

            // A lack of space is reported but not retried.
            case SPACE_NOT_ENOUGH:
                errorMsg = resources.getString(R.string.lib_baseView_error_2010606);
                UpgradeEvent.onJudgeSpace(UpgradeUtils.getAvailableSpace(), "2010606", errorMsg);
                reportError("2010606", exception.getHttpCode(), exception.getDetail());
                break;

            // A bad completed file is deleted and only the backup URL is tried, skipping retries
            // on the current URL.
            case COMPLETED_MD5_ERROR:
            case COMPLETED_CRC_ERROR:
                needRetryMainUrl = false;
                needRetry = true;
                break;

            // Other statuses, such as NO_RECORD_ERROR and RESUME_SAVE_PATH_CHANGED, are retried
            // without a report.
            default:
                needRetry = true;
                break;
        }

        Logger.e("UpgradeModule", "deal exception, Status: " + exception.getError()
                + " ,needRemove:" + needRemove + " ,needRetry:" + needRetry + " ,needRetrySameUrl:" + needRetryMainUrl);
        // The record and file are removed before any retry, so the next attempt finds no record
        // and starts a new download.
        if (needRemove) {
            cleanupFile(info.getTaskId(), savePath);
        }

        // When a nested attempt ran, it has already delivered its own callback, so this one
        // returns without reporting.
        if (needRetry && (needRetryMainUrl ? retry() : switchToBackupUrl())) {
            return;
        }

        if (listener != null) {
            listener.onStatusChange(info.getTaskId(), exception.getError(), info);
        }
    }

    private void cleanupFile(String taskId, String path) {
        removeRecord(taskId);
        FileUtils2.deleteFile(path);
    }

    private void removeRecord(String taskId) {
        recordStore.remove3(taskId);
    }

    /**
     * Sends a network error under the "DL" category, with the HTTP code as text and the URL
     * currently in use.
     */
    private void reportError(String errorType, int httpCode, String errorInfo) {
        ServerErrorObject error = NetworkErrorHelper.buildServerErrorObject(errorType,
                String.valueOf(httpCode),
                errorInfo,
                null,
                currentUrl,
                null,
                null);
        ErrorReporter.getInstance().reportNetworkError("DL", null, error);
    }
}
