/*
 * Sorts a failed request into "1" (outer network unreachable), "2" (route up but the request's
 * server unreachable) or "-1" (unknown: both probes pass, or there is no URL). A single shared
 * instance keeps pendingChecks keyed by request URL, so for a non-empty URL only one check runs at
 * a time. checkNetwork registers the URL under lock and probes on an IO thread. It then calls back
 * on that thread and removes the URL afterwards. The two overloads run the same flow for
 * ErrorObject and ServerErrorObject.
 */
package com.cyvenor.tv.lib.reporter;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.NetworkUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 网络错误检测器<br>
 * 检测网络错误类型<br>
 * 检测到的错误类型主要包括：<br>
 * -1 未知原因<br>
 * 1 外网不通 <br>
 * 2 服务器不通<br>
 */
public class NetErrorChecker {
    /**
     * Created lazily by getInstance.
     */
    private static NetErrorChecker instance = null;
    // 检测中的请求，url为key
    private Map<String, Runnable> pendingChecks = new HashMap<String, Runnable>();
    /**
     * Guards pendingChecks, which is written from caller threads and read and cleared from IO
     * threads.
     */
    private Object lock = new Object();

    /** 错误类型回调 */
    public static interface ResultCallback {
        /**
         * errorType is "-1", "1" or "2". It arrives on the IO thread, not on the thread that
         * called checkNetwork.
         */
        void onResult(String errorType);
    }

    private NetErrorChecker() {
    }

    /**
     * Synchronized on the class so that concurrent first calls still create only one instance.
     */
    public static synchronized NetErrorChecker getInstance() {
        if (instance == null) {
            instance = new NetErrorChecker();
        }
        return instance;
    }

    /**
     * 检查网络
     *
     * @param errorObj
     *            错误信息
     * @param callback
     *            错误类型回调
     */
    public void checkNetwork(final ErrorObject errorObj, final ResultCallback callback) {
        if (callback == null || errorObj == null) {
            return;
        }

        // An unlocked early exit that avoids building the task; the check is repeated under the
        // lock before the URL is registered.
        if (isPending(errorObj.getRequestUrl())) {
            return;
        }

        Runnable perform = new Runnable() {

            @Override
            public void run() {
                // The outer-network ping decides first. If it fails, the server is never probed
                // and the result is "1".
                boolean isRouteAvailable = NetworkUtils.pingHosts(ServerSideConfigs.getOutnetPingIps());
                Logger.debug("NetCheckerModule", "checkNetwork isRouteAvailable = " + isRouteAvailable);
                if (isRouteAvailable) {
                    if (StringUtils2.isEmpty(errorObj.getRequestUrl())) {
                        callback.onResult("-1");
                        return;
                    } else {
                        String[] urls = new String[] { errorObj.getRequestUrl() };
                        String method = errorObj.getRequestMethod();
                        // The server probe replays the failed request's own URL, parameters and
                        // method.
                        boolean isServerAvailable = NetworkUtils.isServerAvailable(urls, errorObj.getRequestParam(), method);
                        // The server answers even though the original request failed, so the cause
                        // cannot be named and "-1" is reported.
                        if (isServerAvailable) {
                            callback.onResult("-1");
                            Logger.error("NetCheckerModule", "checkNetwork: unknown error type");
                        } else {
                            callback.onResult("2");
                            Logger.error("NetCheckerModule", "checkNetwork: server error type");
                        }
                    }
                } else {
                    callback.onResult("1");
                    Logger.error("NetCheckerModule", "checkNetwork: outer network error type");
                }

                // Removal comes after the callback, so a new check for the same URL started from
                // inside the callback is still rejected.
                synchronized (lock) {
                    pendingChecks.remove(errorObj.getRequestUrl());
                }
            }
        };

        synchronized (lock) {
            // Check and put happen atomically under the lock, so two threads that both passed the
            // unlocked check cannot both start a probe for the same URL. isPending takes the same
            // lock again, which Java monitors allow.
            if (isPending(errorObj.getRequestUrl())) {
                return;
            }
            // Registering before the task starts guarantees that the removal at the end of the
            // task always follows this put.
            pendingChecks.put(errorObj.getRequestUrl(), perform);
        }

        ThreadUtils2.runOnIoThread(perform);
    }

    /**
     * 检查网络
     *
     * @param serverErrorObject
     *            错误信息
     * @param callback
     *            错误类型回调
     */
    public void checkNetwork(final ServerErrorObject serverErrorObject, final ResultCallback callback) {
        // Same flow as the ErrorObject overload, with URL, parameters and method read from a
        // ServerErrorObject.
        if (callback == null || serverErrorObject == null) {
            return;
        }

        if (isPending(serverErrorObject.getRequestUrl())) {
            return;
        }

        Runnable perform = new Runnable() {

            @Override
            public void run() {
                boolean isRouteAvailable = NetworkUtils.pingHosts(ServerSideConfigs.getOutnetPingIps());
                Logger.debug("NetCheckerModule", "checkNetwork isRouteAvailable = " + isRouteAvailable);
                if (isRouteAvailable) {
                    if (StringUtils2.isEmpty(serverErrorObject.getRequestUrl())) {
                        callback.onResult("-1");
                        return;
                    } else {
                        String[] urls = new String[] { serverErrorObject.getRequestUrl() };
                        String method = serverErrorObject.getRequestMethod();
                        boolean isServerAvailable = NetworkUtils.isServerAvailable(urls, serverErrorObject.getRequestParam(), method);
                        if (isServerAvailable) {
                            callback.onResult("-1");
                            Logger.error("NetCheckerModule", "checkNetwork: unknown error type");
                        } else {
                            callback.onResult("2");
                            Logger.error("NetCheckerModule", "checkNetwork: server error type");
                        }
                    }
                } else {
                    callback.onResult("1");
                    Logger.error("NetCheckerModule", "checkNetwork: outer network error type");
                }

                synchronized (lock) {
                    pendingChecks.remove(serverErrorObject.getRequestUrl());
                }
            }
        };

        synchronized (lock) {
            if (isPending(serverErrorObject.getRequestUrl())) {
                return;
            }
            pendingChecks.put(serverErrorObject.getRequestUrl(), perform);
        }

        ThreadUtils2.runOnIoThread(perform);
    }

    /**
     * 检测网络是否可用
     *
     * @return true是可用，false是不可用
     */
    public boolean isNetworkAvailable() {
        // Both local connectivity and a successful host ping are required. It runs synchronously,
        // so the ping blocks the caller.
        return NetworkUtils.isNetworkAvailable(AppContext.getContext()) && NetworkUtils.pingHosts(ServerSideConfigs.getOutnetPingIps());
    }

    /**
     * A null or empty URL is never reported as pending, so checks without a URL are never
     * deduplicated.
     */
    private boolean isPending(String url) {
        if (StringUtils2.isEmpty(url)) {
            return false;
        }

        synchronized (lock) {
            // For a non-empty url this scan gives the same answer as containsKey.
            Iterator<Map.Entry<String, Runnable>> it = pendingChecks.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Runnable> entry = it.next();
                if (url.equals(entry.getKey())) {
                    return true;
                }
            }
        }

        return false;
    }
}
