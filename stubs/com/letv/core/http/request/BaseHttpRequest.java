/*
 * Stand-in for a class of the LeTV core SDK (not served): only what com.letv.sdk.net extends.
 */
package com.letv.core.http.request;

/** A request to a base address and path with a request method; subclasses build its URL. */
public abstract class BaseHttpRequest {
    public final String baseUrl;
    public final String path;
    public final int requestMethod;

    public BaseHttpRequest(String baseUrl, String path, int requestMethod) {
        this.baseUrl = baseUrl;
        this.path = path;
        this.requestMethod = requestMethod;
    }

    public abstract StringBuilder buildQueryString();

    public abstract String buildUrl();
}
