/*
 * Stand-in for the Yunfan P2P SDK's entry (vendor SDK, not served). There is no P2P engine here:
 * init fails, so plays go to their direct addresses; the cache size and load reports are kept.
 */
package com.yf.p2p;

public class YfP2p {
    private static final YfP2p instance = new YfP2p();
    private static int lastLoadReport;
    private int cacheSizeMb;

    public static YfP2p getInstance() {
        return instance;
    }

    /** The SDK's load state report (500 switched off, 502/503 no configuration). */
    public static void reportP2pSdkLoad(int code) {
        lastLoadReport = code;
    }

    public void setP2pCacheSize(int sizeMb) {
        cacheSizeMb = sizeMb;
    }

    public void init() throws YfP2pException {
        throw new YfP2pException("no P2P engine");
    }
}
