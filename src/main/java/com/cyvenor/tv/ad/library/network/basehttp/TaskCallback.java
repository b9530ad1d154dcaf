package com.cyvenor.tv.ad.library.network.basehttp;

/**
 * Result of a request, delivered on the main thread.
 */
public interface TaskCallback<V> {
    void onSuccess(ResultObject<V> resultObject);

    void onFailure(ErrorObject errorObject, String errorMsg);
}
