package com.cyvenor.tv.ad.library.network.android.volley;

import java.util.Collections;
import java.util.Map;

/*
 * Stand-in for the Volley copy that the ad SDK carries in this package (not served by any
 * registry): the members its callers use, running each request over HttpURLConnection.
 */
public abstract class Request<T> {
    public interface Method {
        /**
         * Only GET and POST exist here; Volley also defines PUT, DELETE, HEAD and other methods.
         */
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private String retryUrl;
    private final Response.ErrorListener errorListener;
    /**
     * Null until set, where Volley's constructor installs a DefaultRetryPolicy; with null,
     * RequestQueue delivers the first error without retrying.
     */
    private RetryPolicy retryPolicy;
    private volatile boolean canceled;
    private Object tag;
    /**
     * Starts false, where Volley's Request caches by default.
     */
    private boolean shouldCache;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    /**
     * The retry URL once a retry policy has set one, else the original URL.
     */
    public String getUrl() {
        return retryUrl != null ? retryUrl : url;
    }

    public void setRetryUrl(String retryUrl) {
        this.retryUrl = retryUrl;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    protected String getParamsEncoding() {
        return "UTF-8";
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    public byte[] getBody() throws AuthFailureError {
        return null;
    }

    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public boolean shouldCache() {
        return shouldCache;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response) throws VolleyError;

    protected abstract void deliverResponse(Response<T> response);

    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
