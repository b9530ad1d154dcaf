package com.cyvenor.tv.base.network;

import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyWapper;
import com.android.volley.toolbox.StringCommonRequest;

import java.util.List;

/**
 * Retries a task's request up to its maximum count, moving on to the next of its retry URLs for
 * each try, and tells a ResponseCallback of each failed try.
 */
public class RetryPolicyImpl implements RetryPolicy {
    private static final String TAG = "Network-RetryPolicy";
    private static final int DEFAULT_TIMEOUT_MS = 5000;

    private final Request mRequest;
    private final NetWorkTask mTask;
    private final Handler mHandler;
    private ResponseCallback<?> mResponseCallback;
    private List<String> mRetryUrls;
    private int mMaxRetryCount;
    private int mRetryCount;

    public RetryPolicyImpl(Request request, NetWorkTask task, Handler handler) {
        mRequest = request;
        mTask = task;
        mHandler = handler;
    }

    public void setRetryUrls(List<String> retryUrls) {
        mRetryUrls = retryUrls;
    }

    public void setMaxRetryCount(int maxRetryCount) {
        mMaxRetryCount = maxRetryCount;
    }

    public void setResponseCallback(ResponseCallback<?> responseCallback) {
        mResponseCallback = responseCallback;
    }

    @Override
    public int getCurrentTimeout() {
        int timeout = Math.max(mTask.mConnectTimeOut, mTask.mReadTimeOut);
        return timeout > 0 ? timeout : DEFAULT_TIMEOUT_MS;
    }

    @Override
    public int getCurrentRetryCount() {
        return mRetryCount;
    }

    /**
     * Called by Volley when a try fails on the network; throws when no try is left.
     */
    @Override
    public void retry(VolleyError error) throws VolleyError {
        if (isRetryOver()) {
            throw error;
        }
        nextTry(error);
    }

    /**
     * Called when a body could not be parsed: sends the request again when a try is left.
     */
    public boolean shouldRetry(VolleyError error) {
        if (isRetryOver()) {
            return false;
        }
        nextTry(error);
        VolleyWapper.getRequestQueue().add(mRequest);
        return true;
    }

    private boolean isRetryOver() {
        return mRetryCount + 1 >= mMaxRetryCount;
    }

    private void nextTry(VolleyError error) {
        mRetryCount++;
        postRetryError(error);
        if (mRetryUrls != null && mRetryUrls.size() > 0 && mRequest instanceof StringCommonRequest) {
            String url = mRetryUrls.get((mRetryCount - 1) % mRetryUrls.size());
            Log.i(TAG, "retry " + mRetryCount + ": " + url);
            ((StringCommonRequest) mRequest).setRetryUrl(url);
        }
    }

    private void postRetryError(VolleyError error) {
        if (mResponseCallback == null) {
            return;
        }
        final ErrorObject errorObject = ErrorObject.build(error);
        errorObject.setRequestUrl(mRequest.getUrl());
        errorObject.setRequestMethod(mTask.getRequestMethodName());
        final int index = mRetryCount;
        final int total = mMaxRetryCount;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mResponseCallback.onRetryError(errorObject, index, total);
            }
        });
    }
}
