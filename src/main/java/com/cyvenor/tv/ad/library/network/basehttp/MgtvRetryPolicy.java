/*
 * Decides whether a failed Volley request is tried again and where. Each retry bumps a counter
 * that starts at 1 and reports the error to an optional RetryCallback. When backup URLs are set,
 * each retry also points the Volley request and its MgtvAbstractRequest at the next one. Retries
 * stop once the counter reaches the max given to setMaxRetryCount. Connect and read timeouts
 * default to 5000 ms each unless the proxy request sets positive values.
 */
package com.cyvenor.tv.ad.library.network.basehttp;

import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;
import com.cyvenor.tv.ad.library.network.android.volley.Request;
import com.cyvenor.tv.ad.library.network.android.volley.RetryPolicy;
import com.cyvenor.tv.ad.library.network.android.volley.VolleyError;
import com.cyvenor.tv.ad.library.network.android.volley.VolleyWapper;

import java.util.List;

/**
 * 重试策略.
 *
 *
 */
public class MgtvRetryPolicy implements RetryPolicy {
    private static final String TAG = "SdkretryPolicy";

    private static final String PREFIX = "http";

    private static final int MGTV_CONNECT_TIMEOUT = 5000;
    private static final int MGTV_READ_TIMEOUT = 5000;

    private static final String DEFAULT_SCHEMA = "http://";

    /**
     * The Retry callback.
     */
    private RetryCallback mRetryCallback;

    private Request mRequest;

    private MgtvAbstractRequest mProxyRequest;

    /**
     * The Retry count.
     */
    private int mRetryCount = 1;
    /**
     * The Connect time out.
     */
    private int mConnectTimeOut = MGTV_CONNECT_TIMEOUT;

    /**
     * The Read time out.
     */
    private int mReadTimeOut = MGTV_READ_TIMEOUT;

    /**
     * The Max retry count.
     */
    private int mMaxRetryCount;

    /**
     * Backup addresses cycled through by doRetryLogic. When this is null or empty, each retry
     * keeps the current URL.
     */
    private List<String> mRetryUrls;

    /**
     * Instantiates a new Mgtv retry policy.
     *
     * @param request the request
     */
    public MgtvRetryPolicy(Request request, MgtvAbstractRequest proxyRequest) {
        mRequest = request;
        mProxyRequest = proxyRequest;
        initTimeOut();
    }

    @Override
    public int getCurrentTimeout() {

        // Always 0. This policy reports timeouts through the connect and read getters instead.
        return 0;
    }

    @Override
    public int getConnectTimeoutMs() {

        return mConnectTimeOut;
    }

    @Override
    public int getReadTimeoutMs() {

        return mReadTimeOut;
    }

    @Override
    public int getCurrentRetryCount() {

        return mRetryCount;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {

        // The error is reported before the limit check, so the final failure also reaches the
        // callback before it is rethrown.
        postRetryError(error);
        if (mRequest == null || isRetryOver()) {
            throw error;
        }
        doRetryLogic();
    }

    /**
     * Sets max retry count.
     *
     * @param maxRetryCount the max retry count
     */
    public void setMaxRetryCount(int maxRetryCount) {
        mMaxRetryCount = maxRetryCount;
    }

    /**
     * Continue retry boolean.
     *
     * @param error the error
     * @return the boolean
     */
    public boolean continueRetry(VolleyError error) {

        // Unlike retry, the limit is checked first, so no callback fires once retries are over.
        // Otherwise the same request is re-queued directly.
        if (mRequest == null || isRetryOver()) {
            return false;
        }
        postRetryError(error);
        doRetryLogic();

        VolleyWapper.getRequestQueue().add(mRequest);
        return true;

    }

    public void setRetryUrls(List<String> retryUrls) {
        this.mRetryUrls = retryUrls;
    }

    private void initTimeOut() {
        if (mProxyRequest == null) {
            return;
        }

        // Only positive values override the 5000 ms defaults, so 0 keeps the default.
        if (mProxyRequest.mConnectTimeOut > 0) {
            mConnectTimeOut = mProxyRequest.mConnectTimeOut;
        }
        if (mProxyRequest.mReadTimeOut > 0) {
            mReadTimeOut = mProxyRequest.mReadTimeOut;
        }
    }

    private void doRetryLogic() {
        mRetryCount++;

        if (mRetryUrls == null || mRetryUrls.size() == 0) {
            return;
        }

        AdMGLog.i(TAG, "重试之前地址url:" + mRequest.getUrl());
        // Finishes the request in the queue before its URL is swapped.
        VolleyWapper.getRequestQueue().finish(mRequest);
        // The counter was just incremented, so the first retry (count 2) takes index 1. With two
        // URLs, retries alternate index 1, 0, 1; with one URL, every retry uses it.
        int index = (mRetryCount - 1) % mRetryUrls.size();
        String retryUrl = mRetryUrls.get(index);
        mProxyRequest.mRequestUrl = retryUrl;

        mRequest.setRetryUrl(retryUrl);

        AdMGLog.i(TAG, "重试！！！mRetryCount:" + mRetryCount + "，retryUrl：" + retryUrl);

    }

    private boolean isRetryOver() {
        // Over once the counter reaches the max. With max 3 the counter goes 1, 2, 3, giving two
        // retries; with the default max of 0, no retry happens.
        return !(mRetryCount < mMaxRetryCount);
    }

    /**
     * Sets retry callback.
     *
     * @param retryCallback the retry callback
     */
    public void setRetryCallback(RetryCallback retryCallback) {
        mRetryCallback = retryCallback;
    }

    private void postRetryError(final VolleyError error) {
        if (error != null) {
            AdMGLog.i(TAG, "重试原因:" + error.getMessage());
        }
        if (mRetryCallback != null) {

            final ErrorObject obj = ErrorObject.build(error);
            obj.setRequestUrl(mRequest.getUrl());
            if (mProxyRequest.mHandler == null) {
                mRetryCallback.onRetryError(obj, mRetryCount, mMaxRetryCount);
            } else {
                // Snapshot of the count, so the posted runnable reports the value at the time of
                // this error rather than a later one.
                final int retryCount = mRetryCount;
                mProxyRequest.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mRetryCallback.onRetryError(obj, retryCount, mMaxRetryCount);
                    }
                });
            }

        }

    }
}
