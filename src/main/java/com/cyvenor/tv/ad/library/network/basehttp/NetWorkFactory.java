package com.cyvenor.tv.ad.library.network.basehttp;

/**
 * Hands out the network implementation the ad requests run on.
 */
public class NetWorkFactory {
    private static final NetWorkVolleyImpl INSTANCE = new NetWorkVolleyImpl();

    public static NetWorkVolleyImpl newInstance() {
        return INSTANCE;
    }
}
