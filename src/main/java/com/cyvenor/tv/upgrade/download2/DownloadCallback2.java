/*
 * Callback interface through which a download task reports its percentage progress and each status
 * change, together with the task's download info.
 */
package com.cyvenor.tv.upgrade.download2;

import com.cyvenor.tv.upgrade.model.DownloadInfo;

interface DownloadCallback2 {
    void onProgress(String taskId, int progress);

    void onStatusChange(String taskId, DownloadStatus status, DownloadInfo downloadInfo);
}
