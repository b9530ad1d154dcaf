/*
 * Stand-in for the network play settings of the vendor player core (com.rallerel.media), which no
 * registry serves. Negative values mean unset.
 */
package com.rallerel.media.config;

public class NetPlayConfig {
    public static int sConfigFastMode;
    public static int sConfigP2pHttpDns;
    public static int sConfigMgtvMediaCodec;
    private static boolean sCodecSWRenderOpen;

    public int accurate_seek = -1;
    public int ts_not_skip = -1;
    public int load_retry_time = -1;
    public int weak_net_speed = -1;
    public int open_timeout;
    public int rw_timeout;
    public int buffer_timeout;
    public int datasource_async = -1;
    public int dns_family_type = -1;
    private String addrinfo_type;
    private int addrinfo_timeout;

    public static boolean isCodecSWRenderOpen() {
        return sCodecSWRenderOpen;
    }

    public String getAddrinfo_type() {
        return addrinfo_type;
    }

    public int getAddrinfo_timeout() {
        return addrinfo_timeout;
    }
}
