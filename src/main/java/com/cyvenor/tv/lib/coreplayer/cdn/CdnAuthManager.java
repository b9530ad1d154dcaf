/*
 * Turns a playback URL into a CDN-authenticated one with CdnAuth, keyed by the app channel,
 * through a lazily created synchronized singleton. If building the auth URL throws anything, the
 * caller gets the original URL with a fixed crt parameter appended.
 */
package com.cyvenor.tv.lib.coreplayer.cdn;

import com.cyvenor.cdn.CdnAuth;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;

public class CdnAuthManager {
    private final String tag = "CdnAuthManager";
    private final String paramSeparator = "&";
    private final String queryPrefix = "?";
    private final String defaultCrtParam = "crt=999";

    private static CdnAuthManager instance;

    private CdnAuthManager() {
    }

    public static synchronized CdnAuthManager getInstance() {
        if (null == instance) {
            instance = new CdnAuthManager();
        }
        return instance;
    }

    public String getCdnAuthUrl(String url) {
        // Empty input returns null, not an empty string, so callers must handle null.
        if (StringUtils2.isStringEmpty(url)) {
            return null;
        }
        Logger.i(tag, "need getCdnAuth.");
        String newUrl;
        String channel = ChannelUtils.getChannel();
        try {
            newUrl = CdnAuth.getInstance().getAuthUrl(channel, url);
        } catch (Throwable e) {
            e.printStackTrace();
            //append the default crt param if the auth url cannot be built
            if (url.indexOf(queryPrefix) > 0) {
                newUrl = url + paramSeparator + defaultCrtParam;
            } else {
                newUrl = url + queryPrefix + defaultCrtParam;
            }
        }
        return newUrl;
    }

}
