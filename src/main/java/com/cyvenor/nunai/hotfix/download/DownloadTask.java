/*
 * Runs one download as a Task. onExecute checks connectivity and the URL, then fetches a patch
 * (downloadType 0) or another file (downloadType 2) through HttpUtil, and processResult locates
 * the file, optionally checks its MD5 and reports. A first failure waits 20 seconds and retries
 * once through startDownload with isSimple false, and the second outcome is reported either way.
 * Every report goes through sendDownloadStatus to the single callback from addDownloadCallback, so
 * a callback added after execution misses earlier reports.
 */
package com.cyvenor.nunai.hotfix.download;

import android.content.Context;
import android.text.TextUtils;

import com.cyvenor.nunai.hotfix.network.HttpUtil;
import com.cyvenor.nunai.hotfix.task.Task;
import com.cyvenor.nunai.hotfix.util.FileUtil;
import com.cyvenor.nunai.hotfix.util.NetworkUtil;
import com.tencent.tinker.lib.util.TinkerLog;

import java.io.File;

public class DownloadTask extends Task {
    private static final String TAG = "Tinker.DownloadTask";
    private static final int TIME_WAIT_BEFORE_TRY_AGAIN = 20*1000;

    /**
     * Result codes compared against ResultInfo.status. sendDownloadStatus counts only
     * DOWNLOAD_SUCCESS and DOWNLOAD_ALREADY as success, and all others as failure.
     */
    public static final int DOWNLOAD_SUCCESS = 8880041;
    public static final int DOWNLOAD_ALREADY = 8880042;
    public static final int APK_MD5_NOT_EQUAL = 8880043;
    public static final int NONETWORK = 8880044;
    public static final int URL_EMPTY = 8880045;
    public static final int NO_ENOUGH_SPACE = 8880046;
    public static final int DOWNLOAD_THROW_EXCEPTION = 8880047;
    public static final int DOWNLOAD_PATH_NULL = 8880048;
    public static final int DOWNLOAD_TINKER_DISABLE=8880049;

    private DownloadCallback downloadCallback;
    private DownloadRequest mDownloadRequest;
    private Context mContext;

    private DownloadTask() {
    }

    public DownloadTask(Context context, DownloadRequest downloadRequest) {
        this.mContext = context;
        this.mDownloadRequest = downloadRequest;
    }

    @Override
    protected void onExecute() throws Exception {
        startDownload(mDownloadRequest, true);
    }

