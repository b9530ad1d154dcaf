package com.cyvenor.tv.ad.library.network.basehttp;

/**
 * Told of each failed attempt that is retried.
 */
public interface RetryCallback {
    void onRetryError(ErrorObject errorObject, int retryCount, int maxRetryCount);
}
