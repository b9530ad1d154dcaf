/*
 * Delivers an async result through onSuccess, or a failure and message through onError.
 */
package com.cyvenor.tv.sdk.usercenter.common;

import com.cyvenor.tv.base.network.ErrorObject;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(ErrorObject errorObject, String message);
}
