/*
 * Tests whether any of a configured list of URLs answers with HTTP 200 and caches the outcome in a
 * three-state flag. testIpv6Support() takes the list from ServerSideConfigs and, unless a test is
 * running or an answer exists, hands it to an IO thread, where doConnectUrls tries untried URLs in
 * order and stops at the first success. isIpv6Enable reads the cached answer and starts a test
 * when there is none, so until a test finishes it returns false. clear() resets every field so the
 * next call tests again.
 */
package com.cyvenor.tv.adapter.config.net;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.NetworkUtils;
import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.log.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Ipv6TestManager {
    private static final String TAG = "Ipv6TestManager";

    private final String SYMBOL_VER_LINE = "\\|";
    private final int DEFAULT_TIMEOUT = 5000;
    /**
     * mIsSupportIpv6 holds one of these three; SUPPORT_NULL means no finished test, and only then
     * can a new test start.
     */
    private final int SUPPORT_NULL = -1;
    private final int SUPPORT_YES = 1;
    private final int SUPPORT_NO = 0;
    private final int RESPONSE_OK = 200;

    private volatile boolean mIsTesting;

    private volatile boolean mHasAppendSupport;

    private volatile int mIsSupportIpv6 = SUPPORT_NULL;

    /**
     * URLs tried since the last clear(); later runs skip them. Copy-on-write because the IO thread
     * adds to it while clear() may run on another thread.
     */
    private List<String> mDoneTestUrls = new CopyOnWriteArrayList<>();

    private static class SingleInstanceHolder {
        private static final Ipv6TestManager INSTANCE = new Ipv6TestManager();
    }

    public static Ipv6TestManager getInstance() {
        return SingleInstanceHolder.INSTANCE;
    }

    public void testIpv6Support() {
        testIpv6Support(ServerSideConfigs.getIpv6CheckUrls());
    }

    public boolean isIpv6Enable() {
        return isIpv6Enable(true, true);
    }

    public boolean hasAppendSupport() {
        return mHasAppendSupport;
    }

    public void clear() {
        mIsTesting = false;
        mHasAppendSupport = false;
        mIsSupportIpv6 = SUPPORT_NULL;
        mDoneTestUrls.clear();
    }

    /**
     * These volatile checks only avoid scheduling needless work; doConnectUrls repeats the
     * mIsTesting check under its lock because two calls can both pass here before either IO task
     * starts.
     */
    private void testIpv6Support(final String[] urls) {
        if (mIsTesting || mIsSupportIpv6 != SUPPORT_NULL) {
            return;
        }
        if (urls == null || urls.length <= 0) {
            Logger.w(TAG, "url is null");
            return;
        }
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                doConnectUrls(urls);
            }
        });
    }

    private boolean isIpv6Enable(boolean requestCheck, boolean hasAppend) {
        if (mIsSupportIpv6 != SUPPORT_NULL) {
            if (hasAppend) {
                mHasAppendSupport = true;
            }
        } else {
            if (requestCheck) {
                testIpv6Support();
            }
        }

        return mIsSupportIpv6 == SUPPORT_YES;
    }

    private synchronized void doConnectUrls(String[] urls) {
        if (mIsTesting) {
            return;
        }
        mIsTesting = true;
        for (String urlStr : urls) {
            Logger.d(TAG, "test url, data:" + urlStr);
            if (urlStr == null) {
                continue;
            }
            String[] array = urlStr.split(SYMBOL_VER_LINE);
            if (array.length < 1 || StringUtils2.isEmpty(array[0])) {
                continue;
            }
            String url = array[0];

            // 0 means no timeout was given; connectUrl turns it into the 5000 ms default.
            int timeOut = 0;
            if (array.length > 1) {
                timeOut = ParseUtils.parseInt(array[1]);
            }

            // With no network the run stops with the result still SUPPORT_NULL and mIsTesting
            // cleared, so the next isIpv6Enable call schedules a fresh test over the URLs not yet
            // tried.
            if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                mIsTesting = false;
                return;
            }

            // The URL is recorded even when its request fails, so it is not tried again until
            // clear().
            if (!mDoneTestUrls.contains(url)) {
                boolean result = connectUrl(url, timeOut);
                mDoneTestUrls.add(url);
                if (result) {
                    mIsSupportIpv6 = SUPPORT_YES;
                    return;
                }
            }
        }

        // 如果能执行到此处，说明没有一个地址支持
        mIsSupportIpv6 = SUPPORT_NO;
        // test again
        mIsTesting = false;
    }

    private boolean connectUrl(String url, int timeOut) {
        Logger.i(TAG, "connectUrl url:" + url + ",timeOut:" + timeOut);
        if (StringUtils2.isEmpty(url)) {
            return false;
        }
        if (timeOut <= 0) {
            timeOut = DEFAULT_TIMEOUT;
        }
        HttpURLConnection connection = null;
        try {
            long startMilliTime = System.currentTimeMillis();
            URL realUrl = new URL(url);
            connection = (HttpURLConnection) realUrl.openConnection();
            connection.setConnectTimeout(timeOut);
            connection.setReadTimeout(timeOut);
            // getContentLength makes HttpURLConnection connect and read the response headers, so
            // both timeouts have to be set before this call.
            long length = connection.getContentLength();
            int responseCode = connection.getResponseCode();
            Logger.i(TAG, "connectUrl result:" + url + ",contentLen:" + length + ",responseCode:"
                    + responseCode + ",totalTime=" + (int) (System.currentTimeMillis() - startMilliTime));
            // Only status 200 counts; other codes and any exception, including a malformed URL or
            // a timeout, give false, and the finally block disconnects the connection.
            if (responseCode == RESPONSE_OK) {
                return true;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return false;
    }
}
