package com.cyvenor.tv.ad.library.network.basehttp;

import android.os.Handler;
import android.os.Looper;

import com.cyvenor.tv.ad.library.baseutil.StringUtils;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;

import java.util.List;

/**
 * 基础请求.
 *
 *
 * @param <V> the type parameter
 */
public abstract class MgtvAbstractRequest<V> {

    /**
     * 请求类型.
     */
    public enum RequestMethod {
        /**
         * Get请求
         */
        GET,

        /**
         * Post请求
         */
        POST
    }

    /**
     * 默认的缓存保存时间
     */
    private static final long DEFAULT_CACHE_PERIOD = 30 * 60 * 1000;
    private static final long DEFAULT_COMPLETE_CACHE_TIME = 30 * 60 * 1000;

    Handler mHandler;

    protected MgtvBaseParameter mBaseParameter;

    String mRequestUrl;

    /**
     * 请求方式, 0: GET, 1: POST
     */
    public int mRequestMethod = 0;

    private TaskCallback<V> mCallback;

    protected boolean mIsCache;

    /**
     * 最大重试次数, 默认2次
     */
    protected int mMaxRetryCount = 2;


    protected int mConnectTimeOut;
    int mReadTimeOut;

    /**
     * Instantiates a new Mgtvbase request.
     *
     * @param callback  the callback
     * @param baseParam the base parameter
     */
    public MgtvAbstractRequest(TaskCallback<V> callback, MgtvBaseParameter baseParam) {

        // When mHandler stays null, network callbacks run on the delivering thread instead of
        // being posted to the main thread.
        if (Looper.getMainLooper() != null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mCallback = callback;

        if (baseParam != null) {
            // The combined parameter set is kept, not baseParam itself. With a null baseParam the
            // URL is the bare request path.
            mBaseParameter = baseParam.combineParams();
        }

    }

    /**
     * Execute.
     *
     * @param isCache the is cache
     */
    public void execute(boolean isCache) {
        execute(RequestMethod.GET, isCache);
    }

    /**
     * Execute.
     */
    public void execute() {
        execute(false);
    }

    /**
     * Execute.
     *
     * @param method  the method
     * @param isCache the is cache
     */
    public void execute(RequestMethod method, boolean isCache) {
        // A null method leaves mRequestMethod at its previous value, which starts as GET (0).
        if (method == RequestMethod.GET) {
            mRequestMethod = 0;
        } else if (method == RequestMethod.POST) {
            mRequestMethod = 1;
        }

        mIsCache = isCache;
        NetWorkFactory.newInstance().execute(this);
    }

    /**
     * Gets task callback.
     *
     * @return the task callback
     */
    TaskCallback<V> getTaskCallback() {
        return mCallback;
    }

    /**
     * Gets request method.
     * <p>
     * >>GET : 0
     * >>POST: 1
     *
     * @return the request method
     */
    int getRequestMethod() {
        return mRequestMethod;
    }


    /**
     * Gets request method name.
     *
     * @return the request method name
     */
    String getRequestMethodName() {
        String name = "";

        // execute only ever sets 0 or 1. The other codes can appear only if mRequestMethod is
        // assigned directly.
        switch (mRequestMethod) {
            case 0:
                name = "get";
                break;
            case 1:
                name = "post";

                break;
            case 2:
                name = "put";
                break;
            case 3:
                name = "delete";
                break;
            case 4:
                name = "head";
                break;
            case 5:
                name = "options";
                break;
            case 6:
                name = "trace";
                break;
            case 7:
                name = "patch";
                break;
            default:
                name = "unknown";
        }

        return name;
    }

    /**
     * Gets parameter.
     *
     * @return the parameter
     */
    protected MgtvBaseParameter getParameter() {
        return mBaseParameter;
    }


    /**
     * Gets request path.
     *
     * @return the request path
     */
    public abstract String getRequestPath();

    /**
     * Gets request url.
     *
     * @return the request url
     */
    public String getRequestUrl() {

        // The URL is built once and then reused, so later parameter changes are not reflected. The
        // retry policy overwrites mRequestUrl, so after a retry this returns the retry URL.
        if (StringUtils.equalsNull(mRequestUrl)) {

            if (getRequestMethod() == 0) {
                MgtvBaseParameter parameter = getParameter();
                if (parameter != null) {
                    if (getRequestPath() != null && !getRequestPath().contains("?")) {
                        mRequestUrl = getRequestPath() + "?" + parameter.buildParameter();
                    } else {
                        mRequestUrl = getRequestPath() + "&" + parameter.buildParameter();
                    }
                } else {
                    mRequestUrl = getRequestPath();
                }
            } else {
                // For POST the parameters are not put in the URL.
                mRequestUrl = getRequestPath();
            }
        }
        AdMGLog.i("SDKMgtvAbstractRequest", "mRequestUrl:" + mRequestUrl);
        return mRequestUrl;
    }

    /**
     * Parse data v.
     *
     * @param data the data
     * @return the v
     */
    public abstract V parseData(String data);

    /**
     * Parse data.
     *
     * @param data       the data
     * @param resultJson the result json
     * @param object     the object
     */
    public void parseData(String data, String resultJson, ResultObject<V> object) {
        // Subclasses may override either overload. The three-argument form goes through the
        // two-argument one, which by default ignores resultJson.
        object.setResult(parseData(data, resultJson));
    }

    /**
     * Parse data v.
     *
     * @param data       the data
     * @param resultJson the result json
     * @return the v
     */
    public V parseData(String data, String resultJson) {
        return parseData(data);
    }

    /**
     * 是否需要缓存默认不保存.
     *
     * @return the boolean
     */
    public boolean isCache() {
        return mIsCache;
    }

    /**
     * 外部通知当前请求结束,清除当前请求但不会清除缓存.
     */
    public void stop() {

        //取消网络请求
        NetWorkFactory.newInstance().stop(this);

    }

    /**
     * 清除当前请求缓存
     */
    public void clearCache() {
        // Does nothing unless the request was executed with caching on.
        if (isCache()) {
            NetWorkFactory.newInstance().clearCache(this);
        }
    }

    /**
     * 获取缓存时间,默认半个小时
     *
     * @return the cache period
     */
    public long getCachePeriod() {

        return DEFAULT_CACHE_PERIOD;

    }

    /**
     * 获取完整缓存时间
     *
     * @return the complete cache time
     */
    public long getCompleteCacheTime() {
        // Follows getCachePeriod, so overriding only the period changes both values.
        return getCachePeriod();
    }

    /**
     * 重试备用地址列表
     *
     * @return retry paths
     */
    public List<String> getRetryPaths() {
        // Null means there are no alternate URLs, so retries reuse the same URL.
        return null;
    }

    protected void setConnectTimeOutMS(int timeOutMS) {
        // MgtvRetryPolicy reads this value when it is constructed and ignores values of 0 or less,
        // which keeps its 5000 ms default.
        mConnectTimeOut = timeOutMS;
    }

    protected void setReadTimeOutMS(int timeOutMS) {
        mReadTimeOut = timeOutMS;

    }

}
