package com.cyvenor.tv.h5.apkdown;

import com.cyvenor.tv.upgrade.download2.DownloadStatus;

/**
 * Implemented by ApkDownManager; calls come from the download thread, so any UI work must be
 * posted to the main thread.
 */
public interface DownloadCallback2
{
    /**
     * 状态改变
     *
     * @param downloadAppId 下载id
     * @param status        新的下载状态
     * @param apkInfo       相关apk信息
     */
    void onStateChanged(String downloadAppId, DownloadStatus status, ApkDownInfo apkInfo);

    /**
     * 下载进度
     *
     * @param downloadAppId 下载id
     * @param percent       进度百分比
     */
    void onProgress(String downloadAppId, int percent);

}
