package com.cyvenor.tv.sdk.plugin.download;

/**
 * A plug-in download's state, and why one failed.
 */
public enum DownloadError {
    READY,
    COMPLETED,
    URL_INVALID,
    IO_ERROR,
    NO_RECORD_ERROR,
    RESUME_SAVE_PATH_CHANGED,
    RESUME_CHECK_ERROR
}
