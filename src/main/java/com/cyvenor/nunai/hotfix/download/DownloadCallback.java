/*
 * Callback interface that receives a DownloadResponse when a download succeeds or fails.
 */
package com.cyvenor.nunai.hotfix.download;

public interface DownloadCallback {
    void onSuccess(DownloadResponse downloadResponse);

    void onFail(DownloadResponse downloadResponse);
}
