package com.cyvenor.tv.lib.network;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;

/**
 * Result of a start-up request: its data, a failed request, or an error code from the server.
 */
public interface StartTaskCallback<T> {

    void onSuccess(NetworkResponse<T> networkResponse);

    void onRequestFailure(ErrorObject errorObject, String msg);

    void onStartTaskFailure(ServerErrorObject serverError);
}
