/*
 * Wraps an HTTP response handler so that any response with a code other than 200 re-sends the same
 * task with the same verb until the retry budget runs out. The final response then goes to the
 * caller's handler. The wrapper passes itself as the handler of each re-send, so one counter is
 * shared by every attempt of a task.
 */
package com.dalnorix.helper.http;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.xulapp.http.XulHttpRequest;
import com.dalnorix.xulapp.http.XulHttpResponse;
import com.dalnorix.xulapp.http.XulHttpStack.XulHttpResponseHandler;
import com.dalnorix.xulapp.http.XulHttpStack.XulHttpTask;

public class ReTryApiHelper {
    private static final String TAG = ReTryApiHelper.class.getSimpleName();
    private static class RetryHttpResponseHandler implements XulHttpResponseHandler{
        XulHttpResponseHandler retHandler;
        /**
         * Remaining retries, lowered before each re-send; with 3, a request that always fails runs
         * four times and the fourth response is forwarded.
         */
        Integer reTryTimes;
        RetryHttpResponseHandler(XulHttpResponseHandler retHandler){
            this(retHandler, DEFAULT_RETRY_TIMES);
        }
        RetryHttpResponseHandler(XulHttpResponseHandler retHandler, int retryTimes){
            this.retHandler = retHandler;
            reTryTimes = retryTimes;
        }
        @Override
        public int onResult(XulHttpTask task, XulHttpRequest xulHttpRequest, XulHttpResponse xulHttpResponse) {
            // A null response is never retried and goes straight to the wrapped handler.
            if(xulHttpResponse != null && xulHttpResponse.code != 200 && getReTryTimes() > 0){
                Logger.d(TAG, "getReTryHttpResponseHandler: (retry)response="+xulHttpResponse.code+", reTryTimes="+getReTryTimes());
                reTryTimes--;
                if(xulHttpRequest != null && "get".equals(xulHttpRequest.method)) {
                    task.get(this);
                } else if(xulHttpRequest != null && "post".equals(xulHttpRequest.method)) {
                    task.post(this);
                }
            } else if(retHandler != null) {
                Logger.d(TAG, "getReTryHttpResponseHandler: (retry over or succeed) response="+(xulHttpResponse == null ? null : xulHttpResponse.code)+", reTryCount="+getReTryTimes());
                retHandler.onResult(task, xulHttpRequest, xulHttpResponse);
            }
            return 0;
        }
        private int getReTryTimes() {
            return reTryTimes;
        }
    }
    /**
     * 单次请求默认最大重连次数
     */
    public static final int DEFAULT_RETRY_TIMES = 3;

    /**
     * The counter lives in the returned object, so reusing one handler across tasks shares one
     * budget.
     */
    public static XulHttpResponseHandler getReTryHttpResponseHandler(final XulHttpResponseHandler retHandler, int reTryTimes) {
        return new RetryHttpResponseHandler(retHandler, reTryTimes);
    }
}
