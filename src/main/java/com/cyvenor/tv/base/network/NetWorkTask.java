package com.cyvenor.tv.base.network;

import android.app.Activity;
import android.content.Context;

import com.cyvenor.tv.base.network.multipart.MultiPartParams;

import java.util.List;
import java.util.Map;

/**
 * 网络请求任务. A subclass names its path and parses the body; execute sends it through Volley
 * (NetWorkVolleyImpl) and the callback gets the result on the main thread.
 */
public abstract class NetWorkTask<T> {

    public enum RequestMethod {
        GET,
        POST
    }

    private static final long DEFAULT_CACHE_PERIOD = 30 * 60 * 1000;

    private static NetWorkBase sNetWork;

    private final NetworkCallback<T> mCallback;
    protected RequestParams mParameter;
    private String mRequestUrl;
    /**
     * 请求方式, 0: GET, 1: POST
     */
    private int mRequestMethod = 0;
    private boolean mIsCache;
    private Object mTag;
    public boolean isMultiPost;
    /**
     * 最大重试次数, 默认2次
     */
    protected int mMaxRetryCount = 2;
    int mConnectTimeOut;
    int mReadTimeOut;

    public NetWorkTask(NetworkCallback<T> callback, RequestParams params) {
        mCallback = callback;
        if (params != null) {
            mParameter = params.combineParams();
        }
        isMultiPost = params instanceof MultiPartParams;
    }

    static synchronized NetWorkBase getNetWork() {
        if (sNetWork == null) {
            sNetWork = new NetWorkVolleyImpl();
        }
        return sNetWork;
    }

    /**
     * Ties the request to a page: when the context is an Activity, the request is tagged with it
     * and stopped when it is destroyed. Returns this task, to be executed.
     */
    public NetWorkTask<T> with(Context context) {
        if (context instanceof Activity) {
            mTag = context;
            getNetWork().with((Activity) context);
        }
        return this;
    }

    public void execute() {
        execute(RequestMethod.GET, false);
    }

    public void execute(RequestMethod method, boolean isCache) {
        if (method == RequestMethod.POST || isMultiPost) {
            mRequestMethod = 1;
        } else if (method == RequestMethod.GET) {
            mRequestMethod = 0;
        }
        mIsCache = isCache;
        mRequestUrl = null;
        getNetWork().execute(this);
    }

    /**
     * 外部通知当前请求结束
     */
    public void stop() {
        getNetWork().stop(this);
    }

    public abstract String getRequestPath();

    public abstract T parseData(String data);

    /**
     * Fills the response from the body: the raw text with its envelope, then the parsed result.
     */
    public void parseData(String data, String dataSign, NetworkResponse<T> response) {
        response.setResponse(data);
        response.setResult(parseData(data));
    }

    public String getRequestUrl() {
        if (mRequestUrl == null) {
            String path = getRequestPath();
            RequestParams parameter = getParameter();
            if (mRequestMethod == 0 && parameter != null && path != null && !parameter.isEmpty()) {
                mRequestUrl = path + (path.contains("?") ? "&" : "?") + parameter.buildParameter();
            } else {
                mRequestUrl = path;
            }
        }
        return mRequestUrl;
    }

    public RequestParams getParameter() {
        return mParameter;
    }

    public NetworkCallback<T> getTaskCallback() {
        return mCallback;
    }

    public int getRequestMethod() {
        return mRequestMethod;
    }

    public String getRequestMethodName() {
        return mRequestMethod == 0 ? "get" : "post";
    }

    /**
     * "key-value": query string or form body; "json": the parameters as a JSON body;
     * "common": the built parameter string as the body.
     */
    public String getRequestDataType() {
        return "key-value";
    }

    public Object getRequestTag() {
        return mTag != null ? mTag : this;
    }

    public boolean isCache() {
        return mIsCache;
    }

    public long getCachePeriod() {
        return DEFAULT_CACHE_PERIOD;
    }

    public long getCompleteCacheTime() {
        return getCachePeriod();
    }

    public Map<String, String> getExtraHeaders() {
        return null;
    }

    /**
     * 重试备用地址列表, null when there are none.
     */
    public List<String> getRetryPaths() {
        return null;
    }

    protected void setConnectTimeOutMS(int timeOutMS) {
        mConnectTimeOut = timeOutMS;
    }

    protected void setReadTimeOutMS(int timeOutMS) {
        mReadTimeOut = timeOutMS;
    }

    @Override
    public String toString() {
        return "NetWorkTask{" + getRequestMethodName() + " " + getRequestUrl() + ", requestID: " + hashCode() + '}';
    }
}
