package com.cyvenor.tv.base.network;

/**
 * A request whose subclass gives the full path and parses the body itself (reports and other
 * fire-and-forget calls).
 */
public abstract class BaseRequest extends NetWorkTask<Object> {

    public BaseRequest(NetworkCallback<Object> callback, RequestParams params) {
        super(callback, params);
    }
}