    public void addDownloadCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }


    private void startDownload(DownloadRequest downloadRequest, boolean isSimple) {
        // Checked before the URL, so an offline device with an empty URL reports NONETWORK.
        // Neither early exit retries.
        if (!NetworkUtil.isConnected(mContext)) {
            TinkerLog.w(TAG, "wifi is not available, download canceled");
            DownloadResponse downloadResponse = new DownloadResponse();
            downloadResponse.downloadCode = NONETWORK;
            downloadResponse.downloadUrl = downloadRequest.downloadUrl;
            downloadResponse.resultInfo = new ResultInfo(NONETWORK, "wifi is not available");
            sendDownloadStatus(downloadResponse);
            return;
        }

        if (TextUtils.isEmpty(downloadRequest.downloadUrl)) {
            TinkerLog.w(TAG, "url is empty");
            DownloadResponse downloadResponse = new DownloadResponse();
            downloadResponse.downloadCode = URL_EMPTY;
            downloadResponse.downloadUrl = downloadRequest.downloadUrl;
            downloadResponse.resultInfo = new ResultInfo(URL_EMPTY, "url is empty");
            sendDownloadStatus(downloadResponse);
            return;
        }

        //下载补丁包
        if (downloadRequest.downloadType == 0) {
            ResultInfo resultInfo = HttpUtil.downloadFile(mContext,
                    downloadRequest.downloadUrl,
                    0,
                    downloadRequest.patchId,
                    downloadRequest.size, "patch.apk");
            processResult(downloadRequest, "patch.apk", resultInfo, isSimple, 0);
            return;
        }

        // Other files take a name derived from the URL. Any downloadType other than 0 or 2 falls
        // through with no callback.
        if (downloadRequest.downloadType == 2) {
            String fileName = getFileName(downloadRequest.downloadUrl);
            ResultInfo resultInfo = HttpUtil.downloadFile(mContext,
                    downloadRequest.downloadUrl,
                    2,
                    downloadRequest.patchId,
                    downloadRequest.size, fileName);
            processResult(downloadRequest, fileName, resultInfo, isSimple, 2);
            return;
        }
    }

    private void processResult(DownloadRequest downloadRequest, String fileName,
                               ResultInfo resultInfo, boolean isSimple, int type) {
        // Stays empty for other types. The directory from FileUtil.getFileStorePath is joined to
        // fileName by plain concatenation.
        String path = "";
        if (type == 0) {
            path = FileUtil.getFileStorePath(mContext, 0, downloadRequest.patchId) + fileName;
        } else if (type == 2) {
            path = FileUtil.getFileStorePath(mContext, 2, downloadRequest.patchId) + fileName;
        }

        if (resultInfo.status == DOWNLOAD_SUCCESS ||
                resultInfo.status == DOWNLOAD_ALREADY) {
            // Md5Util returns lowercase hex or null, so downloadRequest.md5 must be 32 lowercase
            // hex characters to match. When verifyMd5 is set, a null hash counts as a mismatch,
            // and a mismatched file is deleted.
            String md5 = Md5Util.getFileMD5(new File(path));
            if(downloadRequest.verifyMd5
                    && (TextUtils.isEmpty(md5) || !md5.equals(downloadRequest.md5))){
                resultInfo.add(APK_MD5_NOT_EQUAL, "MD5 not equal");
                resultInfo.setFileMd5(md5);
                TinkerLog.d(TAG,"MD5 not equal="+md5);
                FileUtil.delete(new File(path));
            }
        }

        // Status is read again after the MD5 check, so the decision uses whatever that check
        // recorded in resultInfo.
        if (resultInfo.status == DOWNLOAD_SUCCESS || resultInfo.status == DOWNLOAD_ALREADY) {
            TinkerLog.i(TAG, "download success, url: " + downloadRequest.downloadUrl);
            DownloadResponse downloadResponse = new DownloadResponse();
            downloadResponse.downloadCode = resultInfo.status;
            downloadResponse.downloadUrl = downloadRequest.downloadUrl;
            downloadResponse.filePath = path;
            downloadResponse.patchId = downloadRequest.patchId;
            downloadResponse.resultInfo = resultInfo;
            TinkerLog.i(TAG, "download success, filePath: " + downloadResponse.filePath);
            sendDownloadStatus(downloadResponse);
        } else {
            TinkerLog.i(TAG, "download fail, url: " + downloadRequest.downloadUrl);
            // isSimple is true only on the first attempt, which bounds retries to one.
            if (isSimple) {
                tryDownloadAgain(downloadRequest);
            } else {
                DownloadResponse downloadResponse = new DownloadResponse();
                downloadResponse.downloadCode = resultInfo.status;
                downloadResponse.downloadUrl = downloadRequest.downloadUrl;
                downloadResponse.filePath = "";
                downloadResponse.resultInfo = resultInfo;
                sendDownloadStatus(downloadResponse);
            }
        }
    }

    private void tryDownloadAgain(DownloadRequest downloadRequest) {
        TinkerLog.i(TAG, "try again, url: " + downloadRequest);
        try {
            // Blocks the task's thread for 20 seconds. An interrupt ends the wait early, and the
            // retry still runs.
            Thread.sleep(TIME_WAIT_BEFORE_TRY_AGAIN);
        } catch (InterruptedException e) {
        }
        startDownload(downloadRequest, false);
    }

    private void sendDownloadStatus(DownloadResponse downloadResponse) {
        if (null == downloadCallback) {
            return;
        }
        if (downloadResponse.downloadCode == DownloadTask.DOWNLOAD_SUCCESS
                || downloadResponse.downloadCode == DownloadTask.DOWNLOAD_ALREADY) {
            downloadCallback.onSuccess(downloadResponse);
        } else {
            downloadCallback.onFail(downloadResponse);
        }
    }

    /**
     * Same naming scheme as getFileName plus an .apk suffix.
     */
    private String getApkName(String url) {
        return "t" + url.hashCode() + ".apk";
    }

    public String getFileName(String url) {
        // Names depend only on String.hashCode, so the same URL always maps to the same name; for
        // example, "a" gives t97. Negative hashes produce a minus sign after the t, and different
        // URLs with equal hashes share a name.
        return "t" + url.hashCode();
    }
}
