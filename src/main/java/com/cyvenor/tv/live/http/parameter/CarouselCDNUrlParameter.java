/*
 * Turns a dispatch URL into request parameters. The constructor splits the URL into its base, path
 * and protocol and copies every query parameter into this map. combineParams then adds svrip only
 * when the URL does not already carry it, and callers read the split parts through the getters.
 */
package com.cyvenor.tv.live.http.parameter;

import android.net.Uri;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.RequestParams;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;

/**
 * 直播分发
 */
public class CarouselCDNUrlParameter extends RequestParams {


    private static final String TAG = "CarouselCDNUrlParameter";

    private String mDispatchUrl;
    private String mSvrip;
    private String mUrl;
    private String mUrlPath;
    private String mUrlProtocol;

    private final String SVRIP = "svrip";
    private final String STR_SYMBOL_EQUALS = "=";
    private final String STR_SYMBOL_AND = "&";


    public CarouselCDNUrlParameter(String dispatchUrl, String svrip) {
        mDispatchUrl = dispatchUrl;
        mSvrip = svrip;
        parseDispatchUrl(mDispatchUrl);
    }

    @Override
    public RequestParams combineParams() {
        // This is a plain substring test on the whole dispatch URL, so any occurrence of "svrip"
        // anywhere suppresses the extra value, while a null dispatch URL always lets it through.
        if (!StringUtils2.isEmpty(mSvrip) && (mDispatchUrl == null || !mDispatchUrl.contains(SVRIP))) {
            put(SVRIP, mSvrip);
        }
        return super.combineParams();
    }


    private void parseDispatchUrl(String dispatchUrl) {
        if (StringUtils2.isEmpty(dispatchUrl)) {
            return;
        }
        try {
            mUrl = dispatchUrl.split("\\?")[0];

            URL showurl = new URL(dispatchUrl);
            mUrlPath = showurl.getPath();
            mUrlProtocol = showurl.getProtocol();

            // 使用uri获取url的参数
            Uri uri = Uri.parse(dispatchUrl);
            if (uri != null) {
                // 获取参数名的set集合
                Set<String> queryParameterNames = uri.getQueryParameterNames();
                if (!queryParameterNames.isEmpty()) {
                    // For a repeated key, Uri.getQueryParameter returns only the first value, so
                    // only that value is copied.
                    for (String queryParameterName : queryParameterNames) {
                        // 添加到map当中
                        put(queryParameterName, uri.getQueryParameter(queryParameterName));
                    }
                }
            }
        } catch (MalformedURLException e) {
            // The exception is thrown before the query loop, so on a malformed URL no parameters
            // are copied, path and protocol stay null, and mUrl holds the whole dispatch URL.
            mUrl = mDispatchUrl;
            Logger.log("LiveModule", "dispatchUrl parse error!dispatchUrl:" + dispatchUrl);
            e.printStackTrace();
        }
    }

    public String getUrl() {
        return mUrl;
    }

    public String getUrlPath() {
        return mUrlPath;
    }

    public String getUrlProtocol() {
        return mUrlProtocol;
    }
}
