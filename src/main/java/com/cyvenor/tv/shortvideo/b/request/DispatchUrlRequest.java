package com.cyvenor.tv.shortvideo.b.request;

import android.net.Uri;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.RequestParams;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 播放视频分发参数url
 */

public class DispatchUrlRequest extends RequestParams {

    private final String STR_URL_PROTOCOL = "http://";
    private final String SVRIP = "svrip";
    private final String SYMBOL_COMMA = ",";
    private String mUrl;
    private String mUrlPath;
    private String mSvrip;
    private String mDispatchUrl;
    private List<String> mRetryPaths;

    public DispatchUrlRequest(String url, Set<String> svrIps) {
        mDispatchUrl = wrapperUrl(url);
        mSvrip = parseSvrips(svrIps);
        parseDispatchUrl(mDispatchUrl);
        mRetryPaths = buildRetryPaths();
    }

    /**
     * The domain is joined straight to url, so url is expected to begin with its path. An empty
     * url, or no CDN domains, returns url unchanged.
     */
    private String wrapperUrl(String url) {
        if (!StringUtils2.isStringEmpty(url)) {
            List<String> cDNList = ServerSideConfigs.getRetryDomainOfCarouselCDN();
            if (cDNList != null && cDNList.size() > 0) {
                return STR_URL_PROTOCOL + cDNList.get(0) + url;
            }
        }
        return url;
    }

    private List<String> buildRetryPaths() {
        List<String> cDNList = ServerSideConfigs.getRetryDomainOfCarouselCDN();
        List<String> retryPaths = cDNList;
        if (cDNList != null && cDNList.size() > 0) {
            retryPaths = new ArrayList<>();
            Iterator<String> it = cDNList.iterator();
            while (it.hasNext()) {
                retryPaths.add(STR_URL_PROTOCOL + it.next() + mUrlPath);
            }
        }
        return retryPaths;
    }

    private void parseDispatchUrl(String dispatchUrl) {
        if (StringUtils2.isStringEmpty(dispatchUrl)) {
            return;
        }
        try {
            // Everything before the first '?' becomes mUrl.
            String[] urlArr = dispatchUrl.split("\\?");
            mUrl = urlArr[0];
            // Without a protocol, for example when no CDN domain was added, this throws. The catch
            // then sets mUrl to the whole string, and no query params are put.
            mUrlPath = new URL(dispatchUrl).getPath();
            Uri dispatchUri = Uri.parse(dispatchUrl);
            if (null != dispatchUri) {
                Set<String> keySet = dispatchUri.getQueryParameterNames();
                if (!keySet.isEmpty()) {
                    for (String key : keySet) {
                        // For a key that repeats, Uri.getQueryParameter returns only its first
                        // value.
                        put(key, dispatchUri.getQueryParameter(key));
                    }

                }
            }
        } catch (MalformedURLException e) {
            mUrl = dispatchUrl;
            e.printStackTrace();
        }
    }

    /**
     * Joins the IPs with commas in the set's iteration order, for example {a, b} gives "a,b". A
     * null or empty set gives null, which combineParams leaves out.
     */
    private String parseSvrips(Set<String> serverIps) {
        String svrIps = null;
        if (null != serverIps && serverIps.size() > 0) {
            List<String> ips = new ArrayList<>(serverIps);
            StringBuilder sb = new StringBuilder(ips.get(0));
            int size = ips.size();
            for (int i = 1; i < size; ++i) {
                sb.append(SYMBOL_COMMA);
                sb.append(ips.get(i));
            }
            svrIps = sb.toString();
        }
        return svrIps;
    }

    @Override
    public RequestParams combineParams() {
        // svrip is added only when at least one server IP was given.
        if (!StringUtils2.isStringEmpty(mSvrip)) {
            put(SVRIP, mSvrip);
        }
        return super.combineParams();
    }

    public String getUrl() {
        return mUrl;
    }

    public List<String> getRetryPaths() {
        return mRetryPaths;
    }

}
