package com.cyvenor.tv.ott.instantvideo.request.callback;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;

/**
 * A list request's callback that hands back the key of the request it answers (its index and
 * name), so the view can drop an answer to a request it no longer waits for.
 */
public class InstantVideoRequestCallback<T> implements NetworkCallback<T> {
    private final int keyIndex;
    private final String key;

    public InstantVideoRequestCallback(int keyIndex) {
        this(keyIndex, null);
    }

    public InstantVideoRequestCallback(int keyIndex, String key) {
        this.keyIndex = keyIndex;
        this.key = key;
    }

    @Override
    public void onSuccess(NetworkResponse<T> response) {
        onSuccess(response, keyIndex, key);
    }

    @Override
    public void onFailure(ErrorObject errorObject, String errorMsg) {
        onFailure(errorObject, errorMsg, keyIndex, key);
    }

    public void onSuccess(NetworkResponse<T> response, int keyIndex, String key) {
    }

    public void onFailure(ErrorObject errorObject, String errorMsg, int keyIndex, String key) {
    }
}
