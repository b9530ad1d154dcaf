/*
 * Stand-in for the maker's CDN URL-signing library (com.cyvenor.cdn), which is not served: its
 * signing cannot be rebuilt, so getAuthUrl refuses and CdnAuthManager appends its default crt
 * parameter instead.
 */
package com.cyvenor.cdn;

public class CdnAuth {

    private static final CdnAuth INSTANCE = new CdnAuth();

    public static CdnAuth getInstance() {
        return INSTANCE;
    }

    public String getAuthUrl(String channel, String url) {
        throw new UnsupportedOperationException("CDN signing library not available");
    }
}
