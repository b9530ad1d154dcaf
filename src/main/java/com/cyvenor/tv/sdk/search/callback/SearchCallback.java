package com.cyvenor.tv.sdk.search.callback;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;

/**
 * Result of a search request: the data, or the network error (errorObject) or the server's
 * refusal (serverErrorObject), one of them non-null.
 */
public abstract class SearchCallback<T> {
    public abstract void onSuccess(T data);

    public abstract void onError(ErrorObject errorObject, ServerErrorObject serverErrorObject);

    /**
     * The request's name in the log of a failed request.
     */
    public String getTag() {
        return null;
    }
}
