package com.cyvenor.tv.base.network;

/**
 * A callback that is also told of each failed try before the request is retried.
 */
public interface ResponseCallback<T> extends NetworkCallback<T> {

    void onRetryError(ErrorObject errorObject, int retryIndex, int totalCount);
}
